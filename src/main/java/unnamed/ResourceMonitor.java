package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * All state lives in static fields set by initialize; every other method assumes initialize has
 * already run.
 */
public final class ResourceMonitor {
	private static ResourceMonitor instance = null;
	private InputStream stream;
	private ActionDescriptor dispenserRegistry;
	private String applicationName;
	private String label;
	private static Logger2 logger;
	private static HashMap resourcesByAction;
	private static HashMap actionsByResource;
	private static HashMap interceptorsByResource;
	private static HashMap resourceDependencies;
	private static Config2 parameters;
	
	/**
	 * Same steps as the public overload; label is always set to null, whatever is passed.
	 */
	private static void initialize(String applicationName, String label, InputStream stream, ActionDescriptor dispenserRegistry, Config2 parameters, Logger2 logger)
	throws IOException{
		// A blank name is rejected before any static field changes, so the previous instance stays
		// in place.
		if (TextUtils.isBlankOrEmpty(applicationName, true)) {
			throw new RuntimeException("ResourceMonitor: Nome da aplicação não está definido");
		}
		instance = new ResourceMonitor();
		instance.applicationName = applicationName;
		instance.label=null;
		instance.dispenserRegistry = dispenserRegistry;
		ResourceMonitor.logger = logger.copy();
		ResourceMonitor.logger.push("ResourceMonitor");
		ResourceMonitor.resourcesByAction = new HashMap();
		ResourceMonitor.actionsByResource = new HashMap();
		ResourceMonitor.parameters = parameters;
		// readActionFile must run first: loadResourceInterceptors reads the two maps it fills.
		readActionFile(stream);
		loadResourceInterceptors();
	}
	/**
	 * Calling again replaces the instance and rebuilds all maps from the new stream.
	 */
	public static void initialize(String applicationName, InputStream stream, ActionDescriptor dispenserRegistry, Config2 parameters, Logger2 logger)
	throws IOException{
		if (TextUtils.isBlankOrEmpty(applicationName, true)) {
			throw new RuntimeException("ResourceMonitor: Nome da aplicação não está definido");
		}
		instance = new ResourceMonitor();
		instance.applicationName = applicationName;
		instance.label=null;
		instance.dispenserRegistry = dispenserRegistry;
		ResourceMonitor.logger = logger.copy();
		ResourceMonitor.logger.push("ResourceMonitor");
		ResourceMonitor.resourcesByAction = new HashMap();
		ResourceMonitor.actionsByResource = new HashMap();
		ResourceMonitor.parameters = parameters;
		readActionFile(stream);
		loadResourceInterceptors();
	}
	
	private static void readActionFile(InputStream stream) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int bytesRead;
	    byte[] buffer = new byte[4096];
		while ((bytesRead = stream.read(buffer)) > 0) {
			baos.write(buffer, 0, bytesRead);
		}
	    // Decoded with the platform default charset.
	    String result = baos.toString();
		// handling de linhas de file acabadas em "\r"
		result=result.replace("\r", "");
	    String[] linhas = result.split("\n");
		// Starts at 1 to skip the header line. Each line is "resource;action"; e.g.
		// "DB;OrderAction" gives actionsByResource {DB=[OrderAction]} and resourcesByAction
		// {OrderAction=[DB]}. A line with no ';' throws ArrayIndexOutOfBoundsException out of
		// initialize.
		for (int i = 1; i < linhas.length; i++) {
			String linha = linhas[i];
			String[] campos = linha.split(";");
			// A RequestHandler row still registers the resource, with an empty action set.
			if (actionsByResource.containsKey(campos[0])) {
				if (!campos[1].equals(RequestHandler.class.getName())) {
					((TreeSet) actionsByResource.get(campos[0])).add(
							campos[1]);
				}
			} else {
				TreeSet temp = new TreeSet();
				if (!campos[1].equals(RequestHandler.class.getName())) {
					temp.add(campos[1]);
				}
				actionsByResource.put(campos[0], temp);
			}
			// An action already present gets every resource added. A new action's set skips
			// ResourceAnalyzer.noAction, and RequestHandler never becomes a key.
			if (resourcesByAction.containsKey(campos[1])) {
				((TreeSet) resourcesByAction.get(campos[1])).add(
						campos[0]);
			} else {
				if (!campos[1].equals(RequestHandler.class.getName())) {
					TreeSet temp = new TreeSet();
					if (!campos[0].equals(ResourceAnalyzer.noAction)) {
						temp.add(campos[0]);
					}
					resourcesByAction.put(campos[1], temp);
				}
			}
		}
	}
	/**
	 * Obtém o dispensador de recursos.
	 */
	public final ActionDescriptor getDispenserRegistry(){
		return dispenserRegistry;
	}
	
	/**
	 * Altera o dispensador de recursos.
	 */
	private void setDispenserRegistry(ActionDescriptor dispenserRegistry){
		this.dispenserRegistry=dispenserRegistry;
	}
	
	/**
	 * Método para carregar e estabelecer ligação entre os Interceptors e os recursos
	 */
	private static void loadResourceInterceptors(){
		interceptorsByResource = new HashMap();
		resourceDependencies  = new HashMap();
		TreeSet semResourceName = new TreeSet();
		Iterator it = actionsByResource.keySet().iterator();
		while (it.hasNext()) {
			String resourceName = (String) it.next();
			// Resources with no actions get an empty set, which getMaxDependencyStatus reports as
			// NO_DEPENDENCIES.
			if (((TreeSet) actionsByResource.get(resourceName)).size() == 0) {
				resourceDependencies.put(resourceName, new TreeSet());
			} else {
				Iterator it2 = ((TreeSet) actionsByResource.get(resourceName))
						.iterator();
				while (it2.hasNext()) {
					String action = (String) it2.next();
					// Replaces the last five characters, e.g. "OrderAction" becomes
					// "OrderInterceptor". Names shorter than five characters throw
					// StringIndexOutOfBoundsException here, outside the try, and abort initialize.
					String interceptorName = action.substring(0, action.length() - 5);
					interceptorName += "Interceptor";
					try {
						Class interceptor = ProcessRunner.loadClass(interceptorName);
						try {
							// Needs an accessible no-argument constructor; failures are logged and
							// only this action is skipped.
							Object o = interceptor.newInstance();
							try {
								Method method = interceptor.getMethod(
										"getResourceName", null);
								String resourceNameRel = (String) method.invoke(o,
										null);
								if (resourceNameRel == null) {
									logger.error("No resourceName for " + interceptor.getName());
									semResourceName.add(interceptorName);
								} else {
									// The value is the same TreeSet held in resourcesByAction, not
									// a copy. A later interceptor with the same resource name
									// replaces it.
									interceptorsByResource.put(resourceNameRel,
											resourcesByAction.get(action));
									Iterator it3 = ((TreeSet) resourcesByAction.get(action))
											.iterator();
									while (it3.hasNext()) {
										String resourceName2 = (String) it3.next();
										if (resourceDependencies.containsKey(resourceName2)) {
											((TreeSet) resourceDependencies
													.get(resourceName2)).add(resourceNameRel);
										} else{
											TreeSet temp = new TreeSet();
											temp.add(resourceNameRel);
											resourceDependencies.put(resourceName2,
													temp);
										}
									}
								}
								
							} catch (NoSuchMethodException e) {
								semResourceName.add(interceptorName);
							}
							
						} catch (Error e){
							logger.fatalWithCause("Erro na leitura do ficheiro action-aware: ", e);
						}catch (Exception e){
							logger.fatalWithCause("Erro na leitura do ficheiro action-aware: ", e);
						}
						
					} catch (Error e){
						logger.fatalWithCause("Erro na leitura do ficheiro action-aware: ", e);
					}catch (Exception e){
						logger.fatalWithCause("Erro na leitura do ficheiro action-aware: ", e);
					}
				}
			}

		}
		// This header is logged even when the list is empty.
		logger.error("Interceptors sem resourceName:");
		it = semResourceName.iterator();
		while (it.hasNext()) {
			logger.error((String) it.next());
		}
	}
	/**
	 * Obtém as estatisticas de um dado resource.
	 * @param resourceName Nome do recurso
	 * @return Um HashMap com  as estatisticas do recurso
	 */
	public final HashMap getResourceStats(String resourceName){
		logger.push("ResourceStats");
		
		try {
			ResourceDispenser dispenser;
			try{
				dispenser = dispenserRegistry.getDispenser(resourceName);
			}catch (ResourceException fe){
				logger.fatal("ResourceDispenser não iniciado");
				return null;
			}
			// Obter código da classe de estatisticas para o resource respectivo
			String statsClassName = getResourceProperty(resourceName, "statsClass");
			
			// Without "statsClass" the dispenser must have a public getResourceStatsObject; the
			// stats are read through OpensoftStats.
			if (statsClassName == null) {
				try {
					// As estatisticas do pool são obtidas do dispenser por reflexão
					Method statsObjectMethod = dispenser.getClass().getMethod("getResourceStatsObject");
					final PoolStats poolStats = (PoolStats) statsObjectMethod.invoke(dispenser);
					
					// Sem "statsClass" usa-se a classe de estatisticas OpensoftStats
					Class statsClass = Class.forName(OpensoftStats.class.getName());
					HashMap parameters = new HashMap();
					parameters.put("resourceName", resourceName);
					// this.parameters is the static Config2, not the local map of the same name.
					parameters.put("parameters", this.parameters);
					parameters.put("logger", logger);
					parameters.put("ResourceStats", poolStats);
					Constructor ctor = statsClass.getConstructor(new Class[] {HashMap.class});
					Object stats = ctor.newInstance(new Object[]{parameters});
					Method method = stats.getClass().getMethod("getResourceStats", new Class[] {});
					return (HashMap)(method.invoke(stats, new Object[] {}));
					
				} catch (NoSuchMethodException e) {
					logger.fatalWithCause("ResourceDispenser sem módulo de estatisticas", e);
					return null;
				}
			} 
			// Comandos para instroduzir o código da classe calculado em "statsClass"
			Class statsClass = Class.forName(statsClassName);
			HashMap parameters = new HashMap();
			parameters.put("resourceName", resourceName);
			parameters.put("parameters", this.parameters);
			parameters.put("logger", logger);
			// Optional for configured classes: when the dispenser has no such method,
			// "ResourceStats" is simply absent.
			try {
				// the pool's statistics, for the stats classes that read them (OpensoftStats)
				parameters.put("ResourceStats", dispenser.getClass().getMethod("getResourceStatsObject").invoke(dispenser));
			} catch (NoSuchMethodException e) {
			}
			// The configured class needs a public HashMap constructor and a public no-argument
			// getResourceStats; otherwise the NoSuchMethodException below returns null.
			Constructor ctor = statsClass.getConstructor(new Class[] { HashMap.class});
			Object stats = ctor.newInstance(new Object[] {parameters});
			Method method = stats.getClass().getMethod("getResourceStats", new Class[] {});
			return (HashMap) (method.invoke(stats, new Object[] {}));

		} catch (NoSuchMethodException e){
			logger.fatalWithCause("statsClass sem método de estatisticas", e);
			return null;
		} catch (Exception e) {
			logger.fatalWithCause("Erro na obtenção de estatisticas", e);
			return null;
		} finally {
			logger.pop();
		}
	}
	/**
	 * Obtém a única instância da classe ResourceMonitor.
	 * @return Instância única do ResourceMonitor
	 */
	public static ResourceMonitor getInstance(){
		// Null until initialize has run.
		return instance;
	}
	/**
	 * Obtém todos os nomes dos recursos.
	 * @return TreeSet com todos os nomes dos recursos
	 */
	public final TreeSet getResourceNames(){
		TreeSet<String> resourceNames = new TreeSet();
		// A fresh sorted set; duplicate names from the registry collapse to one.
		resourceNames.addAll(java.util.Arrays.asList(dispenserRegistry.getNames()));
		return resourceNames;
	}

	/**
	 * Testa a disponibilidade de um recurso.
	 * @param resourceName Nome do recurso
	 * @return Valor em ms correspondente ao tempo de resposta, ou um valor negativo se foi impossível determinar
	 */
	public final Long getResourceAvailability(String resourceName){
		// Returns NOT_STARTED without a dispenser, NOT_CONFIGURED without "availabilityClass",
		// ERROR on any failure, otherwise testAvailability's value.
		logger.push("ResourceAvailability");
		try {
			ResourceDispenser dispenser;
			try{
				dispenser = dispenserRegistry.getDispenser(resourceName);
			}catch (ResourceException fe){
				logger.fatal("ResourceDispenser não iniciado");
				return AvailabilityTest.NOT_STARTED;
			}
			// Obter código da classe de teste de disponibilidade para o resource respectivo
			String availabilityClassName = getResourceProperty(
					resourceName, "availabilityClass");
			if (availabilityClassName == null) {
				return AvailabilityTest.NOT_CONFIGURED;
			}
			try {
				// Comandos para instroduzir o código da classe calculado em "availabilityClass"
				Class availabilityClass = Class.forName(availabilityClassName);
				HashMap parameters = new HashMap();
				parameters.put("resourceName", resourceName);
				parameters.put("parameters", this.parameters);
				parameters.put("resourceDispenser", dispenser);
				parameters.put("logger", logger);
				Constructor ctor = availabilityClass.getConstructor(new Class[] { HashMap.class });
				Object availability = ctor.newInstance(new Object[] {parameters});
				Method method = availability.getClass().getMethod("testAvailability",new Class[]{});
				// testAvailability returns a primitive long, which invoke boxes, so the Long cast
				// holds.
				Long response = (Long) (method.invoke(availability, new Object[] {}));
				return response;
			}catch (NoSuchMethodException e) {
				// Also reached when the class has no public HashMap constructor.
				logger.fatal("Nao foi possivel testar o resource devido a falta do metodo getAvailability:"
						+ e.getMessage());
				return AvailabilityTest.ERROR;
			}

		} catch (Exception e) {
			logger.fatalWithCause("Erro na obtenção da disponibilidade", e);
			return AvailabilityTest.ERROR;
		} finally {
			logger.pop();
		}
	}

	/**
	 * Retorna a colecção de interceptors e os recursos onde cada um tem ligação directa
	 * @return colecção de interceptors e os recursos onde cada um tem ligação directa
	 */
	public static HashMap getInterceptorsByResource(){
		return interceptorsByResource;
	}
	/**
	 * Retorna a colecção de recursos e os interceptors dentro do mesmo fluxo
	 * @return colecção de recursos e os interceptors dentro do mesmo fluxo
	 */
	public static HashMap getResourceDependencies(){
		return resourceDependencies;
	}
	/**
	 * Obtém o estado de um dado recurso.
	 * @param resourceName Nome do recurso
	 * @return Estado do recurso
	 */
	private Integer getStatus(String resourceName){
		return getResourceStatus(resourceName, null, null);

	}

	/**
	 * Obtém o estado agregado da aplicação (estado máximo)
	 * @return estado agregado
	 */
	private Integer getAggregateStatus(String applicationName) {
		return getMaxDependencyStatus(applicationName, null);

	}
	/**
	 * Obtém o estatdo máximo de um dado recurso
	 * @param resourceName Nome do recurso
	 * @param statusZone Cache opcional dos estados já obtidos
	 * @return Estado máximo do recurso
	 */
	public final Integer getMaxDependencyStatus(String resourceName, HashMap statusZone){
			// Unknown resource gives null, no dependencies gives NO_DEPENDENCIES, else the highest
			// status; e.g. 0, 2 and null give 2. If every status is null or below 0, the result is
			// ERROR.
			if(!resourceDependencies.containsKey(resourceName)) return null;
			TreeSet<String> interceptorSet = (TreeSet<String>) resourceDependencies.get(resourceName);
			int max = -1;
			
			if (interceptorSet.size() == 0) {
				return ResourceStatusCodes.NO_DEPENDENCIES;
			}
			Iterator it = interceptorSet.iterator();
			while (it.hasNext()) {
				String dependency = (String) it.next();
				Integer status;
				if (statusZone == null) {
					status = getStatus(dependency);
				} else {
					// Null results are cached as well, since containsKey is true for them. Sharing
					// one map across calls avoids repeated stats and availability tests for the
					// same dependency.
					if (statusZone.containsKey(dependency)) {
						status = (Integer) statusZone.get(dependency);
					} else {
						status = getStatus(dependency);
						statusZone.put(dependency, status);
					}
					
				}
				if (status != null && max < status.intValue()) {
					max = status.intValue();
				}
			}
			if(max==-1){
				return ResourceStatusCodes.ERROR;
			}else{
				return max;
			}
	}
	/**
	 * Retorna um TreeSet com o nome dos Recursos que têm interceptors ligados
	 * @return TreeSet com o nome dos Recursos que têm interceptors ligados
	 */
	public static TreeSet getStatsResourceNames(){
		// Throws NullPointerException before initialize. The copy keeps callers from changing the
		// map's keys.
		return new TreeSet<String>(interceptorsByResource.keySet());
	}
	/**
	 * Retorna um TreeSet com o nome dos Recursos que têm dependência de interceptors
	 * @return TreeSet com o nome dos Recursos que têm dependência de interceptors
	 */
	public static TreeSet getDependencyResourceNames(){
		return new TreeSet<String>(resourceDependencies.keySet());
	}
	
	/**
	 * Obtém o estado de um dado recurso.
	 * @param resourceName Nome do recurso
	 * @param statsZone Zona de leitura de estatisticas de recursos
	 * @param availabilityZone Zona de leitura de disponibilidade.
	 * @return Estado do recurso
	 */
	public final Integer  getResourceStatus(String resourceName,HashMap statsZone, Long availabilityZone){
		logger.push("ResourceStatus");
		try {
			
			try{
				// Called only to check that the dispenser exists.
				dispenserRegistry.getDispenser(resourceName);
			}catch (ResourceException fe){
				logger.fatal("ResourceDispenser não iniciado");
				return ResourceStatusCodes.NOT_STARTED;
			}
			String statusClassName = getResourceProperty(resourceName, "statusClass");

			if (statusClassName == null) {
				statusClassName = DefaultResourceStatus.class.getName();	
			} 

			try {
				// Comandos para instroduzir o código da classe calculado em "statusClass"
				Class statusClass = Class.forName(statusClassName);
				HashMap parameters = new HashMap();
				// Availability is fetched before the stats null check, so the availability test
				// runs even when the call then returns ERROR.
				if (statsZone == null) {
					statsZone = getResourceStats(resourceName);
				}
				if (availabilityZone == null) {
					availabilityZone = getResourceAvailability(resourceName);
				}
				if (statsZone == null) {
					logger.fatal("A obtenção das estatisticas retornou null.");
					return ResourceStatusCodes.ERROR;
				}
				parameters.put("stats", statsZone);
				// May be one of the negative AvailabilityTest codes; the status class receives it
				// unchanged.
				parameters.put("availability", availabilityZone);
				Constructor ctor = statusClass.getConstructor(new Class[] { HashMap.class });
				Object status = ctor.newInstance(new Object[] {parameters});
				Method method = status.getClass().getMethod("getResourceStatus",new Class[]{});
				Integer response = (Integer) (method.invoke(status, new Object[] {}));
				return response;
				
			} catch (NoSuchMethodException e) {
				logger.fatal("Nao foi possivel testar o resource devido a falta do metodo getResourceStatus: "
						+ e.getMessage());
				return  ResourceStatusCodes.ERROR;
			}

		} catch (Exception e) {
			logger.fatalWithCause("Erro na obtenção do estado", e);
			return  ResourceStatusCodes.ERROR;
		} finally {
			logger.pop();
		}
	}
	
	/**
	 * Obtém descrição.
	 * Utilizado para dar mais verbose no painel de alertas
	 * @return descrição
	 */
	public final String getDescription(String resourceName){
		if (getResourceProperty(resourceName, "description") != null) {
			return (getResourceProperty(resourceName, "description"));
		}
		return null;
	}

	/**
	 * Obtém um dado atributo de um dado recurso a partir do config.
	 * @param resourceName Nome do recurso
	 * @param property Atributo (i.e. propriedade) a obter
	 * @return O atributo do recurso
	 */
	private static String getResourceProperty(String resourceName, String property) {
		// A property is read only if listed in resource.<name>.properties; e.g. that list holding
		// statsClass allows reading resource.DB.statsClass.
		Vector vec;
		if ((vec = parameters.getVector("resource." + resourceName
				+ ".properties"))
				!= null) {
			if (vec.contains(property)) {
				return parameters.getProperty("resource." + resourceName + "."
						+ property);
			}
		}
		return null;
	}
	public final String getLabel(){
		return label;
	}
	public final String getApplicationName(){
		return applicationName;
	}
}
