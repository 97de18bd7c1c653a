/*
 * Holds one search keyword from the server's word list; the keyword stays null until it is set.
 */
package stb.model;

import java.io.Serializable;

public class SearchWord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
