package unnamed.docsample;

import unnamed.Description;

/**
 * Erro da consulta de um contribuinte.
 */
public class NifError {

    @Description(descricao = "Codigo do erro")
    private String codigo;
}
