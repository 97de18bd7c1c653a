/*
 * Screen that only inflates the album layout; its data-loading, reload and release hooks do
 * nothing.
 */
package stb.activity;

public class AlbumDetailActivity extends BaseFragmentActivity {
    @Override
    protected int preContentView() {
        return R.layout.activity_album;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void reLoad() {

    }

    @Override
    protected void release() {

    }
}
