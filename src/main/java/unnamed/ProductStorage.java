/*
 * Bounded first-in first-out buffer shared by producer and consumer threads, together with the
 * registries that tell them when to stop. put and recycle wait while the list is full, and take
 * waits while it is empty. take returns null once something has been produced and no producer
 * remains. Every change to the list calls notifyAll on it. Methods that need both locks take
 * producers before products.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ProductStorage {
    private final static int DEFAULT_CAPACITY = 1000;
    
    private Logger2 log = Logger2.getDefault().copy();
    private final Set producers = new HashSet();
    private final Set consumers = new HashSet();
    private int capacity = DEFAULT_CAPACITY;
    /**
     * This is the initial array size only, taken from the default because field initializers run
     * before the constructor; the real bound is the capacity check in put and recycle.
     */
    private final List products = new ArrayList(capacity);
    private int totalProduced = 0;
    private int totalConsumed = 0;
    /**
     * A recycle moves one count from totalConsumed to totalRecycled; taking one item and recycling
     * it leaves consumed at 0 and recycled at 1.
     */
    private int totalRecycled = 0;
    
    public ProductStorage() {
        this(DEFAULT_CAPACITY);
    }
            
    public ProductStorage(int capacity) {
        this.capacity = capacity;
        log.setLevel(LogLevel.INFO);
        log.push("STORAGE");
    }
    
    final void registerProducer(Producer2 producer) {
        synchronized (producers) {
            if (producers.contains(producer)) {
                throw new IllegalAccessError("producer trying to join more than once: "
                        + producer);
            }
            log.info(producer + " => " + producers);
            producers.add(producer);
        }
    }
            
    final void unregisterProducer(Producer2 producer) {
        synchronized (producers) {
            // The empty check and the failed remove give the same error, meaning the producer
            // never joined or has already left.
            if (producers.isEmpty()) {
                throw new IllegalAccessError("producer trying to leave "
                        + "without previously joining: " + producer);
            }
            if (!producers.remove(producer)) {
                throw new IllegalAccessError("producer trying to leave "
                        + "without previously joining: " + producer);
            }
            log.info(producer + " <= " + producers);
            // When the last producer leaves and nothing is queued, consumers blocked in take are
            // woken so they can return null instead of waiting forever.
            if (producers.isEmpty()) {
                synchronized (products) {
                    if (products.isEmpty()) {
                        products.notifyAll();
                    }
                }
            }
        }
    }
    
    final void registerConsumer(ConsumerTask consumer) {
        synchronized (consumers) {
            if (consumers.contains(consumer)) {
                throw new IllegalAccessError("consumer trying to "
                        + "join more than once: "
                        + consumer);
            }
            log.info(consumer + " => " + consumers);
            consumers.add(consumer);
        }
    }
    
    final void unregisterConsumer(ConsumerTask consumer) {
        synchronized (consumers) {
            if (consumers.isEmpty()) {
                throw new IllegalAccessError("consumer trying to leave "
                        + "without previously joining: " + consumer);
            }
            if (!consumers.remove(consumer)) {
                throw new IllegalAccessError("consumer trying to leave "
                        + "without previously joining: " + consumer);
            }
            log.info(consumer + " <= " + consumers);
            // This wakes every thread waiting on the list when the last consumer leaves with
            // nothing queued.
            if (consumers.isEmpty()) {
                synchronized (products) {
                    if (products.isEmpty()) {
                        products.notifyAll();
                    }
                }
            }
        }
    }
    
    final void put(Object product) throws InterruptedException {
        synchronized (products) {
            // The while loop is needed because notifyAll wakes every waiter, and another producer
            // may fill the free slot first.
            while (products.size() == capacity) {
                products.wait();
            }
            log.error(product + " => " + products);
            products.add(product);
            ++totalProduced;
            // All threads share this one monitor, so this wakes waiting consumers as well as
            // producers.
            products.notifyAll();
        }
    }
    
    final Object take() throws InterruptedException {
        // waits on products only: holding the producers lock while waiting would block unregisterProducer
            synchronized (products) {
                while (products.isEmpty()) {
                    // The totalProduced test keeps consumers waiting at startup: with nothing
                    // produced and no producers yet, take waits instead of returning null.
                    if (totalProduced > 0 && producers.isEmpty()) {
                        log.error("NO MORE PRODUCTS: " + toString());
                        return null;
                    }
                    // waits
                    products.wait();
                }
                // Items leave from the front, in the order put or recycle appended them.
                Object product = products.remove(0);
                log.info(product + " <= " + products);
                // This frees a slot for threads blocked in put or recycle.
                products.notifyAll();
                ++totalConsumed;
                return product;
            }
    }
    
    final void recycle(Object product) throws InterruptedException {
        synchronized (products) {
            while (products.size() == capacity) {
                products.wait();
            }
            log.error(product + " =>> " + products);
            products.add(product);
            --totalConsumed;
            ++totalRecycled;
            products.notifyAll();
        }
    }
    
    final boolean hasProducers() {
        synchronized (producers) {
            return !producers.isEmpty();
        }
    }
    
    final boolean hasConsumers() {
        synchronized (consumers) {
            return !consumers.isEmpty();
        }
    }
    
    /**
     * Returns true while items are queued, before anything has been produced, or while any
     * producer remains. It returns false only after production has started, the list has emptied
     * and every producer has left.
     */
    final boolean hasWork() {
        synchronized (producers) {
            synchronized (products) {
                if (!products.isEmpty()) {
                    return true;
                } else if (totalProduced == 0) {
                    return true;
                } else {
                    return !producers.isEmpty();
                }
            }
        }
    }
    
    final boolean canProceed() {
        // Before the first take, producers may go on with no consumers registered; after that they
        // need at least one consumer. A recycle keeps the sum above zero.
        if (totalConsumed + totalRecycled == 0) {
            return true;
        } else {
            return hasConsumers();
        }
    }
    
    private void setLogLevel(LogLevel level) {
        log.setLevel(level);
    }
    
    @Override
    public final String toString() {
        StringBuffer buffer = new StringBuffer(256);
        buffer.append("maxProducts=");
        buffer.append(capacity);
        buffer.append(" currentProducts=");
        buffer.append(products);
        buffer.append(" currentProducers=");
        buffer.append(producers);
        buffer.append(" currentProducers=");
        buffer.append(consumers);
        buffer.append(" totalProduced=");
        buffer.append(totalProduced);
        buffer.append(" totalConsumed=");
        buffer.append(totalConsumed);
        buffer.append(" totalRecycled=");
        buffer.append(totalRecycled);
        return buffer.toString();
    }
}
