package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Opens or prints a file a CommandLineTool wrote.
 */
public final class FileActions {

    private FileActions() {
    }

    /** Opens the file with the desktop's application for it */
    public static void openFile(File file) throws IOException {
        Desktop.getDesktop().open(file);
    }

    /** Prints the file on the printer chosen in the print dialog */
    public static void printFileWithDialog(File file) throws Exception {
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, attributes);
        PrintService service = ServiceUI.printDialog(null, 50, 50, services,
                PrintServiceLookup.lookupDefaultPrintService(), flavor, attributes);
        if (service != null) {
            print(service, file, flavor, attributes);
        }
    }

    /** Prints the file on the default printer */
    public static void printFile(File file) throws Exception {
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        if (service == null) {
            throw new IOException("No default printer to print " + file);
        }
        print(service, file, DocFlavor.INPUT_STREAM.AUTOSENSE, new HashPrintRequestAttributeSet());
    }

    private static void print(PrintService service, File file, DocFlavor flavor,
            PrintRequestAttributeSet attributes) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            DocPrintJob job = service.createPrintJob();
            job.print(new SimpleDoc(in, flavor, null), attributes);
        } finally {
            in.close();
        }
    }
}
