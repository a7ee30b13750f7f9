package unnamed;

import java.util.Iterator;

/**
 * Base for members that collect names, tags, requirements and exclusions.
 * 
 */
public abstract class Taggable {

    public boolean active;

    public TagLists data = new TagLists();

    private boolean isActive() {
        return active;
    }

    public final TagLists getData() {
        return data;
    }

    public final void addTag(String p) {
        data.tags.add(p);
    }

    public final void addName(String p) {
        data.names.add(p);
    }

    private void addExclusion(String p) {
        data.excluded.add(p);
    }

    private void addRequirement(String p) {
        data.required.add(p);
    }

    private void mergeFrom(TagLists other) {
        // other may be null
        if (other == null) {
            return;
        }

        for (Iterator i = other.names.iterator(); i.hasNext(); ) {
            String p = (String) i.next();
            this.addName(p);
        }

        for (Iterator i = other.excluded.iterator(); i.hasNext(); ) {
            String p = (String) i.next();
            this.addExclusion(p);
        }

        for (Iterator i = other.tags.iterator(); i.hasNext(); ) {
            String r = (String) i.next();
            this.addTag(r);
        }

        for (Iterator i = other.required.iterator(); i.hasNext(); ) {
            String p = (String) i.next();
            this.addRequirement(p);
        }
    }

}
