package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Runs one command through Runtime.exec with space-split arguments. It copies stdin, stdout and
 * stderr on separate threads and returns the exit code.
 */
public class ProcessRunner2 {
          
    // The directory in which the command is invoked.
    // Default is the current directory
    private File workingDir;

    // The command, which is invoked by Runtime.exec(...).
    private String command;

    // The arguments passed to the command.
    private List arguments;
    
    // The environment. Key is the variable name, value the value of the
    // variable.
    private Map environment;
    
    // Stdin used when invoking the command.
    private InputStream input;
    // Stdout used when invoking the command.
    private OutputStream output;
    // Stderr used when invoking the command.
    private OutputStream error;
    // The process, which is used to invoke the command
    private Process process;
        
    // Creates a ProcessRunner2, which is used to invoke Runtime.exec(...)
    // to execute the command with the given name.
    //
    // The working directory for the command is the current directory by 
    // default.
    //
    // The stdin, stdout and stderr for the command are the same as for
    // this java program by default. This can be modified by calling
    // 'setInput(..), setOutput(..) and setError(..)'.
        
    public ProcessRunner2(String command) {
        
        // This is a relative path, so it resolves against the working directory of this JVM.
        this.workingDir = new File(".");
        this.command = command;
        this.arguments = new ArrayList();
        this.environment = new HashMap();
        this.input = System.in;
        this.output = System.out;
        this.error = System.err;
    }
    
    // Sets the working directory used when invoking the command, by
    // default this is the current directory.
    private void setWorkingDirectory(File dir) {
        
        this.workingDir = dir;
    }
    
    // Adds the space separated arguments used when invoking the command.
    public final void addArguments(String list) {
        
        final String sep = " ";
        
        // split takes a regular expression and splits on every single space. For example, "a  b"
        // gives a, an empty string and b, and trailing empty strings are dropped. Quotes do not
        // group words.
        String[] array = list.split(sep);
        
        for(int i=0; i<array.length; i++){
            
            this.arguments.add(array[i]);
        }
    }
    
    // Adds the given variable and value to the environment used when 
    // invoking the command. If the given variable already exists for the
    // environment, the given value will replace the old one.
    private void putEnvironment(String name, String value) {
        
        this.environment.put(name, value);
    }
    
    // Sets the input used when invoking the command. By default the
    // input from this java program is used.
    private void setInput(InputStream input) {
        
        this.input = input;
    }
    
    // Sets the output used when invoking the command. By default the
    // output from this java program is used.
    public final void setOutput(OutputStream output) {
        
        this.output = output;
    }
    
    // Sets the error used when invoking the command. By default the
    // error from this java program is used.
    public final void setError(OutputStream error) {
        
        this.error = error;
    }
    
    private String[] buildCommandArray(){
            
        // One extra slot holds the command at index 0. The arguments follow in insertion order.
        String[] buffer = new String[this.arguments.size() + 1];
        
        buffer[0] = this.command;
        
        int index=1;
        Iterator it = this.arguments.iterator();
        while(it.hasNext())
            
            buffer[index++] = (String) it.next();
        
        return buffer;
    }
    
    private String[] buildEnvironmentArray(){
  
        // null makes Runtime.exec pass this process's environment to the child. Once any variable
        // is set, only the set variables are passed.
        if(this.environment.size() == 0) return null;
        
        String[] buffer = new String[this.environment.size()];
        
        int index=0;
        Iterator it = this.environment.keySet().iterator();
        while(it.hasNext()){
            
            String name = (String) it.next();
            String value = (String) this.environment.get(name);
            
            // Each entry takes the NAME=value form that Runtime.exec expects. HashMap gives no
            // fixed order.
            buffer[index++] = name + "=" + value;
        }
        
		return buffer;
    }
    
    // Invokes Runtime.exec(...) to execute the command with arguments.
    // This method waits until the command has terminated its execution
    // and returns the result code of this command.
    // 
    // The standard streams (stdin, stdout and stderr) are copied between
    // this java program and the command invoked.
    //
    // This method throws a ProcessException (without declaring it), if an
    // error occurred in regards to the process execution or a problem with
    // copying streams.
    public int execute(){
        
        return this.runProcess();
        
    }
       
    private int runProcess(){ 
        
        try {
            
            Runtime runtime = Runtime.getRuntime();
            String[] cmd = this.buildCommandArray();
            String[] environment = this.buildEnvironmentArray();
            
            // Executes this process
            this.process = 
                runtime.exec(
                    cmd, 
                    environment, 
                    this.workingDir
                );
            
            // Copies the input given to this java program to the process
            StreamCopier inputCopier 
                = new StreamCopier(this.input, this.process.getOutputStream(), true);
            inputCopier.start();
            
            StreamCopier outputCopier 
                = new StreamCopier(this.process.getInputStream(), this.output);
            outputCopier.start();
            
            StreamCopier errorCopier 
                = new StreamCopier(this.process.getErrorStream(), this.error);
            errorCopier.start();
            
            // The copier threads are already running, so the child does not stall on a full pipe
            // while this waits.
            int result = this.process.waitFor();
            
            // Waits until all output of the process has been copied
            outputCopier.join();
            errorCopier.join();
            
            // The process has finished its execution, so the input
            // copier is stopped as well
            inputCopier.stop();
            // Make sure that all resources of a process are released, when the
            // process has terminated.
            this.process.destroy();
            
            // Only the first failure is reported, checked in this order: input, output, error.
            // Copy failures surface only after the process has finished.
            if(inputCopier.hasFailed()){

                throw inputCopier.getException();
            
            }else if(outputCopier.hasFailed()){

                throw outputCopier.getException();
            
            }else if(errorCopier.hasFailed()){

                throw errorCopier.getException();
            }
            
            return result;
            
        } catch(Exception e) {
            // Any exception, including copier failures and interruption, leaves as a
            // ProcessException thrown without a throws declaration.
            throw rethrow(new ProcessException(e));
        } 
    }
    
    public static Vector toVector(Object[] source){
        
        // A null array gives null. Otherwise the elements keep their order.
        if(source == null) return null;
        
        Vector buffer = new Vector(source.length);
        
        for(int i=0; i<source.length; i++){
            buffer.addElement(source[i]);
        }
        
        return buffer;
    }
    
    public static Vector enumToVector(Enumeration source){
        
        if(source == null) return null;
        
        // Consumes the enumeration, which is empty afterwards.
        Vector buffer = new Vector(10);
        
        while(source.hasMoreElements()){
            
            buffer.addElement(source.nextElement());
        }
        
        return buffer;
    }

    private static Vector tokenizeDefault(String value){
        
        return tokenize(value, null); 
    }
    
    /**
     * divisor is a set of delimiter characters, and it defaults to comma when null. Returns null
     * for null input or when no token remains, e.g. "" or ",,". Example: " a, b ,c" gives a, b, c.
     */
    public static Vector tokenize(String value, String divisor){
        
        if(value == null) return null;
        
        if(divisor == null){
            
            divisor = ","; 
        }

        StringTokenizer tokenizer = new StringTokenizer(value, divisor);
        
        if(!tokenizer.hasMoreTokens()) return null;
        
        Vector buffer = new Vector();
        
        while(tokenizer.hasMoreTokens()){
            
            // A token made only of spaces becomes an empty string.
            buffer.addElement(tokenizer.nextToken().trim());
        }
        
        return buffer;
    }   
    
    /**
     * Joins with ";", e.g. [a, b] gives "a;b", and an empty vector gives "". A separator is added
     * only once the buffer is non-empty, so leading empty strings vanish: ["", b] gives "b". A
     * null element throws NullPointerException.
     */
    private static String joinElements(Vector v) {
        
        String separator = null;
        
        if(v == null) return null;
        
        separator = ";";
        StringBuffer buffer = new StringBuffer();
        
        // If empty vector (0 items), returns ""
        Object oTemp = null;

        for (Enumeration e = v.elements(); e.hasMoreElements();) {

            oTemp = e.nextElement();
            
            if (buffer.length() > 0) 
                buffer.append(separator);

            buffer.append(oTemp.toString());
        }

        return buffer.toString();
    }

    private static String joinElementsWith(Vector v, String separator) {
        
        if (v == null) 
            return null;

        // If empty vector (0 items), returns ""
        Object oTemp = null;

        separator = ";";
        StringBuffer buffer = new StringBuffer();

        for (Enumeration e = v.elements(); e.hasMoreElements();) {

            oTemp = e.nextElement();
            if (buffer.length() > 0) 
                buffer.append(separator);

            buffer.append(oTemp.toString());
        }
        
        return buffer.toString();
    }

    /**
     * Adds to target, compared by equals, the source elements it lacks, and changes target in
     * place. When target is null or empty, the source object itself is returned.
     */
    private static Vector mergeUnique(Vector target, Vector source){
        
        if ((target == null) || (target.size() == 0)) 
            return source;
        
        if ((source == null) || (source.size() == 0)) 
            return target;

        for (Enumeration e = source.elements(); e.hasMoreElements();) {

            Object obj = e.nextElement();
            
            if (!target.contains(obj)){
                
                target.addElement(obj);
            }
        }

        return target;
    }

    private ProcessRunner2() {}

    // Throws the given exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so a checked exception passes without a throws
        // clause. The RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
