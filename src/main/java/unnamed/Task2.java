package unnamed;

/**
* Task interface
*/
public interface Task2 {


/** Main routine
*/
public abstract void execute();


} // Task2
