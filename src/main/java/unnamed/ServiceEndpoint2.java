package unnamed;

import javax.xml.ws.WebServiceContext;

/**
 * Web Service Endpoint.
 * 
 */
public interface ServiceEndpoint2 {

    /**
     * Invocacao de uma operacao do servico.
     * 
     * @param targetATOClass Classe alvo da invocacao do servico.
     * @param context Contexto do WebService.
     * @param beanSource Parametos do servico.
     * @return O retorno da invocacao.
     */
    public Object invoke(Class targetATOClass, WebServiceContext context, Object beanSource);


}
