/*
 * Numeric variant of the field definition: validation adds a parse check after the inherited
 * rules, and the define text uses type float or signedFloat depending on the signed flag.
 */
package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Simple numeric field with max size support
 *
 */
public final class NumericField extends BaseField{

    public NumericField() { }

    public NumericField(String key,String desc,int size) {
        super(key,desc,size);
    }

    private NumericField(String key,String desc,int minSize,int size) {
        super(key,desc,minSize,size);
    }

    private NumericField(String key,String desc,int size,boolean optional,boolean forceSigned) {
        super(key,desc,size,optional);
        this.signed=forceSigned;
    }

    private NumericField(String key,String desc,int minSize,int size,boolean optional) {
        super(key,desc,minSize,size,optional);
    }

    @Override
    public final BeanSource validate(FormData q) {
        // Inherited rules run first and their error wins; the value itself is read under
        // namePrefix + name.
        BeanSource r = super.validate(q);
        String v = q.getString(namePrefix+name);
        if (r != null) return r;
        // A blank value is accepted only for optional fields; otherwise it must parse.
        if ((v==null || v.trim().equals("")) && this.optional) {
            return null;
        } else {
            try {
                NumberFormat n = NumberFormat.getNumberInstance();
                ParsePosition pp = new ParsePosition(0);
                // The default-locale NumberFormat must consume the whole trimmed text, e.g.
                // "12abc" stops at index 2 and is rejected.
                if (n.parse(v,pp)==null || pp.getIndex()<v.trim().length()) {
                    throw new ParseException("Valor não numérico",pp.getIndex());
                }
                // Any '.' is rejected even if it parsed, so "12.5" fails while the message asks
                // for a comma before the decimal part.
                if (v.indexOf('.')!=-1) {
                    throw new ParseException("Encontrei um . num float",0);
                }
            } catch (ParseException pe) {
                return new BeanSource(namePrefix+name,descriptionPrefix+label+" deverá ser numérico (eventualmente com parte decimal, separada por vírgula)");
            }
        }
        return r;
    }
    
    private boolean signed=false;

    @Override
    public final String renderAsString(String prefix) {
        if (signed) return super.renderDefine(prefix,"signedFloat");
        else return super.renderDefine(prefix,"float");
    }

    @Override
    public final Object clone() {
        // Copies every setting, including signed and both prefixes, into a new NumericField,
        // keeping the subclass type.
        NumericField nf = new NumericField();
        nf.label=this.label;
        nf.name=this.name;
        nf.maxLength=this.maxLength;
        nf.minLength=this.minLength;
        nf.optional=this.optional;
        nf.signed=this.signed;
        nf.descriptionPrefix=this.descriptionPrefix;
        nf.namePrefix=this.namePrefix;
        return nf;
    }
}
