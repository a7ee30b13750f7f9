/*
 * Declares the contract for an entry object that extends ModeProvider. It is made up of getters
 * for text, flag and result values, state-changing calls such as lock, select, save and commit,
 * and stream and content accessors. The interface holds no implementation, so the order in which
 * these calls may be made and what they return is left to each implementing class.
 */
package unnamed;

import java.io.InputStream;
import java.net.Socket;
import java.util.List;

public interface DictionaryEntry
   extends ModeProvider
{
   /**
    * As an interface field this is implicitly public, static and final, so implementers and
    * callers share the single value without needing an instance.
    */
   static final String SESSION_USER_BEAN = "sessionUserBean";

   String  getKey();

   void    clear();

   String  getValue();

   void    reset();

   String  getLabel();

   void    refresh();

   String  getDescription();

   boolean isEnabled();

   boolean isAborting();

   String  getSource();

   /**
    * Raw List, so element types are not checked at compile time and callers must cast the items
    * themselves.
    */
   List    getItems();

   String  getType();

   Object  getOwner();

   SocketHandler getSocketHandler(Socket socket);

   Config2 getConfig();

   String[] getTags();

   void flush();

   void close();

   void commit();

   void rollback();

   SecondaryResultType getSecondaryResult();

   String  getAlias();

   boolean isReadOnly();

   boolean isHidden();

   String  getPath();

   String  getFormat();

   String  getEncoding();

   boolean isCompressed();

   boolean isValid();

   String  getPrefix();

   String  getSuffix();

   boolean isDirty();

   String  getSummary();

   String  getNote();

   boolean isLocked();

   String  getCategory();

   void    unlock();

   void    lock();

   void    markDirty();

   void    markClean();

   void    save();

   String  getUrl();

   boolean isOpen();

   String  getTitle();

   String  getFooter();

   boolean isSelected();

   boolean isExpanded();

   SecondaryResultType getPrimaryResult();

   SecondaryResultType getFallbackResult();

   boolean isRequired();

   SecondaryResultType getDefaultResult();

   boolean isVisible();

   SecondaryResultType getLastResult();

   void    select();

   void    deselect();

   void    expand();

   void    collapse();

   void    activate();

   boolean isActive();

   boolean isEmpty();

   /**
    * Returns a boxed Integer rather than an int, so an implementation is able to return null. The
    * same holds for getWeight, getIndex and getBufferSize.
    */
   Integer getPriority();

   String  getIdentifier();

   Class   getElementClass();

   String  getOrigin();

   String  getScope();

   boolean isPublic();

   boolean isStatic();

   void    refreshAll();

   void    rebuild();

   String  getRemark();

   String   getLanguage();

   String   getRegion();

   String   getVariant();

   String   getTag();

   /**
    * Returns the same interface type, which lets entries be chained into a parent hierarchy.
    */
   DictionaryEntry getParent();

   String   getName();

   String   getDisplayName();

   Integer  getWeight();

   String   getExtra();

   Integer  getIndex();

   InputStream openStream();

   String getContentType();

   int getContentLength();

   String getContentDisposition();

   Integer getBufferSize();

   InputStream getInputStream();
}
