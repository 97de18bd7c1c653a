package framework.network;

import framework.network.exception.HttpParseException;
import framework.network.request.RequestURL;

/**
 * Turns a P into a request description and raw response bytes into a T.
 */
public interface API<P, T> {

	/**
	 * url, header, request parameters, request body, then combine into one object
	 * 
	 * @return RequestURL
	 */
	public RequestURL parseIn(P parameter);

	/**
	 * response data conversion through zip, json, xml and so on
	 */
	public T parseOut(T t, byte[] result) throws HttpParseException;
}
