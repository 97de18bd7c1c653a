/*
 * Full-screen dialog that inflates a fixed help layout and sizes its window from the hosting
 * Activity's display metrics when it is constructed. setDialogSize can later resize an inner
 * container in dp. The back or menu key closes it.
 */
package stb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import framework.utils.UIUtil;

import stb.activity.R;

public class HelpDialog extends Dialog implements Window.Callback {

    private ViewGroup mDialogView;
    private View contentView;

    public HelpDialog(Context context) {
        super(context, R.style.fullscreen_dialog);
        ViewGroup.LayoutParams lay = this.getWindow()
                .getAttributes();
        setParams(lay, context);
        setContentView(R.layout.help_dialog);

    }

    /**
     * Sizes the dialog to the full screen width and the height below the status bar.
     */
    private void setParams(ViewGroup.LayoutParams lay,
            Context context) {
        // The context is cast to Activity, so the dialog must be created with an Activity context.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        Rect rect = new Rect();
        View view = this.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // Height is the display height less the visible frame's top, e.g. 1920 - 48 = 1872. When
        // the frame top is 0, the full display height is used.
        lay.height = dm.heightPixels - rect.top;
        lay.width = dm.widthPixels;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void hideSoftInputFronWindow() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    
    
    public void createOrUpdate(int title, int message) {
        createOrUpdate(title, message, null);
    }

    public void createOrUpdate(int title, int message, View contentView) {
        
        
    }

    public void setDialogSize(int width, int height) {
        // The container is looked up once and cached. It comes from the layout inflated in the
        // constructor.
        if (mDialogView == null) {
            mDialogView = (ViewGroup) findViewById(R.id.relativelayout_dialog_view);
        }
        ViewGroup.LayoutParams params = mDialogView.getLayoutParams();
        // Arguments are in dp: with density 1.5, a width of 400 becomes 600 pixels, and the int
        // cast drops any fraction.
        params.width = (int) (UIUtil.getInstance().getDensity() * width);
        params.height = (int) (UIUtil.getInstance().getDensity() * height);
        mDialogView.setLayoutParams(params);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void setContentView(View view) {
        // Only stores the reference returned by getContentView. The superclass is not called, so
        // the window keeps the layout set in the constructor.
        contentView = view;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back or menu key-down dismisses the dialog and consumes the event; other keys get the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

   

}
