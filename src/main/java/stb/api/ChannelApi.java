/*
 * Requests channel lists. The three public methods all route to getChannel, which sets r to
 * mobile/channel, adds the optional cont and cid values, and sends the request.
 */
package stb.api;

import android.text.TextUtils;

import framework.network.other.HttpListener;

import stb.api.pram.CidParameter;
import stb.model.ChannelList;

/**
 * 获取频道列表
 * 
 * 
 */
public class ChannelApi extends BaseApi<CidParameter, ChannelList> {

	public void getALLChannel(HttpListener<ChannelList> listener) {
		getChannel(null, null, listener);
	}

	public void getIndexChannel(HttpListener<ChannelList> listener) {
		getChannel("index", null, listener);
	}

	public void getCidChannel(Integer cid, HttpListener<ChannelList> listener) {
		getChannel(null, cid, listener);
	}

	/**
	 * 获取频道列表
	 */
	private void getChannel(String cont, Integer cid,
			HttpListener<ChannelList> listener) {

		parameter.setR("mobile/channel");
		// Only a non-empty cont and a non-null cid are written, so getALLChannel sends neither.
		if (!TextUtils.isEmpty(cont)) {
			parameter.setCont(cont);
		}
		if (cid != null) {
			parameter.setCid(cid);
		}

		excute(listener);
	}

}
