/*
 * Builds an on-screen keyboard of letters, digits, symbols and function keys, and mirrors what is
 * typed into a target TextView. Every key listener edits the shared content string and then calls
 * setText, which copies the whole string into the target. getKeyBoadView must run before
 * setButton, because it creates the search button that setButton relabels; each call builds new
 * views and replaces that button. setEditText switches the target and continues from the target's
 * current text.
 */
package stb.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import stb.activity.R;
import stb.utils.Util;

public class KeyBoadFactory {
    private Context context;
    private TextView et;
    private TextView btn;
    private OnClickListener onDone;
    private LayoutInflater inflater;
    private int textColor;
    private LayoutParams lpTwoCell;
    private LayoutParams lpOneCell;
    private LayoutParams lpFourCell;
    /**
     * Typed text. It starts empty and is rewritten by the key listeners before being shown in the
     * target.
     */
    protected String content = "";
    OnClickListener comListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            content += ".COM";
            setText();
        }
    };
    OnClickListener uplowerListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    OnClickListener symbolListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    OnClickListener spaceListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            content += " ";
            setText();
        }
    };
    OnClickListener clearListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing empties both the buffer and, through setText, the target view.
            content = "";
            setText();
        }
    };
    OnClickListener onKeyClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each character key's label is its text, so the label is what gets appended.
            content += ((TextView) v).getText().toString();
            setText();
        }
    };
    OnClickListener onDelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty buffer is left unchanged. Otherwise the last character is dropped, e.g.
            // "AB" becomes "A" and "A" becomes empty.
            if (!TextUtils.isEmpty(content)) {
                if (content.length() == 1) {
                    content = "";
                } else {
                    content = content.substring(0, content.length() - 1);
                }
            }
            setText();
        }
    };

    /**
     * Only stores references; no views exist until getKeyBoadView is called.
     */
    public KeyBoadFactory(Context context, TextView et, OnClickListener onDone) {
        this.context = context;
        this.et = et;
        this.onDone = onDone;
        inflater = LayoutInflater.from(context);
    }

    public TextView getEditTextView() {
        return et;
    }

    public void setEditText(TextView et) {
        this.et = et;
        // Loads the new target's existing text, so further keys extend it instead of replacing it.
        content = et.getText().toString();
        setText();
    }

    public void setButton(String text, OnClickListener onDone) {
        // btn is created in getKeyBoadView, so that method must have been called first.
        btn.setText(text);
        btn.setOnClickListener(onDone);
        Util.setFocus(btn);
    }

    public View getKeyBoadView() {
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        table.setGravity(Gravity.LEFT);
        table.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Row lengths make every row span 14 single-key widths. Row one has 14 letters. Row two
        // has 12 letters plus a double-width delete key. Row three has 10 digits plus two
        // double-width keys. Row four has three double-width keys, 4 symbols and a quadruple-width
        // search button.
        String[] keys1 = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                "K", "L", "M", "N" };
        String[] keys2 = { "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
                "Y", "Z" };
        String[] keys3 = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };

        String[] keys4 = { "@", ".", "-", "/" };
        LinearLayout l1 = new LinearLayout(context);

        int width = context.getResources().getDimensionPixelOffset(
                R.dimen.search_key_width);
        LayoutParams lpOneCell = new LayoutParams(width, width);
        int margin = context.getResources().getDimensionPixelOffset(
                R.dimen.search_key_padding);
        lpOneCell.setMargins(margin, margin, margin, margin);
        // Wide keys absorb the inner margins they replace so columns line up. With width 60 and
        // margin 4, a two-cell key is 60*2+4*2 = 128 wide. With its own margins it occupies 136,
        // the same as two single keys at 2*(60+8).
        lpTwoCell = new LayoutParams(width * 2 + margin * 2, width);
        lpTwoCell.setMargins(margin, margin, margin, margin);
        // The same rule applies to four cells: 4*60+4*6 = 264, plus 8 of margins gives 272,
        // matching four single keys.
        LayoutParams lpFourCell = new LayoutParams(width * 4 + margin * 3 * 2, width);
        lpFourCell.setMargins(margin, margin, margin, margin);
        textColor = context.getResources().getColor(R.color.textcolor_key);
        
        for (int i = 0; i < keys1.length; i++) {
            TextView tv = new TextView(context);
            setTvKey(tv, keys1[i]);
            l1.addView(tv, lpOneCell);
        }

        LinearLayout l2 = new LinearLayout(context);
        for (int i = 0; i < keys2.length; i++) {
            TextView tv = new TextView(context);
            setTvKey(tv, keys2[i]);
            l2.addView(tv, lpOneCell);
        }
        // 删除
        l2.addView(getFunctionView(R.drawable.keyboad_del_n, "删除", onDelClick),
                lpTwoCell);
        LinearLayout l3 = new LinearLayout(context);
        for (int i = 0; i < keys3.length; i++) {
            TextView tv = new TextView(context);
            setTvKey(tv, keys3[i]);
            l3.addView(tv, lpOneCell);
        }
        // Passing image 0 makes getFunctionView clear the icon, leaving a text-only key.
        l3.addView(getFunctionView(0, ".COM", comListner), lpTwoCell);// .com
        l3.addView(
                getFunctionView(R.drawable.keyboad_uplower_n, "大写", uplowerListner), lpTwoCell);

        LinearLayout l4 = new LinearLayout(context);
        // 符号
        l4.addView(getFunctionView(0, "符号", symbolListner), lpTwoCell);
        // 空格
        l4.addView(getFunctionView(0, "空格", spaceListner), lpTwoCell);
        // 清除
        l4.addView(getFunctionView(R.drawable.keyboad_clear, "清除", clearListner),
                lpTwoCell);

        for (int i = 0; i < keys4.length; i++) {
            TextView tv = new TextView(context);
            setTvKey(tv, keys4[i]);
            l4.addView(tv, lpOneCell);
        }
        
        //搜索按钮
        btn = new TextView(context);
        // The search button uses the onDone listener given to the constructor; setButton can later
        // replace its label and listener.
        btn.setText("搜索");
        btn.setGravity(Gravity.CENTER);
        btn.setBackgroundResource(R.drawable.key_bg);
        btn.setOnClickListener(onDone);
        btn.setTextSize(20);
        btn.setTextColor(textColor);
        l4.addView(btn, lpFourCell);
        // The search button is the focused key when the keyboard first appears.
        setFocus(btn);
        
        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        table.addView(l1,lp1 );
        table.addView(l2,lp1 );
        table.addView(l3,lp1 );
        table.addView(l4,lp1 );

        return table;
    }

    protected View getFunctionView(int image, String tvName, OnClickListener lisner) {
        View view = inflater.inflate(R.layout.key_function, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_keyboad);
        // Only positive resource ids are loaded; 0 removes any icon the inflated layout had.
        if (image > 0) {
            img.setImageResource(image);
        } else {
            img.setImageDrawable(null);
        }
        TextView tv = (TextView) view.findViewById(R.id.tv_keyboad);
        tv.setText(tvName);
        Util.setFocus(view);
        view.setOnClickListener(lisner);
        return view;
    }

    /**
     * Shared styling for single-character keys. All of them use onKeyClick, so their text is what
     * gets typed.
     */
    public void setTvKey(TextView tv, String str) {
        tv.setText(str);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.key_bg);
        tv.setOnClickListener(onKeyClick);
        tv.setTextSize(20);
        tv.setFocusable(true);
        tv.setTextColor(textColor);
    }

    private void setFocus(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.requestFocusFromTouch();
    }

    /**
     * Writes the whole buffer to the current target on every change.
     */
    protected void setText() {
        et.setText(content);
    }
}
