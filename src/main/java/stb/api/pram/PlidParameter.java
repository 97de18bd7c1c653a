/*
 * Adds plid and m to the shared fields. plid is marked to be left out when empty, while m has a
 * default of app and is marked to be added even when empty.
 */
package stb.api.pram;

import framework.annotation.HttpReq;

public class PlidParameter extends BaseParameter {
	public PlidParameter(String url) {
		super(url);
	}

	@HttpReq(httpParams = "plid", needAddEmptyValue = false)
	private Integer plid;
	@HttpReq(httpParams = "m", needAddEmptyValue = true, httpDefaultValue="app")
	private String m;

	public Integer getPlid() {
		return plid;
	}

	public void setPlid(Integer plid) {
		this.plid = plid;
	}

	

}
