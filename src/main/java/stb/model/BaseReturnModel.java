/*
 * Holds a reply's result message, counts it as success only when it equals "succeed" in any letter
 * case, and prints as an empty string.
 */
package stb.model;

import java.io.Serializable;

public class BaseReturnModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String resultmsg;

	public String getResultmsg() {
		return resultmsg;
	}

	public void setResultmsg(String resultmsg) {
		this.resultmsg = resultmsg;
	}

	/**
	 * A null message gives false, since equalsIgnoreCase is called on the literal.
	 */
	public boolean isSuccess() {
		return "succeed".equalsIgnoreCase(resultmsg);
	}

	@Override
	public String toString() {
		return "";
	}
}
