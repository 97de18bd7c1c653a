/*
 * Request parameters that add an optional keyword to BaseParameter's; a null keyword is not sent.
 */
package stb.api.pram;

import framework.annotation.HttpReq;

public class KeywordParameter extends BaseParameter {
	public KeywordParameter(String url) {
		super(url);
	}

	@HttpReq(httpParams = "keyword", needAddEmptyValue = false)
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
