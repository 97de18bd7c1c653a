/*
 * Gives request subclasses a typed parameter, an HTTP client and a callback wrapper. The
 * one-argument constructor builds the parameter object P by reflection from the URL. createAPI
 * hands that parameter to the subclass's createParser. excute adapts the caller's HttpListener
 * into the base class's async listener, turning null results and error bodies into ErrorObject
 * failures.
 */
package framework.network.request.annotation;

import framework.network.API;
import framework.network.other.ErrorObject;
import framework.network.other.HttpAsyncListener;
import framework.network.other.HttpListener;
import framework.network.request.Request;
import framework.network.utils.HttpFactory;
import framework.utils.SystemDevice;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONObject;

public abstract class AnnotationRequest<P extends BaseHttpParameter, T> extends
        Request<P, T> {

    /**
     * Fixed timeout handed to HttpFactory for every client this class builds.
     */
    private static final int timeout = 30000;

    public AnnotationRequest() {

    }

    /**
     * Reads P from the direct generic superclass, so a subclass must bind P as a concrete class
     * there, and P needs a public constructor taking the URL string. Any failure is only printed,
     * and this constructor then leaves parameter unassigned.
     */
    @SuppressWarnings("unchecked")
    public AnnotationRequest(String url) {
        this();
        try {
            Type genType = getClass().getGenericSuperclass();
            Class<P> clazz = (Class<P>) ((ParameterizedType) genType)
                    .getActualTypeArguments()[0];
            Constructor<P> constructor = clazz
                    .getConstructor(new Class[] { String.class });
            parameter = constructor.newInstance(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public API<P, T> createAPI() {
        // The parameter built in the constructor is what createParser receives.
        return createParser(parameter);
    }

    @Override
    protected AbstractHttpClient createHttpClient() {
        // The headers come from createHead, along with the timeout and a fixed 3.
        return HttpFactory.createHttpClient(createHead(),
                3, timeout, null);
    }

    private Map<String, String> createHead() {
        Map<String, String> header = new HashMap<String, String>();
        // With no SystemDevice instance the header map stays empty.
        if (SystemDevice.getInstance() != null) {
            header.put("sdk_version", SystemDevice.getInstance().SDK_VERSION);
            header.put("sdk_platform", SystemDevice.getInstance().SDK_PLATFORM);
            header.put("sng_sdk_version", Constans.sng_sdk_version);
            header.put("ua", SystemDevice.getInstance().UA);
        }
        return header;
    }

    /**
     * A null listener is allowed; every callback checks it and does nothing.
     */
    public void excute(final HttpListener<T> listener) {
        super.excute(new HttpAsyncListener<T>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess(T t) {
                if (listener != null) {
                    // A null parsed result becomes a failure with code 60008, so callers never get
                    // onSuccess(null).
                    if (t != null) {
                        listener.onSuccess(t);
                    } else {
                        ErrorObject e = new ErrorObject();
                        e.setError("服务器返回数据出现异常,请稍后再试");
                        e.setError_code(60008);
                        listener.onFailure(e);
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                if (listener != null) {
                    ErrorObject e = new ErrorObject();
                    // A JSON body such as {"error":"x","error_code":12} yields error "x" and code
                    // 12, and optInt gives 0 when the code is absent. A body that fails to parse,
                    // including a null message, keeps the raw text and gets code 60008.
                    try {
                        JSONObject jobj = new JSONObject(strMsg);
                        e.setError(jobj.optString("error"));
                        e.setError_code(jobj.optInt("error_code"));
                    } catch (Throwable e1) {
                        t.printStackTrace();
                        e.setError(strMsg);
                        e.setError_code(60008);
                    }
                    listener.onFailure(e);
                }
            }
        });
    }

    public abstract HttpParameterApi<P, T> createParser(P parameter);
}
