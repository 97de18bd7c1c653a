/*
 * Shows one channel passed in the launching intent. It fetches that channel's sub-channels, builds
 * a left bar of their names, and for a chosen sub-channel requests page 1 of its playable items
 * into a ViewPager. On start the first sub-channel is loaded automatically. Picking a bar entry,
 * or a row through onItemSelect, reloads the pager with a fresh adapter. Without a channel in the
 * intent it shows a toast and finishes.
 */
package stb.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import framework.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import stb.adapter.ChannelPagerAdapter;
import stb.api.ChannelApi;
import stb.api.ChannelPlayApi;
import stb.api.listener.NativeBarListener;
import stb.api.listener.SimpleHttpListener;
import stb.model.Channel;
import stb.model.ChannelList;
import stb.model.PlayChannelList;
import stb.utils.Util;
import stb.widget.NativeBarFactory;

public class ChannelDetailActivity extends BaseFragmentActivity {
    /**
     * Extra key that startActivity passes to Util.startActivity together with the channel;
     * initData reads the channel back under it as a Serializable extra.
     */
    public static final String KEY = "INTENT_KEY";

    @ViewInject(id = R.id.vg_leftbar)
    LinearLayout lv;
    @ViewInject(id = R.id.viewpager_content)
    ViewPager viewpager;
    ChannelApi cApi;
    ChannelPagerAdapter cPadapter;
    @ViewInject(id = R.id.tv_channelname)
    TextView cNameTv;
    /**
     * The ViewInject annotation names the click handler by string, so renaming onSearchClick or
     * nextClick breaks the wiring.
     */
    @ViewInject(id = R.id.img_barsearch, focus = true, clickMethod = "onSearchClick")
    View cSearch;
    ChannelPlayApi cpApi;
    @ViewInject(id = R.id.img_next, clickMethod = "nextClick")
    View nextView;
    /**
     * Last sub-channel response; the bar listener indexes into its list, so bar positions must
     * match its order.
     */
    ChannelList channelList;

    protected void onSearchClick(View v) {
        startActivity(SearchActivity.class);
    }

    /**
     * The arrow turns the pager to its next page.
     */
    void nextClick(View v) {
        // ViewPager clamps the index, so on the last page the press has no effect.
        viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
    }


    /**
     * Restyles every visible row as unchecked, highlights the picked one, clears the pager and
     * requests the picked sub-channel's items.
     */
    void onItemSelect(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            ((TextView) v.findViewById(R.id.item_tv)).setTextAppearance(ChannelDetailActivity.this, R.style.text_uncheck_22sp);
        }
        ((TextView) view.findViewById(R.id.item_tv)).setTextAppearance(ChannelDetailActivity.this,
                R.style.text_yellow_26sp);
        // Detaching the pager first means the old pages are not shown while the new request runs.
        viewpager.setAdapter(null);
        cPadapter.notifyDataSetChanged();
        // The row's Channel comes from the list's own adapter, not from channelList.
        getChannelPlayList(((Channel) parent.getAdapter().getItem(position)).getCid());


    }

    @Override
    protected int preContentView() {
        return R.layout.activity_channeldetail;
    }

    private Channel channel;

    @Override
    protected void initData() {

        // Null when the extra is absent, which takes the toast-and-finish branch below.
        channel = (Channel) getIntent().getSerializableExtra(KEY);
        if (channel != null) {
            cNameTv.setText(channel.getName());
            cApi = new ChannelApi();
            cApi.getCidChannel(channel.getCid(), new SimpleHttpListener<ChannelList>(ChannelDetailActivity.this) {
                @Override
                public void onSuccess(ChannelList t) {
                    super.onSuccess(t);

                    channelList = t;
                    if (t.getChannel() != null) {
                        NativeBarFactory nativeBarFactory = new NativeBarFactory(ChannelDetailActivity.this, R.style.text_left_bar2);
                        List<String> listBarTitle = new ArrayList<String>();
                        // Titles follow list order, so the bar index later passed to onSeleced is
                        // the same index into channelList.
                        for (Channel c : t.getChannel()) {
                            listBarTitle.add(c.getName());
                        }
                        nativeBarFactory.createLeftBar(lv, listBarTitle, new
                                ChannelNativeBarListenerImpl());


                        // An empty sub-channel list still gets the bar built but sends no
                        // play-list request.
                        if (!t.getChannel().isEmpty()) {
                            getChannelPlayList(t.getChannel().get(0).getCid());
                        }
                    }

                }
            });
        } else {
            // 下架后处理
            Toast.makeText(this, "频道已下架", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void getChannelPlayList(int cid) {
        // The play API is created on first use and reused for later selections.
        if (cpApi == null) {
            cpApi = new ChannelPlayApi();
        }
        // Page argument 1 is fixed; each success builds a new adapter rather than updating the old
        // one.
        cpApi.getChannelPlayByCid(cid, 1, new SimpleHttpListener<PlayChannelList>(ChannelDetailActivity.this) {
            @Override
            public void onSuccess(PlayChannelList t) {
                super.onSuccess(t);
                cPadapter = new ChannelPagerAdapter(ChannelDetailActivity.this, t);
                viewpager.setAdapter(cPadapter);
                // The adapter is set on the pager and then told its data changed, so the pager
                // draws the pages of this response.
                cPadapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    protected void reLoad() {

    }

    @Override
    protected void release() {

    }

    /**
     * Receives bar selections; it does nothing until the first sub-channel response has set
     * channelList.
     */
    private class ChannelNativeBarListenerImpl extends NativeBarListener {

        @Override
        public void onSeleced(int index, String title) {

            if (channelList != null) {
                getChannelPlayList(channelList.getChannel().get(index).getCid());
            }
        }

    }

    /**
     * Entry point other screens use to open this one for channel c.
     */
    public static void startActivity(Context mcontext, Channel c) {
        Util.startActivity(mcontext, ChannelDetailActivity.class, KEY, c);
    }
}
