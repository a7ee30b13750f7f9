package unnamed.docsample;

import unnamed.Description;

/**
 * Resposta da consulta de um contribuinte.
 */
public class NifResponse {

    @Description(descricao = "Nome do contribuinte")
    private String nome;
}
