/*
 * Fetches a playlist's videos one page at a time: getVideoByplid sets r to mobile/playlist_video,
 * plid and page, then executes the request.
 */
package stb.api;

import framework.network.other.HttpListener;

import stb.api.pram.PlidParameter;
import stb.model.VideoList;

/**
 * 视频API
 * 
 * 
 */
public class VideoApi extends BaseApi<PlidParameter, VideoList> {

	public void getVideoByplid(Integer plid, Integer page, HttpListener<VideoList> listener) {

		parameter.setR("mobile/playlist_video");
		parameter.setPlid(plid);
		parameter.setPage(page);
		excute(listener);
	}
}
