package framework.network;

import framework.network.request.RequestURL;

public abstract class AbstractAPI<P, T> implements API<P, T> {

	@Override
	public RequestURL parseIn(P p) {
		// baseURL is set first, so the subclass parseIn(rURL, p) can read it and only needs to add
		// parameters.
		RequestURL rURL = new RequestURL();
		rURL.baseURL = baseURL(p);	// > baseURL
		return parseIn(rURL, p);	// > putGet/PostParams()/putUploadParams()
	}

	/**
	 * Return the relative path of the requested URL,
	 * P is the incoming parameters such as: userId
	 */
	protected abstract String baseURL(P p);

	/**
	 * return RequestURL, the path of the parsing request (getURL/postURL), parameters(get, post)
	 * P is the incoming parameters such as: userId
	 */
	protected abstract RequestURL parseIn(RequestURL rURL, P p);

}
