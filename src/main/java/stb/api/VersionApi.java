/*
 * Checks for updates by setting r to mobile/verjson and executing; the result is parsed as
 * UpdateInfo.
 */
package stb.api;

import framework.network.other.HttpListener;

import stb.api.pram.BaseParameter;
import stb.model.UpdateInfo;

public class VersionApi extends BaseApi<BaseParameter, UpdateInfo> {

	public void check(HttpListener<UpdateInfo> listener) {
		parameter.setR("mobile/verjson");
		excute(listener);
	}
}
