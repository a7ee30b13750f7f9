/*
 * Gathers several unrelated helpers in one class, and most private constructors fill a different
 * group of fields while leaving the rest at null or zero. The groups are a reference counter, page
 * lookup over two TableInfo stores, reflective page creation from a RecordIterator, an
 * EntityManager wrapper, fixed UserInfo answers, a row-by-column cell matrix, request pagination
 * and an HTTP protocol check. Methods of one group read only that group's fields, so calling them
 * on an instance built by another constructor meets null or zero values. Static helpers build
 * color gradients and parse color strings.
 */
package unnamed;

import com.jcraft.jsch.UserInfo;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.persistence.EntityGraph;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.persistence.StoredProcedureQuery;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.metamodel.Metamodel;

import org.jdom.Document;

/**
 * Implements Handler2 through handle, JSch's UserInfo with fixed answers and JPA's EntityManager
 * by forwarding to a wrapped manager, so one object can be passed where any of the three is
 * expected.
 */
public class PageManager implements Handler2, UserInfo, EntityManager {
	//----------------------------------------------------
	//contador de referências
	//----------------------------------------------------
	private int refCount;
	/**
	 * Set by stop and read by isStopped; the flag blocks nothing by itself.
	 */
	private boolean stopped;

	/**
	 * Starts the count at the number of holders expected to call release; zero or negative counts
	 * throw IllegalArgumentException before any field is set.
	 */
	private PageManager(int refCount) {
		if (refCount<=0) {
			throw new IllegalArgumentException();
		}
		this.refCount = refCount;
		this.stopped = false;
	}

	/**
	 * Decrements under the instance lock and wakes every waiter only at zero; starting at 2, the
	 * first call returns 1 and wakes nobody, the second returns 0 and calls notifyAll, and later
	 * calls go negative with no further notify.
	 */
	private synchronized int release() {
		refCount--;
		if (refCount==0) {
			this.notifyAll();
		}
		return refCount;
	}
	
	/**
	 * The flag is set before release, so it is already true when the final release wakes the
	 * waiters.
	 */
	private void stop() {
		stopped= true;
		release();
	}

	/**
	 * Returns on any notify of this monitor and never reads refCount, so a caller must start
	 * waiting before the last release or it waits for some later notification; interruption
	 * propagates as InterruptedException.
	 */
	private void await() throws InterruptedException {
		synchronized(this) {
			this.wait();
		}
	}

	private boolean isStopped() {
		return stopped;
	}
	//----------------------------------------------------
	//gradiente
	//----------------------------------------------------

	/**
	 * @param from primeira cor do gradiente
	 * @param to última cor do gradiente
	 * @param limit número de passos do gradiente
	 * @return vector com limit + 1 cores; a primeira é a cor inicial
	 */
	public static Color[] createGradient(Color from, Color to, int limit) {
		// Index 0 is from and indices 1..limit hold the steps; limit 0 returns a one-element array
		// before any division by limit.
		Color[] gradient= new Color[limit+1];
		gradient[0]= from;
		if (limit==0) {
			return gradient;
		}
		
		int r1= from.getRed();
		int g1= from.getGreen();
		int b1= from.getBlue();
		
		int r2= to.getRed();
		int g2= to.getGreen();
		int b2= to.getBlue();
		
		// Steps are absolute and truncated by integer division, with direction chosen per channel
		// below; red 0 to 255 with limit 2 gives stepR 127 and entries 0, 127, 254.
		int stepR= Math.abs(r2-r1) / limit;
		int stepG= Math.abs(g2-g1) / limit;
		int stepB= Math.abs(b2-b1) / limit;
		
		for(int i = 1; i <= limit; i ++) {
			int rx= stepR*i;
			int gx= stepG*i;
			int bx= stepB*i;
			
			// Moves toward the target and clamps at it with min or max, so no channel passes the
			// to color; equal channels take the max branch with step 0 and stay put.
			int r= (r1<r2) ? Math.min(r1+rx, r2) : Math.max(r1-rx, r2);
			int g= (g1<g2) ? Math.min(g1+gx, g2) : Math.max(g1-gx, g2);
			int b= (b1<b2) ? Math.min(b1+bx, b2) : Math.max(b1-bx, b2);
			
			gradient[i]= new Color(r, g, b);
		}

		return gradient;
	}

	/**
	 * @param sRgb String representando uma cor: "r,g,b" ou "#rrggbb", ou null
	 * @return Color de java, ou null se a String não representar uma cor
	 */
	public static Color parseColor(String sRgb) {
		// Same rules as parseColorOrDefault with null as the fallback.
		return parseColorOrDefault(sRgb, (Color)null);
	}	

	/**
	 * @param sRgb String representando uma cor: "r,g,b" ou "#rrggbb", ou null
	 * @return Color de java, ou deflt se a String não representar uma cor
	 */
	public static Color parseColorOrDefault(String sRgb, Color deflt) {
		//exemplo de valor "180,180,180" (RGB)
		if(sRgb == null || sRgb.trim().length() == 0) {
			// Only the blank test trims; " #ffffff" skips the hex branch and, having no comma,
			// falls through to the default.
			return deflt;
		}

		if (sRgb.startsWith("#")) {
			// Color.decode throws NumberFormatException on a bad number instead of returning the
			// default.
			return Color.decode(sRgb);
		}
		
		if (sRgb.indexOf(",") != -1) {
			// Reads the first three tokens, each trimmed, so "180, 180,180" gives (180,180,180);
			// fewer than three throws NoSuchElementException, a non-integer throws
			// NumberFormatException, a value outside 0..255 makes Color throw
			// IllegalArgumentException, and tokens after the third are ignored.
			StringTokenizer token= new StringTokenizer(sRgb,",");

			int r = Integer.parseInt(token.nextToken().trim());
			int g = Integer.parseInt(token.nextToken().trim());
			int b = Integer.parseInt(token.nextToken().trim());

			return new Color(r, g, b);
		}

		// Non-blank text with neither a leading '#' nor a comma, such as a color name, is not
		// recognised.
		return deflt;
	}
	
	//----------------------------------------------------
	//páginas
	//----------------------------------------------------
	private TableInfo parentStore;
	private TableInfo store;
	private SqlInsertBuilder currentPage;
	/**
	 * Maps each page's joinWithSemicolons string to the page; created only by the two-store
	 * constructor, so it is null in instances built any other way.
	 */
	private Map pages;

	private PageManager() {
	}
	
	private PageManager(TableInfo parentStore, TableInfo childStore) {
		this.parentStore= parentStore;
		this.store= childStore;
		this.pages= new HashMap();
	}
	
	//----------------------------------------------------
	
	public SqlInsertBuilder getDefaultPage() {
		// Each call asks the store for a new row instead of returning a kept one.
		return store.newRow();
	}

	public SqlInsertBuilder getRootPage() {
		return parentStore.newRow();
	}
	
	//----------------------------------------------------

	public SqlInsertBuilder getPageByName(final String name) {
		// Uses the name directly as the key, so it finds a page only when the name equals that
		// page's joined string.
		return (SqlInsertBuilder)pages.get(name);
	}
	
	//se página correspondente não existir, retorna null
	public SqlInsertBuilder findPage(SqlInsertBuilder searchPage) {
		// The key comes from the search page's contents, not its identity, so any page producing
		// the same joined string matches.
		String key= searchPage.joinWithSemicolons();
		return (SqlInsertBuilder)pages.get(key);
	}

	public SqlInsertBuilder[] getAllPages() {
		// Entries come out in HashMap key order, which is unspecified; the array is sized from the
		// map before filling.
		SqlInsertBuilder[] pages= new SqlInsertBuilder[this.pages.size()];

		int i= 0;
		Iterator it= this.pages.keySet().iterator();
		while (it.hasNext()) {
			pages[i++]= (SqlInsertBuilder)this.pages.get(it.next());
		}
		
		return pages;
	}

	public void removePage(SqlInsertBuilder page) {
		String key= page.joinWithSemicolons();
		// A key that is absent leaves the map unchanged.
		pages.remove(key);
	}

	public void addPage(SqlInsertBuilder page) {
		// A page with an existing key replaces the earlier one, so of several pages with equal
		// keys only the last added stays.
		String key= page.joinWithSemicolons();
		pages.put(key, page);
	}

	public void checkPage(SqlInsertBuilder page) {
		// Does the same lookup as findPage and discards the result, changing no state.
		findPage(page);
	}
	
	/**
	 * adiciona um array de páginas nesta instância.
	 */
	public void addPages(SqlInsertBuilder[] pages) {
		// Added in array order, so the later of two equal-key pages wins; a null element throws
		// NullPointerException when its key is built.
		for (int i= 0; i < pages.length; i++) {
			addPage(pages[i]);
		}
	}

	public void addPages(List pages) {
		Iterator it= pages.iterator();
		while (it.hasNext()) {
			// Every element must be an SqlInsertBuilder or the cast throws ClassCastException;
			// added in iterator order.
			addPage((SqlInsertBuilder)it.next());
		}
	}
	
	//----------------------------------------------------

	/**
	 * carrega a página indicada por key, primeiro do parentStore e depois do store;
	 * a página atual fica a do store
	 * @param client -> client
	 * @param key -> pageKey
	 */
	public void loadPage(final DBConnect client, String key) {
		// The parent result is overwritten at once, so currentPage ends as whatever
		// store.queryFirst returned, null included, even when the parent query found a row.
		this.setCurrentPage(parentStore.queryFirst(client, key));
		this.setCurrentPage(store.queryFirst(client, key));
	}
	
	/**
	 * lê colunas, chaves e índices do store para listas locais
	 */
	public void loadDefinitions(DBConnect client) {
		// Reads store, so it needs an instance from the two-store constructor.
		ArrayList columns= new ArrayList();
		ArrayList keys= new ArrayList();
		ArrayList indexes= new ArrayList();
		this.store.fillColumns(client, columns);
		this.store.fillKeys(client, keys);
		this.store.fillIndexes(client, indexes);
	}

	
	//----------------------------------------------------

	public SqlInsertBuilder getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(SqlInsertBuilder currentPage) {
		this.currentPage = currentPage;
	}

	//----------------------------------------------------
	//criação de páginas sob demanda
	//----------------------------------------------------
	private Constructor pageConstructor= null;
	private RecordIterator pageSource= null;

	private PageManager(Class pageClass, RecordIterator pageSource) throws NoSuchMethodException {
		// Needs a public constructor taking one SqlInsertBuilder; without one, getConstructor
		// throws NoSuchMethodException and no instance is made.
		this.pageConstructor= pageClass.getConstructor(new Class[] { SqlInsertBuilder.class });
		this.pageSource= pageSource;
	}

	//----------------------------------------------------

	public boolean hasMore() {
		return pageSource.hasNext();
	}

	public ActiveRecord newPageInstance() {
		try {
			// Each call consumes one record, so callers check hasMore first; that record is the
			// constructor's only argument.
			SqlInsertBuilder columns= pageSource.next();
			return (ActiveRecord)pageConstructor.newInstance(new Object[] { columns });
		}
		catch(Throwable t) {
			// Any failure, whether from next(), an InvocationTargetException wrapping the
			// constructor's own exception, or a ClassCastException when the class is not an
			// ActiveRecord, is rethrown unchanged through rethrow rather than wrapped.
			throw rethrow(t);
		}
	}

	//----------------------------------------------------
	//EntityManager
	//----------------------------------------------------
	private EntityManager entityManager;

	private PageManager(EntityManager mgr) {
		// Every forwarding EntityManager method below uses this manager, which is null in
		// instances built by other constructors.
		this.entityManager = mgr;
	}

	public void clearAndCommit() {
		// Clearing first detaches every managed entity, so under JPA rules unflushed changes are
		// dropped and the commit writes only what was already flushed; commit on an inactive
		// transaction throws IllegalStateException.
		entityManager.clear();
		entityManager.getTransaction().commit();
	}
	
	public void rollbackTransaction() {
		entityManager.getTransaction().rollback();
	}

	public void clear() {
		entityManager.clear();
	}
	
	public void close() {
		entityManager.close();
	}
	
	public boolean contains(Object entity) {
		return entityManager.contains(entity);
	}
	
	public Query createNamedQuery(String name) {
		return entityManager.createNamedQuery(name);
	}
	
	public Query createNativeQuery(String sqlString) {
		return entityManager.createNativeQuery(sqlString);
	}
	
	public Query createNativeQuery(String sqlString, Class resultClass) {
		return entityManager.createNativeQuery(sqlString, resultClass);
	}
	
	public Query createNativeQuery(String sqlString, String resultSetMapping) {
		return entityManager.createNativeQuery(sqlString, resultSetMapping);
	}
	
	public Query createQuery(String ejbqlString) {
		return entityManager.createQuery(ejbqlString);
	}

	public Object find(Class entityClass, Object primaryKey) {
		return entityManager.find(entityClass, primaryKey);
	}
	
	public void flush() {
		entityManager.flush();
	}

	public Object getDelegate() {
		return entityManager.getDelegate();
	}

	public FlushModeType getFlushMode() {
		return entityManager.getFlushMode();
	}
	
	public Object getReference(Class entityClass, Object primaryKey) {
		return entityManager.getReference(entityClass, primaryKey);
	}
	
	public EntityTransaction getTransaction() {
		return entityManager.getTransaction();
	}

	public boolean isOpen() {
		return entityManager.isOpen();
	}

	public void joinTransaction() {
		entityManager.joinTransaction();
	}
	
	public void lock(Object entity, LockModeType lockMode) {
		entityManager.lock(entity, lockMode);
	}

	public Object merge(Object entity) {
		return entityManager.merge(entity);
	}

	public void persist(Object entity) {
		entityManager.persist(entity);
	}
	
	public void refresh(Object entity) {
		entityManager.refresh(entity);
	}

	public void remove(Object entity) {
		entityManager.remove(entity);
	}
	
	public void setFlushMode(FlushModeType flushMode) {
		entityManager.setFlushMode(flushMode);
	}

	//----------------------------------------------------
	//PARA COMPATIBILIZAR COM JPA 2.0
	//ISTO TUDO NAO DEVE SER USADO. APENAS PARA JPA 1.0
	private static Object unsupportedObject() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}        	              
	/**
	 * Each helper throws a RuntimeException on every call; their return types let each JPA 2.0
	 * override below be a single return of the helper's call.
	 */
	private static Object unsupportedHandle() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static Object unsupportedSession() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static void unsupportedAction() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static void unsupportedTask() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static void unsupportedEvent() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static void unsupportedHook() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static void unsupportedCallback() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static void unsupportedBatch() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static LockModeType unsupportedLockMode() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static Map unsupportedProperties() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static TypedQuery unsupportedTypedQuery() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}	
	private static TypedQuery unsupportedQueryBuilder() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static TypedQuery unsupportedTypedResult() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static Object unsupportedResult() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static EntityManagerFactory unsupportedFactory() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static CriteriaBuilder unsupportedCriteria() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}
	private static Metamodel unsupportedMetamodel() {throw new RuntimeException("ESTE MÉTODO EXISTE APENAS PARA QUE ESTA CLASSE SEJA COMPATÍVEL COM JPA 2.0 E NÃO DEVE SER USADO POIS ESTA CLASSE É PARA SER USADA APENAS NUM CONTEXTO DE JPA 1.0");}

	/**
	 * These overrides throw through a helper, so every signature listed here gives a
	 * RuntimeException instead of a forwarded call.
	 */
	public Object find(Class entityClass, Object primaryKey, Map properties) {return unsupportedObject();}
	public Object find(Class entityClass, Object primaryKey, LockModeType lockMode) {return unsupportedHandle();}
	public Object find(Class entityClass, Object primaryKey, LockModeType lockMode, Map properties) {return unsupportedSession();}
	public Object unwrap(Class cls) {return unsupportedResult();}
	public void lock(Object entity, LockModeType lockMode, Map properties) {unsupportedAction();}
	public void refresh(Object entity, Map properties) {unsupportedTask();}
	public void refresh(Object entity, LockModeType lockMode) {unsupportedEvent();}
	public void refresh(Object entity, LockModeType lockMode, Map properties) {unsupportedHook();}
	public void detach(Object entity) {unsupportedCallback();}
	public void setProperty(String propertyName, Object value) {unsupportedBatch();}
	public LockModeType getLockMode(Object entity) {return unsupportedLockMode();}
	public Map getProperties() {return unsupportedProperties();}
	public TypedQuery createQuery(CriteriaQuery criteriaQuery) {return unsupportedTypedQuery();}
	public TypedQuery createQuery(String qlString, Class resultClass) {return unsupportedQueryBuilder();}
	public TypedQuery createNamedQuery(String name, Class resultClass) {return unsupportedTypedResult();}
	public EntityManagerFactory getEntityManagerFactory() {return unsupportedFactory();}
	public CriteriaBuilder getCriteriaBuilder() {return unsupportedCriteria();}
	public Metamodel getMetamodel() {return unsupportedMetamodel();}
	//JPA 2.1 (EclipseLink 2.7): o mesmo
	public Query createQuery(CriteriaUpdate updateQuery) {return (Query)unsupportedObject();}
	public Query createQuery(CriteriaDelete deleteQuery) {return (Query)unsupportedObject();}
	public StoredProcedureQuery createNamedStoredProcedureQuery(String name) {return (StoredProcedureQuery)unsupportedObject();}
	public StoredProcedureQuery createStoredProcedureQuery(String procedureName) {return (StoredProcedureQuery)unsupportedObject();}
	public StoredProcedureQuery createStoredProcedureQuery(String procedureName, Class... resultClasses) {return (StoredProcedureQuery)unsupportedObject();}
	public StoredProcedureQuery createStoredProcedureQuery(String procedureName, String... resultSetMappings) {return (StoredProcedureQuery)unsupportedObject();}
	public boolean isJoinedToTransaction() {return (Boolean)unsupportedObject();}
	public EntityGraph createEntityGraph(Class rootType) {return (EntityGraph)unsupportedObject();}
	public EntityGraph createEntityGraph(String graphName) {return (EntityGraph)unsupportedObject();}
	public EntityGraph getEntityGraph(String graphName) {return (EntityGraph)unsupportedObject();}
	public List getEntityGraphs(Class entityClass) {return (List)unsupportedObject();}

	//----------------------------------------------------
	//PARA COMPATIBILIZAR COM JPA 2.0
	//----------------------------------------------------

	private String tag;
	
	private PageManager(String tag) {
		// The tag is handed out as the password by getPassword.
		this.tag= tag;
	}

	public String getTag() {
		return tag;
	}

	//----------------------------------------------------

	private static boolean isInteractive() {
		// These fixed answers back the UserInfo methods below.
		return true;
	}

	private static String getDefaultTag() {
		return null;
	}

	private static boolean isSupported() {
		return true;
	}

	private static boolean isReadOnly() {
		return true;
	}

	private static void doNothing() {
		
	}

	//----------------------------------------------------
	//UserInfo
	//----------------------------------------------------
	public String getPassword() {return getTag();}
	/**
	 * The passphrase is always null, both prompt methods report the secret as available by
	 * returning true, promptYesNo answers yes to every question, and showMessage discards its
	 * text.
	 */
	public String getPassphrase() {return getDefaultTag();}
	public boolean promptPassword(String message) {return isInteractive();}
	public boolean promptPassphrase(String message) {return isSupported();}
	public boolean promptYesNo(String message) {return isReadOnly();}
	public void showMessage(String message) {doNothing();}

	//----------------------------------------------------
	public Document document;
	
	public byte[] data;

	private PageManager(File file, Document xml) {
		this.document = xml;
		// data holds what readBytes returned at construction; later changes to the file are not
		// seen through this field.
		this.data = FileUtils.readBytes(file);
	}

	//----------------------------------------------------
	/**
	   The number of rows
	   */
	private int rows;

	/**
	   The number of columns
	   */
	private int columns;

	/**
	   The cells
	   */
	private Object [] [] cells;

	//----------------------------------------------------
	private PageManager(int rows, int columns) {
		// Negative sizes throw NegativeArraySizeException before any field is stored; every cell
		// starts null, which isCellEmpty and isEmpty count as empty.
		this.cells= new Object[rows][columns];
		this.rows= rows;
		this.columns= columns;
	}

	//----------------------------------------------------

	public Object getCell(int row, int column) {
		// Indices outside 0..rows-1 or 0..columns-1 throw ArrayIndexOutOfBoundsException from the
		// array itself.
		return this.cells[row][column];
	}

	public boolean isCellEmpty(int row, int column) {
		return this.getCell(row ,column) == null;
	}

	/**
	 * Scans row by row and stops at the first non-null cell; a matrix with zero rows or columns
	 * counts as empty.
	 */
	public boolean isEmpty() {
		for (int i = 0;i < this.rows;i++) {
			for (int j = 0;j < this.columns;j++)
			{
				if (!isCellEmpty(i , j))
				{
					return false;
				}
			}
		}
		return true;
	}

	public Object setCell(int row, int column, Object o) {
		// Returns the previous value, null for a cell never set, so callers can tell whether they
		// overwrote something.
		Object result= cells[row][column];
		cells[row][column]= o;
		return result;
	}

	public int getRowCount() {
		return this.rows;
	}

	public int getColumnCount() {
		return this.columns;
	}

	/**
	   String containing a RxC matrix.
	   @return a string containing items separated by commas
	   */
	@Override
	public String toString()
	{
		// Ten characters per cell only sizes the initial buffer; longer output grows it.
		StringBuffer buffer= new StringBuffer(rows*columns*10);
		buffer.append("[");
		for (int i= 0; i < rows; i++) {
			buffer.append("[");
			for (int j = 0; j < columns; j++) {
				if (j > 0) {
					buffer.append(",");
				}
				// A null cell prints as "null", and rows have no separator, so a 2x2 of 1,2,3,4
				// prints "[[1,2][3,4]]".
				buffer.append(cells[i][j]);
			}
			buffer.append("]");
		}
		buffer.append("]");
		return buffer.toString();
	}

	//=====================================================================
	//FIM DE MATRIX
	//=====================================================================
	
	private FormData request;
	private int pageSize;

	private PageManager(FormData request, int pageSize) {
		this.request= request;
		// pageSize must be positive, since getPageCount divides by it and zero throws
		// ArithmeticException.
		this.pageSize= pageSize;
	}

	public int getRequestedPage() {
		// Reads the "page" parameter; absent gives 1, text that TextUtils.isNumeric rejects throws
		// NotImplementedException naming the parameter, and anything else goes through
		// Integer.parseInt.
		String paginaS= request.getString(pageParamName);

		if (paginaS != null) {
			if (!TextUtils.isNumeric(paginaS)) {
				throw new NotImplementedException(pageParamName, "A Página indicada é inválida: " + paginaS);
			}

			return Integer.parseInt(paginaS);
		}

		//default
		return 1;
	}

	private static String pageParamName = "page";

	public int getPageCount(int rowCount) {
		// Rounds up: 25 rows with pageSize 10 give 2 + 1 = 3 pages, 20 give exactly 2, and 0 rows
		// give 0.
		return (int)((rowCount / pageSize) + ((rowCount % pageSize) > 0 ? 1 : 0));
	}
	
	public int getOffset(int requestedPage, int pageCount) {
		// Clamps into 1..pageCount, upper bound first: page 5 of 3 with pageSize 10 becomes 3 and
		// offset 20; with pageCount 0 it drops to 0, then rises to 1 for offset 0.
		if (requestedPage > pageCount) {
			requestedPage = pageCount;
		}
		if (requestedPage <= 0) {requestedPage= 1;}
		return (requestedPage - 1) * pageSize;
	}
	
	//----------------------------------------------------
	//controle de acesso por protocolo
	//----------------------------------------------------
	private Config2 messages;

	private PageManager(Config2 messages) {
		// messages supplies both the protocol rules and the session attribute name used by handle.
		this.messages = messages;
	}

	@Override
	public void handle(HttpRequestWrapper request, ActionInfo actionInfo) {
		// Access passes when HTTP is allowed for this route and action or the request is secure;
		// otherwise the session attribute named by "session.user.tag" (default "user") is popped
		// and RetryableException thrown.
		final String route= actionInfo.getQualifiedName();
		final String action= actionInfo.getActionName();

		if (isHttpAllowed(route, action)) {
			return;
		}

		if (!isHttpAllowed(route, action)) {
			if (isHttps(request)) {
				return;
			}

			// The user attribute leaves the session before the exception, so a refused plain-HTTP
			// request also drops that session's user entry.
			request.getSession().popAttribute(messages.getString("session.user.tag", "user"));
			throw new RetryableException(getClass().getSimpleName() + " refused access to " + actionInfo);
		}
		// Reached only when the second isHttpAllowed call returns true after the first returned
		// false.
		throw new RetryableException(getClass().getSimpleName() + " refused access to " + actionInfo);
	}

	private boolean isHttpAllowed(String route, String action) {
		// Tries the most specific key first: route "shop.Cart" with action "pay" checks
		// "protocol.allow.http.shop.Cart.pay", then "protocol.allow.http.shop.Cart.*", then
		// "protocol.allow.http.*", which defaults to "false".
		StringBuffer sb = new StringBuffer("protocol.allow.http.").append(route).append(".").append(action);

		String allowed = messages.getString(sb.toString());
			
		if (allowed == null) {
			allowed = messages.getString(
					new StringBuffer("protocol.allow.http.").append(route).append(".*").toString());
		}
		
		if (allowed == null) {
			allowed = messages.getString("protocol.allow.http.*", String.valueOf(false));
		}

		// Only "true" in any letter case allows HTTP; any other value, such as "yes", denies.
		return allowed.equalsIgnoreCase("true");
	}

	//----------------------------------------------------
	public static boolean isHttps(HttpRequestWrapper request) {
		// Static, so it needs no configured instance; the answer comes entirely from the wrapper's
		// isSecure.
		return request.isSecure();
	}

	
	/**
	 * T is inferred as RuntimeException at each call, so checked exceptions pass without a throws
	 * clause, and the erased cast throws t unchanged; the return type lets callers write throw
	 * rethrow(t) so the compiler sees the path end.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
