package unnamed;

import java.sql.Connection;

import javax.persistence.EntityManager;

/**
 * A session opened by a {@link SessionSource}: holds a JPA entity manager and hands out its database connection as a
 * {@link EntityManagerConnection} and the JDBC connection of its transaction as a {@link DBConnect}.
 */
public class ConnectionHolder {

    private EntityManager entityManager;
    private EntityManagerConnection connection;
    private DBConnect transactionConnection;

    public ConnectionHolder() {
    }

    public ConnectionHolder(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public final EntityManager getEntityManager() {
        return entityManager;
    }

    /**
     * {@code EntityManagerConnection.class} gives the session's {@link EntityManagerConnection}; {@code Connection.class}
     * (or {@code DBConnect.class}) a {@link DBConnect} over the JDBC connection of the session's transaction, joined at its
     * first call; other types go to the entity manager.
     */
    public <T> T unwrap(Class<T> type) {
        if (type == EntityManagerConnection.class) {
            if (connection == null) {
                connection = new EntityManagerConnection(entityManager);
            }
            return type.cast(connection);
        }
        if (type.isAssignableFrom(DBConnect.class)) {
            if (transactionConnection == null) {
                transactionConnection = new DBConnect(entityManager.unwrap(Connection.class));
            }
            return type.cast(transactionConnection);
        }
        return entityManager.unwrap(type);
    }

    public void close() {
        if (entityManager != null && entityManager.isOpen()) {
            entityManager.close();
        }
    }
}
