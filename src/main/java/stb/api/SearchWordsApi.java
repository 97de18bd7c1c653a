/*
 * Fetches a word list: getWords only sets r to mobile/keyword before executing, and sends no
 * keyword of its own.
 */
package stb.api;

import framework.network.other.HttpListener;

import stb.api.pram.KeywordParameter;
import stb.model.SearchWordList;

/**
 * 获取近期检索热词排行
 * 
 * 
 */
public class SearchWordsApi extends BaseApi<KeywordParameter, SearchWordList> {

	public void getWords(HttpListener<SearchWordList> listener) {
		parameter.setR("mobile/keyword");
		excute(listener);
	}

}
