/*
 * Builds a vertical menu of focusable text items and turns focus movement into selection events.
 * createLeftBar fills the layout and gives each item a focus listener that shares the factory's
 * listBar, currentIndex and barHasFocus state. When focus moves between items, the new item is
 * selected, all items are restyled and the listener is notified. When focus enters the menu from
 * outside, it is sent back to the last selected item, so the previous choice is kept.
 */
package stb.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import stb.activity.R;
import stb.api.listener.NativeBarListener;
import stb.utils.Util;

public class NativeBarFactory {

    List<TextView> listBar;

    public NativeBarFactory(Context context) {
        this.context = context;
    }

    /**
     * Index of the selected item; -1 until the first selection.
     */
    int currentIndex = -1;
    NativeBarListener barListener;
    /**
     * True while focus is inside the menu. It starts true so the first item focused becomes the
     * first selection.
     */
    boolean barHasFocus = true;
    /**
     * -1 means items use the default text style.
     */
    int textStyle = -1;
    Context context;

    public NativeBarFactory(Context context, int textStyle) {
        this(context);
        this.textStyle = textStyle;
    }

    public void createLeftBar(LinearLayout ll, List<String> listTitle,
            NativeBarListener barListener) {
        ll.setOrientation(LinearLayout.VERTICAL);
        listBar = new ArrayList<TextView>();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int paddding = context.getResources().getDimensionPixelOffset(
                R.dimen.margin_small);
        this.barListener = barListener;
        // Items get five times the spacing horizontally, e.g. a margin_small of 4 gives 20 left
        // and right and 4 top and bottom.
        lp.setMargins(5 * paddding, paddding, 5 * paddding, paddding);

        for (int i = 0; i < listTitle.size(); i++) {
            final TextView tv = new TextView(context);
            Util.setFocusable(tv);
            tv.setGravity(Gravity.LEFT);
            // 设置文字样式
            if (textStyle != -1) {
                tv.setTextAppearance(context, textStyle);
            } else {
                tv.setTextAppearance(context, R.style.text_left_bar);
            }
            tv.setText(listTitle.get(i));
            tv.setPadding(paddding, paddding, paddding, paddding);
            tv.setOnFocusChangeListener(new FocusChangeListener(context, i,
                    listTitle.get(i)));
            listBar.add(tv);
            ll.addView(tv, lp);
        }
        // listTitle must not be empty. Focusing item 0 fires its listener, which selects index 0
        // and notifies barListener.
        listBar.get(0).requestFocus();
    }

    class FocusChangeListener implements View.OnFocusChangeListener {

        Context context;
        int index;
        String title;

        public FocusChangeListener(Context context, int index, String title) {
            this.context = context;
            this.index = index;
            this.title = title;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On losing focus, finding another item that already holds focus means focus moved
            // within the menu. If the scan finds none, focus has left it.
            if (!hasFocus) {
                int i = 0;
                for (i = 0; i < listBar.size(); i++) {
                    if (listBar.get(i).hasFocus()) {
                        barHasFocus = true;
                        break;
                    }
                }
                if (i == listBar.size()) {
                    barHasFocus = false;
                }
            } else {
                if (barHasFocus) {
                    // Refocusing the already selected item does not repeat the callback or
                    // restyling.
                    if (currentIndex == index) {
                        return;
                    }
                    if (barListener != null)
                        barListener.onSeleced(index, title);

                    currentIndex = index;
                    for (int i = 0; i < listBar.size(); i++) {
                        if (currentIndex == i) {
                            listBar.get(i).setTextAppearance(context,
                                    R.style.text_left_bar_check);
                        } else {
                            listBar.get(i).setTextAppearance(context,
                                    R.style.text_uncheck_22sp);
                        }
                    }
                } else {
                    // Focus arrived from outside, so it is moved to the selected item, whose own
                    // listener then sees the same index and returns, and focus is marked as
                    // inside. With nothing selected yet, focus stays where it landed and no
                    // selection happens.
                    if(currentIndex>=0)
                        listBar.get(currentIndex).requestFocus();
                    barHasFocus = true;
                }

            }

        }

    }
}
