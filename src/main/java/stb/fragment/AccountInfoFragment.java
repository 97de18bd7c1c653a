/*
 * Form for account, password and email: each field is filled from saved preferences and edited
 * with an on-screen keyboard from KeyBoadFactory, placed in a bottom container that starts hidden.
 * Focusing a field binds the keyboard to it, highlights its row and sets the keyboard's action
 * button. Pressing that button saves the bound field's trimmed text and moves focus to the next
 * field; email is last and hides the keyboard instead. The fields are injected before initData
 * runs, which is why the listeners are attached there.
 */
package stb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import framework.annotation.ViewInject;
import framework.storage.file.PreferencesUtils;

import stb.activity.R;
import stb.utils.Util;
import stb.widget.KeyBoadFactory;

public class AccountInfoFragment extends AbstractLevelFragment {
    @ViewInject(id = R.id.vg_account)
    View vgAccount;
    @ViewInject(id = R.id.vg_pwd)
    View vgPsd;
    @ViewInject(id = R.id.vg_mail)
    View vgMail;
    @ViewInject(id = R.id.et_pwd, focus = true)
    EditText etPsd;
    @ViewInject(id = R.id.et_account, focus = true)
    EditText etAccount;
    @ViewInject(id = R.id.et_mail, focus = true)
    EditText etMail;
    @ViewInject(id = R.id.vg_bottom, visible = View.GONE)
    LinearLayout llkeyboad;
    KeyBoadFactory keyBoad;
    TextView tvCurrent;
    /**
     * Set by showMethod and cleared by hideMethod; isShowInput exposes it to callers.
     */
    private boolean isShowInputMethod = false;
    /**
     * Preference keys under which each field's text is saved by onClick and read back by
     * getPreText.
     */
    String prekeyAccount = "prekeyAccount", prekeyPwd = "prekeyPassword", prekeyMail = "prekeyMail";

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.account_info, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        etAccount.setText(getPreText(prekeyAccount));
        etPsd.setText(getPreText(prekeyPwd));
        etMail.setText(getPreText(prekeyMail));
        // The keyboard starts bound to the account field. onClick is a field initializer, so it
        // already exists when it is passed here.
        keyBoad = new KeyBoadFactory(getActivity(), etAccount, onClick);
        llkeyboad.addView(keyBoad.getKeyBoadView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        etAccount.setOnFocusChangeListener(focusChangeListener);
        etPsd.setOnFocusChangeListener(focusChangeListener);
        etMail.setOnFocusChangeListener(focusChangeListener);
    }

    public boolean isShowInput() {
        return isShowInputMethod;
    }

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus does nothing, so the keyboard stays visible until the email step calls
            // hideMethod.
            if (hasFocus) {
                showMethod((EditText) v);
                // Exactly one row gets the selected background. Any id other than account or
                // password takes the email branch.
                switch (v.getId()) {
                    case R.id.et_account:
                        // The account and password fields get a label for moving on, and email
                        // gets a label for finishing.
                        keyBoad.setButton("下一个", onClick);
                        vgAccount.setBackgroundResource(R.drawable.icon_shapebg_selected);
                        vgMail.setBackgroundResource(R.drawable.icon_shapebg_nor);
                        vgPsd.setBackgroundResource(R.drawable.icon_shapebg_nor);
                        break;

                    case R.id.et_pwd:
                        keyBoad.setButton("下一个", onClick);
                        vgAccount.setBackgroundResource(R.drawable.icon_shapebg_nor);
                        vgMail.setBackgroundResource(R.drawable.icon_shapebg_nor);
                        vgPsd.setBackgroundResource(R.drawable.icon_shapebg_selected);
                        break;
                    case R.id.et_mail:
                    default:
                        keyBoad.setButton("完成", onClick);
                        vgAccount.setBackgroundResource(R.drawable.icon_shapebg_nor);
                        vgMail.setBackgroundResource(R.drawable.icon_shapebg_selected);
                        vgPsd.setBackgroundResource(R.drawable.icon_shapebg_nor);
                        break;

                }
            }

        }
    };
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Branches on the field the keyboard is bound to, not on the clicked view, because one
            // listener serves every step.
            switch (keyBoad.getEditTextView().getId()) {
                case R.id.et_account:
                    // Saving reads etAccount directly, so it stores the account text whatever
                    // field the keyboard is bound to after the focus move.
                    Util.setFocus(etPsd);
                    PreferencesUtils.savePrefString(getActivity(), prekeyAccount, etAccount.getText()
                            .toString().trim());
                    break;
                case R.id.et_pwd:
                    Util.setFocus(etMail);
                    PreferencesUtils.savePrefString(getActivity(), prekeyPwd, etPsd.getText().toString()
                            .trim());
                    break;
                case R.id.et_mail:
                default:
                    // Text is saved only when this button is pressed; text typed into a field and
                    // left without pressing it is not stored.
                    hideMethod();
                    PreferencesUtils.savePrefString(getActivity(), prekeyMail, etMail.getText().toString()
                            .trim());
                    break;

            }

        }
    };

    protected String getPreText(String key) {
        // A missing key gives an empty string, so each field is blank until something has been
        // saved.
        return PreferencesUtils.loadPrefString(getActivity(), key, "");
    }

    @Override
    protected void release() {

    }

    public void showMethod(EditText et) {
        // Rebinds the keyboard so its keystrokes go to et, then shows the keyboard container.
        keyBoad.setEditText(et);
        isShowInputMethod = true;
        llkeyboad.setVisibility(View.VISIBLE);
    }

    public void hideMethod() {
        isShowInputMethod = false;
        llkeyboad.setVisibility(View.GONE);
    }
}
