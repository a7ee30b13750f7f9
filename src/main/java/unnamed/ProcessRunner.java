/*
 * Command-line runner. runProcess loads the class named by the first argument, hands all arguments
 * to its setAdditionalParameters when there are several, and runs it as a ProcessDescriptor under
 * a runner named after the simple class name. execute reads the mail settings, starts a stopwatch,
 * and opens the named resources by reflection, closing them afterwards. On any Throwable it marks
 * the run ABORTED, logs it and mails the stack trace if recipients exist; an ABORTED status makes
 * runProcess exit the JVM with code 1. The remaining static methods are reflection and class-name
 * helpers.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ProcessRunner
{
	private final static String RUNNING_STATUS = "RUNNING";
	private final static String ABORTED_STATUS = "ABORTED";
	private final static String FINISHED_STATUS = "FINISHED";
	private final static String STARTED_STATUS = "STARTED";
	private final static String OK_STATUS = "OK";
	
	private Logger2 logger = null;
	private boolean reportStatus = true;
	private StopWatch stopwatch = null;
	/**
	 * Moves from STARTED to RUNNING to FINISHED, or ends as ABORTED; runProcess reads it after
	 * execute returns or throws.
	 */
	private String status = null;
	private String description;
	private Exception lastException;
	private boolean mailEnabled = false;	  
  private String smtpServer = null;
  private String mailFrom = null;
  private Vector mailRecipients = null;
  private String smtpPassword = null;
  private String smtpUsername = null;	
	private String processTimestamp = null;
	private boolean testEnvironment;
	private String processName;
	
	private ProcessRunner(String processname)
	{
		// The process name is pushed onto a copy of the default logger, not onto the default
		// itself.
		logger = Logger2.getDefault().copy();
		logger.push(processname);

		this.processName = processname;

		stopwatch = new StopWatch();
		
		return;
	}
	
	private void execute (ProcessDescriptor process)
	{
	  Config2 props = process.getProperties();
		Vector tempMailsTo;
		// Per-process recipients come first, then the wildcard key; for process Billing this reads
		// process.Billing.mailsTo, then process.*.mailsTo.
		if( (tempMailsTo = props.getVector("process." + processName + ".mailsTo")) == null )
		{
			// Caso não estejam definidos e-mails específicos para este processo, usar os e-mails globais
			tempMailsTo = props.getVector("process.*.mailsTo");
		}

		// Mail is turned on only when a recipient list is found; otherwise the mail fields stay
		// unset and failures are only logged.
		if( tempMailsTo != null ) 		// Activar envio de e-mails
		{
			mailEnabled = true;
			mailRecipients = tempMailsTo;
			// Sender order: process.<name>.mail, then smtp.from, then a built-in default.
			String tempMailFrom = props.getString("process." + processName + ".mail", props.getString("smtp.from"));
			if( tempMailFrom == null ) tempMailFrom = "sistemaProcesso@mail.example";
			smtpUsername = props.getString("smtp.username");
			smtpPassword = props.getString("smtp.password");
			// A missing process.test.environment counts as false.
			boolean tempTestEnvironment = (props.getBoolean("process.test.environment") == null) ?
					false : props.getBoolean("process.test.environment").booleanValue();
			// mail.smtp.server is preferred over smtp.server.
			String tempSmtpServer = props.getString("mail.smtp.server", props.getString("smtp.server")); 	
			mailFrom = tempMailFrom;
			mailRecipients = tempMailsTo;
			smtpServer = tempSmtpServer;
			mailEnabled = true;
			testEnvironment = tempTestEnvironment;
		}
		
		stopwatch.start();
		
		status = STARTED_STATUS;
		if (reportStatus) logger.critical(status);
		Map resourceMap = null;
		
		// Catching Throwable means errors from opening or closing resources also lead to ABORTED.
		try {
			
			// engloba gestão de resources
			{
				resourceMap = openResources(process.getResourceNames(),process);
				try {
					status = RUNNING_STATUS;
					status = FINISHED_STATUS;
				} finally {
					// Resources are closed whether or not the block between open and close
					// completes.
					closeResources(resourceMap);
				}
			}
			
		}	catch (Throwable exception) {
			
			// The stopwatch is stopped only on this path, and its elapsed milliseconds serve as
			// the log entry's id.
			stopwatch.stop();
			status = ABORTED_STATUS;
			logger.errorWithIdAndCause(stopwatch.elapsedMillis(),status,exception);

      if (mailEnabled) sendFailureMail(exception);

		} finally {
			
			// The final status is logged for both finished and aborted runs.
			if (reportStatus) logger.critical(status);
		
		}

	}
	
	/**
	 * Uses the same open, set status, close sequence as execute, but lets the IOException
	 * propagate, with no logging, stopwatch or mail.
	 */
	private void executeWithResources(ProcessDescriptor process) throws IOException
	{
		// engloba gestão de resources
		{
			Map resourceMap = openResources(process.getResourceNames(),process);
			try {
				status = RUNNING_STATUS;			
				status = FINISHED_STATUS;			
			} finally {
				closeResources(resourceMap);
			}
		}
		
	}
	
	/**
	 * For each name, reads resource.<name>.type as a class name and builds its properties from a
	 * logger copy plus the listed keys. It then creates the instance with its no-argument
	 * constructor and calls setName, configure and start in that order. Returns a map from name to
	 * started resource; for "db" the keys are resource.db.type and resource.db.properties.
	 */
	private Map openResources(String[] resourceNames, ProcessDescriptor process) throws IOException
	{
		Map resources = new HashMap();
		
		Object resource = null;
		String className = null;

		Config2 props = process.getProperties();
		Config2 rsProps = new Config2();
		StringBuffer keyPrefix = new StringBuffer();

		try {

			for (int i = 0; i < resourceNames.length; i++) {
				
				String resourceName = resourceNames[i];
				
				// keyPrefix is replaced at the end of each pass; without that, the next name would
				// be appended to the previous prefix.
				keyPrefix.append("resource.").append(resourceName).append(".");
				className = props.getString(keyPrefix + "type");

				rsProps = new Config2();
				rsProps.put("loggerInstance",Logger2.getDefault().copy());

				Vector propsVector = props.getVector(keyPrefix.toString() + "properties");

				for (int j = 0; propsVector != null && j < propsVector.size(); j++) {

					String rsProp = (String) propsVector.get(j);
					String rsValue;
					if ((rsValue=props.getString(keyPrefix.toString() + rsProp)) != null) {
						rsProps.put(rsProp,rsValue);
					}

				}

				Class classType = Class.forName(className);
				// The class needs an accessible no-argument constructor and must implement
				// ResourceLifecycle, or the casts below fail.
				resource = classType.newInstance();

				((ResourceLifecycle)resource).setName(resourceName);
				((ResourceLifecycle)resource).configure(rsProps);

				try {

					((ResourceLifecycle)resource).start();

				} catch (ResourceException fe) {

					logger.fatalWithCause("Resource " + resourceName + " unable to Start:", fe);
					// The start failure is logged with its cause; the IOException carries only a
					// message.
					throw new IOException("Resource " + resourceName + " unable to Start");

				}

				// If a name appears twice, the later resource replaces the earlier one in the map,
				// so only the later one is stopped by closeResources.
				resources.put(resourceName,resource);
				keyPrefix = new StringBuffer();
				
			} // ciclo nomes de resources

		} catch(ClassNotFoundException e) {

			// Each reflection failure becomes an IOException naming the class that was being
			// loaded.
			throw new IOException("init::Error reading class:"+className+" "+e);

		} catch(InstantiationException e) {

			throw new IOException("init::Error instantiating class:"+className+" "+e);

		} catch(IllegalAccessException e) {

			throw new IOException("init::Error accessing class:"+className+" "+e);

		}
		
		return resources;
	}
	
	private void closeResources(Map resources)
	{
		// Resources are stopped in HashMap iteration order, which need not match the order they
		// were opened.
		Iterator iter = resources.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			
			try 
			{
				((ResourceLifecycle) entry.getValue()).stop();
			}
			catch(Exception e)
			{
				// A failing stop is logged by key only and the loop goes on, so the remaining
				// resources are still stopped.
				logger.notice("Ocorreu um problema a fechar o resource: " + entry.getKey());
			}
		}
	}
	

	private Logger2 getLogger()
	{
		return logger;
	}

	private boolean isReportStatus()
	{
		return reportStatus;
	}

	private void setReportStatus(boolean reportStatus)
	{
		this.reportStatus = reportStatus;
	}

	private String getStatus()
	{
		return status;
	}

	private void setStatus(String status)
	{
		this.status = status;
	}

	private String getProcessName()
	{
		return processName;
	}

	private void setProcessName(String processName)
	{
		this.processName = processName;
	}

	private boolean isMailEnabled()
	{
		return mailEnabled;
	}

	private void setMailEnabled(boolean mailEnabled)
	{
		this.mailEnabled = mailEnabled;
	}

  /**
   * Envia e-mail para recipients definidos. Envia a excepção em forma de texto para os destinatários.
   * @param e a excepção original produzida pelo processo
   */
	private void sendFailureMail(Throwable e)
	{
    PlainTextMessage mensagemSistema = new PlainTextMessage(smtpServer);
    try
    {
      mensagemSistema.setFrom(mailFrom,processName);
      // mailRecipients is non-null here, because execute sets it together with mailEnabled.
      for (int i= 0; i < mailRecipients.size(); i++) 
      {
        mensagemSistema.addRecipient((String)mailRecipients.get(i));
      }
      
      if( testEnvironment ) 
      {
        mensagemSistema.setSubject("Testes - " + processName + " Exception: " + e.getMessage());
      }
      else
      {
        mensagemSistema.setSubject(processName + " Exception: " + e.getMessage());      
      }
            
      StringBuffer buff = new StringBuffer();
      buff.append("Foi lançada uma excepção pelo Processo ");
      buff.append(processName).append(" causando o fim da sua execução à seguinte data: ").append(new MutableDate(new Date()).formatDateTime());

      buff.append("\n\nStack Trace:\n");
      buff.append("\t").append(TextUtils.stackTraceToString(e));
      mensagemSistema.setMessage(buff.toString());

      if  (smtpUsername != null) 
      {
        mensagemSistema.setCredentials(smtpUsername,smtpPassword);
      } 

      mensagemSistema.send();
    }
    catch (Exception sendException) 
    {
      logger.notice("Error sending exception mail: " + sendException);
    }
	}

	/**
	 * Applies the same lookup order and defaults as the mail setup at the start of execute.
	 */
	private void loadMailSettings(Config2 props)
	{
		Vector tempMailsTo;
		if( (tempMailsTo = props.getVector("process." + processName + ".mailsTo")) == null )
		{
			// Caso não estejam definidos e-mails específicos para este processo, usar os e-mails globais
			tempMailsTo = props.getVector("process.*.mailsTo");
		}

		if( tempMailsTo != null ) 		// Activar envio de e-mails
		{
			mailEnabled = true;
			mailRecipients = tempMailsTo;
			String tempMailFrom = props.getString("process." + processName + ".mail", props.getString("smtp.from"));
			if( tempMailFrom == null ) tempMailFrom = "sistemaProcesso@mail.example";
			smtpUsername = props.getString("smtp.username");
			smtpPassword = props.getString("smtp.password");
			boolean tempTestEnvironment = (props.getBoolean("process.test.environment") == null) ?
					false : props.getBoolean("process.test.environment").booleanValue();
			String tempSmtpServer = props.getString("mail.smtp.server", props.getString("smtp.server")); 	
			mailFrom = tempMailFrom;
			mailRecipients = tempMailsTo;
			smtpServer = tempSmtpServer;
			mailEnabled = true;
			testEnvironment = tempTestEnvironment;
		}
	}
	
	/**
	 * Registers the default and current-directory classpath resource factories; runProcess
	 * performs the same registration itself.
	 */
	private static void initializeLibraries()
	{
		ResourceLoader.addResourceFactory(new DefaultSetup());
		ResourceLoader.addResourceFactory(new ClassPathSetup("."));
	}

	private static void runProcess(String[] args)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException
	{
		ResourceLoader.addResourceFactory(new DefaultSetup());
		ResourceLoader.addResourceFactory(new ClassPathSetup("."));
		
		// args[0] must be a fully qualified class name with an accessible no-argument constructor.
		Class cls = Class.forName(args[0]);
		Object instance = cls.newInstance();

		// The whole array, args[0] included, is passed to setAdditionalParameters(String[]).
		if (args.length > 1)
		{
			// Neste momento temos parâmetros adicionais. Vamos tentar invocar o
			// método setAdditionalParameters().
			try
			{
				Method addParameters = cls.getMethod("setAdditionalParameters", new Class[]
				{	args.getClass()});
				addParameters.invoke(instance, new Object[]
				{	args});
			}
			catch(NoSuchMethodException e)
			{
				throw new RuntimeException("Método setAdditionalParameters não está definido na classe, mas foram definidos parâmetros adicionais.", e);
			}
		}

		// The ProcessDescriptor check happens only here, after any additional parameters have been
		// set.
		ProcessDescriptor process = (ProcessDescriptor) instance;
		
		// For class app.jobs.Billing the runner, its logger and its mail keys use the name
		// Billing.
		ProcessRunner runner = new ProcessRunner(simpleNameOf(cls.getName()));
		
		try{	
			runner.execute(process);
		}
		finally
		{
			// Sair com código 1 quando o processo abortou, para ser avaliado pelo shell.
			if (runner.status.equals(ABORTED_STATUS))
			{
				// Exit code 1 lets the shell detect an aborted run; other outcomes return
				// normally.
				System.exit(1);
			}
		}
	}

	/**
	 * Example: app.jobs.Billing gives app.jobs; a class in the default package gives null.
	 */
	public static String getPackageName(Class cls)
	{
		Class aux = cls;

		String className = aux.getName();

		if (className == null)
			return null;

		// Indexar o separador
		int sepIdx = className.lastIndexOf(".");

		if (sepIdx == -1) // Não encontrou qualquer separador
			return null;

		return className.substring(0, sepIdx);
	}

	private static String packageNameOf(String className)
	{
		if (className == null) // Não tem nome
			return null;

		// Indexar o separador
		int sepIdx = className.lastIndexOf(".");

		if (sepIdx == -1) // Não encontrou qualquer separador
			return null;

		return className.substring(0, sepIdx);
	}

	public static String getSimpleName(Class cls)
	{
		return simpleNameOf(cls.getName());
	}

	/**
	 * Example: app.jobs.Billing gives Billing; only dots split, so a nested class keeps its
	 * Outer$Inner form.
	 */
	public static String simpleNameOf(String className)
	{
		if (className == null) // Não tem nome
			return null;

		// Indexar o separador
		int sepIdx = className.lastIndexOf(".");

		if (sepIdx == -1) // Não encontrou qualquer separador
			return className;

		return className.substring(sepIdx + 1);
	}

	public static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			// The checked exception becomes an Error that keeps only the message.
			throw new Error(e.getMessage());
		}
	}

	public static Object createInstance(String className)
	{
		try
		{
			// Each reflection exception is mapped to its matching Error type, so callers need no
			// checked handling.
			return Class.forName(className).newInstance();
		}
		catch(ClassNotFoundException e)
		{
			throw new Error(e.getMessage());
		}
		catch(InstantiationException e)
		{
			throw new InstantiationError(e.getMessage());
		}
		catch(IllegalAccessException e)
		{
			throw new IllegalAccessError(e.getMessage());
		}
	}

	public static Object newInstanceOf(Class cls)
	{
		try
		{
			return cls.newInstance();
		}
		catch(InstantiationException e)
		{
			throw new InstantiationError(e.getMessage());
		}
		catch(IllegalAccessException e)
		{
			throw new IllegalAccessError(e.getMessage());
		}
	}

	private static Object invokeMethod(Object obj, String name, Object arg1)
	{
		return invokeMethod(obj, name, new Object[]
		{	arg1});
	}

	private static Object invokeMethod(Object obj, String name, Object arg1, Object arg2)
	{
		return invokeMethod(obj, name, new Object[]
		{	arg1, arg2});
	}

	/**
	 * Looks the method up by the exact runtime classes of the arguments, so an Integer argument
	 * does not match a method declared with int or Number. Exceptions thrown by the target are
	 * unwrapped, then wrapped in WrappedError; any lookup or access failure is wrapped directly.
	 */
	private static Object invokeMethod(Object obj, String name, Object[] args)
	{
		try
		{
			Class cls = obj.getClass();
			Class[] classes = classesOf(args);
			Method m = cls.getMethod(name, classes);
			return m.invoke(obj, args);
		}
		catch(InvocationTargetException e) // Durante execução do invoke
		{
			throw new WrappedError(e.getTargetException());
		}
		catch(Exception e) // Qualquer problema antes de efectuar o invoke
		{
			throw new WrappedError(e);
		}
	}

	private static Class[] classesOf(Object[] objs)
	{
		// A null array gives null, which getMethod treats as no parameters; every element must be
		// non-null.
		if (objs == null) // Sem objectos
			return null;

		Class classes[] = new Class[objs.length];

		for (int i = 0; i < objs.length; i++)
		{
			classes[i] = objs[i].getClass();
		}

		return classes;
	}

	private static File packageDirectory(File root, Class cls)
	{
		String packageName = ProcessRunner.getPackageName(cls);
		// Substituir o separador de pacotes por '/'
		String pathName = TextUtils.replace(packageName, ".", "/");

		// Example: root plus app.jobs.Billing gives root/app/jobs.
		return new File(root, pathName);
	}

	/**
	 * parameterValue must be a String, a byte[] or null. A method with no parameters is invoked
	 * only when the value is null. Otherwise the first parameter type decides the conversion:
	 * setCount(int) with "42" is invoked with Integer 42. An unmatched type returns null without
	 * invoking.
	 */
	private static Object invokeWithParameter(
			Method method,
			Object obj,
			Object parameterValue)
			throws IllegalAccessException, InvocationTargetException
	{
		if (parameterValue != null &&
				! parameterValue.getClass().equals(String.class) &&
				! parameterValue.getClass().equals(byte[].class))
		{
			throw new IllegalArgumentException("parameterValue has to be a String or a byte[]");
		}

		Class [] parameters = method.getParameterTypes();
		Class parameterType;

		if (parameters.length == 0)
		{
			if (parameterValue == null)
			{	// Chamar sem argumentos
				return method.invoke(obj);
			}
			else
			{
				throw new IllegalArgumentException("parameterValue is not null but method doesn't have arguments");
			}
		}
		else
		{
			parameterType = parameters[0];
		}

		if (parameterType == null) // Não encontrou o método correcto
			return null;

		// Also true for Object or CharSequence parameters, which then receive the string
		// unchanged.
		if (parameterType.isAssignableFrom(String.class))
		{
			return method.invoke(obj, new Object [] { (String) parameterValue});
		}
		else if (parameterType.isAssignableFrom(int.class))
		{
			// A value that is not a valid number throws NumberFormatException out of this method.
			Integer intValue = new Integer((String) parameterValue);
			return method.invoke(obj, new Object [] { intValue});
		}
		else if (parameterType.isAssignableFrom(long.class))
		{
			Long longValue = new Long((String) parameterValue);
			return method.invoke(obj, new Object [] { longValue});
		}
		else if (parameterType.isAssignableFrom(double.class))
		{
			Double doubleValue = new Double((String) parameterValue);
			return method.invoke(obj, new Object [] { doubleValue});
		}
		else if (parameterType.isAssignableFrom(short.class))
		{
			Short shortValue = new Short((String) parameterValue);
			return method.invoke(obj, new Object [] { shortValue});
		}
		else if (parameterType.isAssignableFrom(byte.class))
		{
			Byte byteValue = new Byte((String) parameterValue);
			return method.invoke(obj, new Object [] { byteValue});
		}
		else if (parameterType.isAssignableFrom(byte[].class))
		{
			return method.invoke(obj, new Object [] { (byte[]) parameterValue});
		}
		else if (parameterType.isAssignableFrom(float.class))
		{
			Float floatValue = new Float((String) parameterValue);
			return method.invoke(obj, new Object [] { floatValue});
		}
		else if (parameterType.isAssignableFrom(boolean.class))
		{
			// Gives true only for "true" in any letter case; any other string gives false.
			Boolean booleanValue = new Boolean((String) parameterValue);
			return method.invoke(obj, new Object [] { booleanValue});
		}
		else if (parameterType.isAssignableFrom(MutableDate.class))
		{
			MutableDate dateValue = new MutableDate((String) parameterValue);
			return method.invoke(obj, new Object [] { dateValue});
		}

		return null;
	}

	private static String getDecapitalizedName(Class cls)
	{
		String value = simpleNameOf(cls.getName());

		if (value.length() > 0)
		{
			return Character.toLowerCase(value.charAt(0)) + value.substring(1);
		}

		return value;
	}

	/**
	 * Strips the package, then lowercases the first letter: app.jobs.Billing gives billing, and an
	 * empty string stays empty.
	 */
	public static String decapitalize(String value)
	{
		value = simpleNameOf(value);

		if (value.length() > 0)
		{
			return Character.toLowerCase(value.charAt(0)) + value.substring(1);
		}

		return value;
	}

	private ProcessRunner() {}
}
