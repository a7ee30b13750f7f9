/*
 * Adapts an HttpServletRequest to the FormData interface. Values set on the FormData side take
 * precedence over request parameters, and the names of both sources are merged. Most other methods
 * pass straight through to the wrapped request. The session is cached as a SessionWrapper and
 * rebuilt once it stops being valid. Multipart bodies are handed to FileUploadRequest through
 * createFileUpload.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class HttpRequestWrapper extends FormData {
	/**
	 * Set once by the constructor; every pass-through call depends on it being non-null.
	 */
	private HttpServletRequest request = null;
	/**
	 * Cached wrapper, reused by both getSession overloads while it still reports valid.
	 */
	private SessionWrapper session = null;

	@Override
	@SuppressWarnings("unchecked")
	public final boolean hasValue(Object value) {
		List parameterList;

		// Checks the list from getValues first and only then asks the FormData side, so either
		// source can answer true.
		if (((parameterList = getValues()) != null) && parameterList.contains(value)) {
			return true;
		}

		if (super.hasValue(value)) {
			return true;
		}

		return false;
	}

	@Override
	public final boolean hasParameter(String name) {
		// True if the name is a request parameter or is known to the FormData side.
		if ((request.getParameter(name) == null) && (super.hasParameter(name) == false)) {
			return false;
		}

		return true;
	}
	
	private boolean isChecked(String name) {
		return getBoolean(name, false, "on");
	}
	
	private boolean isCheckedOr(String name, boolean defaultVal) {
		return getBoolean(name, defaultVal, "on");
	}
	
	public HttpRequestWrapper(HttpServletRequest request2) {
		this.request = request2;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List getAllNames() {
		// The result starts with the request parameter names, and FormData names not already
		// present are appended in their own order. For example, request [a, b] and form data [b,
		// c] give [a, b, c]. If formData is null, or one side is null or empty, the other side's
		// list is returned unchanged.
		List requestVals = ListUtils.toList(request.getParameterNames());

		if (this.formData == null) {
			return requestVals;
		}
		
		List shared = formData.getNames();

		if ((requestVals == null) || (requestVals.isEmpty())) {
			return shared;
		}

		if ((shared == null) || (shared.isEmpty())) {
			return requestVals;
		}

		Iterator shareit = shared.iterator();
		while (shareit.hasNext()) {
			Object key = shareit.next();
			if (requestVals.contains(key) == false) {
				requestVals.add(key);
			}
		}
		
		return requestVals;
	}
	
	@Override
	public final SessionBase getSession() {
		// Rebuilt only when no wrapper exists yet or the cached session has been invalidated; the
		// new wrapper takes whatever session the request returns at that moment.
		if ((session != null) && (session.isValid())) {
			return session;
		}
		
		session = new SessionWrapper(request.getSession());

		return session;
	}

	@Override
	public final SessionBase getSession(boolean create) {
		// A valid cached wrapper is returned whatever create says; the flag only matters when a
		// new wrapper is built.
		if ((session != null) && (session.isValid())) {
			return session;
		}
		
		session = new SessionWrapper(request.getSession(create));

		return session;
	}

	@Override
	public Object getValue(String key) {
		Object req_val;
		
		// A value stored on the FormData side overrides a request parameter of the same name.
		if ((req_val = super.getValue(key)) == null) {
				req_val = request.getParameter(key);
		}

		if (req_val == null) {
			return null;
		} else if (req_val.toString().trim().equals("")) {
			return null;
		}
		
		return req_val;
	}
	
	/**
	 * Splits the value on "+" into groups, then each group on ";" with the delimiters kept, so
	 * that empty fields survive. For example, "a;;b+c" gives [[a, "", b], [c]] and ";x" gives ["",
	 * x]. A trailing ";" adds no empty field, and empty "+" groups are skipped. The value must be
	 * a String or the cast throws ClassCastException.
	 */
	private List parseMultiValues(String key) {
		List result = null;
		Object req_val_o = null;
		
		if ((req_val_o = this.getValue(key)) == null) {
			return null;
		}
		
		result = new ArrayList();
		StringTokenizer st1 = new StringTokenizer((String)req_val_o, "+");
		while (st1.hasMoreTokens()) {
			List token_blocks = new ArrayList();
			String token = (String)st1.nextToken();
			StringTokenizer st2 = new StringTokenizer(token, ";", true);
			
			String token2 = null;
			String oldToken2 = null;
			while (st2.hasMoreTokens()) {
				token2 = (String)st2.nextToken();
				if (token2.equals(";")) {
					// An empty field is added only when ";" starts the group or directly follows
					// another ";".
					if ((oldToken2 == null) || (oldToken2.equals(";"))) {
						token_blocks.add("");
					}
					
					oldToken2 = token2;
					continue;
				}
				
				token_blocks.add(token2);
				oldToken2 = token2;
			}
			
			result.add(token_blocks);
		}
		
		return result;
	}
	
	/**
	 * Produces the same nested lists as parseMultiValues for the same key, using the same "+" and
	 * ";" rules.
	 */
	private List parseValueList(String key, List vals) {
		List result = null;
		Object req_val_o = null;
		
		if ((req_val_o = this.getValue(key)) == null) {
			return null;
		}
		
		result = new ArrayList();
		StringTokenizer st1 = new StringTokenizer((String)req_val_o, "+");
		while (st1.hasMoreTokens()) {
			List token_blocks = new ArrayList();
			String token = (String)st1.nextToken();
			StringTokenizer st2 = new StringTokenizer(token, ";", true);
			
			String token2 = null;
			String oldToken2 = null;
			while (st2.hasMoreTokens()) {
				token2 = (String)st2.nextToken();
				if (token2.equals(";")) {
					if ((oldToken2 == null) || (oldToken2.equals(";"))) {
						token_blocks.add("");
					}
					
					oldToken2 = token2;
					continue;
				}
				
				token_blocks.add(token2);
				oldToken2 = token2;
			}
			
			result.add(token_blocks);
		}
		
		return result;
	}
	
	@Override
	public final Object setValue(String key, Object val) {
		return super.setValue(key, val);
	}


	private String getAuthType() {
		return request.getAuthType();
	}

	public final Object getAttribute(String name) {
		return request.getAttribute(name);
	}

	private String getContextPath() {
		return request.getContextPath();
	}

	private Enumeration getAttributeNames() {
		return request.getAttributeNames();
	}

	public final Cookie[] getCookies() {
		return request.getCookies();
	}

	/**
	 * Returns the first cookie whose name matches exactly, case included; null when the request
	 * has no cookies or none match.
	 */
	private Cookie getCookie(String name) {
		Cookie[] all = request.getCookies();
		
		if (all == null) {
			return null;
		}
		
		for (int i = 0; i < all.length; i++) {
			Cookie ck = all[i];
			if (ck.getName().equals(name)) {
				return ck;
			}
		}
		
		return null;
	}
	
	/**
	 * Uses the same exact-name search as getCookie, but reports only whether a match exists.
	 */
	private boolean hasCookie(String name) {
		Cookie ck = null;
		Cookie[] all = request.getCookies();
		
		if (all != null) {
			for (int i = 0; i < all.length; i++) {
				Cookie ck1 = all[i];
				if (ck1.getName().equals(name)) {
					ck = ck1;
					break;
				}
			}
		}
		
		if (ck != null) {
			return true;
		} else {
			return false;
		}
	}
	
	private String getCharacterEncoding() {
		return request.getCharacterEncoding();
	}

	private long getDateHeader(String name) {
		return request.getDateHeader(name);
	}

	private int getContentLength() {
		return request.getContentLength();
	}
	
	public String getHeader(String name) {
		return request.getHeader(name);
	}
	
	private String getContentType() {
		return request.getContentType();
	}
	
	private Enumeration getHeaderNames() {
		return request.getHeaderNames();
	}
	
	private ServletInputStream getInputStream() throws IOException {
		return request.getInputStream();
	}

	private Enumeration getHeaders(String name) {
		return request.getHeaders(name);
	}
	
	private Locale getLocale() {
		return request.getLocale();
	}

	private int getIntHeader(String name) {
		return request.getIntHeader(name);
	}

	public final Enumeration getLocales() {
		return request.getLocales();
	}

	@Override
	public final String getMethod() {
		return request.getMethod();
	}
	
	public String getParameter(String name) {
		return request.getParameter(name);
	}

	/**
	 * The default applies only when the parameter is absent; an empty string is returned as it is.
	 */
	public final String getParameter(String name, String defaultValue) {
		String value = request.getParameter(name);
		return (value != null) ? value : defaultValue;
	}

	public final boolean isGet() {
		// The method name is compared without regard to case, so "get" also counts.
		return "GET".equalsIgnoreCase(request.getMethod());
	}

	public final boolean isPost() {
		return "POST".equalsIgnoreCase(request.getMethod());
	}

	private String getPathInfo() {
		return request.getPathInfo();
	}

	private Enumeration getParameterNames() {
		return request.getParameterNames();
	}

	private String getPathTranslated() {
		return request.getPathTranslated();
	}

	private String[] getParameterValues(String name) {
		return request.getParameterValues(name);
	}

	@SuppressWarnings("unchecked")
	private List getParameterList(String name) {
		String[] res = null;
		
		if ((res = request.getParameterValues(name)) == null) {
			return null;
		}

		if ((res = request.getParameterValues(name)) == null) {
			return null;
		}

		return ListUtils.toList(res, 0, res.length);
	}

	@SuppressWarnings("unchecked")
	private List getParameterValueList(String key, List vals) {
		String[] res = null;
		
		if ((res = request.getParameterValues(key)) == null) {
			return null;
		}
		
		return ListUtils.toList(request.getParameterValues(key));
	}

	public String getQueryString() {
		
		return request.getQueryString();
	}

	private String getProtocol() {
		return request.getProtocol();
	}
	
	private String getRemoteUser() {
		return request.getRemoteUser();
	}

	private BufferedReader getReader() throws IOException {
		return request.getReader();
	}
	
	public final String getRequestURI() {
		return request.getRequestURI();
	}

	public final StringBuffer getRequestURL() {
		return request.getRequestURL();
	}
	
	private String getRequestedSessionId() {
		return request.getRequestedSessionId();
	}
	
	public String getRemoteAddr() {
		return request.getRemoteAddr();
	}

	public final String getServletPath() {
		return request.getServletPath();
	}
	
	private String getRemoteHost() {
		return request.getRemoteHost();
	}

	private RequestDispatcher getRequestDispatcher(String s) {
		return request.getRequestDispatcher(s);
	}
	
	private Principal getUserPrincipal() {
		return request.getUserPrincipal();
	}

	private String getScheme() {
		return request.getScheme();
	}
	
	private boolean isSessionIdFromCookie() {
		return request.isRequestedSessionIdFromCookie();
	}
	
	private String getServerName() {
		return request.getServerName();
	}

	private boolean isSessionIdFromUrl() {
		return request.isRequestedSessionIdFromURL();
	}

	private int getServerPort() {
		return request.getServerPort();
	}

	@Override
	public final boolean isSecure() {
		return request.isSecure();
	}
	
	private boolean isSessionIdValid() {
		return request.isRequestedSessionIdValid();
	}

	/* reads the attribute and discards the result. */
	private void readAttribute(String s) {
		this.request.getAttribute((s));
	}

	private boolean isUserInRole(String rol) {
		return request.isUserInRole(rol);
	}
	
	public final void setAttribute(String name, Object val) {
		request.setAttribute(name, val);
	}

	private SessionWrapper getSessionWrapper() {
		// The cast holds because getSession only ever returns the SessionWrapper it stores in
		// session.
		return (SessionWrapper)getSession();
	}
	
	private boolean isMultipart() {
		return FileUploadRequest.isUploadRequest(request);
	}
	
	/**
	 * For a non-multipart request this logs a fatal message and returns null, so callers must
	 * check the result. Otherwise the body is parsed right away, using the two thresholds and
	 * tempdir as the temporary directory.
	 */
	public FileUploadRequest createFileUpload(Logger2 log, String tempdir, int oneFilethreshold, int everyFileThreshold) {
		if (FileUploadRequest.isUploadRequest(request) == false) {
			log.fatal((Object) "HTTPSERVLETREQUEST IS NOT AN UPLOAD REQUEST!");
		} else {
			FileUploadRequest fup = new FileUploadRequest(log, oneFilethreshold, everyFileThreshold, new File(tempdir));
			fup.parse(request);
			return fup;
		}
		
		return null;
	}
}
