package unnamed.docsample;

import unnamed.BeanSource;
import unnamed.ReadOnlyMarker;
import unnamed.RequestBeanAccessor;

/**
 * Marked read only: DocumentationBuilder writes no page for it.
 *
 * @description Nao documentada
 */
@ReadOnlyMarker
public class ReadOnlySampleAction implements RequestBeanAccessor<NifRequest, NifResponse, NifError> {

    public void setRequestBean(Object requestBean) {
    }

    public Object getRequestBean() {
        return null;
    }

    public Object convertRequestBean(BeanSource beanWrapper) {
        return null;
    }
}
