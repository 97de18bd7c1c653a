package framework.network.request;

import android.util.Log;

import framework.cache.CacheManager;
import framework.network.API;
import framework.network.HttpCachePolicy;
import framework.network.HttpCore;
import framework.network.other.HttpAsyncListener;
import framework.network.utils.HttpFactory;
import framework.resource.ThreadPoolFactory;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * usage: extends Request and override createAPI, create parameter,bean, then use request.excute() to request data (asynchronous / synchronization request).
 * 
 * @param <P>
 *            Request parameters type
 * @param <T>
 *            Request data structure type, such as JSONObject
*/
public abstract class Request<P, T> {

    /**
     * When true, excute leaves mRequestURL unbuilt, and getmReuqestURL builds it on first use.
     */
    protected boolean asyncRequest = false;
    protected T bean;// deposit solution data
    protected P parameter;// deposit parameters data
    
    private AbstractHttpClient mHttpClient = null;
    
    protected API<P, T> mApi;// analytical network that the data format
    private HttpCachePolicy mHttpCachePolicy = HttpCachePolicy.Cache_Policy_NeverUseCache;

    private HttpContext mHttpContext = null;// relation cookies
    /**
     * excute(listener) sets this and ignores further calls while it is true. setIsbusy(false) is
     * the way to clear it.
     */
    protected boolean isbusy = false;// network request state, not to repeat requests

    private HttpCore<P, T> mRequest = null;
    private RequestURL mRequestURL = null;
    private AtomicBoolean stopHttp = new AtomicBoolean(false);

    public Request() {
		
    }

    public Request(T t) {
		bean = t;
    }

    public Request(T t, P p) {
	bean = t;
	parameter = p;
    }

    /**
     * @return Whether the Http request be forced to stop.
     */
    public boolean isStopHttp() {
		return stopHttp.get();
    }

    /**
     * Set whether the HTTP request is force to stop
     */
    public void setStopHttp(boolean ishttpcancel) {
		stopHttp.set(ishttpcancel);
    }

    /**
     * Only the task started by excute(listener) is held in mRequest. Tasks started with an
     * explicit API are not stopped here.
     */
    public void stop() {
		if (mRequest != null) {
			stopHttp.set(true);
			mRequest.stop();
		}
    }

    /**
     * Procedure: StartTime->doInBackground->PostExecute
     */
    public void excute(API<P, T> api, HttpAsyncListener<T> asyncl) {
		// A null api falls back to createAPI and to the busy guard.
		if (api == null) {
			excute(asyncl);
			return;
		}
		// One client is created lazily and then reused by every later call on this Request.
		if (mHttpClient == null) {
			mHttpClient = createHttpClient();
		}
		// Kept local, not stored in mRequest. isbusy and stopHttp are left untouched, so
		// overlapping calls can run.
		HttpCore<P, T> httpCore = new HttpCore<P, T>(mHttpClient,mHttpContext, mHttpCachePolicy, asyncl);
		httpCore.executeOnExecutor(ThreadPoolFactory.defaultInstance(), api, this);
    }

    /**
     * Procedure: StartTime->doInBackground->PostExecute
     */
    public void excute(HttpAsyncListener<T> asyncl) {
		if (isbusy) {return;}
		isbusy = true;
		// Cleared so that a stop from an earlier run does not cancel this one.
		stopHttp.set(false);
		if (mApi == null) {
			mApi = createAPI();
		}
		
		// asynchronous requests build the RequestURL later
		if (!isAsyncRequest()) {
			// Rebuilt on every synchronous call, so changes to parameter take effect. Once built,
			// the getter keeps returning the cached copy.
			mRequestURL = mApi.parseIn(parameter);
		}
		
		if (mHttpClient == null) {
			mHttpClient = createHttpClient();
		}
		mRequest = new HttpCore<P, T>(mHttpClient, mHttpContext, mHttpCachePolicy, asyncl);
		mRequest.executeOnExecutor(ThreadPoolFactory.defaultInstance(), this);
    }

    /**
     * If the other is fixed by custom get HttpClient object, may rewrite this method
     */
    protected AbstractHttpClient createHttpClient() {
		return HttpFactory.createHttpClient();
    }

    public void setmRequest(HttpCore<P, T> mRequest) {
		this.mRequest = mRequest;
    }

    public void setHttpContext(HttpContext httpsContext) {
		mHttpContext = httpsContext;
    }
    
    public HttpCachePolicy getmHttpCachePolicy() {
		return mHttpCachePolicy;
    }

    public void setmHttpCachePolicy(HttpCachePolicy settingcachePolicy) {
		mHttpCachePolicy = settingcachePolicy;
    }

    public RequestURL getmReuqestURL() {
		if (mRequestURL == null) {
			mRequestURL = getmApi().parseIn(parameter);
		}
		return mRequestURL;
    }

    public T getBean() {
		return bean;
    }

    public P getParameter() {
		return parameter;
    }

    public API<P, T> getmApi() {
		if (mApi == null) {
			mApi = createAPI();
		}
		return mApi;
    }

    public abstract API<P, T> createAPI();

    public void setIsbusy(boolean isbusy) {
		this.isbusy = isbusy;
    }

    /**
     * Time-consuming request to mark as asynchronous request
     */
    public boolean isAsyncRequest() {
		return asyncRequest;
    }

    public void setAsyncRequest(boolean asyncRequest) {
		this.asyncRequest = asyncRequest;
    }

    /**
     * Based on HTTP request locally cached, check whether the data;
     */
    public boolean hasCached() {
		// The cache key is RequestURL.toString(), which may build the URL as a side effect.
		CacheManager httpCache = CacheManager.getInstance();
		Log.d("DEBUG", "has cached hit , request:"
				+ getmReuqestURL().toString() + ",cache path:"
				+ httpCache.getCachePath(getmReuqestURL().toString()));
		byte[] data = httpCache.getCache(
				getmReuqestURL().toString());
		if (data != null) {
			return true;
		}
		return false;
    }
}
