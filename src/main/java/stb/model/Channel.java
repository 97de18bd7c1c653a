/*
 * Serializable bean holding five nullable values, cid, name, parentcid, coverpic and vieworder,
 * with plain getters and setters and a toString that prints every field in declaration order.
 */
package stb.model;

import java.io.Serializable;

public class Channel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The numeric fields are boxed Integer, so an unset value stays null rather than zero and
	 * toString prints it as "null".
	 */
	private Integer cid;
	private String name;
	private Integer parentcid;
	private String coverpic;
	private Integer vieworder;

	public Integer getCid() {
		return cid;
	}

	public void setCid(Integer cid) {
		this.cid = cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getParentcid() {
		return parentcid;
	}

	public void setParentcid(Integer parentcid) {
		this.parentcid = parentcid;
	}

	public String getCoverpic() {
		return coverpic;
	}

	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}

	public Integer getVieworder() {
		return vieworder;
	}

	public void setVieworder(Integer vieworder) {
		this.vieworder = vieworder;
	}

	@Override
	public String toString() {
		return "Channel [cid=" + cid + ", name=" + name + ", parentcid="
				+ parentcid + ", coverpic=" + coverpic + ", vieworder="
				+ vieworder + "]";
	}

}
