/*
 * Android activity that starts a Session for itself, then makes one FeedBackApi.send call with 2,
 * "1.0" and a default listener.
 */
package stb.testcase;

import android.app.Activity;
import android.os.Bundle;

import stb.Session;
import stb.api.FeedBackApi;
import stb.api.listener.DefaultHttpListener;

public class TestActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Session.initSession(this);
		super.onCreate(savedInstanceState);
		FeedBackApi api = new FeedBackApi();
		api.send(2, "1.0", new DefaultHttpListener<>());
	}
}
