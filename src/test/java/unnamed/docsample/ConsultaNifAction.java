package unnamed.docsample;

import unnamed.BeanSource;
import unnamed.RequestBeanAccessor;

/**
 * Consulta um contribuinte pelo NIF.
 *
 * @description Devolve o nome do contribuinte com o NIF dado
 * @useCase Consultar Contribuinte
 * @flow Consulta Simples
 */
public class ConsultaNifAction implements RequestBeanAccessor<NifRequest, NifResponse, NifError> {

    private Object requestBean;

    public void setRequestBean(Object requestBean) {
        /*SUPL001>O NIF tem de ter 9 digitos*/
        this.requestBean = requestBean;
    }

    public Object getRequestBean() {
        return requestBean;
    }

    public Object convertRequestBean(BeanSource beanWrapper) {
        return requestBean;
    }
}
