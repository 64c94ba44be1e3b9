/*
 * Wraps another SSLSocketFactory. Each socket-creating method delegates to it and passes the
 * result through enableTls12, which limits SSL sockets to TLSv1.2, while cipher-suite queries go
 * straight to the wrapped factory.
 */
package com.app.tgtg.data;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that enables TLSv1.2 on the sockets created by the wrapped factory.
 */
public class Tls12SocketFactory extends SSLSocketFactory {
    private static String TAG = "Tls12SocketFactory";

    /**
     * This is the single protocol set on each SSL socket; setEnabledProtocols replaces the enabled
     * list, so other versions end up disabled.
     */
    private String[] protocols = new String[]{"TLSv1.2"};

    final SSLSocketFactory delegate;

    public Tls12SocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an existing socket s; autoClose decides whether closing
        // the new socket also closes s.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTls12(Socket socket) {
        // Non-SSL sockets returned by the delegate pass through unchanged. If the platform does
        // not support TLSv1.2, setEnabledProtocols throws IllegalArgumentException.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(protocols);
        }

        return socket;
    }

}
