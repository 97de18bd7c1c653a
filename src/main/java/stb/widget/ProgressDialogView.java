/*
 * Shows progress as a bar and a percentage line, with an optional bottom message. The views exist
 * only after onCreate, which also shows 0%.
 */
package stb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import stb.activity.R;

/**
 * 进度条对话框
 */
public class ProgressDialogView extends Dialog{
	TextView progressTV;
	ProgressBar progressBar;
	TextView tvMsgBottom;
	
	String msg="下载中";
	String bMsg="";

	/**
	 * This dialog cannot be cancelled by the user.
	 */
	public ProgressDialogView(Context context) {
		super(context, R.style.ProgressDialog);
		setCancelable(false);
	}
	public ProgressDialogView(Context context,String title,String bottommsg,boolean isCancel) {
		super(context, R.style.ProgressDialog);
		msg=title;
		bMsg=bottommsg;
		setCancelable(isCancel);
	}
	public ProgressDialogView(Context context,String title,boolean isCancel) {
		super(context, R.style.ProgressDialog);
		msg=title;
		setCancelable(isCancel);
	}
	/**
	 * Call only after onCreate has bound the views. The line is the title followed by the number
	 * and "%", e.g. 45 gives the title then "45%". An empty bottom message leaves that line
	 * untouched.
	 */
	public void setProgress(int progress){
		progressTV.setText(msg + progress+"%");
		progressBar.setProgress(progress);
		if (!"".equalsIgnoreCase(bMsg)) {
			tvMsgBottom.setText(bMsg);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.framework_progress);
		progressTV=(TextView)findViewById(R.id.framework_progress_txt);
		progressBar=(ProgressBar)findViewById(R.id.framework_progress_bar);
		tvMsgBottom=(TextView)findViewById(R.id.framework_progress_txtbottom);
		// A max of 100 makes the value passed to setProgress a percentage.
		progressBar.setMax(100);
		setProgress(0);
	}
}
