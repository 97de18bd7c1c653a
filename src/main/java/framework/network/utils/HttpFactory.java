/*
 * createHttpClient builds a DefaultHttpClient on a pooling connection manager, with connect and
 * read timeouts, a retry handler and a route planner. The no-argument form uses 3 retries and
 * 30-second timeouts with no extra headers. Extra headers come from an interceptor that runs on
 * every request the client sends.
 */
package framework.network.utils;

import java.net.ProxySelector;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Builds the HTTP clients of the requests. Each client takes the system proxy setting
 * (http.proxyHost / http.proxyPort).
 */
public class HttpFactory {

	/**
	 * Milliseconds, used both as the connect timeout and as the socket read timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 30000;
	private static final int DEFAULT_RETRIES = 3;

	public static AbstractHttpClient createHttpClient() {
		return createHttpClient(null, DEFAULT_RETRIES, DEFAULT_TIMEOUT, null);
	}

	/**
	 * @param headers sent with every request, may be null
	 * @param params the base parameters, or null for new ones
	 */
	public static AbstractHttpClient createHttpClient(final Map<String, String> headers, int retries,
			int timeout, HttpParams params) {
		// A params object the caller passes is changed in place by the timeouts set below.
		if (params == null) {
			params = new BasicHttpParams();
		}
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		// The socket timeout limits each wait for data, not the time for the whole response.
		HttpConnectionParams.setSoTimeout(params, timeout);
		DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager()
				.getSchemeRegistry(), ProxySelector.getDefault()));
		// With false, a request that was already sent in full is not retried, so retries cover
		// only failures before sending.
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(retries, false));
		if (headers != null) {
			client.addRequestInterceptor(new HttpRequestInterceptor() {
				@Override
				public void process(HttpRequest request, HttpContext context) {
					for (Map.Entry<String, String> header : headers.entrySet()) {
						// setHeader replaces any header of the same name already on the request.
						request.setHeader(header.getKey(), header.getValue());
					}
				}
			});
		}
		return client;
	}

}
