package unnamed;

/**
 * A choice of one of two values.
 * e.g. Enabled/Disabled
 *
 */
public final class ChoiceField extends CheckBoxField  {
		
    /**
     * 
     * @param key
     * @param ev value when checked
     * @param dv value when not checked
     */
	private ChoiceField(String key,String ev,String dv) {
		super(key);
		onValue=ev;
		offValue=dv;
	}
	private String onValue;
	private String offValue;
	
	/**
	 * Set the checked state from the given value
	 * @param value
	 */
	private void setCheckedFromValue(String value) {
		// Only an exact match with onValue checks the box; any other value unchecks it, and a null
		// value throws.
		this.setChecked(value.equals(onValue));
	}

	/**
	 * Maps the checked state back to one of the two constructor values.
	 */
	private String currentValue() {
	  if (isChecked()) {
	    return onValue;
	  } else {
	    return offValue;
	  }	
	}
}
