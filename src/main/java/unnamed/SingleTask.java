/*
 * Single-resource task whose final process step runs the subclass's getStatus, then closes the
 * resource, which it casts to AbstractConnectionResource.
 */
package unnamed;

public abstract class SingleTask extends ResourceTask {
    
    protected SingleTask(String id, String resourceId) {
        super(id, resourceId);
    }

    protected SingleTask(String id, String resourceId, long timeout) {
        super(id, resourceId, timeout);
    }

    @Override
    protected final void process(ResourceLifecycle res) {
        getStatus();
        ((AbstractConnectionResource)res).close();
    }
    
    protected abstract void getStatus();
}
