package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
* Class for simple Reflection tasks.
* Exceptions are converted to system Errors.
*/
public final class ReflectUtils
{
/** Disallow instances of this class.*/
private ReflectUtils() {
}

/**
* Get package name of the given class object
*
* @param c class object
* @return string with package name
*/
public static String getPackageName(Class c) {
  String name;
  if ((name = c.getName()) == null) { return null; }
  int pos;
  // A class in the default package has no dot and yields null, not an empty string.
  if ((pos = name.lastIndexOf(".")) == -1) { return null; }
  return name.substring(0, pos);
} // ReflectUtils.getPackageName


/**
* Calculates the parent package name
*
* @param pname package name
* @result parent package name
*/
private static String parentPackageName(String pname) {
  if (pname == null) { return null; }
  int pos;
  // "a.b.c" gives "a.b"; a single-segment name such as "a" has no parent and yields null.
  if ((pos = pname.lastIndexOf(".")) == -1) { return null; }
  return pname.substring(0, pos);
} // ReflectUtils.parentPackageName


/**
* Get the simple (unqualified) name of this class
*
* @param c Class
* @return simple class name
*/
public static String packageOf(Class c) {
  // Returns the simple name, e.g. "java.util.Vector" gives "Vector".
  return ReflectUtils.simpleName(c.getName());
} // ReflectUtils.packageOf


/**
* Get the simple (unqualified) name of a class
*
* @param qualifiedname qualified class name
* @return simple class name
*/
public static String simpleName(String qualifiedname) {
  if (qualifiedname == null) { return null; }
  int pos;
  // A name without a dot is returned whole; a trailing dot yields an empty string.
  if ((pos = qualifiedname.lastIndexOf(".")) == -1) {
    return qualifiedname;
  } // if
  return qualifiedname.substring(pos + 1);
} // ReflectUtils.simpleName


/**
* Search for and return a class of the provided name.
*
* @param classname name of the class to load; qualified class name
* @return Class object
*/
public static Class loadClass(String classname) {
  try {
    return Class.forName(classname);
  } catch (ClassNotFoundException e) {
    // Only the message is kept; the exception object and its stack trace are not passed on.
    throw new Error(e.getMessage());
  } // try
} // ReflectUtils.loadClass


/**
* Creates a new object by instancing the named class and calling its
* constructor.
*
* @param classname class name to instance
* @return class instance
*/
public static Object newInstanceByName(String classname) {
  try {
    // Needs an accessible no-argument constructor. Checked reflection failures become the matching
    // Error subclasses; exceptions thrown by the constructor itself pass through unwrapped.
    return Class.forName(classname).newInstance();
  } catch (ClassNotFoundException e) {
    throw new Error(e.getMessage());
  } catch (InstantiationException e) {
    throw new InstantiationError(e.getMessage());
  } catch (IllegalAccessException e) {
    throw new IllegalAccessError(e.getMessage());
  } // try
} // ReflectUtils.newInstanceByName


/**
* Create a new instance of this class object
*
* @param c a class object
* @return an instance of class c
*/
public static Object newInstanceOf(Class c) {
  try {
    return c.newInstance();
  } catch (InstantiationException e) {
    throw new InstantiationError(e.getMessage());
  } catch (IllegalAccessException e) {
    throw new IllegalAccessError(e.getMessage());
  } // try
} // ReflectUtils.newInstanceOf


/**
* Invoke the method of the given name on the provided object and pass the
* parameter.
*
* @param o object
* @param methodname name of the method to invoke
* @param param parameter to pass in
* @return method results
*/
private static Object invokeMethod(Object o, String methodname, Object param) {
  return invokeMethod(o, methodname, new Object[] { param });
} // ReflectUtils.invokeMethod


/**
* Invoke the method of the given name on the provided object and pass the
* parameter.
*
* @param o object
* @param methodname name of the method to invoke
* @param param0 parameter to pass in
* @param param1 parameter to pass in
* @return method results
*/
private static Object invokeMethod(
  Object o, String methodname, Object param0, Object param1)
{
  return invokeMethod(o, methodname, new Object[] { param0, param1 });
} // ReflectUtils.invokeMethod


/**
* Invoke the method of the given name on the provided object and pass in the
* parameters.
*
* @param o object
* @param methodname name of the method to invoke
* @param params parameters to pass in
* @return method results
*/
private static Object invokeMethod(Object o, String methodname, Object[] params)
{
  try {
    // getMethod matches public methods with exactly the runtime classes of the arguments. A method
    // declared with a primitive or supertype parameter is not found, and that failure is wrapped
    // by the generic catch.
    Method m = o.getClass().getMethod(methodname, classesOf(params));
    return m.invoke(o, params);
  } catch (InvocationTargetException e) {
    // Unwraps the invocation wrapper so callers see the exception the invoked method threw.
    throw new WrappedError(e.getTargetException());
  } catch (Exception e) {
    throw new WrappedError(e);
  } // try
} // ReflectUtils.invokeMethod


/**
* Get the klass of the objects from the array
*
* @param objects array of objects
* @return array of klasses
*/
private static Class[] classesOf(Object[] objects) {
  if (objects == null) { return null; }
  Class[] classes = new Class[objects.length];
  for (int i = 0; i < objects.length; i++) {
    // A null element throws NullPointerException here. A null array returns null, which getMethod
    // treats as no parameters.
    classes[i] = objects[i].getClass();
  } // for
  return classes;
} // ReflectUtils.classesOf


/**
* Returns the file path for the given class
*
* @param dir parent directory
* @param c class
* @return directory
*/
private static File classDirectory(File dir, Class c) {
  String str = getPackageName(c);
  // Package dots become path separators, e.g. class a.b.C under dir gives dir/a/b.
  str = TextUtils.replace(str, ".", "/");

  return new File(dir, str);
} // ReflectUtils.classDirectory


/**
* Handle the given method by reflection
*
* @param method the method to invoke
* @param obj the object to invoke or null
* @param paramval the parameter value as a string or byte array for the method
* @return the return value of the method
*/
private static Object invokeWithStringArg(
  Method method, Object obj, Object paramval)
  throws IllegalAccessException, InvocationTargetException
{
  // Only null, a String or a byte[] is accepted. Both classes are final, so comparing classes with
  // equals is exact.
  if (paramval == null) {}
  else if (paramval.getClass().equals(String.class)) {}
  else if (paramval.getClass().equals(byte[].class)) {}
  else { throw new IllegalArgumentException("parameterValue has to be a String or a byte[]"); }
  Object result;

  Class[] paramTypes = method.getParameterTypes();
  // A method without parameters must receive a null value, otherwise it is rejected.
  if (paramTypes.length == 0) {
    if (paramval == null) {
      result = method.invoke(obj);
    } else {
      throw new IllegalArgumentException("parameterValue is not null but method doesn't have arguments");
    } // if
    return result;
  } // if
  // At least one parameter is expected.
  Class paramType = paramTypes[0];
  if (paramType == null) { return null; }
  // Only the first parameter is filled; a method with more parameters makes invoke throw
  // IllegalArgumentException. Order matters: an Object or CharSequence parameter matches here and
  // receives the String unchanged. A byte[] value then throws ClassCastException.
  if (paramType.isAssignableFrom(String.class)) {
    result = method.invoke(obj, new Object[] { (String) paramval });
  } else if (paramType.isAssignableFrom(Integer.TYPE)) {
    result = method.invoke(obj, new Object[] {
      new Integer((String) paramval)
    });
  } else if (paramType.isAssignableFrom(Long.TYPE)) {
    result = method.invoke(obj, new Object[] {
      new Long((String) paramval)
    });
  } else if (paramType.isAssignableFrom(Double.TYPE)) {
    result = method.invoke(obj, new Object[] {
      new Double((String) paramval)
    });
  } else if (paramType.isAssignableFrom(Short.TYPE)) {
    result = method.invoke(obj, new Object[] {
      new Short((String) paramval)
    });
  } else if (paramType.isAssignableFrom(Byte.TYPE)) {
    result = method.invoke(obj, new Object[] {
      new Byte((String) paramval)
    });
  } else if (paramType.isAssignableFrom(byte[].class)) {
    result = method.invoke(obj, new Object[] {
      (byte[]) paramval
    });
  } else if (paramType.isAssignableFrom(Float.TYPE)) {
    result = method.invoke(obj, new Object[] {
      new Float((String) paramval)
    });
  } else if (paramType.isAssignableFrom(Boolean.TYPE)) {
    // new Boolean yields true only for "true", ignoring case; any other text, and null, gives
    // false.
    result = method.invoke(obj, new Object[] {
      new Boolean((String) paramval)
    });
  } else if (paramType.isAssignableFrom(MutableDate.class)) {
    result = method.invoke(obj, new Object[] {
      new MutableDate((String) paramval)
    });
  } else {
    // For any other parameter type the method is not invoked at all, and null is returned, as if
    // the method had returned null.
    result = null;
  } // if
  return result;
} // ReflectUtils.invokeWithStringArg


/** Lower Case of the simple class name
* @param clazz class
* @return lower case simple class name as string
*/
private static String lowerSimpleName(Class clazz) {
	String name = ReflectUtils.simpleName(clazz.getName());
	// Guards charAt on an empty name, e.g. "java.util.HashMap" gives "hashMap".
	if (name.length() > 0) {
		name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
	} // if
	return name;
} // lowerSimpleName


/** Lower case of the object's simple name
* @param classname class name
* @return lower case simple class name as string
*/
public static String lowerSimpleNameOf(String classname) {
  // simpleName returns null for a null classname, so length() then throws NullPointerException.
  String name = ReflectUtils.simpleName(classname);
	if (name.length() > 0) {
		name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
	} // if
	return name;
} // lowerSimpleNameOf


} // ReflectUtils
