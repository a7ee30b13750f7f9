/*
 * Describes an action by name, priority, description, sequence and content stream, plus its result
 * mode.
 */
package unnamed;

import java.io.InputStream;

public interface ActionDescriptor2
  extends ModeProvider {

  public String getName();

  public Integer getPriority();

  public String getDescription();
  
  public Integer getSequence();
  
  public InputStream getContent();

}
