package unnamed;

import java.sql.Connection;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Base of the handlers that do their work in a JPA transaction: opens the session from a {@link SessionSource} (by
 * default one over the persistence unit {@code factemi} of META-INF/persistence.xml) and begins, commits or rolls
 * back its transaction through the session's {@link EntityManagerConnection}.
 */
public abstract class BaseHandler {

    private static SessionSource sessionSource;

    private ConnectionHolder session;

    private static synchronized SessionSource getSessionSource() {
        if (sessionSource == null) {
            final EntityManagerFactory factory = Persistence.createEntityManagerFactory("factemi");
            sessionSource = new SessionSource() {
                public ConnectionHolder openSession() {
                    return new ConnectionHolder(factory.createEntityManager());
                }

                public void close() {
                    factory.close();
                }
            };
        }
        return sessionSource;
    }

    protected final ConnectionHolder getSession() {
        if (session == null) {
            session = getSessionSource().openSession();
        }
        return session;
    }

    private EntityManagerConnection getConnection() {
        return getSession().unwrap(EntityManagerConnection.class);
    }

    /** Begins the transaction and joins the session's {@link DBConnect} to its JDBC connection. */
    protected final void beginTransaction() {
        getConnection().openConnection();
        getSession().unwrap(Connection.class);
    }

    /** Does the work and commits it. */
    protected final void processTransaction() {
        doWork();
        getConnection().commit();
    }

    protected final void rollbackTransaction() {
        if (session != null && session.getEntityManager().getTransaction().isActive()) {
            getConnection().rollback();
        }
    }

    protected final void closeSession() {
        if (session != null) {
            getConnection().close();
            session = null;
        }
    }

    protected abstract void doWork();
}
