package pt.at.factemicli.cmdProcessor;

import unnamed.SaftProgressReporter;

/**
 * Mostra periodicamente o progresso de uma operação (validação, análise ou
 * envio) até a thread ser interrompida.
 */
public class ProgressIndicator implements Runnable {

    private static final long INTERVAL = 1000;

    private CmdProcessor processor;
    private SaftProgressReporter source;
    private String title;

    public ProgressIndicator(CmdProcessor processor, SaftProgressReporter source, String title) {
        this.processor = processor;
        this.source = source;
        this.title = title;
    }

    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Thread.sleep(INTERVAL);
                processor.reportProgress(source, title);
            }
        } catch (InterruptedException e) {
            // fim da operação
        }
    }
}
