/*
 * Shows a search screen with a text field, a keyboard view and a grid of suggested keywords
 * fetched from the network. Pressing the keyboard's search action and picking a grid item both end
 * in search, which opens SearchResultActivity with the chosen text. The keyword list is requested
 * once, in initData, and the grid gets its adapter and click handler only when that request
 * succeeds.
 */
package stb.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import framework.annotation.ViewInject;
import framework.network.other.ErrorObject;
import framework.network.other.HttpListener;

import java.util.List;

import stb.adapter.SearchKeywordAdapter;
import stb.api.SearchWordsApi;
import stb.api.listener.SearchWordListener;
import stb.model.SearchWord;
import stb.model.SearchWordList;
import stb.widget.KeyBoadFactory;

public class SearchActivity extends BaseFragmentActivity {

	@ViewInject(id = R.id.et_search)
	EditText etSearch;

	@ViewInject(id = R.id.vg_searchworkd)
	GridView gvKeywords;

	@ViewInject(id = R.id.vg_bottom)
	ViewGroup vgKeyboad;

	BaseAdapter adKeyword;

	List<SearchWord> listWords;

	View.OnClickListener onSearchClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The text is trimmed first, so "  tv " is searched as "tv".
			search(etSearch.getText().toString().trim());

		}
	};

	@Override
	protected int preContentView() {
		return R.layout.activity_search;
	}

	@Override
	protected void initData() {
		// The field is made non-focusable, so text is entered through the keyboard view built
		// below rather than by focusing the field. That view is handed both the field and
		// onSearchClick.
		etSearch.setFocusable(false);
		vgKeyboad.addView(
				new KeyBoadFactory(this, etSearch, onSearchClick)
						.getKeyBoadView(), new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setKeywords();
	}

	protected void setKeywords() {
		SearchWordsApi searchWordsApi = new SearchWordsApi();
		searchWordsApi.getWords(new SearchWordListener(this,
				new HttpListener<SearchWordList>() {
					@Override
					public void onSuccess(SearchWordList res) {

						// listWords is kept in a field because the item click handler below looks
						// up the keyword by position in this same list.
						listWords = res.getMkeywords();
						adKeyword = new SearchKeywordAdapter(SearchActivity.this,
								listWords);
						// A transparent selector, so the grid draws no selection highlight.
						gvKeywords.setSelector(new ColorDrawable(Color.TRANSPARENT));
						gvKeywords.setAdapter(adKeyword);
						gvKeywords
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										search(listWords.get(position)
												.getKeyword());
									}
								});
					}

					@Override
					public void onStart() {

					}

					// A failed request is ignored, so the grid keeps no adapter and shows no
					// keywords.
					@Override
					public void onFailure(ErrorObject errObj) {

					}
				}));

	}

	@Override
	protected void reLoad() {

	}

	@Override
	protected void release() {

	}

	/**
	 * 搜索专辑
	 * 
	 * @param keys
	 */
	public void search(String keys) {
		SearchResultActivity.start(this, keys);
	}
}
