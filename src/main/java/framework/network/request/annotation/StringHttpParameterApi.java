/*
 * Decodes response bytes as UTF-8 text, with automatic page advance always on.
 */
package framework.network.request.annotation;

import framework.network.exception.HttpParseException;

import java.io.UnsupportedEncodingException;

public class StringHttpParameterApi<P extends BaseHttpParameter> extends
		HttpParameterApi<P, String> {

	public StringHttpParameterApi(P p) {
		super(p);
		needAutoAdd = true;
	}

	@Override
	public String byteToObject(P p, byte[] retValue)
			throws HttpParseException {
		try {
			return new String(retValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An unsupported-encoding error comes back to the caller as an HttpParseException.
			throw new HttpParseException();
		}
	}

}
