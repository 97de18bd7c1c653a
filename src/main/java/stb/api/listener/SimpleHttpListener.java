/*
 * Wraps another HttpListener with a progress dialog: onStart shows it, and onSuccess and onFailure
 * dismiss it. Each callback is then forwarded to the wrapped listener, if one was given.
 */
package stb.api.listener;

import android.content.Context;

import framework.network.other.ErrorObject;
import framework.network.other.HttpListener;

import stb.widget.SimpleProgressDialog;

public class SimpleHttpListener<T> implements HttpListener<T> {
    private SimpleProgressDialog dialog;
    private HttpListener<T> listener;
    private Context mContext;
    public SimpleHttpListener(Context mContext) {
		this(mContext,null);
	}
    public SimpleHttpListener(Context mContext,HttpListener<T> listener){
        this.mContext=mContext;
        // The dialog exists only when a context is supplied. The callbacks test mContext rather
        // than dialog, which works because both are set together here.
        if (mContext!=null) {
            dialog = new SimpleProgressDialog(mContext);
		}
      this.listener=listener;
    }
    
	@Override
	public void onFailure(ErrorObject errorObject) {
		if (this.mContext!=null) {
		   dialog.dismiss();
		}
		if (this.listener!=null) {
			this.listener.onFailure(errorObject);
		}
	}

	@Override
	public void onStart() {
     if (this.mContext!=null) {
    	 dialog.show(); 
		}
     if (this.listener!=null) {
  	   this.listener.onStart();
	  }
	}

	@Override
	public void onSuccess(T t) {
	    if (this.mContext!=null) {
	    	dialog.dismiss();
		} 
	    if (this.listener!=null) {
		       this.listener.onSuccess(t);
		}
	}


}
