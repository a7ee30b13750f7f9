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

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.metamodel.Metamodel;

import org.jdom.Document;

public class PageManager implements Handler2, UserInfo, EntityManager {
	//----------------------------------------------------
	//contador de referências
	//----------------------------------------------------
	private int refCount;
	private boolean stopped;

	private PageManager(int refCount) {
		if (refCount<=0) {
			throw new IllegalArgumentException();
		}
		this.refCount = refCount;
		this.stopped = false;
	}

	private synchronized int release() {
		refCount--;
		if (refCount==0) {
			this.notifyAll();
		}
		return refCount;
	}
	
	private void stop() {
		stopped= true;
		release();
	}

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
		
		int stepR= Math.abs(r2-r1) / limit;
		int stepG= Math.abs(g2-g1) / limit;
		int stepB= Math.abs(b2-b1) / limit;
		
		for(int i = 1; i <= limit; i ++) {
			int rx= stepR*i;
			int gx= stepG*i;
			int bx= stepB*i;
			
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
		return parseColorOrDefault(sRgb, (Color)null);
	}	

	/**
	 * @param sRgb String representando uma cor: "r,g,b" ou "#rrggbb", ou null
	 * @return Color de java, ou deflt se a String não representar uma cor
	 */
	public static Color parseColorOrDefault(String sRgb, Color deflt) {
		//exemplo de valor "180,180,180" (RGB)
		if(sRgb == null || sRgb.trim().length() == 0) {
			return deflt;
		}

		if (sRgb.startsWith("#")) {
			return Color.decode(sRgb);
		}
		
		if (sRgb.indexOf(",") != -1) {
			StringTokenizer token= new StringTokenizer(sRgb,",");

			int r = Integer.parseInt(token.nextToken().trim());
			int g = Integer.parseInt(token.nextToken().trim());
			int b = Integer.parseInt(token.nextToken().trim());

			return new Color(r, g, b);
		}

		return deflt;
	}
	
	//----------------------------------------------------
	//páginas
	//----------------------------------------------------
	private Table parentStore;
	private Table store;
	private SqlRecord currentPage;
	private Map pages;

	private PageManager() {
	}
	
	private PageManager(Table parentStore, Table childStore) {
		this.parentStore= parentStore;
		this.store= childStore;
		this.pages= new HashMap();
	}
	
	//----------------------------------------------------
	
	public SqlRecord getDefaultPage() {
		return store.newRow();
	}

	public SqlRecord getRootPage() {
		return parentStore.newRow();
	}
	
	//----------------------------------------------------

	public SqlRecord getPageByName(final String name) {
		return (SqlRecord)pages.get(name);
	}
	
	//se página correspondente não existir, retorna null
	public SqlRecord findPage(SqlRecord searchPage) {
		String key= searchPage.joinWithSemicolons();
		return (SqlRecord)pages.get(key);
	}

	public SqlRecord[] getAllPages() {
		SqlRecord[] pages= new SqlRecord[this.pages.size()];

		int i= 0;
		Iterator it= this.pages.keySet().iterator();
		while (it.hasNext()) {
			pages[i++]= (SqlRecord)this.pages.get(it.next());
		}
		
		return pages;
	}

	public void removePage(SqlRecord page) {
		String key= page.joinWithSemicolons();
		pages.remove(key);
	}

	public void addPage(SqlRecord page) {
		String key= page.joinWithSemicolons();
		pages.put(key, page);
	}

	public void checkPage(SqlRecord page) {
		findPage(page);
	}
	
	/**
	 * adiciona um array de páginas nesta instância.
	 */
	public void addPages(SqlRecord[] pages) {
		for (int i= 0; i < pages.length; i++) {
			addPage(pages[i]);
		}
	}

	public void addPages(List pages) {
		Iterator it= pages.iterator();
		while (it.hasNext()) {
			addPage((SqlRecord)it.next());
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
		this.setCurrentPage(parentStore.fetchPage(client, key));
		this.setCurrentPage(store.fetchPageWithOptions(client, key, null, -1));
	}
	
	/**
	 * lê colunas, chaves e índices do store para listas locais
	 */
	public void loadDefinitions(DBConnect client) {
		ArrayList columns= new ArrayList();
		ArrayList keys= new ArrayList();
		ArrayList indexes= new ArrayList();
		this.store.fillColumns(client, columns);
		this.store.fillKeys(client, keys);
		this.store.fillIndexes(client, indexes);
	}

	
	//----------------------------------------------------

	public SqlRecord getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(SqlRecord currentPage) {
		this.currentPage = currentPage;
	}

	//----------------------------------------------------
	//criação de páginas sob demanda
	//----------------------------------------------------
	private Constructor pageConstructor= null;
	private RecordIterator pageSource= null;

	private PageManager(Class pageClass, RecordIterator pageSource) throws NoSuchMethodException {
		this.pageConstructor= pageClass.getConstructor(new Class[] { SqlRecord.class });
		this.pageSource= pageSource;
	}

	//----------------------------------------------------

	public boolean hasMore() {
		return pageSource.hasNext();
	}

	public ActiveRecord newPageInstance() {
		try {
			SqlRecord columns= pageSource.next();
			return (ActiveRecord)pageConstructor.newInstance(new Object[] { columns });
		}
		catch(Throwable t) {
			throw rethrow(t);
		}
	}

	//----------------------------------------------------
	//EntityManager
	//----------------------------------------------------
	private EntityManager entityManager;

	private PageManager(EntityManager mgr) {
		this.entityManager = mgr;
	}

	public void clearAndCommit() {
		entityManager.clear();
		entityManager.getTransaction().commit();
	}
	
	public void rollbackTransaction() {
		entityManager.getTransaction().rollback();
	}

	public void clearSession() {
		entityManager.clear();
	}
	
	public void closeSession() {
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

	//----------------------------------------------------
	//PARA COMPATIBILIZAR COM JPA 2.0
	//----------------------------------------------------

	private String tag;
	
	private PageManager(String tag) {
		this.tag= tag;
	}

	public String getTag() {
		return tag;
	}

	//----------------------------------------------------

	private static boolean isInteractive() {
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
	public Document document;
	
	public byte[] data;

	private PageManager(File file, Document xml) {
		this.document = xml;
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
		this.cells= new Object[rows][columns];
		this.rows= rows;
		this.columns= columns;
	}

	//----------------------------------------------------

	public Object getCell(int row, int column) {
		return this.cells[row][column];
	}

	public boolean isCellEmpty(int row, int column) {
		return this.getCell(row ,column) == null;
	}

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
		StringBuffer buffer= new StringBuffer(rows*columns*10);
		buffer.append("[");
		for (int i= 0; i < rows; i++) {
			buffer.append("[");
			for (int j = 0; j < columns; j++) {
				if (j > 0) {
					buffer.append(",");
				}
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
		this.pageSize= pageSize;
	}

	public int getRequestedPage() {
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
		return (int)((rowCount / pageSize) + ((rowCount % pageSize) > 0 ? 1 : 0));
	}
	
	public int getOffset(int requestedPage, int pageCount) {
		if (requestedPage <= 0) {requestedPage= 1;}
		else if (requestedPage > pageCount) {
			requestedPage = pageCount;
		}
		return (requestedPage - 1) * pageSize;
	}
	
	//----------------------------------------------------
	//controle de acesso por protocolo
	//----------------------------------------------------
	private Config2 messages;

	private PageManager(Config2 messages) {
		this.messages = messages;
	}

	@Override
	public void handle(HttpRequestWrapper request, ActionInfo actionInfo) {
		final String route= actionInfo.getQualifiedName();
		final String action= actionInfo.getActionName();

		if (isHttpAllowed(route, action)) {
			return;
		}

		if (!isHttpAllowed(route, action)) {
			if ("https".equals(request.getHeader("Protocol"))) {
				return;
			}

			request.getSession().removeAttribute(messages.getString("session.user.tag", "user"));
			throw new RetryableException(getClass().getSimpleName() + " refused access to " + actionInfo);
		}
		throw new RetryableException(getClass().getSimpleName() + " refused access to " + actionInfo);
	}

	private boolean isHttpAllowed(String route, String action) {
		StringBuffer sb = new StringBuffer("protocol.allow.http.").append(route).append(".").append(action);

		String allowed = messages.getString(sb.toString());
			
		if (allowed == null) {
			allowed = messages.getString(
					new StringBuffer("protocol.allow.http.").append(route).append(".*").toString());
		}
		
		if (allowed == null) {
			allowed = messages.getString("protocol.allow.http.*", String.valueOf(false));
		}

		return allowed.equalsIgnoreCase("true");
	}

	//----------------------------------------------------
	public static boolean isHttps(HttpRequestWrapper request) {
		return "https".equals(request.getHeader("Protocol"));
	}

	
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
