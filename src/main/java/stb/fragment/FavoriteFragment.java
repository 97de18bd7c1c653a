/*
 * Shows the channels from Restore's history list as pages of a ViewPager through
 * AlbumPagerAdapter, with the pager itself as the root view.
 */
package stb.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import stb.Restore;
import stb.activity.R;
import stb.adapter.AlbumPagerAdapter;
import stb.model.PlayChannel;

public class FavoriteFragment extends AbstractLevelFragment {

    ViewPager vp;
    List<PlayChannel> list;
    AlbumPagerAdapter adapter;

    @Override
    protected View initView(LayoutInflater inflater) {
        vp = (ViewPager) inflater.inflate(R.layout.viewpager_content, null);
        return vp;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list is fetched once, in the first initData; later returns reuse the adapter already
        // set.
        list = Restore.getInstance().getHistoryChannel();
        adapter = new AlbumPagerAdapter(getActivity(), list);
        vp.setAdapter(adapter);
    }

    @Override
    protected void release() {

    }
}
