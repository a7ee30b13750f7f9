/*
 * Supplies the request bean an action receives; a bean already stored on the request under
 * SOAP_REQUEST_BEAN is passed on as it is. Otherwise it creates the bean class resolved from the
 * action and lists its JAXB properties along the class chain. Each request parameter is converted
 * by a TypeHandler chosen by the property's value type and checked against the registry's field
 * definition. A conversion, length or required-field failure stores an error BeanSource on the
 * action info and throws ValidationException, so binding stops at the first bad field; a
 * dictionary type mismatch throws ActionException instead. Handlers sit in a static map keyed by
 * the return type of their handle method.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import javax.xml.bind.annotation.XmlElement;

import lombok.SneakyThrows;

import com.sun.xml.bind.v2.model.runtime.RuntimeClassInfo;
import com.sun.xml.bind.v2.model.runtime.RuntimePropertyInfo;
import com.sun.xml.bind.v2.model.runtime.RuntimeTypeInfoSet;

public final class RequestBeanInterceptor implements ActionListener2 {
	private static final String nullValueKey = "error_nullValue";
	private static final String wrongTypeKey = "error_wrongType";
	private static final String wrongLengthKey = "error_wrongLength";
	/**
	 * Prefix of the missing-field message; the property name follows it.
	 */
	private static String missingParamMessage = "Missing value for mandatory parameter: ";
	/**
	 * Formatter for localized messages; while it is null the raw messages are kept.
	 */
	private static TextTemplate messageFormatter = Dictionary.getInstance();
	/**
	 * Maps a handled value type to a handler class. The comparator puts subtypes before
	 * supertypes, so the fallback scan in execute tries the most specific assignable key first.
	 */
	private static TreeMap typeHandlers = new TreeMap(new ClassOrderComparator());

	static {
		// Handlers whose handle methods return the same type share one key, and the later
		// registration replaces the earlier one.
		registerHandler(ScalarHandler.class);
		registerHandler(CollectionHandler.class);
		registerHandler(LongTypeHandler.class);
		registerHandler(ArrayHandler.class);
		registerHandler(StringTypeHandler.class);
		registerHandler(ListTypeHandler.class);
	}

	private static Class registerHandler(Class handlerClass) {
		try {
			// Each handler must declare a public handle(RuntimePropertyInfo, String, String), and
			// its return type becomes the map key.
			Method method = handlerClass.getMethod("handle", new Class[] { RuntimePropertyInfo.class, String.class, String.class });
			return (Class) typeHandlers.put(method.getReturnType(), handlerClass);
		} catch (Exception e) {
			// Thrown during static initialization, this leaves the whole class unusable.
			throw new RuntimeException(
					new StringBuilder().append("Unable to add type handler ").append(handlerClass).toString(), e);
		}
	}

	private static Collection getHandlers() {
		return typeHandlers.values();
	}

	private static Class removeHandler(Class handlerClass) {
		return (Class) typeHandlers.remove(handlerClass);
	}

	// Looks for a SOAP_REQUEST_BEAN attribute in the request. If there isn't one it
	// creates one from the request parameters. Mandatory fields that aren't filled
	// are reported as validation errors.
	@Override
	@SneakyThrows
	public final void execute(HttpRequestWrapper request, ActionInfo actionInfo) {
		Object requestBean = request.getAttribute("SOAP_REQUEST_BEAN");
		// The action instance must implement RequestBeanAccessor; it receives the bean whether it
		// was found or built.
		RequestBeanAccessor requestBeanAccessor = (RequestBeanAccessor) actionInfo.getActionInstance2();
		if (requestBean == null) {
			Class beanClass = resolveBeanClass(actionInfo);
			requestBean = beanClass.newInstance();
			// Properties of the bean class come first, then those of each superclass up to Object.
			Iterator propertyIterator = collectProperties(beanClass).iterator();
			while (propertyIterator.hasNext()) {

				RuntimePropertyInfo propertyInfo = (RuntimePropertyInfo) propertyIterator.next();

				String propertyName = propertyInfo.getName();
				String paramValue = request.getParameter(propertyInfo.getName());
				Class valueType = propertyInfo.getAccessor().valueType;
				// An exact match on the value type is tried first.
				Class handlerClass = (Class) typeHandlers.get(valueType);
				Constructor constructor = null;
				if (handlerClass == null) {
					// Fallback: the first key, in comparator order, that is a supertype of the
					// value type and that the value type has a public constructor for; the
					// handler's output is later wrapped by that constructor.
					Iterator keyIterator = typeHandlers.keySet().iterator();
					Class key;
					while (keyIterator.hasNext()) {
						key = (Class) keyIterator.next();
						if (key.isAssignableFrom(valueType)) {
							constructor = valueType.getConstructor(new Class[] { key });
							if (constructor != null) {
								handlerClass = (Class) typeHandlers.get(key);
								break;
							}
						}
					}

					if (handlerClass == null) {
						throw new RuntimeException(new StringBuilder().append("No type handler exists for type: ")
								.append(propertyInfo.getRawType()).append(". The available type handles are: ").append(typeHandlers.values())
								.toString());
					}

				}
				// A new handler is created for every property, so each handler class needs an
				// accessible no-argument constructor.
				TypeHandler handler = (TypeHandler) handlerClass.newInstance();
				// An absent parameter is skipped for non-string handlers, while string handlers
				// are still called with null.
				if (!handler.isStringType() && paramValue == null) {
					paramValue = null;
				} else {
					setProperty(actionInfo, requestBean, propertyInfo, propertyName, paramValue, valueType, constructor, handler);
				}

				// The required check runs only for absent parameters: a missing required field
				// throws, and a missing optional one stays unset.
				if (paramValue == null) {
					checkRequired(actionInfo, beanClass, propertyName);
				}

			}

		}

		requestBeanAccessor.setRequestBean(requestBean);
	}

	@SneakyThrows
	private void bindProperty(HttpRequestWrapper request, ActionInfo actionInfo, Object requestBean, Class beanClass,
			RuntimePropertyInfo propertyInfo) {
		String propertyName = propertyInfo.getName();
		String paramValue = request.getParameter(propertyInfo.getName());

		Class valueType = propertyInfo.getAccessor().valueType;
		Class handlerClass = (Class) typeHandlers.get(valueType);
		Constructor constructor = null;
		if (handlerClass == null) {
			Iterator keyIterator = typeHandlers.keySet().iterator();
			Class key;
			while (keyIterator.hasNext()) {
				key = (Class) keyIterator.next();
				if (key.isAssignableFrom(valueType)) {
					constructor = valueType.getConstructor(new Class[] { key });
					if (constructor != null) {
						handlerClass = (Class) typeHandlers.get(key);
						break;
					}
				}
			}

			if (handlerClass == null) {
				throw new RuntimeException(new StringBuilder().append("No type handler exists for type: ").append(propertyInfo.getRawType())
						.append(". The available type handles are: ").append(typeHandlers.values()).toString());
			}
		}
		TypeHandler handler = (TypeHandler) handlerClass.newInstance();
		if (!handler.isStringType() && paramValue == null) {
			paramValue = null;
		} else {
			this.setProperty(actionInfo, requestBean, propertyInfo, propertyName, paramValue, valueType, constructor, handler);
		}
		if (paramValue == null) {
			checkRequired(actionInfo, beanClass, propertyName);
		}
	}

	@SneakyThrows
	private void checkRequired(ActionInfo actionInfo, Class beanClass, String propertyInfo) {
		Field field = null;
		NoSuchFieldException de = null;
		for (Class fieldClass = beanClass; field == null && !"java.lang.Object".equals(fieldClass.getCanonicalName()); fieldClass = fieldClass
				.getSuperclass()) {
			try {
				field = fieldClass.getDeclaredField(propertyInfo);
			} catch (NoSuchFieldException de1) {
				de = de1;
			}
		}
		// If no class declares the field, the last NoSuchFieldException is rethrown, which
		// SneakyThrows allows without a throws clause.
		if (field == null && de != null) {
			throw de;
		}

		// Only fields marked @XmlElement(required = true) are mandatory; a field with no such
		// annotation is never flagged.
		XmlElement xml = field.getAnnotation(XmlElement.class);
		if (xml != null && xml.required()) {
			RequestBeanAccessor requestBeanAccessor = (RequestBeanAccessor) actionInfo.getActionInstance2();
			// The accessor builds an invalid-response bean from a BeanSource naming the property;
			// a null result is treated as an error.
			Object invalidBean = requestBeanAccessor.convertRequestBean(new BeanSource(propertyInfo, "Campo Obrigatorio."));

			if (invalidBean == null) {
				throw new NullPointerException("You should have handled the invalid request and return a non-null invalid response bean");
			}

			// reportError throws: the invalid bean above is made first
			reportError(actionInfo, propertyInfo, 466, new StringBuilder().append(missingParamMessage).append(propertyInfo).toString());
		}
	}

	/**
	 * Converts the text through the handler, wraps the result with the fallback constructor when
	 * one was found, and stores it through the JAXB accessor.
	 */
	@SneakyThrows
	private void setProperty(ActionInfo actionInfo, Object requestBean, RuntimePropertyInfo propertyInfo, String paramName, String paramValue,
			Class valueType, Constructor constructor, TypeHandler handler) {
		Object value;

		try {
			value = handler.handle(propertyInfo, paramName, paramValue);

			if (constructor != null) {
				Object newValue = constructor.newInstance(value);
				propertyInfo.getAccessor().set(requestBean, newValue);
			} else {
				propertyInfo.getAccessor().set(requestBean, value);
			}

		} catch (CodedException lengthException) {
			handleWrongLength(actionInfo, lengthException);

		} catch (TypeException typeException) {
			handleWrongType(actionInfo, typeException);
		} catch (CoreException nullException) {
			handleNullValue(actionInfo, nullException);

		}
		// For String properties the stored value is checked; for other types the raw text is, so
		// for an Integer given "0042" a length of 4 is compared.
		if (valueType.equals(String.class)) {
			checkLengthAndType(actionInfo, propertyInfo, paramName, (String) propertyInfo.getAccessor().get(requestBean));
		} else {
			checkLengthAndType(actionInfo, propertyInfo, paramName, paramValue);
		}
	}

	@Override
	public final void onError(HttpRequestWrapper request, ActionInfo actionInfo, Exception exception) {
	}

	/**
	 * For a BaseAction subclass the bean type is the first parameter of validate or process, and
	 * an interface type yields DefaultMarker. Otherwise the first public setRequestBean whose
	 * parameter is not Object supplies it. getMethods lists methods in no fixed order, so among
	 * several such overloads the one chosen is not fixed.
	 */
	public static Class resolveBeanClass(ActionInfo actionInfo) {
		Class action = actionInfo.getActionClass();
		if (BaseAction.class.isAssignableFrom(action)) {
			Class type = findValidateParamType(action);
			if (type == null) {
				throw new RuntimeException(new StringBuilder().append(actionInfo.getClass())
						.append(" is a BeanAction and doesn't implement validate").toString());
			} else {
				if (type.isInterface()) {
					return DefaultMarker.class;
				} else {
					return type;
				}

			}
		} else {
			Method methods[] = actionInfo.getActionClass().getMethods();
			int length = methods.length;
			for (int i = 0; i < length; i++) {
				Method m = methods[i];
				if (m.getName().equals("setRequestBean")) {
					Class paramType = m.getParameterTypes()[0];
					if (!paramType.equals(Object.class)) {
						return paramType;
					}

				}
			}

			throw new RuntimeException(
					new StringBuilder().append(actionInfo.getClass()).append(" doesn't implement setRequestBean").toString());
		}
	}

	/**
	 * Walks from the action class up to, but not including, BaseAction, checking declared methods
	 * named validate or process, in any case, with two parameters. A first parameter counts if it
	 * is a class or the Marker interface. A class match stays, but a Marker match can be replaced
	 * by a later method. The nearest class with a match wins, and reaching BaseAction gives null.
	 */
	private static Class findValidateParamType(Class actionClass) {
		for (; !actionClass.equals(BaseAction.class); actionClass = actionClass.getSuperclass()) {
			Method methods[] = actionClass.getDeclaredMethods();
			int length = methods.length;
			Class returnClass = null;
			for (int i = 0; i < length; i++) {
				Method method = methods[i];
				if ((method.getName().equalsIgnoreCase("validate") || method.getName().equalsIgnoreCase("process"))
						&& method.getParameterTypes().length == 2
						&& (!method.getParameterTypes()[0].isInterface() || method.getParameterTypes()[0].getName().equals(
								Marker.class.getName()))
						&& (returnClass == null || returnClass.getName().equals(Marker.class.getName()))) {
					returnClass = method.getParameterTypes()[0];
				}
			}

			if (returnClass != null) {
				return returnClass;
			}
		}

		return null;
	}

	private void handleWrongType(ActionInfo actionInfo, TypeException typeException) {
		// Reports with the exception's own key and error code and a message localized under the
		// wrong-type key.
		reportFailure(actionInfo, typeException, localizeMessage("error_wrongType", actionInfo, typeException.getParamName(),
				typeException.getMessage()));
	}

	private void handleWrongLength(ActionInfo actionInfo, CodedException lengthException) {
		String key = lengthException.getKey();
		int type = lengthException.getDetail();
		// Uses the exception's key and message; the error code is fixed in reportWrongLength.
		reportWrongLength(actionInfo, key, lengthException.getMessage());
	}

	private void reportWrongLength(ActionInfo actionInfo, String key, String message) {

		throwValidation(actionInfo, key, 468, localizeMessage("error_wrongLength", actionInfo, key, message));
	}

	/**
	 * The message is replaced only when a registry entry exists, both its labels are non-blank and
	 * a formatter is set. The secondary label is then argument 0 and the primary argument 1;
	 * otherwise the given message comes back unchanged.
	 */
	private static String localizeMessage(String constantName, ActionInfo actionInfo, String key, String message) {
		FieldDefinition2 dictionaryEntry = ActionInfo.getRegistry();

		if (dictionaryEntry != null) {

			String primaryLabel = dictionaryEntry.getPrimaryLabel();
			String bindedLabel;

			if (!TextUtils.isBlankOrEmpty(primaryLabel, true)) {
				bindedLabel = dictionaryEntry.getSecondaryLabel();

				if (!TextUtils.isBlankOrEmpty(bindedLabel, true)) {
					if (messageFormatter != null) {
						message = messageFormatter.format(constantName, new String[] { bindedLabel, primaryLabel });
					}

				}

			}

		}
		return message;
	}

	private void handleNullValue(ActionInfo actionInfo, CoreException x) {
		String key = x.getKey();

		String message = x.getMessage();
		reportError(actionInfo, key, 466, message);
	}

	/**
	 * With a formatter and a registry entry, the message always becomes the null-value text built
	 * from the secondary label, whatever error is being reported.
	 */
	private void reportError(ActionInfo actionInfo, String paramName, int errorCode, String message) {

		FieldDefinition2 dictionaryEntry = ActionInfo.getRegistry();
		if (messageFormatter != null && dictionaryEntry != null) {
			message = messageFormatter.format("error_nullValue", new String[] { dictionaryEntry.getSecondaryLabel() });
		}
		throwValidation(actionInfo, paramName, errorCode, message);

	}

	private void reportFailure(ActionInfo actionInfo, ApplicationException source, String browserMessage) {

		throwValidation(actionInfo, source.getKey(), source.getErrorCode(), browserMessage);
	}

	/**
	 * The error BeanSource is stored on the action info before the throw, so the error details
	 * outlive the exception; SneakyThrows lets any checked exception leave undeclared.
	 */
	@SneakyThrows
	private static void throwValidation(ActionInfo actionInfo, String paramName, int errorCode, String message) {
		actionInfo.setRequestBean(new BeanSource(paramName, message, errorCode));
		throw new ValidationException(new IllegalArgumentException(message));
	}

	/**
	 * Recursively builds a JAXB runtime model for each class in the chain, listing subclass
	 * properties first; reaching Object ends the recursion with an empty list.
	 */
	private List collectProperties(Class currentClass) {
		List infos = new LinkedList();
		if ("java.lang.Object".equals(currentClass.getCanonicalName())) {
			return infos;
		}
		RuntimeTypeInfoSet createSet = null;
		// A new model is created for every class on every call, with nothing cached between
		// requests.
		createSet = JAXBModelFactory.create(new Class[] { currentClass });
		RuntimeClassInfo info = (RuntimeClassInfo) createSet.getTypeInfo(currentClass);
		infos.addAll(info.getProperties());
		infos.addAll(collectProperties(currentClass.getSuperclass()));
		return infos;
	}

	@SneakyThrows
	private void checkLengthAndType(ActionInfo actionInfo, RuntimePropertyInfo infoField, String paramName, String paramValue) {

		FieldDefinition2 dictionaryEntry = ActionInfo.getRegistry();

		if (dictionaryEntry != null) {

			Integer allowedLength = dictionaryEntry.getMaxLength();

			// A null or zero maximum means no limit; with a maximum of 5, "abcdef" has 6
			// characters and is reported as wrong length, which throws.
			if (allowedLength != null && paramValue != null && allowedLength.intValue() != 0 && paramValue.length() > allowedLength.intValue()) {
				String message = new StringBuilder().append("Invalid length for parameter (").append(paramName).append(") found: ")
						.append(paramValue.length()).append(" when maximum is: ").append(allowedLength).toString();

				reportWrongLength(actionInfo, paramName, message);
			}
			Class dictionaryType = dictionaryEntry.getType();
			// The registry's type must equal the property's raw type exactly, so Integer against
			// int fails as well.
			if (dictionaryType != null && !dictionaryType.equals(infoField.getRawType())) {
				throw new ActionException(new RuntimeException(
						new StringBuilder().append("Data type incompatibility found. Dictionary type is: ").append(dictionaryType.getSimpleName())
								.append(" and Bean type is ").append(infoField.getRawType()).toString()));
			}
		}
	}

	private static TextTemplate getMessageFormatter() {
		return messageFormatter;
	}

	private static void setMessageFormatter(TextTemplate formatter) {
		messageFormatter = formatter;
	}
}
