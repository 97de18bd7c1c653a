/*
 * Calls each API class against the test server and collects what it reports through Result, a
 * listener that records the value or the error. await waits on the main looper until one of them
 * arrives. The rest of the tests cover the error paths: an error body from the server, a dead
 * server, a body that is not JSON. They also cover the cache policy that answers when the server
 * is gone, and the reuse of one API object for a second call.
 */
package stb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import framework.network.HttpCachePolicy;
import framework.network.other.ErrorObject;
import framework.network.other.HttpListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stb.api.BaseApi;
import stb.api.ChannelApi;
import stb.api.ChannelPlayApi;
import stb.api.FeedBackApi;
import stb.api.SearchChannelPlayApi;
import stb.api.SearchVideoApi;
import stb.api.SearchWordsApi;
import stb.api.VersionApi;
import stb.api.VideoApi;
import stb.api.pram.BaseParameter;
import stb.model.BaseReturnModel;
import stb.model.Channel;
import stb.model.ChannelList;
import stb.model.PlayChannel;
import stb.model.PlayChannelDetail;
import stb.model.PlayChannelList;
import stb.model.SearchVideoList;
import stb.model.SearchWordList;
import stb.model.UpdateInfo;
import stb.model.VideoList;

/** Every API class against the stand-in server, and the request's error and cache paths. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest extends ServerTest {

	@Before
	public void setUp() {
		Session.initSession(RuntimeEnvironment.getApplication());
	}

	/** Collects what a request reports. */
	static class Result<T> implements HttpListener<T> {
		/**
		 * Stays null when the request fails, which serverErrorBodyReachesOnFailure checks.
		 */
		T value;
		ErrorObject error;
		/**
		 * done is set by either callback, so await ends on success and on failure alike.
		 */
		boolean started, done;

		@Override
		public void onStart() {
			started = true;
		}

		@Override
		public void onSuccess(T t) {
			value = t;
			done = true;
		}

		@Override
		public void onFailure(ErrorObject e) {
			error = e;
			done = true;
		}

		Result<T> await() {
			// Both callbacks set done, so the wait ends either way; Host.idleUntil runs the looper
			// until then.
			Host.idleUntil(() -> done);
			// onStart must have run before the result arrives, or the test fails.
			assertTrue(started);
			return this;
		}
	}

	static List<String> names(List<Channel> channels) {
		List<String> names = new ArrayList<>();
		for (Channel c : channels) {
			names.add(c.getName());
		}
		return names;
	}

	static List<Integer> plids(List<PlayChannel> list) {
		List<Integer> plids = new ArrayList<>();
		for (PlayChannel p : list) {
			plids.add(p.getPlid());
		}
		return plids;
	}

	@Test
	public void channelApi() {
		Result<ChannelList> index = new Result<>();
		new ChannelApi().getIndexChannel(index);
		assertEquals(List.of("语言", "编程", "考试", "职场"), names(index.await().value.getChannel()));

		Result<ChannelList> sub = new Result<>();
		new ChannelApi().getCidChannel(1, sub);
		assertEquals(List.of("英语", "日语", "法语"), names(sub.await().value.getChannel()));
		// Every sub-channel of cid 1 points back to it; the first one is checked.
		assertEquals(1, (int) sub.value.getChannel().get(0).getParentcid());

		Result<ChannelList> all = new Result<>();
		new ChannelApi().getALLChannel(all);
		// All 17 channels come back, sub-channels included, not only the four of the index.
		assertEquals(17, all.await().value.getChannel().size());
	}

	@Test
	public void channelPlayApi() {
		Result<PlayChannelList> recommend = new Result<>();
		new ChannelPlayApi().getRecommendChannelPlay(recommend);
		assertEquals(List.of(101, 102, 104, 106, 109, 110, 111), plids(recommend.await().value.getChannel_playlist()));
		PlayChannel first = recommend.value.getChannel_playlist().get(0);
		assertEquals("English 语法精讲", first.getTitle());
		assertEquals("英语", first.getCname());
		assertEquals("Lily Wang", first.getTeacher());
		assertEquals(5321, (int) first.getViewcount());

		Result<PlayChannelList> byCid = new Result<>();
		new ChannelPlayApi().getChannelPlayByCid(11, 1, byCid);
		// total is the server's count. It matches the list size here only because all 13 fit on
		// page 1.
		assertEquals(13, byCid.await().value.getTotal());
		assertEquals(13, byCid.value.getChannel_playlist().size());

		Result<PlayChannelList> ilike = new Result<>();
		new ChannelPlayApi().getRecommendChannel(2, 1, ilike);
		// The plids come back in the server's order, which is not sorted (105 follows 106).
		assertEquals(List.of(104, 106, 105, 107, 108), plids(ilike.await().value.getChannel_playlist()));
	}

	@Test
	public void searchChannelPlayApi() {
		Result<PlayChannelDetail> detail = new Result<>();
		new SearchChannelPlayApi().search(102, detail);
		// This search asks by plid and returns one playlist's detail, not a list.
		assertEquals("日语五十音入门", detail.await().value.getPlaylist().getTitle());
	}

	@Test
	public void videoApi() {
		Result<VideoList> videos = new Result<>();
		new VideoApi().getVideoByplid(101, 1, videos);
		assertEquals(23, videos.await().value.getTotal());
		assertEquals(23, videos.value.getPlaylistvideo().size());
		assertEquals("101001", videos.value.getPlaylistvideo().get(0).getVideoid());
		assertEquals(101, (int) videos.value.getPlaylistvideo().get(0).getPlid());
	}

	@Test
	public void searchVideoApi() {
		Result<SearchVideoList> found = new Result<>();
		new SearchVideoApi().searchVideo("JAVA", 1, found);
		assertEquals(List.of(104, 105), plids(found.await().value.getPlaylistsearch()));
		assertEquals("JAVA", found.value.getKeyword());
		assertEquals(2, found.value.getTotal());
	}

	@Test
	public void searchWordsApi() {
		Result<SearchWordList> words = new Result<>();
		new SearchWordsApi().getWords(words);
		assertEquals(11, words.await().value.getMkeywords().size());
		assertEquals("java", words.value.getMkeywords().get(0).getKeyword());
	}

	@Test
	public void feedBackApi() {
		Result<BaseReturnModel> sent = new Result<>();
		new FeedBackApi().send(3, "1.0", sent);
		assertTrue(sent.await().value.isSuccess());
		// feedbacks() records each call's parameters as strings, so the int 3 arrives as "3".
		assertArrayEquals(new String[] { "3", "1.0" }, server.feedbacks().get(0));
	}

	@Test
	public void versionApi() {
		Result<UpdateInfo> info = new Result<>();
		new VersionApi().check(info);
		assertEquals(1, info.await().value.getVerCode());
		assertEquals("studytv.apk", info.value.getApkname());
		assertTrue(info.value.getAndroidUpdate().endsWith("/tv/download/studytv.apk"));
	}

	@Test
	public void serverErrorBodyReachesOnFailure() {
		Result<PlayChannelDetail> detail = new Result<>();
		new SearchChannelPlayApi().search(999, detail);
		assertNull(detail.await().value);
		// The server's error body reaches onFailure with its own message and code 3, and onSuccess
		// is never called.
		assertEquals("unknown plid 999", detail.error.getError());
		assertEquals(3, detail.error.getError_code());
	}

	@Test
	public void deadServerGivesNoNetwork() {
		// Once the server is stopped, any request that needs the network fails.
		killServer();
		Result<ChannelList> index = new Result<>();
		new ChannelApi().getIndexChannel(index);
		// 60002 is the code for a failed connection, and its message is the one the user sees.
		assertEquals(60002, index.await().error.getError_code());
		assertEquals("请检查您的网络是否开启", index.error.getError());
	}

	/**
	 * Points at an HTML page, so the response parses as no JSON model.
	 */
	static class AboutPageApi extends BaseApi<BaseParameter, BaseReturnModel> {
		AboutPageApi() {
			super("http://media.app.example/tv/about.html");
		}
	}

	@Test
	public void bodyThatIsNotJsonGives60008() {
		Result<BaseReturnModel> about = new Result<>();
		new AboutPageApi().excute(about);
		// A body that is not JSON ends in onFailure with 60008.
		assertEquals(60008, about.await().error.getError_code());
	}

	@Test
	public void alwaysUseCacheAnswersWhenTheServerIsGone() {
		Result<VideoList> online = new Result<>();
		VideoApi api = new VideoApi();
		// The first call still goes to the server and leaves its answer in the cache for the call
		// after the kill.
		api.setmHttpCachePolicy(HttpCachePolicy.Cache_Policy_AlwaysUseCache);
		api.getVideoByplid(103, 1, online);
		assertEquals(5, online.await().value.getPlaylistvideo().size());

		killServer();
		Result<VideoList> offline = new Result<>();
		VideoApi again = new VideoApi();
		// A new API object with the same policy and parameters finds the cached answer while the
		// server is down.
		again.setmHttpCachePolicy(HttpCachePolicy.Cache_Policy_AlwaysUseCache);
		again.getVideoByplid(103, 1, offline);
		assertEquals(5, offline.await().value.getPlaylistvideo().size());

		// without the cache policy the same call finds no network
		Result<VideoList> never = new Result<>();
		// The default policy goes to the network and fails, even though a cached answer exists.
		new VideoApi().getVideoByplid(103, 1, never);
		assertEquals(60002, never.await().error.getError_code());
	}

	@Test
	public void requestRunsASecondTime() {
		ChannelPlayApi api = new ChannelPlayApi();
		Result<PlayChannelList> first = new Result<>();
		api.getChannelPlayByCid(12, 1, first);
		assertEquals(List.of(102), plids(first.await().value.getChannel_playlist()));
		Result<PlayChannelList> second = new Result<>();
		// The same object with new parameters must run again and not return the first answer: 106
		// and 107, not 102.
		api.getChannelPlayByCid(22, 1, second);
		assertEquals(List.of(106, 107), plids(second.await().value.getChannel_playlist()));
	}

}
