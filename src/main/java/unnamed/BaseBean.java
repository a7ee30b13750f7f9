/*
 * Gives serializable beans a shared base, and grants access by default. The constructor creates a
 * per-bean logger and pushes the bean name, which comes from the class name. It takes the current
 * UserSession from ContextFactory. When a FacesContext exists, it also resolves the
 * "sessionUserBean" variable. A one-shot initialized flag guards initialize; reinitialize clears
 * the flag first.
 */
package unnamed;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.el.VariableResolver;

public abstract class BaseBean implements Serializable, AccessPolicy {

    private static final long serialVersionUID = -1255722930526773897L;

    /**
     * Set by initialize and cleared by resetInitialized, so a second initialize only logs that it
     * was skipped.
     */
    private boolean initialized = false;

    private UserSession session;
    private String returnPage;
    private Logger2 log = null;
    private UserSession sessionUser;

    public BaseBean() {
        this(true);
    }

    private BaseBean(boolean constructorVisibility) {
        this.log = Logger2.getDefault().copy();
        String beanName = getBeanName();
        this.log.push(beanName);
        this.session = ContextFactory.current();
        // Outside a JSF request there is no FacesContext, so sessionUser stays null and only the
        // bean name is pushed.
        if (FacesContext.getCurrentInstance() != null) {
            VariableResolver vm = FacesContext.getCurrentInstance().getApplication().getVariableResolver();
            this.sessionUser = (UserSession)vm.resolveVariable(
                FacesContext.getCurrentInstance(),
                "sessionUserBean"
            );
            // The user name is pushed only for a present, non-empty user, after the bean name.
            if (this.sessionUser != null && !this.sessionUser.isEmpty()) {
                this.log.push(sessionUser.getUserName());
            }
        }
    }

    private String getBeanName() {
        return ProcessRunner.simpleNameOf(getClass().getName());
    }

    /**
     * Lower-cases only the first letter, e.g. "OrderBean" becomes "orderBean"; an empty name is
     * returned as is.
     */
    private String getDefaultName() {
        String beanName = getBeanName();
        String simpleName = ProcessRunner.simpleNameOf(beanName);
        if (simpleName.length() > 0) {
            simpleName =
                ((Character.toLowerCase(simpleName.charAt(0))) + (simpleName.substring(1)));
        }
        return simpleName;
    }

    /**
     * Returns null on success or when already initialized; a failure yields the session's fallback
     * page, or a RuntimeException when there is no session.
     */
    private String initialize() {
        String fallbackPage = null;
        if (!this.initialized) {
            this.log.debug("Initializing bean");
            try {
                this.initialized = true;
            } catch (Exception e) {
                this.log.fatalWithCause("Failed bean initialization: ", e);
                if (this.session != null) {
                    getBeanName();
                    fallbackPage = this.session.getFallbackPage();
                } else {
                    throw new RuntimeException(e);
                }
            }
        } else {
            this.log.debug("Skipping initialization, previously initialized.");
        }
        return fallbackPage;
    }

    protected abstract String getPageId();

    /* (non-Javadoc)
     * @see unnamed.AccessPolicy#isAllowed()
     */
    @Override
    public boolean isAllowed() {
        return true;
    }

    private void resetInitialized() {
        this.initialized = false;
    }

    private String reinitialize() {
        resetInitialized();
        return initialize();
    }

    private String getReturnPage() {
        return this.returnPage;
    }

    private void setReturnPage(String target) {
        this.returnPage = target;
    }

    /**
     * Logs a notice when no return page was set, but still returns null to the caller.
     */
    private String goBack() {
        if (getReturnPage() == null) {
            this.log.notice("goBack: Caller is null!");
        }
        return getReturnPage();
    }

    private UserSession getSessionUser() {
        return this.session;
    }
    
    private void setSessionUser(UserSession manager) {
        this.session = manager;
    }

} // End BaseBean
