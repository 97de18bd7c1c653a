/*
 * Logs each HTTP callback: start, success with the result's text, and failure with the error's
 * text. It does nothing else.
 */
package stb.api.listener;

import framework.network.other.ErrorObject;
import framework.network.other.HttpListener;
import framework.utils.Log;

public class DefaultHttpListener<T> implements HttpListener<T> {

	@Override
	public void onFailure(ErrorObject errorObject) {
		Log.d("onFailure:" + errorObject.toString());
	}

	@Override
	public void onStart() {
		Log.d("onStart");
	}

	@Override
	public void onSuccess(T t) {
		Log.d("onSuccess:" + t.toString());

	}

}
