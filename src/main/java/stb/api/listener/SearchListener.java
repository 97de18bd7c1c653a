/*
 * Typed SimpleHttpListener for video search results; it only passes the context and the wrapped
 * listener to the parent constructor.
 */
package stb.api.listener;

import android.content.Context;

import framework.network.other.HttpListener;

import stb.model.SearchVideoList;

public class SearchListener extends SimpleHttpListener<SearchVideoList> {

    public SearchListener(Context mContext,
            HttpListener<SearchVideoList> listener) {
        super(mContext, listener);
    }


}
