/*
 * Holds the context, an inflater made from it and the backing list. Count, item and id come from
 * the list, and getView is left to subclasses.
 */
package stb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list; subclasses build the views.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mList;

	public ArrayListAdapter(Context context) {
		this(context, null);
	}

	public ArrayListAdapter(Context context, List<T> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before data is set.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		// Unlike getCount, this assumes a list is set; with a null list it throws.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rows move.
		return position;
	}

}
