package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class Logger2Test {

    /** Runs the action with System.out captured and returns what was printed. */
    private static String console(Runnable action) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        return new String(out.toByteArray(), Logger2.encoding);
    }

    @Test
    public void clientMessagesReachTheConsoleWithLevelAndPushedInfo() throws Exception {
        final Logger2 logger = new Logger2();
        String out = console(new Runnable() {
            public void run() {
                logger.push("VALIDAR");
                logger.critical("Ficheiro selecionado: saft.xml");
                logger.popAll();
                logger.error("Falhou a validação");
            }
        });
        String[] lines = out.split("\\r?\\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].contains("CRITICAL"));
        assertTrue(lines[0], lines[0].endsWith("[VALIDAR] Ficheiro selecionado: saft.xml"));
        assertTrue(lines[1], lines[1].contains("ERROR"));
        assertTrue(lines[1], lines[1].endsWith(" Falhou a validação"));
        assertFalse(lines[1], lines[1].contains("VALIDAR"));
    }

    @Test
    public void messagesAboveTheLoggerLevelAreDropped() throws Exception {
        final Logger2 logger = new Logger2();
        String out = console(new Runnable() {
            public void run() {
                logger.debug("detalhe");
                logger.trace("mais detalhe");
                logger.setLevel(LogLevel.ERROR);
                logger.warn("aviso");
                logger.fatal("fatal");
            }
        });
        assertFalse(out, out.contains("detalhe"));
        assertFalse(out, out.contains("aviso"));
        assertTrue(out, out.contains("fatal"));
        assertTrue(logger.isErrorEnabled());
        assertFalse(logger.isWarnEnabled());
    }

    @Test
    public void warnWithCausePrintsTheMessageAndTheStackTrace() throws Exception {
        final Logger2 logger = new Logger2();
        String out = console(new Runnable() {
            public void run() {
                logger.warnWithCause("Ocorreu um erro no processamento", new IllegalStateException("ficheiro truncado"));
            }
        });
        assertTrue(out, out.contains("WARN"));
        assertTrue(out, out.contains("Ocorreu um erro no processamento"));
        assertTrue(out, out.contains("java.lang.IllegalStateException: ficheiro truncado"));
        assertTrue(out, out.contains("at unnamed.Logger2Test"));
    }

    @Test
    public void stringLoggerKeepsOnlyTheMessages() {
        StringBuffer buffer = new StringBuffer();
        Logger2 logger = new StringLogger(buffer);
        logger.info("um");
        logger.pushEntry("nif", "123456789");
        logger.notice("dois");
        assertEquals("um\n[nif=123456789] dois\n", buffer.toString());
    }

    @Test
    public void levelNamesAreReadWithoutCase() {
        assertEquals(LogLevel.WARN, LogLevel.fromName("warn"));
        assertEquals(LogLevel.defaultLevel(), LogLevel.fromName("desconhecido"));
    }
}
