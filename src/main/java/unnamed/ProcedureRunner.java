package unnamed;

import java.io.File;

public final class ProcedureRunner extends AbstractTask {
    private void setFile(File _file) {
        scanner.setFile(_file);
    }

    @Override
    public final Storage getInput() {
        return scanner.getInputStorage();
    }

    @Override
    public final Storage getOutput() {
        return scanner.getOutputStorage();
    }

    /**
     * Scans for the included files and processes each one.
     */
    @Override
    public final void run() {
        scanner.setIncludeAll(true);

        DirectoryScanResult result = scanner.scan(getPattern());

        // now, we have an array of filenames
        final String includedFiles[] = result.getIncludedFiles();

        for (int i = 0; i < includedFiles.length; i++) {
            processFile(includedFiles[i]);
        }
    }


}
