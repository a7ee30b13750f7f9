package unnamed;

/**
 * A bean that always denies access and has no page id.
 */
public final class RestrictedBean extends BaseBean {

    /* (non-Javadoc)
     * @see unnamed.BaseBean#getPageId()
     */
    @Override
    protected final String getPageId() {
        return null;
    }

    /* (non-Javadoc)
     * @see unnamed.BaseBean#isAllowed()
     */
    @Override
    public final boolean isAllowed() {
        return false;
    }

} // End RestrictedBean
