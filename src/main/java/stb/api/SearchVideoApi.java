/*
 * Runs a keyword video search: searchVideo sets r to mobile/search along with keyword and page,
 * then executes, and the results arrive as SearchVideoList.
 */
package stb.api;

import framework.network.other.HttpListener;

import stb.api.pram.KeywordParameter;
import stb.model.SearchVideoList;

/**
 * 搜索视频
 * 
 * 
 */
public class SearchVideoApi extends BaseApi<KeywordParameter, SearchVideoList> {

	public void searchVideo(final String keyword, final Integer page,
			HttpListener<SearchVideoList> listener) {

		parameter.setR("mobile/search");
		parameter.setKeyword(keyword);
		parameter.setPage(page);
		excute(listener);
	}

}
