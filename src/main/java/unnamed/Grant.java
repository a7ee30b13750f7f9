package unnamed;

/**
 * Results from an attempted acquisition request.
 */
class Grant
{
	private boolean granted;

	private ResourceLifecycle resource;

	/**
	 * Constructs a grant that grants the permission.
	 * @param resource
	 */
	Grant(ResourceLifecycle resource)
	{
		this.granted = true;
		this.resource = resource;
	}

	/**
	 * Constructs an ungranted grant.
	 */
	Grant()
	{
		// An ungranted grant carries no resource, so getResource returns null.
		granted = false;
	}

	/**
	 * @return whether the request was granted.
	 */
	final boolean isGranted()
	{
		return granted;
	}

	final ResourceLifecycle getResource()
	{
		return resource;
	}
}
