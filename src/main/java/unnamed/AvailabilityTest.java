package unnamed;

import java.util.HashMap;

/**
 * Classe genérica para teste de disponibilidade de um recurso, i.e. utilizada para testar a disponibilidade de um recurso alvo da integração
 *
 */
public abstract class AvailabilityTest {
	/**
	 * Valores de retorno específicos (não correspondem a valores em ms expectáveis no tempo de latência)
	 */
	public static long UNKNOWN = -1;
	/**
	 * These codes, with UNKNOWN above, are all negative, so any non-negative result from
	 * testAvailability reads as a latency in ms. New codes must stay negative and distinct.
	 */
	public static long BLOCKED = -2;
	public static long NOT_CONFIGURED = -3;
	public static long ERROR = -4;
	public static long NOT_STARTED = -5;
	/**
	 * Dispensador de recursos do qual se podem obter recursos necessários para verificar a disponibilidade
	 */
	private ResourceDispenser resourceDispenser;
	/**
	 * Parâmetros de configuração usados pelo object instanced com o propósito de determinar a disponibilidade
	 */
	private Config2 parameters;
	/**
	 * Objecto de registos
	 */
	private Logger2 logger;
	/**
	 * Nome do recurso
	 */
	private String resourceName;
	
	/**
	 * Construtor da classe.
	 * @param parameters os parâmetros.
	 */
	public AvailabilityTest(HashMap parameters){
		// Every key is optional. A missing key leaves its field null, and a value of another type
		// fails the cast with ClassCastException.
		this.resourceDispenser = (ResourceDispenser)parameters.get("resourceDispenser");
		this.parameters = (Config2)parameters.get("parameters");
		this.resourceName = (String)parameters.get("resourceName");
		// Without a "logger" entry getLogger returns null. The subclasses here call
		// getLogger().push unconditionally, so they need one. A copy is kept rather than the
		// caller's instance.
		if (parameters.get("logger")!=null){
			this.logger = ((Logger2)parameters.get("logger")).copy();
		}
	}
	
	/**
	 * Testa a disponibilidade de um recurso alvo.
	 * @return Tempo de latência em ms, ou um dos valores de retorno específicos.
	 */
	public abstract long testAvailability();
	/**
	 * Verifica se o recurso se encontra disponível
	 * @return verdadeiro caso o recurso se encontre disponível,
	 *         falso caso contrário
	 */
	public abstract boolean checkAvailability();

	/**
	 * Obtém o dispensador de recursos.
	 * @return O dispensador de recursos.
	 */
	public final ResourceDispenser getResourceDispenser(){
		return resourceDispenser;
	}
	/**
	 * Obtém os parâmetros passados aquando da instanciação do objecto.
	 * @return Os parâmetros passados aquando da instanciação do objecto.
	 */
	private Config2 getParameters(){
		return parameters;
	}
	/**
	 * Obtém o logger.
	 * @return O logger.
	 */
	public final Logger2 getLogger(){
		return logger;
	}
	/**
	 * Obtém o nome do recurso.
	 * @return o nome do recurso.
	 */
	private String getResourceName(){
		return resourceName;
	}
	
}
