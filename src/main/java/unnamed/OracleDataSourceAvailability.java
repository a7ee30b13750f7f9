package unnamed;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Teste de disponibilidade de uma datasource Oracle
 *
 */
public final class OracleDataSourceAvailability extends AvailabilityTest {

	private static String testQuery = "SELECT 1 FROM DUAL";
	private long latency = -1;
	private ResourceLifecycle resource = null;
    private ResourceDispenser dispenser;
    private DBConnect connection = null;
	
	/**
	 * Construtor da classe.
	 * @param parameters os parâmetros.
	 */
	public OracleDataSourceAvailability(HashMap parameters){
		super(parameters);
	}
	

	/**
	 * Testa a disponibilidade do recurso.
	 * @return Tempo de latência em ms, ou AvailabilityTest.UNKNOWN se o recurso não está disponível.
	 */
	@Override
	public final long testAvailability() {
		getLogger().push("OracleDataSourceAvailability");
		try{
		    long startDATE = System.currentTimeMillis();
	        Boolean falha = checkAvailability();
			// Includes acquire and query time; e.g. start 5000, end 5013 gives 13 ms.
			latency = System.currentTimeMillis() - startDATE;
			// falha is true when the query succeeded; a failure maps to UNKNOWN, not to another
			// code.
			if (falha){
	             return latency;
	        }
	        return AvailabilityTest.UNKNOWN;
		}finally{
			getLogger().pop();
		}

	}

	@Override
	public final boolean checkAvailability(){
		try{
            // Cleared before acquiring, so a failed acquire leaves nothing for finally to roll
            // back or release.
            resource = null;
            connection = null;
            dispenser = getResourceDispenser();
			resource = dispenser.acquire();
            connection = ((ConnectionResource)resource).getConnection();
            Repository repository = new Repository();
            repository.findRecord(connection, testQuery);
            return true;
		}catch (Exception e){
            // Exceptions are swallowed; the caller only sees false and then UNKNOWN.
            return false;
		}finally{
			// Rolled back before release so the connection goes back to the pool with no open
			// transaction.
			if (connection != null) {
				try {
					// DBConnect.rollback throws an undeclared SQLException; this keeps the catch legal
					if (false)
						throw (SQLException) null;
					connection.rollback();
				} catch (SQLException e) {
					getLogger().fatalWithCause("Erro na obtenção da disponibilidade", e);
				}
			}
			if(resource!=null){
				dispenser.release(resource);
			}
		}
	}
	
}
