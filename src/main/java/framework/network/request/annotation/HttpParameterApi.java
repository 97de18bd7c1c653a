/*
 * Maps a BaseHttpParameter to a request URL and turns response bytes into T. parseIn fills the URL
 * from the parameter's annotated fields, and parseOut decodes through the subclass's byteToObject.
 * When needAutoAdd is set, each successful decode moves the parameter's page forward.
 */
package framework.network.request.annotation;

import framework.annotation.HttpAnotionUtil;
import framework.network.AbstractAPI;
import framework.network.exception.HttpParseException;
import framework.network.request.RequestURL;

public abstract class HttpParameterApi<P extends BaseHttpParameter, T> extends
		AbstractAPI<P, T> {
	protected boolean needAutoAdd = false;
	protected P p;

	public HttpParameterApi(P p) {
		this.p = p;
	}

	public HttpParameterApi(P p, boolean needAutoAdd) {
		this.needAutoAdd = needAutoAdd;
		this.p = p;
	}

	@Override
	protected String baseURL(BaseHttpParameter t) {
		return t.getUrl();
	}

	@Override
	protected RequestURL parseIn(RequestURL url, BaseHttpParameter parameter) {
		try {
			// Reflection errors are only printed, and the URL is still returned as filled so far.
			HttpAnotionUtil.parse(url, parameter, needAutoAdd);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	public T parseOut(T t, byte[] retValue) throws HttpParseException {
		try {
			T o = byteToObject(p, retValue);
			// The page goes up only after a decode succeeds, so a failed parse leaves it
			// unchanged. A page of 1 becomes 2, and the next request asks for the following page.
			if (needAutoAdd && p.getPage() != null) {
				p.setPage(p.getPage() + 1);
			}

			return o;
		} catch (HttpParseException e) {
			throw e;
		}
	}

	public abstract T byteToObject(P p, byte[] retValue)
			throws HttpParseException;

}
