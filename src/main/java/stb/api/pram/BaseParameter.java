/*
 * Holds the request fields that every call here shares. r has a default value of mobile and is
 * marked to be added even when empty, while cont is marked to be left out when empty.
 */
package stb.api.pram;

import framework.annotation.HttpReq;
import framework.network.request.annotation.BaseHttpParameter;

public class BaseParameter extends BaseHttpParameter {
	public BaseParameter(String url) {
		super(url);
	}

	@HttpReq(httpDefaultValue = "mobile", httpParams = "r", needAddEmptyValue = true, httpType = HttpReq.HttpType.Get)
	private String r;

	@HttpReq(httpParams = "cont", needAddEmptyValue = false)
	private String cont;

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getCont() {
		return cont;
	}

	public void setCont(String cont) {
		this.cont = cont;
	}

}
