/*
 * Shows the channels from StudyReordRestore's history list as ViewPager pages through
 * StudyHistoryAdapter, with the pager itself as the root view.
 */
package stb.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import stb.StudyReordRestore;
import stb.activity.R;
import stb.adapter.AlbumPagerAdapter;
import stb.adapter.StudyHistoryAdapter;
import stb.model.PlayChannel;

public class HistoryFragment extends AbstractLevelFragment {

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
        list = StudyReordRestore.getInstance().getHistoryChannel();
        // The adapter field is typed AlbumPagerAdapter, so StudyHistoryAdapter has to be a subtype
        // of it for this assignment to compile.
        adapter = new StudyHistoryAdapter(getActivity(), list);
        vp.setAdapter(adapter);
    }

    @Override
    protected void release() {

    }
}
