/*
 * Two-resource job whose final doWithResource step runs the subclass's getStatus and then closes
 * both resources, so every subclass keeps that order.
 */
package unnamed;

public abstract class PairedTask extends ResourceJob {

    protected PairedTask(String id, String resourceId1, String resourceId2) {
        super(id, resourceId1, resourceId2);
    }

    protected PairedTask(String id, String resourceId1, long timeout1,
                       String resourceId2, long timeout2) {
        super(id, resourceId1, timeout1, resourceId2, timeout2);
    }
    
    @Override
    protected final void doWithResource(ResourceLifecycle res1,
                                        ResourceLifecycle res2) {
        getStatus();
        ((AbstractConnectionResource)res1).close();
        ((AbstractConnectionResource)res2).close();
    }
    
    protected abstract void getStatus();
}
