package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class HttpRequestWrapperTest {

    /** A request answering only for its parameters. */
    private static HttpServletRequest request(final String... namesAndValues) {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class[] { HttpServletRequest.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getParameter")) {
                            return params.get(args[0]);
                        }
                        if (method.getName().equals("getParameterNames")) {
                            return Collections.enumeration(params.keySet());
                        }
                        return null;
                    }
                });
    }

    @Test
    public void requestParametersAreReadAndValidatedThroughTheFormData() {
        HttpRequestWrapper form = new HttpRequestWrapper(request("nif", "123456789", "mes", "3", "ok", "on"));
        assertEquals("123456789", form.getValue("nif"));
        assertEquals(3, form.getIntValue("mes"));
        assertTrue(form.getBoolean("ok", false, "on"));
        assertTrue(form.hasParameter("mes"));
        assertEquals(Arrays.asList("nif", "mes", "ok"), form.getAllNames());

        FieldValidator validator = new FieldValidator(form);
        validator.requireNumeric("nif", "NIF");
        try {
            validator.requireField("nome", "Nome");
            throw new AssertionError("nome is missing");
        } catch (NotImplementedException e) {
            assertEquals("O campo Nome tem que estar preenchido.", e.getMessage());
        }
    }

    @Test
    public void blankValuesReadAsMissingAndSetValuesComeFirst() {
        HttpRequestWrapper form = new HttpRequestWrapper(request("nome", "  ", "ano", "2024"));
        assertNull(form.getValue("nome"));
        assertFalse(form.getBoolean("nome", false, "on"));
        form.setValue("ano", "2025");
        assertEquals("2025", form.getValue("ano"));
        assertFalse(form.hasParameter("falta"));
    }
}
