/*
 * Sends a request through RequestWorker after optionally setting up TLS key and trust material.
 * When config.hasProxyCredentials or config.hasTargetCredentials is set, sendRequest builds a
 * KeyManagerFactory and/or a TrustManagerFactory from key store files named in ProxyHttpRequest
 * fields. It then installs an SSLContext socket factory as the HttpsURLConnection default for the
 * whole JVM. The factories are kept in fields, so they persist across calls on the same instance.
 * After the request the inherited connection is disconnected unless keepAlive is set.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

final class SslConnection extends RequestWorker implements Runnable {

	private KeyManagerFactory keyManagerFactory = null;
	private TrustManagerFactory trustManagerFactory = null;
	private ProxyHttpRequest config;

	public SslConnection(ProxyHttpRequest configuracao) {
		super(configuracao);
		this.config = configuracao;
	}

	/**
	 * Carrega um KeyStore do tipo indicado a partir do arquivo informado.
	 */
	private static KeyStore loadKeyStore(String caminhoDados, String acesso, String tipo) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {


		// KeyStore.getInstance throws KeyStoreException for an unknown type; try-with-resources
		// closes the file even when load fails, for example on a wrong password, which surfaces as
		// IOException.
		KeyStore keyStore = KeyStore.getInstance(tipo);
		try (FileInputStream entrada = new FileInputStream(caminhoDados)) {
			keyStore.load(entrada, acesso.toCharArray());
		}

		return keyStore;
	}

	private void initKeyManagers() throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {

		// Both names are checked before any file is opened, so a missing one fails with
		// RuntimeException and no I/O.
		if( this.config.proxyAuthHost == null ) throw new RuntimeException("Tipo de algoritmo não especificado!");
		if( this.config.proxyDomain == null ) throw new RuntimeException("Tipo de KeyStore não especificado!");

		// Argument order is path, password, type: proxyAuthPassword is the file, proxyRealm its
		// password and proxyDomain its type.
		KeyStore keyStore = loadKeyStore(this.config.proxyAuthPassword, this.config.proxyRealm, this.config.proxyDomain);

		this.keyManagerFactory = KeyManagerFactory.getInstance(this.config.proxyAuthHost);
		// The same proxyRealm characters unlock the private keys; keys stored under another
		// password raise UnrecoverableKeyException.
		this.keyManagerFactory.init(keyStore, this.config.proxyRealm.toCharArray());
	}

	private void initTrustManagers() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {

		if( this.config.proxyAuthHost == null ) throw new RuntimeException("Tipo de algoritmo não especificado!");
		// Only the type is checked; a null targetHost or targetUser fails later with
		// NullPointerException inside loadKeyStore.
		if( this.config.targetPassword == null ) throw new RuntimeException("Tipo de TrustStore não especificado!");

		// Here targetHost is the file, targetUser its password and targetPassword its type.
		KeyStore keyStore = loadKeyStore(this.config.targetHost, this.config.targetUser, this.config.targetPassword);

		this.trustManagerFactory = TrustManagerFactory.getInstance(this.config.proxyAuthHost);
		// The certificates in this store become the trust anchors.
		this.trustManagerFactory.init(keyStore);
	}

	private SSLContext createSslContext(KeyManager[] keyManagers, TrustManager[] trustManagers) throws KeyManagementException, NoSuchAlgorithmException {

		if( this.config.proxyAuthUser == null ) throw new RuntimeException("Protocolo de autenticação não foi definido!");

		SSLContext context = SSLContext.getInstance(this.config.proxyAuthUser);
		context.init(keyManagers, trustManagers, null);

		return context;
	}

	/**
	 * Instala a fábrica de sockets SSL padrão das conexões HTTPS.
	 */
	private void installDefaultSslFactory(KeyManager[] keyManagers, TrustManager[] trustManagers) throws KeyManagementException, NoSuchAlgorithmException {

		// proxyAuthUser is passed as the SSLContext protocol name; an unknown name throws
		// NoSuchAlgorithmException.
		if( this.config.proxyAuthUser == null ) throw new RuntimeException("Protocolo de autenticação não foi definido!");

		SSLContext sslContext = SSLContext.getInstance(this.config.proxyAuthUser);
		// Null arrays make SSLContext.init use its default managers, so either store may be
		// absent.
		sslContext.init(keyManagers, trustManagers, null);

		SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
		// This replaces the default for every HttpsURLConnection created afterwards in the JVM,
		// not only for this worker.
		HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
	}

	@Override
	protected final HttpURLConnection openConnection(URL url) throws IOException {

		// A URL whose connection is not an HttpURLConnection, such as a file URL, makes this cast
		// throw ClassCastException.
		return (HttpURLConnection) url.openConnection();
	}

	@Override
	protected final HttpResponse sendRequest(URL url) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {

		if( this.config.targetDomain != null ) {

			// Sets a JVM-wide system property that stays set after this call returns.
			System.setProperty("javax.net.debug", this.config.targetDomain);
		}


		try {

			if( this.config.hasProxyCredentials ) {

				initKeyManagers();
			}

			if( this.config.hasTargetCredentials ) {

				initTrustManagers();
			}


			// With neither flag set nothing is installed, and whatever default factory is already
			// present stays in effect.
			if( this.config.hasProxyCredentials || this.config.hasTargetCredentials ) {

				KeyManager[] keyManagers = null;
				TrustManager[] trustManagers = null;

				// A factory created on an earlier call on this instance is still present here even
				// if its flag is now false.
				if( this.keyManagerFactory != null ) {

					keyManagers = keyManagerFactory.getKeyManagers();
				}

				// Sem TrustStore, valem os gerenciadores de confiança padrão da JVM.
				if( this.trustManagerFactory != null ) {

					trustManagers = this.trustManagerFactory.getTrustManagers();
				}

				installDefaultSslFactory(keyManagers, trustManagers);
			}

			return super.sendRequest(url);

		} finally {

			// Runs after success and after any exception; connection and disconnect are inherited
			// from RequestWorker.
			if( connection != null && !this.config.keepAlive ) {

				disconnect();
			}
		}
	}
}
