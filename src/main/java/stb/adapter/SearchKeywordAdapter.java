/*
 * Lists search keywords as centred text rows built in code without a layout file, showing at most
 * nine. getView creates a LinearLayout that wraps one TextView on first use and keeps that
 * TextView in a ViewHolder tag for recycled rows.
 */
package stb.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import stb.activity.R;
import stb.activity.SearchResultActivity;
import stb.model.SearchWord;

public class SearchKeywordAdapter extends ArrayListAdapter<SearchWord> {

	private int maxItemCount = 9;

	public SearchKeywordAdapter(Context context, List<SearchWord> mList) {
		super(context, mList);
	}

	@Override
	public int getCount() {
		// With more than nine keywords only the first nine positions are shown; a null list falls
		// through to the parent's count.
		if (mList != null && mList.size() > maxItemCount) {
			return maxItemCount;
		}
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LinearLayout ll = new LinearLayout(mContext);
			convertView = ll;
			viewHolder.tvSearcheWord = new TextView(mContext);
			viewHolder.tvSearcheWord.setTextColor(mContext.getResources()
					.getColorStateList(R.drawable.keywords_color));
			viewHolder.tvSearcheWord.setTextSize(22f);
			viewHolder.tvSearcheWord.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// These margins are raw pixel values and are not scaled by screen density.
			lp.setMargins(20, 10, 20, 10);
			ll.addView(viewHolder.tvSearcheWord, lp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvSearcheWord.setText(mList.get(position).getKeyword());

		return convertView;
	}

	class ViewHolder {
		TextView tvSearcheWord;
	}

	class KeywordClick implements OnClickListener {

		String keyword;

		public KeywordClick(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public void onClick(View v) {
			SearchResultActivity.start(mContext, keyword);
		}

	}

}
