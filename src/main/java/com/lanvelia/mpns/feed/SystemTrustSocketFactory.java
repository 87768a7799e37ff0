/*
 * Adapts Apache HttpClient's SSLSocketFactory so that its sockets come from a TLS SSLContext built
 * with platform defaults. The constructor hands the truststore to the superclass and then
 * initialises the context. Both createSocket overrides take the context's socket factory: one
 * layers TLS over an existing connection, the other makes a fresh unconnected socket.
 */
package com.lanvelia.mpns.feed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SystemTrustSocketFactory extends SSLSocketFactory {
 
    /**
     * Field initialisers run after super() and before the constructor body, so the context exists
     * when init is called.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
 
    /**
     * Passing null key managers, trust managers and random source to init makes the context use
     * the platform defaults for all three.
     */
    public SystemTrustSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
 
        // Validates certificate chains with the platform's default trust managers.
        sslContext.init(null, null, null);
    }
 
    /**
     * Both overrides build sockets from sslContext, so the truststore given to the superclass does
     * not take part in them.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS for host and port; autoClose decides whether
        // closing the TLS socket also closes the one underneath.
        return sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
    }
 
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
