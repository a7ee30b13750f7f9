package unnamed;

/**
 * Where and as whom a connection resource connects: URL, user and password; with a driver
 * class, the driver is loaded (and registered) when the spec is made.
 */
public final class ConnectionSpec
{
	private final String url;
	private final String userName;
	private final String password;

	public ConnectionSpec(String url, String userName, String password)
	{
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	public ConnectionSpec(String driverClass, String url, String userName, String password)
		throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		this(url, userName, password);
		Class.forName(driverClass).newInstance();
	}

	public String getUrl()
	{
		return url;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getPassword()
	{
		return password;
	}
}
