/*
 * Abstract check whose three hooks (the check, the error path and the success path) all take the
 * same first step. When a next image is supplied, it is cast to ServiceEndpoint and told to build
 * its URL from contextKey; then the matching abstract method, respond, respondBody or respondWith,
 * produces the result. The form data and the response bean never reach the subclass methods.
 */
package unnamed;

import java.net.MalformedURLException;

public abstract class ContextCommand extends AbstractCheck {

	/**
	 * Set only by the five-argument constructor; the other constructors leave it null, and null is
	 * then what buildUrl receives.
	 */
	private String contextKey;

	private ContextCommand(String name, String desc) {
		super(name, desc);
	}

	private ContextCommand(String name, String desc, String url) {
		super(name, desc, url);
	}

	private ContextCommand(String name, String desc, long timeout) {
		super(name, desc, timeout);
	}

	private ContextCommand(String name, String desc, String url, long timeout) {
		super(name, desc, url, timeout);
	}

    private ContextCommand(String name, String desc, String url, long timeout, String contextKey) {
		super(name, desc, url, timeout);

		this.contextKey = contextKey;
	}

    protected abstract SecondaryResultType respond();

	@Override
	protected final SecondaryResultType runCheck(ResourceLifecycle nextImage,
	                                     FormData formData) throws MalformedURLException {

		if (nextImage != null) {
			((ServiceEndpoint) nextImage).buildUrl(this.contextKey);
		}

		return this.respond();
	}

    protected abstract BeanSource respondBody();

	@Override
	protected final BeanSource runOnError(ResourceLifecycle nextImage,
	                                           FormData formData) throws MalformedURLException {

		if (nextImage != null) {
			((ServiceEndpoint) nextImage).buildUrl(this.contextKey);
		}

		return this.respondBody();
	}

    protected abstract SecondaryResultType respondWith();

	@Override
	protected final SecondaryResultType runOnSuccess(ResourceLifecycle nextImage,
                                                   FormData formData,
                                                   BeanSource responseBean) throws MalformedURLException {

	    if (nextImage != null) {
		    ((ServiceEndpoint) nextImage).buildUrl(this.contextKey);
	    }

	    return this.respondWith();
	}



}
