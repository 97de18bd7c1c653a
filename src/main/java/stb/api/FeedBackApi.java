/*
 * Sends feedback: send fills content, version and r (mobile/feedback) on the inherited parameter
 * object, then fires the request to the given listener.
 */
package stb.api;

import framework.network.other.HttpListener;

import stb.api.pram.ContentParameter;
import stb.model.BaseReturnModel;

public class FeedBackApi extends BaseApi<ContentParameter, BaseReturnModel> {

	public void send(final Integer content, String version,
			HttpListener<BaseReturnModel> listener) {

		parameter.setContent(content);
		parameter.setVersion(version);
		parameter.setR("mobile/feedback");
		excute(listener);
	}
}
