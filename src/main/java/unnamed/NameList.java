package unnamed;

import java.util.ArrayList;

/**
 * List of names (e.g. the *Aware interface names of an action).
 */
public class NameList extends ArrayList {
	private static final long serialVersionUID = 1L;
}
