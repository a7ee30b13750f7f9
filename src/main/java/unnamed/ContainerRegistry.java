package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Registry of the containers created for each action key.
 * 
 */
public class ContainerRegistry implements ContainerFactory {

    private boolean stopped;

    private Logger2 log;

    private HashMap containers;

    private ContainerProvider factory;

    public ContainerRegistry(Logger2 log, ContainerProvider factory) {
        assert (log != null);
        this.log = log.copy();
        this.log.push(getClass().getSimpleName());
        assert (factory != null);
        this.factory = factory;
        containers = new HashMap();
        stopped = false;
    }


    // instance view

    private LocalAsyncContainer getContainer2(ActionKey key) {
        synchronized (this) {
            return (LocalAsyncContainer) containers.get(key);
        }
    }

    private LocalAsyncContainer createContainer2(ActionKey key, Class dynamicReference, HttpRequestWrapper bw) {
        synchronized (this) {
            if (stopped) {
                throw new RuntimeException(getClass().getSimpleName() + " is stopped, cannot add new containers!");
            }
            // instantiate the container we'll use
            // for this key
            LocalAsyncContainer c = (LocalAsyncContainer) factory.getContainer();

            containers.put(key, c);

            return c;
        }
    }

    private LocalAsyncContainer closeContainer(ActionKey key) throws ActionException {
        synchronized (this) {
            LocalAsyncContainer c = (LocalAsyncContainer) containers.get(key);

            if (c != null && c.getState() == ContainerState.STARTED) {
                c.stop();
            }

            c = (LocalAsyncContainer) containers.remove(key);
            return c;
        }
    }


    // ContainerFactory implementation
    @Override
    public final boolean isRegistered(ActionKey key) {
        synchronized (this) {
            return containers.get(key) != null;
        }
    }

    @Override
    public final boolean isEnabled() {
        synchronized (this) {
            return containers.size() > 0;
        }
    }


    // container registry support
    @Override
    public final ActionContainer findContainer(ActionKey key) throws ActionException {
        return closeContainer(key);
    }

    @Override
    public final ActionContainer getContainer(ActionKey key) {
        return getContainer2(key);
    }

    @Override
    public final ActionContainer createContainer(ActionKey key, Class dynamicReference, HttpRequestWrapper bw) {
        return createContainer2(key, dynamicReference, bw);
    }

    @Override
    public final void shutdown() throws ActionException {
        synchronized (this) {
            stopped = true;
        }
        // shutdown and remove all containers
        HashSet toClose = new HashSet(containers.keySet());
        Iterator it = toClose.iterator();
        while (it.hasNext()) {
            ActionKey k = (ActionKey) it.next();
            closeContainer(k);
        }
    }

}
