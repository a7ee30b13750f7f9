/*
 * Abstract base for named form components: getName and getKey both return the constructor's name,
 * description is set only by the two-argument constructor, and subclasses produce their HTML in
 * render.
 */
package unnamed;

public abstract class Component2 {

	  public Component2(String name) {
		this.name=name;  
	  }
    
	  /**
	   * 
	   * @param name
	   * @param desc
	   */
	  public Component2(String name,String desc) {
		  this.name=name;
		  this.description=desc;  
	  }
	  private String name;
	  public final String getName() { return name; }
	  
	  public final String getKey() {
		  return this.name;
	  }
	  
	  private String description;
	  
	  public final String getDescription()  { return description; }
	  
	/**
	 * Starts true; setEnabled is private, so only this class can change it.
	 */
	private boolean enabled = true;

	private static String DISABLED_SUFFIX=" DISABLED";

	private void setEnabled(boolean b) {
		enabled=b;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * render the component
	 *
	 */
	public abstract String render();
}
