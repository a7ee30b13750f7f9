/*
 * An unchecked exception carrying an error code, a status that defaults to 0 and an optional
 * argument map; toResult turns it into a BeanSource.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Exception carrying an error code, a status and optional arguments,
 * convertible into a result bean.
 */
public final class BusinessException extends RuntimeException {

    private String code;
    /**
     * Stays 0 unless one of the constructors that takes a status sets it; toResult passes it on
     * unchanged.
     */
    private int status = 0;
    private Map arguments;

    private BusinessException(String code, String message) {
        super(message);
        this.code = code;
    }

    private BusinessException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    private BusinessException(String code, String message, int status) {
        super(message);
        this.code = code;
        this.status = status;
    }

    private BusinessException(String code, String message, int status, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.status = status;
    }

    private String getCode() {
        return code;
    }

    private String getErrorMessage() {
        return getMessage();
    }

    private int getStatus() {
        return status;
    }

    private Map getArguments() {
        return arguments;
    }

    private void setArguments(Map arguments) {
        this.arguments = arguments;
    }

    /**
     * Null keys or values are rejected. The map is created on first use, and putting a key again
     * overwrites its earlier value.
     */
    private void putArgument(String key, String value) {
        if (key == null || value == null) {
            throw new IllegalArgumentException("args are null");
        }
        if (arguments == null) {
            arguments = new HashMap();
        }
        arguments.put(key, value);
    }

    /**
     * Converts this exception into a result bean.
     */
    final public BeanSource toResult() {
        // The code, message and status always go into the result; setArguments is called only when
        // at least one argument was put or a map was set.
        BeanSource eb = new BeanSource(this.code, this.getMessage(), this.status);
        if (arguments != null) {
            eb.setArguments(arguments);
        }
        return eb;
    }
}
