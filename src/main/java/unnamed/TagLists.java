package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of names, tags, exclusions and requirements.
 * 
 */
public final class TagLists {

    public List required;

    public List excluded;

    public List tags;

    public List names;

    public TagLists() {
        names = new ArrayList();
        tags = new ArrayList(1);
        excluded = new ArrayList(0);
        required = new ArrayList(0);
    }

    private boolean isEmpty() {
        if (names.isEmpty() && tags.isEmpty() && excluded.isEmpty() && required.isEmpty()) {
            return true;
        }
        else {
            return false;
        }
    }

    public final List getNames() {
        return names;
    }

    /**
     * @return Returns the required.
     */
    public final List getRequired() {
        return required;
    }

    public final List getExcluded() {
        return excluded;
    }

    public final List getTags() {
        return tags;
    }

}
