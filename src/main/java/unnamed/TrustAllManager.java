/*
 * Implements X509TrustManager with check methods that only print a warning to standard output and
 * never throw, so every client and server chain passes. getAcceptedIssuers returns null, and the
 * constructor ignores its SslConnection argument.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Classe de validação de emissão de chaves SSL.
 *
 */
final class TrustAllManager implements X509TrustManager {

	/**
	 * Não serão necessárias dados da classe externa.
	 */
	TrustAllManager(SslConnection externalObject) {

	}

	@Override
	public final void checkClientTrusted(X509Certificate[] certificates, String string) {

		System.out.println(">>> WARNING: NOT DOING CLIENT AUTENTICATION!!! <<<");
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] certificates, String string) {

		System.out.println(">>> WARNING: NOT DOING SERVER AUTENTICATION!!! <<<");
	}

	private static boolean acceptAllPeers() {

		return true;
	}

	private static boolean acceptAllHostnames() {

		return true;
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {

		return null;
	}
}
