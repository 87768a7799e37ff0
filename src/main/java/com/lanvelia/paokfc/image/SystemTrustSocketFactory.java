/*
 * SSL socket factory for the Apache HTTP client that makes its sockets from its own TLS context,
 * not the parent's. The constructor builds that context around a single SystemTrustManager, and
 * both createSocket overrides take sockets from it. The layered overload also runs the parent's
 * host name verifier before it returns the socket.
 */
package com.lanvelia.paokfc.image;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Checks are delegated to the platform's default trust manager through SystemTrustManager.
 */
public class SystemTrustSocketFactory extends SSLSocketFactory {
	/**
	 * This initialiser runs before the constructor body; getInstance can throw
	 * NoSuchAlgorithmException, which is why the constructor declares it.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public SystemTrustSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManager tm = new SystemTrustManager(this);

		// No key managers means no client certificate is offered. A null random means the default
		// source is used.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Sockets layered over an existing connection also use this context, and their host is
		// checked as on a direct connection.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// verify throws an IOException when the certificate does not match host, so a socket for
		// the wrong host is never returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		// The socket is returned unconnected; the HTTP client connects it afterwards.
		return sslContext.getSocketFactory().createSocket();
	}

}
