package com.telrivo.server;

import java.io.IOException;
import java.net.URI;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/*
 * Stand-in setting for the app's own servers (every host ending in ".example"), which cannot be had here.
 * ONE setting: the system property "telrivo.api" names the replacement server (ApiServer, loopback),
 * e.g. "http://127.0.0.1:41234". ApiServer.start() sets it; unset, every URL stays as written.
 * How the app's HTTP helpers use it (no per-URL edits; take the host from here, never hardcode 127.0.0.1):
 *   - a URL string (HttpURLConnection, Volley, async-http, DataLoader, MUrl, HttpUtils, UserApi, DingApi):
 *       conn = (HttpURLConnection) new URL(ApiHost.url(urlString)).openConnection();
 *       "https://api.foo.example/a/b?x=1" -> "http://127.0.0.1:41234/api.foo.example/a/b?x=1"
 *     (scheme+host+port rewritten, the original host kept as the first path segment; other hosts unchanged).
 *     Rewrite when the request is made (not in a static final), so the address in force is used.
 *   - an OkHttp 3 client: builder.addInterceptor(ApiHost.interceptor()) (ApiClient does this).
 *   - a socket address (ws:// or wss://, the de.tavendo.autobahn stand-in): ApiHost.url gives
 *       "ws://api.foo.example/a?x=1" -> "ws://127.0.0.1:41235/api.foo.example/a?x=1",
 *     the server's socket port being the one after its HTTP port (ApiServer's SocketServer).
 */
public final class ApiHost {
    public static final String PROPERTY = "telrivo.api";

    private ApiHost() {
    }

    /** The replacement server's address without a trailing slash, or null when none is set. */
    public static String base() {
        String b = System.getProperty(PROPERTY);
        if (b == null || b.isEmpty()) return null;
        return b.endsWith("/") ? b.substring(0, b.length() - 1) : b;
    }

    /** The URL to call instead of url: a .example host goes to the server, anything else is returned as is. */
    public static String url(String url) {
        String base = base();
        if (base == null || url == null) return url;
        int s = url.indexOf("://");
        if (s < 0) return url;
        int e = s + 3;
        while (e < url.length() && "/?#".indexOf(url.charAt(e)) < 0) e++;
        String host = url.substring(s + 3, e);
        int at = host.lastIndexOf('@');
        if (at >= 0) host = host.substring(at + 1);
        int colon = host.indexOf(':');
        if (colon >= 0) host = host.substring(0, colon);
        if (!host.toLowerCase().endsWith(".example")) return url;
        String rest = url.substring(e);
        if (!rest.startsWith("/")) rest = "/" + rest;
        return (url.regionMatches(true, 0, "ws", 0, 2) ? socketBase(base) : base) + "/" + host.toLowerCase() + rest;
    }

    /** The server's socket address: ws:// on base's host at the port after base's. */
    private static String socketBase(String base) {
        URI u = URI.create(base);
        int port = u.getPort() >= 0 ? u.getPort() : "https".equalsIgnoreCase(u.getScheme()) ? 443 : 80;
        return "ws://" + u.getHost() + ":" + (port + 1) + (u.getRawPath() == null ? "" : u.getRawPath());
    }

    /** An OkHttp 3 interceptor that sends every .example request to the server. */
    public static Interceptor interceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String to = url(request.url().toString());
                if (to.equals(request.url().toString())) return chain.proceed(request);
                return chain.proceed(request.newBuilder().url(HttpUrl.get(to)).build());
            }
        };
    }
}
