/*
 * Lists all top-level channels in a paged view. On start it sets how focus moves from the title
 * bar and requests every channel. On success it drops each entry whose parent cid is positive and
 * hands the rest to a pager adapter. The title bar can hold focus at first, but once it loses
 * focus it becomes unfocusable, so D-pad navigation cannot return to it.
 */
package stb.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import framework.annotation.ViewInject;
import framework.network.other.ErrorObject;
import framework.network.other.HttpListener;

import stb.adapter.ChannelListPagerAdapter;
import stb.api.ChannelApi;
import stb.api.listener.SimpleHttpListener;
import stb.model.Channel;
import stb.model.ChannelList;

/**
 * 全部频道
 */
public class ChannelListActivity extends BaseFragmentActivity {


    private ChannelApi cApi;
    private ChannelListPagerAdapter adapter;
    @ViewInject(id = R.id.viewpager_content)
    private ViewPager vpChannel;
    @ViewInject(id = R.id.vg_title,focus = true)
    private View vg_title;

    @Override
    protected int preContentView() {
        return R.layout.activity_channellist;
    }

    @Override
    protected void initData() {
        // Down and right both move focus from the title to the first item layout.
        vg_title.setNextFocusDownId(R.id.layout_1);
        vg_title.setNextFocusRightId(R.id.layout_1);
        vg_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(false);
                }
            }
        });

        req();
    }

    @Override
    protected void reLoad() {

    }

    @Override
    protected void release() {

    }

    private void req() {
        cApi = new ChannelApi();
        // The inner listener ignores onStart and failures; only a success fills the pager.
        cApi.getALLChannel(new ChannleListener(ChannelListActivity.this, new HttpListener<ChannelList>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ChannelList t) {
                // A null response or channel list leaves the pager without an adapter.
                if(t==null||t.getChannel()==null) return;
                // keep only top-level channels
                for (int i = t.getChannel().size() - 1; i >= 0; i--) {
                    if (t.getChannel().get(i).getParentcid() > 0) {
                        t.getChannel().remove(i);
                    }
                }
                adapter = new ChannelListPagerAdapter(ChannelListActivity.this, t.getChannel());
                vpChannel.setAdapter(adapter);
            }

            @Override
            public void onFailure(ErrorObject arg0) {

            }
        }));
    }

    /**
     * Adds nothing to SimpleHttpListener; it only passes the context and the inner listener on.
     */
    class ChannleListener extends SimpleHttpListener<ChannelList> {

        public ChannleListener(Context mContext, HttpListener<ChannelList> listener) {
            super(mContext, listener);
        }


    }

}
