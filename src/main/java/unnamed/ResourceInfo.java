/*
 * Declares read-only accessors for a resource's load, description, type and status.
 */
package unnamed;

public interface ResourceInfo
{
    public float getLoad();
    public String getDescription();
    public String getType();
    public String getStatus();
}
