/*
 * Fetches one playlist's detail: search sets r to mobile/playlist and sets plid, then runs the
 * request with the listener.
 */
package stb.api;

import framework.network.other.HttpListener;

import stb.api.pram.PlidParameter;
import stb.model.PlayChannelDetail;

/**
 * 搜索播放列表
 * 
 * 
 */
public class SearchChannelPlayApi extends
		BaseApi<PlidParameter, PlayChannelDetail> {

	public void search(final Integer plid,
			HttpListener<PlayChannelDetail> listener) {

		parameter.setR("mobile/playlist");
		parameter.setPlid(plid);
		excute(listener);
	}
}
