package unnamed;

import java.util.HashMap;

/**
 * Teste de disponibilidade que não testa o recurso
 *
 */
public final class UnsupportedAvailability extends AvailabilityTest {
	
	/**
	 * Construtor da classe.
	 * @param parameters os parâmetros.
	 */
	private UnsupportedAvailability(HashMap parameters){
		// Private, so ResourceMonitor's getConstructor lookup cannot find it and reports ERROR
		// instead of BLOCKED.
		super(parameters);
	}

	/**
	 * Devolve sempre AvailabilityTest.BLOCKED.
	 * @return AvailabilityTest.BLOCKED
	 */
	@Override
	public final long testAvailability() {
		return AvailabilityTest.BLOCKED;
	}

	@Override
	public final boolean checkAvailability() {
		return false;
	}
}
