/*
 * Shows the videos of the play channel passed in the arguments. It requests page 1 through
 * VideoApi and builds rows of range buttons, each covering 5 videos, then shows one range as tiles
 * in vg_content. Focusing a range button redraws that range. Clicking a tile stores the channel in
 * StudyReordRestore and starts PlayActivity with the list and the tile's position. When a study
 * record exists for the channel, index marks the recorded video, whose range is shown first and
 * whose tile is flagged. An empty response or a failure calls setStudyBtnStatus.
 */
package stb.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import framework.network.other.ErrorObject;
import framework.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import stb.ImageDisplayer;
import stb.StudyReordRestore;
import stb.activity.PlayActivity;
import stb.activity.R;
import stb.activity.VideoDetailActivity;
import stb.api.VideoApi;
import stb.api.listener.CommenFocusChangeListener;
import stb.api.listener.SimpleHttpListener;
import stb.model.PlayChannel;
import stb.model.Video;
import stb.model.VideoList;
import stb.utils.Util;

/**
 * 
 * @desc The fragment listing the videos of a play channel
 *
 */
public class PlayListFragment extends AbstractLevelFragment {
    /**
     * Read from the arguments in onCreate; while it is null, initData sends no request.
     */
    PlayChannel channel;
    static final String BUNDLE_KEY = "BUNDLE_KEY";
    ArrayList<Video> listVideo = null;
    /**
     * Position of the recorded video in listVideo, or -1 when there is none. setData compares each
     * tile against it. The listener classes declare their own index fields, which hide this one
     * inside them.
     */
    int index=-1;

    VideoApi mApi;
    /**
     * Videos per range button and per tile row; also the divisor for button counts, range labels
     * and tile width.
     */
    private static final int videoCount = 5;

    public static PlayListFragment newInstance(PlayChannel channel, int rootId) {
        PlayListFragment fragment = new PlayListFragment();
        Bundle bd = new Bundle();
        // Passing the channel through the arguments lets onCreate read it back from getArguments.
        bd.putSerializable(BUNDLE_KEY, channel);
        bd.putInt("rootId", rootId);
        fragment.indexId = rootId;
        fragment.setArguments(bd);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle bd = getArguments();
            if (bd != null) {
                channel = (PlayChannel) getArguments().getSerializable(BUNDLE_KEY);

            }
            // When channel is null this call throws; the catch prints the trace, and initData then
            // skips the request.
            Log.d("DEBUG", "cName:" + channel.getCname());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 渲染界面
     */
    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_videoplay_bottom, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (channel != null) {
            req(1);

        }
    }
    protected void setStudyBtnStatus() {

    }

    /**
     * 初始化列表
     */
    private void req(int page) {
        // A new VideoApi is made for every request, and mApi keeps the latest one so release can
        // stop it.
        mApi = new VideoApi();
        mApi.getVideoByplid(channel.getPlid(), page, new SimpleHttpListener<VideoList>(getActivity()) {

            @Override
            public void onSuccess(VideoList t) {
               super.onSuccess(t);
                if (t != null && t.getPlaylistvideo() != null && t.getPlaylistvideo().size() > 0) {
                    listVideo = (ArrayList<Video>) t.getPlaylistvideo();
                    // Number of range buttons, rounded up: a total of 23 gives (23+4)/5 = 5
                    // buttons.
                    int num = (t.getTotal() + videoCount - 1) / videoCount;
                    int cellNum=7;
                    LinearLayout bttomLayout = (LinearLayout) view.findViewById(R.id.vg_content2);
                    LinearLayout bttomLayout1 = (LinearLayout) view.findViewById(R.id.vg_content3);
                    LinearLayout bttomLayout2 = (LinearLayout) view.findViewById(R.id.vg_content4);
                    LinearLayout bttomLayout3 = (LinearLayout) view.findViewById(R.id.vg_content5);
                    // Buttons are built only while the first row is empty, so a repeated success
                    // does not add them twice.
                    if (bttomLayout.getChildCount() == 0) {
                        // pad the last row with invisible cells so every row holds cellNum items
                        int temp = num % cellNum;
                        // For example, num 5 with cellNum 7 gives temp 5 and 5+7-5 = 7 cells, of
                        // which the last 2 are invisible; num 7 gives 7 cells and no padding.
                        for (int i = 0; i < num + (cellNum - temp) % cellNum; i++) {
                            View item=null;
                            if(i>=num){
                                 item = videoIndex();
                            }else{
                                 item = videoIndex(t, i);
                            }
                            // Items inflated without a parent carry no layout params, so a
                            // zero-width one is made. Weight 1 then splits the row width evenly
                            // among its cells.
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                            if (lp == null) {
                                lp = new LinearLayout.LayoutParams(0,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                            }
                            lp.weight = 1;
                            // Buttons 0-6 go to the first row, 7-13 to the second and 14-20 to the
                            // third, and every later button goes to the fourth row.
                            if (i < cellNum) {
                                bttomLayout.addView(item, lp);
                            } else if (i < 14) {
                                bttomLayout1.setVisibility(View.VISIBLE);
                                bttomLayout1.addView(item, lp);
                            } else if (i < 21) {
                                bttomLayout2.setVisibility(View.VISIBLE);
                                bttomLayout2.addView(item, lp);
                            } else {
                                bttomLayout3.setVisibility(View.VISIBLE);
                                bttomLayout3.addView(item, lp);
                            }
                        }
                    }
                    // With a saved record, Util.getVideoIndex finds the recorded video's position
                    // in this response.
                    if(StudyReordRestore.getInstance().isRestore(channel)){
                        PlayChannel channelStore=StudyReordRestore.getInstance().getChannel(channel.getPlid());
                        index=Util.getVideoIndex(channelStore, t);
                    }
                    int tabindex=0;
                    // Both -1 and 0 give range 0; an index of 12 gives 12/5 = 2, the range holding
                    // videos 10-14.
                    if(index>0){
                         tabindex=index/videoCount;
                    }
                    addVideo(listVideo,tabindex);
                    // Assumes the host is VideoDetailActivity and moves focus to its study layout
                    // once the tiles are in place.
                    Util.setFocus(((VideoDetailActivity)getActivity()).getStudyLayout());
                } else {
                    setStudyBtnStatus();
                }
            }

			@Override
			public void onFailure(ErrorObject errorObject) {
				// A failed request takes the same path as an empty result before the superclass
				// handles the error.
				setStudyBtnStatus();
				super.onFailure(errorObject);
			}

        });
    }

    /**
     * Builds range button i with a label from formatVedioIndex. The first button takes focus and
     * the others are only made focusable. Focusing any of them shows its range.
     */
    private View videoIndex(VideoList t, int i) {

        RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.button, null);
        TextView tv = (TextView) item.findViewById(R.id.content_play_restore);
        tv.setText(formatVedioIndex(i, t.getTotal()));
        if(i==0){
            Util.setFocus(item);
        }else{
            Util.setFocusable(item);
        }
        item.setOnFocusChangeListener(new FocusChangeListener(i));
        return item;
    }
    /**
     * Placeholder cell that only fills out a partial row.
     */
    private View videoIndex() {

        RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.button, null);
        item.setVisibility(View.INVISIBLE);
        return item;
    }

    /**
     * Shows the videos of the given page.
     *
     * @param t
     * @param index
     */
    private void addVideo(List<Video> t,int index) {
        // Clears the row and adds up to 5 tiles from position index*5; with 12 videos, index 2
        // adds positions 10 and 11 only.
        LinearLayout bttomLayout = (LinearLayout) view.findViewById(R.id.vg_content);
        bttomLayout.removeAllViews();
        int i = 0;
        int position=index*videoCount;
        for (int j=position;t != null && j < t.size()&&j<position+videoCount;j++  ) {

            RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.main_item_viewgroup, null);
            // i is the tile's column (0-4) and sets its margins, while j is its position in the
            // list.
            LinearLayout.LayoutParams params = calculateLayout(item, i);
            setData(item, j);
            bttomLayout.addView(item, params);
            i++;
        }
    }

    private class FocusChangeListener implements View.OnFocusChangeListener {
        private int index;

        public FocusChangeListener(int index) {
            this.index = index;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // index is this button's range number, not the fragment's recorded position.
                addVideo(listVideo,index);
            }

        }
    }

    /**
     * 计算专辑的图片的尺寸
     * 
     * @param item
     * @param i
     * @return
     */
    private LinearLayout.LayoutParams calculateLayout(RelativeLayout item, int i) {
        // Tile width is the row width less 4 gaps, split 5 ways, and the height keeps 16:9. For
        // example, a row of 1000 px with 10 px gaps gives (1000-40)/5 = 192 by 108.
        int width = UIUtil.getInstance().getmScreenWidth(true)
                - getResources().getDimensionPixelOffset(R.dimen.chanlelist_item_padding_e) * 2 - 20;
        int height = getResources().getDimensionPixelOffset(R.dimen.chanlelist_item_padding_margin2);
        int viewGroupWidth = (width - context.getResources().getDimensionPixelOffset(
                R.dimen.content_item_margin)
                * 4)
                / videoCount;
        LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(viewGroupWidth, viewGroupWidth * 9 / 16);
        int left = 0;
        int right = 0;
        // The first tile uses its own left margin and the others the gap margin. Only the last
        // column gets a right margin. Top and bottom share one value.
        if (i == 0) {
            left = context.getResources().getDimensionPixelOffset(R.dimen.chanlelist_item_padding_e2);
        } else {
            left = context.getResources().getDimensionPixelOffset(R.dimen.content_item_margin);
        }
        if (i == videoCount - 1) {
            right = context.getResources().getDimensionPixelOffset(R.dimen.chanlelist_item_padding_margin);
        }
        rParams.setMargins(left, height, right, height);
        return rParams;
    }



    private String formatVedioIndex(int grid, int totleNum) {
        StringBuilder s = new StringBuilder();
        String s1;
        // A total of 0 gives the label "0".
        if (totleNum == 0) {
            s1 = s.append(totleNum).toString();
        } else {
            // With total 21, grid 4 gives 25-21 = 4 and the single label "21". With total 23, grid
            // 1 gives "6-10" and grid 4 gives "21-23".
            if ((grid + 1) * videoCount - totleNum == videoCount-1) {
                s.append(grid * videoCount + 1);
            } else if ((grid + 1) * videoCount <= totleNum) {
                s.append(grid * videoCount + 1).append("-").append((grid + 1) * videoCount);
            } else {
                s.append(grid * videoCount + 1).append("-").append(totleNum);
            }
            s1 = s.toString();
        }
        return s1;
    }

    /**
     * index is the video's position in listVideo, and the click listener carries it.
     */
    private void setData(ViewGroup item, final int index) {
        ImageView img = (ImageView) item.findViewById(R.id.iv_coverpic);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView tvName = (TextView) item.findViewById(R.id.tv_cname);
        Video data = listVideo.get(index);
        ImageDisplayer.load(img, data.getPic());
        tvName.setText(data.getTitle());
        tvName.getLayoutParams().height = context.getResources().getDimensionPixelOffset(
                R.dimen.content_item_cname_height);
        tvName.setTextAppearance(context, R.style.text_white_15sp);
        // this.index is the fragment's recorded position, so only the tile matching it shows the
        // flag.
        if (this.index == index) {
            item.findViewById(R.id.iv_flag).setVisibility(View.VISIBLE);
        }
        Util.setFocusable(item);
        CommenFocusChangeListener focusListener = new CommenFocusChangeListener(getActivity());
        item.setOnFocusChangeListener(focusListener);
        item.setOnClickListener(new ItemClick(index));
    }

    class ItemClick implements View.OnClickListener {
        int index;

        public ItemClick(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The channel is stored before playback starts.
            StudyReordRestore.getInstance().setHistoryChannel(channel);
            PlayActivity.start(getActivity(),listVideo, index);
        }

    }

    @Override
    protected void release() {
        // a request still under way must not answer a fragment that is gone
        if (mApi != null) mApi.stop();
    }
}
