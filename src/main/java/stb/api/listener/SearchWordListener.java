/*
 * Typed SimpleHttpListener for word list results; it adds nothing beyond passing the context and
 * the wrapped listener upward.
 */
package stb.api.listener;

import android.content.Context;

import framework.network.other.HttpListener;

import stb.model.SearchWordList;

public class SearchWordListener extends SimpleHttpListener<SearchWordList> {

    public SearchWordListener(Context mContext,
            HttpListener<SearchWordList> listener) {
        super(mContext, listener);
    }

  

}
