/*
 * Shows search results for one keyword that arrives as an intent extra set by start. initData
 * shows the keyword and sets its focus paths, then req asks for the first page. On success, the
 * total count and a pager of albums are shown. release stops the request if one was made.
 */
package stb.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import framework.annotation.ViewInject;
import framework.network.other.ErrorObject;
import framework.network.other.HttpListener;

import stb.adapter.AlbumPagerAdapter;
import stb.api.SearchVideoApi;
import stb.api.listener.SearchListener;
import stb.model.SearchVideoList;

/**
 * 搜索结果页面
 *
 */
public class SearchResultActivity extends BaseFragmentActivity {
	/**
	 * The extra key is shared by start, which writes the keyword, and initData, which reads it
	 * back.
	 */
	private static String bundle_key = "keyword";
	@ViewInject(id = R.id.vg_result)
	ViewPager vg_result;

	@ViewInject(id = R.id.tv_search_word,focus=true)
	TextView tvWord;

	@ViewInject(id = R.id.tv_search_count)
	TextView tvCount;
	
	

	PagerAdapter adapter;

	String keyword;

	Context context;
	
	SearchVideoApi api;

	@Override
	protected int preContentView() {
		return R.layout.activity_searchresult;
	}

	@Override
	protected void initData() {
		context=this;
		keyword = getIntent().getStringExtra(bundle_key);
		Log.d("debug","keyword:"+keyword);
		tvWord.setText(keyword);
		tvWord.setNextFocusDownId(R.id.layout_1);
		tvWord.setNextFocusRightId(R.id.layout_1);
		// Once the keyword view loses focus it becomes non-focusable, so focus moves from it to
		// the results only once and cannot return to it.
		tvWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
					v.setFocusable(false);
					v.setFocusableInTouchMode(false);
				}
			}
		});
		
		req();
	}

	/**
	 *  请求网络获取数据
	 */
	protected void req() {
		api = new SearchVideoApi();
		api.searchVideo(keyword, 1,new SearchListener(this, new HttpListener<SearchVideoList>() {

			@Override
			public void onSuccess(SearchVideoList t) {
				// Appending "" passes text rather than a number, because an int given straight to
				// setText would be taken as a string resource id.
				tvCount.setText(t.getTotal()+"");
				 adapter = new AlbumPagerAdapter(context, t.getPlaylistsearch());
				 vg_result.setAdapter(adapter);
			}

			@Override
			public void onStart() {

			}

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
      if(api!=null)
    	  api.stop();
	}

	/**
	 * 开始搜索页面，关键字通过bundle传给该页面
	 */
	public static void start(Context context, String keyword) {
		Intent i = new Intent(context, SearchResultActivity.class);
		i.putExtra(bundle_key, keyword);
		context.startActivity(i);
	}
}
