/*
 * Answers OkHttp's host lookups by delegating every name to Dns.SYSTEM, which throws
 * UnknownHostException when no address is found.
 */
package com.drarorex.sdk.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves through the system resolver.
 */
public class ApiDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
