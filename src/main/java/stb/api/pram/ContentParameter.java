/*
 * Request parameters that add content and version to those of BaseParameter; each is sent only
 * when set.
 */
package stb.api.pram;

import framework.annotation.HttpReq;

public class ContentParameter extends BaseParameter {
	public ContentParameter(String url) {
		super(url);
	}

	/**
	 * Integer rather than int, so an unset value is null and is left out of the request.
	 */
	@HttpReq(httpParams = "content", needAddEmptyValue = false)
	private Integer content;
	@HttpReq(httpParams = "version", needAddEmptyValue = false)
	private String version;

	public Integer getContent() {
		return content;
	}

	public void setContent(Integer content) {
		this.content = content;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
