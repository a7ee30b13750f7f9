package unnamed;

public abstract class SingleTask extends ResourceTask {
    
    private SingleTask(String id, String resourceId) {
        super(id, resourceId);
    }

    private SingleTask(String id, String resourceId, long timeout) {
        super(id, resourceId, timeout);
    }

    @Override
    protected final void process(ResourceLifecycle res) {
        ((AbstractConnectionResource)res).close();
    }
    
    protected abstract void getStatus();
}
