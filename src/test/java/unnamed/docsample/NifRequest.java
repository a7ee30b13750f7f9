package unnamed.docsample;

import javax.xml.bind.annotation.XmlElement;

import unnamed.Description;

/**
 * Pedido de consulta de um contribuinte (exemplo para o DocumentationBuilder).
 */
public class NifRequest {

    @XmlElement(name = "nif", required = true)
    @Description(descricao = "Numero de identificacao fiscal")
    private String nif;

    @Description(descricao = "Ano da declaracao")
    private int ano;
}
