package unnamed.docsample;

import unnamed.BeanSource;
import unnamed.RequestBeanAccessor;

/**
 * Anula um pedido.
 *
 * @description Anula o pedido do contribuinte
 * @useCaseFlow Consultar Contribuinte(Anulacao)
 */
public class AnularPedidoAction implements RequestBeanAccessor<NifRequest, NifResponse, NifResponse> {

    private Object requestBean;

    public void setRequestBean(Object requestBean) {
        this.requestBean = requestBean;
    }

    public Object getRequestBean() {
        return requestBean;
    }

    public Object convertRequestBean(BeanSource beanWrapper) {
        return requestBean;
    }
}
