// Stand-in for the Sina Weibo SDK (sign-in and share service stand-in): the SDK's SSL socket factory,
// checking server certificates through unnamed.SslTrustManager.
package com.weibo.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import unnamed.SslTrustManager;

public class Utility {

	public static class MySSLSocketFactory extends SSLSocketFactory {
		private final SSLSocketFactory factory;

		public MySSLSocketFactory() throws GeneralSecurityException {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new SslTrustManager(this) }, null);
			factory = context.getSocketFactory();
		}

		public String[] getDefaultCipherSuites() {
			return factory.getDefaultCipherSuites();
		}

		public String[] getSupportedCipherSuites() {
			return factory.getSupportedCipherSuites();
		}

		public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
			return factory.createSocket(s, host, port, autoClose);
		}

		public Socket createSocket(String host, int port) throws IOException {
			return factory.createSocket(host, port);
		}

		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
			return factory.createSocket(host, port, localHost, localPort);
		}

		public Socket createSocket(InetAddress host, int port) throws IOException {
			return factory.createSocket(host, port);
		}

		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
			return factory.createSocket(address, port, localAddress, localPort);
		}
	}
}
