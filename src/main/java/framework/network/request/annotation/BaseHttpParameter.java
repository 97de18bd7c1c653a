package framework.network.request.annotation;

import framework.annotation.HttpReq;

/**
 * The url a request goes to, and the page, which is sent only when set.
 */
public class BaseHttpParameter {

	private String url;

	@HttpReq(httpParams = "page", needAddEmptyValue = false)
	private Integer page;

	public BaseHttpParameter(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

}
