/*
 * Extends BaseModel with a list of SearchWord held in mkeywords.
 */
package stb.model;

import java.util.List;

public class SearchWordList extends BaseModel {
	private static final long serialVersionUID = 1L;
	private List<SearchWord> mkeywords;

	public List<SearchWord> getMkeywords() {
		return mkeywords;
	}

	public void setMkeywords(List<SearchWord> mkeywords) {
		this.mkeywords = mkeywords;
	}

	@Override
	public String toString() {
		// Prints a fixed text that shows neither the list nor its size.
		return "SearchWords []";
	}

}
