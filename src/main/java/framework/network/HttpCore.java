package framework.network;

import android.os.AsyncTask;

import framework.cache.CacheManager;
import framework.network.exception.Http3xxException;
import framework.network.exception.Http4xxException;
import framework.network.exception.Http5xxException;
import framework.network.exception.HttpParseException;
import framework.network.other.HttpAsyncCancelListener;
import framework.network.other.HttpAsyncListener;
import framework.network.other.HttpError;
import framework.network.request.Request;
import framework.network.request.RequestURL;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one request of a Request: builds the call from its RequestURL, sends it (or answers from
 * the cache, as the policy says), parses the body with the API, and reports on the main thread.
 * Run it with executeOnExecutor(executor, request) or executeOnExecutor(executor, api, request).
 */
public class HttpCore<P, T> extends AsyncTask<Object, Void, Object> {

	private AbstractHttpClient mHttpClient;
	private HttpContext mHttpContext;
	private HttpCachePolicy mHttpCachePolicy;
	private HttpAsyncListener<T> mListener;

	private Request<P, T> mRequest;
	private volatile HttpUriRequest mHttpRequest;
	private volatile boolean stopped = false;
	/**
	 * The failure text for the listener: the JSON of HttpError.errorDict, or the server's own
	 * error body.
	 */
	private String mErrorMsg;

	public HttpCore(AbstractHttpClient httpClient, HttpContext httpContext,
			HttpCachePolicy cachePolicy, HttpAsyncListener<T> listener) {
		mHttpClient = httpClient;
		mHttpContext = httpContext;
		mHttpCachePolicy = cachePolicy;
		mListener = listener;
	}

	/**
	 * Aborts the call; the listener hears nothing more.
	 */
	public void stop() {
		stopped = true;
		cancel(true);
		HttpUriRequest request = mHttpRequest;
		if (request != null) {
			request.abort();
		}
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onStart();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) {
		API<P, T> api;
		RequestURL url;
		if (params.length > 1) {
			api = (API<P, T>) params[0];
			mRequest = (Request<P, T>) params[1];
			url = api.parseIn(mRequest.getParameter());
		} else {
			mRequest = (Request<P, T>) params[0];
			api = mRequest.getmApi();
			url = mRequest.getmReuqestURL();
		}
		try {
			String key = url.toString();
			CacheManager cache = CacheManager.getInstance();
			byte[] body = null;
			if (mHttpCachePolicy == HttpCachePolicy.Cache_Policy_AlwaysUseCache) {
				body = cache.getCache(key);
			}
			boolean fromCache = body != null;
			if (!fromCache) {
				try {
					body = send(url);
				} catch (IOException e) {
					// a policy that uses the cache answers from it when the network fails
					if (stopped || mHttpCachePolicy == HttpCachePolicy.Cache_Policy_NeverUseCache
							|| (body = cache.getCache(key)) == null) {
						throw e;
					}
					fromCache = true;
				}
			}
			T t = api.parseOut(mRequest.getBean(), body);
			if (!fromCache && mHttpCachePolicy != HttpCachePolicy.Cache_Policy_NeverUseCache) {
				cache.putCache(key, body);
			}
			return t;
		} catch (Throwable e) {
			mErrorMsg = errorMessage(e);
			return e;
		}
	}

	private byte[] send(RequestURL url) throws Exception {
		HttpUriRequest request;
		if (url.isUpload()) {
			HttpPost post = new HttpPost(url.getEncode());
			post.setEntity(url.postMultipartEntity(null));
			request = post;
		} else if (url.isPost()) {
			HttpPost post = new HttpPost(url.getEncode());
			post.setEntity(url.postEntiry());
			request = post;
		} else {
			request = new HttpGet(url.getEncode());
		}
		mHttpRequest = request;
		HttpResponse response = mHttpClient.execute(request, mHttpContext);
		int code = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
		if (code >= 500) {
			throw new Http5xxException(code);
		} else if (code >= 400) {
			throw new Http4xxException(code);
		} else if (code >= 300) {
			throw new Http3xxException(code);
		}
		return body;
	}

	private static String errorMessage(Throwable e) {
		int error;
		if (e instanceof HttpParseException) {
			// the server's own error JSON, when that is what the body held
			if (e.getMessage() != null) {
				try {
					new JSONObject(e.getMessage());
					return e.getMessage();
				} catch (JSONException notJson) {
					// a body that isn't JSON is a data error
				}
			}
			error = HttpError.error_9;
		} else if (e instanceof Http3xxException) {
			error = HttpError.error_4;
		} else if (e instanceof Http4xxException) {
			error = HttpError.error_5;
		} else if (e instanceof Http5xxException) {
			error = HttpError.error_6;
		} else if (e instanceof InterruptedIOException) {
			error = HttpError.error_3;
		} else if (e instanceof ConnectException || e instanceof UnknownHostException) {
			error = HttpError.error_2;
		} else if (e instanceof IOException) {
			error = HttpError.error_7;
		} else {
			error = HttpError.error_11;
		}
		return HttpError.errorDict.get(error);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		// cleared first, so a listener may run the same Request again
		mRequest.setIsbusy(false);
		if (stopped || mListener == null) {
			return;
		}
		if (result instanceof Throwable) {
			mListener.onFailure((Throwable) result, mErrorMsg);
		} else {
			mListener.onSuccess((T) result);
		}
	}

	@Override
	protected void onCancelled(Object result) {
		if (mRequest != null) {
			mRequest.setIsbusy(false);
		}
		if (mListener instanceof HttpAsyncCancelListener) {
			((HttpAsyncCancelListener<T>) mListener).onCancel();
		}
	}

}
