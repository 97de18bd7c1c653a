package stb.model;

import java.io.Serializable;

/**
 * What every answer of the server may carry besides its data.
 */
public class BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The whole count of a paged list, not only the page's.
	 */
	private int total;
	private String sparkid;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getSparkid() {
		return sparkid;
	}

	public void setSparkid(String sparkid) {
		this.sparkid = sparkid;
	}

}
