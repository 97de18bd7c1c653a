/*
 * Base class for the request classes here. It reads the response model class from the subclass's
 * second generic argument and hands that class to a FastJson parser. Subclasses fill the inherited
 * parameter object, then call excute.
 */
package stb.api;

import android.util.Log;

import framework.network.other.HttpListener;
import framework.network.request.annotation.AnnotationRequest;
import framework.network.request.annotation.BaseHttpParameter;
import framework.network.request.annotation.HttpParameterApi;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import plugin.FastJsonPlugin;

public abstract class BaseApi<P extends BaseHttpParameter, T>
		extends AnnotationRequest<P, T> {
	protected static final String domain_1 = "http://media.app.example";
	protected static final String tvAPI = domain_1 + "/tv/index.php";
	private Class<T> resultClazz;

	@SuppressWarnings("unchecked")
	public BaseApi(String url) {
		super(url);
		// For ChannelApi, which extends BaseApi<CidParameter, ChannelList>, the arguments are
		// [CidParameter, ChannelList], so resultClazz becomes ChannelList. If the subclass is not
		// directly parameterized, the exception is caught and resultClazz stays null.
		try {
			// 通过子类的泛型参数解析返回的模型类型
			Type genType = this.getClass().getGenericSuperclass();
			Type[] params = ((ParameterizedType) genType)
					.getActualTypeArguments();
			if (params.length >= 2) {
				this.resultClazz = (Class<T>) params[1];
				Log.d("DEBUG", "parse model :" + this.resultClazz.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseApi() {
		// Subclasses declare no constructors, so each one uses tvAPI as its endpoint.
		this(tvAPI);
	}

	@Override
	public HttpParameterApi<P, T> createParser(P params) {
		return new FastJsonPlugin<P, T>(this.parameter, this.resultClazz, true);
	}
    @Override
    public void excute(HttpListener<T> listener) {
   	 super.excute(listener);
    }
}
