package com.melritec.core.network;

import javax.net.ssl.SSLSocketFactory;

/** Gives the socket factory that HTTPS requests use; null keeps the system's. */
public interface SslSocketFactoryProvider {
    SSLSocketFactory getSslSocketFactory();
}
