/*
 * Builds a cmd /q /c net send command: the destination becomes an argument, text collects in an
 * opening-quoted buffer, and execute closes the quote, appends the message as arguments and runs
 * the process.
 */
package unnamed;

/**
 * Executes a NET SEND command.
 */
public final class NetSendCommand extends CmdProcessRunner{
    
    private StringBuffer buffer;
    
    public NetSendCommand(String destination){
        
        // Split into the two arguments net and send.
        super("net send");

        buffer = new StringBuffer();

        this.addArguments(destination);
        
        buffer.append("\"");
    }

    public final void append(String value){
        
        this.appendMessage(value, false);
    }
    
    // Line breaks in the message are written as character 20.
    public final void appendMessage(String value, boolean lineBreak){
        
        char from = '\n';
        char to = (char) 20;
        
        String s = value.replace(from, to);
        
        buffer.append(s);
        
        if(lineBreak){
            
            this.appendLineBreak();
        }
    }
    
    public final void appendLineBreak(){
        
        buffer.append((char) 20);
    }
    
    public final int execute(){
        
        buffer.append("\"");

        // addArguments splits on spaces, so a message with spaces reaches the process as several
        // arguments.
        this.addArguments(buffer.toString());

        return super.execute();
    }
}
