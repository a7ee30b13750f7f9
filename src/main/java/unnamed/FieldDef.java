/*
 * Describes one form field by name, label, length bounds and optional flag. It checks a submitted
 * FormData value against these settings and emits a define(...) call text carrying the same
 * settings.
 */
package unnamed;

/**
 * A simple field definition class. contains field
 * name and description as well as minimum and maximum string length.
 */
public class FieldDef {

    public FieldDef() {;}

    public FieldDef(String key,String desc,int size) {
        name=key;
        label=desc;
        maxLength=size;
    }

    public FieldDef(String key,String desc,int minSize,int size) {
        name=key;
        label=desc;
        minLength=minSize;
        maxLength=size;
    }

    public FieldDef(String key,String desc,int minSize,int maxSize,boolean isOptional) {
        name=key;
        label=desc;
        minLength=minSize;
        maxLength=maxSize;
        optional=isOptional;
    }
    
    public FieldDef(String key,String desc,int size,boolean isOptional) {
        name=key;
        label=desc;
        optional=isOptional;
        maxLength=size;
    }

    /**
     * Returns null when valid, otherwise a BeanSource with the field name and a Portuguese
     * message; only the first failing rule is reported.
     */
    public BeanSource validate(FormData rq) {
        String s = rq.getString(name);
        if (s==null) {
            if (!this.optional) return new BeanSource(name,label+" tem que estar preenchido");
        } else {
            // An optional empty string still falls through to the length checks, so with minLength
            // 3 it fails as too short; a bound of 0 disables its check.
            if (!optional && s.length()==0) 
                return new BeanSource(name,label+" não pode ser vazio");
            else {
                if (this.minLength>0 && s.length()<minLength)
                    return new BeanSource(name,label+" deve ter pelo menos "+minLength+" caracteres");
                if (this.maxLength>0 && s.length()>maxLength)
                    return new BeanSource(name,label+" não pode exceder o tamanho "+maxLength);
            }
        }
        return null;
    }

    public String renderAsString(String labelPrefix) {
        return renderDefine(labelPrefix,"string");
    }

    public String renderDefine(String labelPrefix,String type) {
        StringBuffer q = new StringBuffer();
        // Produces e.g. define('age','string','Idade','0','3',false); with the lengths quoted and
        // the optional flag unquoted.
        q.append("define('");
        q.append(name);
        q.append("','");
        q.append(type);
        q.append("','");
        q.append(label);
        q.append("','");
        q.append(minLength);
        q.append("','");
        q.append(maxLength);
        q.append("',");
        q.append(optional);
        q.append(");\n");
        return q.toString();
    }

    public String name;

    public String label;

    public int maxLength=0;

    public int minLength=0;

    public boolean optional=false;

    @Override
    public Object clone() {
        // Copies field by field into a new FieldDef rather than calling Object.clone, so a
        // subclass gets a plain FieldDef unless it overrides, as NumericField does.
        FieldDef f = new FieldDef();
        f.label=this.label;
        f.name=this.name;
        f.maxLength=this.maxLength;
        f.minLength=this.minLength;
        f.optional=this.optional;
        return f;
    }
}
