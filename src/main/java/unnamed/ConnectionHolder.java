package unnamed;

import java.sql.Connection;

import javax.persistence.EntityManager;

/**
 * A session opened by a {@link SessionSource}: holds a JPA entity manager and hands out its database connection as a
 * {@link DBConnect} ({@link EntityManagerConnection}).
 */
public class ConnectionHolder {

    private EntityManager entityManager;
    private EntityManagerConnection connection;

    public ConnectionHolder() {
    }

    public ConnectionHolder(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public final EntityManager getEntityManager() {
        return entityManager;
    }

    /** {@code Connection.class} (or {@code DBConnect.class}) gives the session's connection; other types go to the entity manager. */
    public <T> T unwrap(Class<T> type) {
        if (type.isAssignableFrom(EntityManagerConnection.class)) {
            if (connection == null) {
                connection = new EntityManagerConnection(entityManager);
            }
            return type.cast(connection);
        }
        return entityManager.unwrap(type);
    }

    public void close() {
        if (entityManager != null && entityManager.isOpen()) {
            entityManager.close();
        }
    }
}
