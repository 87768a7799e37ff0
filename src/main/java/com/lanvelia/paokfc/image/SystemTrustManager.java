/*
 * Answers each client or server trust check by looking up the platform's default X509 trust
 * manager and passing it the chain and auth type unchanged. Every lookup failure comes out as a
 * CertificateException, which fails the check just as a rejected chain does.
 */
package com.lanvelia.paokfc.image;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Each check is passed to the platform's default X509 trust manager.
 */
class SystemTrustManager implements X509TrustManager {

	final SystemTrustSocketFactory factory;

	SystemTrustManager(SystemTrustSocketFactory factory) {

		this.factory = factory;
	}

	// Platform trust manager that performs the actual certificate checks
	private static X509TrustManager systemTrustManager() throws CertificateException {
		try {
			// A new factory is built on every check. Initialising with a null KeyStore selects the
			// system CA store.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager)
					return (X509TrustManager) tm;
			}
		} catch (GeneralSecurityException e) {
			// Wrapping the exception keeps the checked exceptions down to CertificateException,
			// the only type the X509TrustManager check methods may throw.
			throw new CertificateException(e);
		}
		// With no X509 manager available, the check throws and the handshake fails.
		throw new CertificateException("No system X509TrustManager");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain,
			String authType) throws CertificateException {
		// Returning normally accepts the chain; if the chain does not lead to a trusted CA, the
		// platform manager throws and the handshake stops.
		systemTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain,
			String authType) throws CertificateException {
		// The same delegation is used for client chains, with the system CA store as the only
		// source of trust.
		systemTrustManager().checkClientTrusted(chain, authType);
	}
}
