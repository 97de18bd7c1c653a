/*
 * Shows a web page in a WebView. newInstance stores the address in the arguments under key_url,
 * onCreate reads it back, and initData configures the WebView and loads that address, so onCreate
 * must run before initData.
 */
package stb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import stb.activity.R;

public class UrlFragment extends AbstractLevelFragment {

	private static String BUNDLE_KEY = "key_url";

	public static UrlFragment newInstance(String url, int rootId) {
		UrlFragment fragment = new UrlFragment();
		Bundle bd = new Bundle();
		bd.putString(BUNDLE_KEY, url);
		// Sets the inherited indexId on the instance itself; only the url goes into the bundle.
		fragment.indexId = rootId;
		fragment.setArguments(bd);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			final Bundle bd = getArguments();
			if (bd != null) {
				// With no arguments, url stays null and is passed to loadUrl as is.
				url = getArguments().getString(BUNDLE_KEY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	WebView web;
	String url;

	@Override
	protected void release() {
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.webview_layout, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		web = (WebView) findView(R.id.webview1);
		WebSettings webSettings = web.getSettings();
		// JavaScript runs in the page, and zoom is supported but without the built-in on-screen
		// zoom controls.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(false);
		web.setVerticalScrollBarEnabled(true);
		web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		web.loadUrl(url);
	}

}
