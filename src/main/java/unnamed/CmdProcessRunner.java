/*
 * Presets ProcessRunner2 to run cmd with /q, optionally followed by /c and a command.
 */
package unnamed;

public class CmdProcessRunner extends ProcessRunner2{
    
    public CmdProcessRunner() {
        
        super("cmd");
        
        this.addArguments("/q");
    }
    
    public CmdProcessRunner(String execute){
        
        super("cmd");
        
        this.addArguments("/q");
        this.addArguments("/c");
        // Split on spaces into separate arguments.
        this.addArguments(execute);
    }    
}
