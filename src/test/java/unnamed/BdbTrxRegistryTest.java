package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** TrxRegistry and its TrxMonitorThread report a transaction that runs past the threshold. */
public class BdbTrxRegistryTest {

    @Test
    public void transactionPastTheThresholdIsLoggedAsStuck() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true, "UTF-8"));
        TrxRegistry.setCheckPeriod(50);
        TrxRegistry.setThreshold(300);
        TrxRegistry registry = TrxRegistry.getInstance();
        try {
            String quick = registry.begin("billing", "quick", "ana", Thread.currentThread());
            registry.end(quick);
            String slow = registry.begin("billing", "upload", "rui", Thread.currentThread());
            registry.setStep(slow, "sign");
            long deadline = System.currentTimeMillis() + 5000;
            while (!log.toString("UTF-8").contains("Stuck trx") && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            assertTrue(registry.end(slow));
            assertFalse(registry.end(slow));
        } finally {
            registry.destroy(0);
            System.setOut(out);
        }
        String logged = log.toString("UTF-8");
        assertTrue(logged, logged.contains("Stuck trx: billing:upload (rui) running for 0 sec. (step=sign)"));
        assertFalse(logged, logged.contains("billing:quick"));
    }
}
