/*
 * Adds the cid query field to the shared ones; like cont, it is marked to be left out when empty.
 */
package stb.api.pram;

import framework.annotation.HttpReq;

public class CidParameter extends BaseParameter {
	public CidParameter(String url) {
		super(url);
	}

	@HttpReq(httpParams = "cid", needAddEmptyValue = false)
	private Integer cid;

	public Integer getCid() {
		return cid;
	}

	public void setCid(Integer cid) {
		this.cid = cid;
	}
	
}
