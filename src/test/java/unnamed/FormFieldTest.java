package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FormFieldTest {

    /** A form holding only the values set on it. */
    private static class Form extends FormData {
        @Override
        public SessionBase getSession() {
            return null;
        }

        @Override
        public SessionBase getSession(boolean create) {
            return null;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public boolean isSecure() {
            return false;
        }
    }

    private static Form form(String... namesAndValues) {
        Form form = new Form();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.setValue(namesAndValues[i], namesAndValues[i + 1]);
        }
        return form;
    }

    @Test
    public void formWithEmptyLongAndNonNumericFieldsGivesThreeMessages() {
        Form form = form("nome", "", "morada", "Rua muito comprida", "nif", "12a");
        FieldDef nome = new FieldDef("nome", "Nome", 10);
        FieldDef morada = new FieldDef("morada", "Morada", 10);
        NumericField2 nif = new NumericField2("nif", "NIF", 9);

        assertEquals("Nome não pode ser vazio", nome.validate(form).getMessage());
        assertEquals("Morada não pode exceder o tamanho 10", morada.validate(form).getMessage());
        assertEquals("NIF deverá ser numérico", nif.validate(form).getMessage());

        FieldList list = new FieldList();
        list.addField(nome);
        list.addField(morada);
        list.addField(nif);
        assertEquals("nome", list.validate(form).getField());
        assertEquals("define('nome','string','Nome','0','10',false);\n\n"
                + "define('morada','string','Morada','0','10',false);\n\n"
                + "define('nif','num','NIF','0','9',false);\n\n", list.renderAll(""));
    }

    @Test
    public void missingShortAndOptionalValues() {
        assertEquals("Email tem que estar preenchido", new FieldDef("email", "Email", 20).validate(form()).getMessage());
        assertEquals("Código deve ter pelo menos 3 caracteres",
                new FieldDef("cod", "Código", 3, 5).validate(form("cod", "1")).getMessage());
        // the boolean argument set to true leaves the field optional
        assertNull(new FieldDef("obs", "Obs", 0, 10, true).validate(form("obs", "")));
    }

    @Test
    public void numericFieldsRefuseDotsAndSignsAsTheirTypeSays() {
        assertEquals("Valor deverá ser numérico (eventualmente com parte decimal, separada por vírgula)",
                new NumericField("valor", "Valor", 8).validate(form("valor", "1.5")).getMessage());
        assertNull(new SignedNumericField("saldo", "Saldo", 5, false, true).validate(form("saldo", "-12")));
        assertEquals("Saldo deverá ser numérico",
                new SignedNumericField("saldo", "Saldo", 5, false, false).validate(form("saldo", "-12")).getMessage());
    }

    @Test
    public void prefixesApplyToNameAndLabel() {
        NumericField valor = new NumericField("valor", "Valor", 8);
        PrefixedFieldList linha = new PrefixedFieldList();
        linha.addField(valor);
        linha.setPrefix("linha1_");
        linha.setDescriptionPrefix("Linha 1: ");
        assertEquals("[linha1_valor]", linha.getFieldNames().toString());
        BeanSource error = valor.validate(form("linha1_valor", "x"));
        assertEquals("linha1_valor", error.getField());
        assertEquals("Linha 1: Valor deverá ser numérico (eventualmente com parte decimal, separada por vírgula)",
                error.getMessage());
        assertEquals("define('linha1_valor','float','Linha 1: Valor','0','8',false);\n", valor.renderAsString(""));
        assertNull(valor.validate(form("linha1_valor", "12")));
    }
}
