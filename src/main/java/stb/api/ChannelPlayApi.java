/*
 * Requests channel playlists. Each public method picks a cont value (index, none, or ilike) and
 * passes it to getChannelPlay, which sets r to mobile/channel_playlist.
 */
package stb.api;

import android.text.TextUtils;

import framework.network.other.HttpListener;

import stb.api.pram.CidParameter;
import stb.model.PlayChannelList;

/**
 * 获取频道播放列表
 * 
 * 
 */
public class ChannelPlayApi extends BaseApi<CidParameter, PlayChannelList> {

	public void getRecommendChannelPlay(
			HttpListener<PlayChannelList> listener) {
		getChannelPlay("index", null, null, listener);
	}

	public void getChannelPlayByCid(Integer cid, Integer page,
			HttpListener<PlayChannelList> listener) {
		getChannelPlay(null, cid, page, listener);
	}

	public void getRecommendChannel(Integer cid, Integer page,
			HttpListener<PlayChannelList> listener) {
		getChannelPlay("ilike", cid, page, listener);
	}

	/**
	 * 获取频道下播放列表
	 */
	private void getChannelPlay(String cont, Integer cid, Integer page,
			HttpListener<PlayChannelList> listener) {
		parameter.setR("mobile/channel_playlist");
		// Each argument is written only when present. For example, getRecommendChannelPlay sets
		// cont to index and leaves cid and page as they were.
		if (!TextUtils.isEmpty(cont)) {
			parameter.setCont(cont);
		}
		if (cid != null) {
			parameter.setCid(cid);
		}
		if (page != null) {
			parameter.setPage(page);
		}

		excute(listener);
	}
}
