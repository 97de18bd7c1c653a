/*
 * Base fragment that builds its content view once, keeps it across view recreations, and calls
 * subclass hooks in a fixed lifecycle order. onCreateView calls initView and then annotation-based
 * view injection, the first onActivityCreated calls initData (later ones call refreshData), and
 * onDestroy calls release. The context field, set on attach, backs the name-to-resource-id
 * lookups, which fall back to the Session context while it is null. findView and findViewById
 * search the cached view, so they work only after onCreateView has built it.
 */
package stb.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import framework.annotation.ViewInjectable;
import framework.annotation.parser.AnnotationViewParser;
import framework.utils.Log;

import stb.Session;

public abstract class AbstractFragment extends Fragment implements ViewInjectable {
    /**
     * Set from getActivity in onAttach and never cleared, so it still holds the activity after
     * onDetach.
     */
    protected Context context;
    /**
     * Root view built by the first initView and returned again by every later onCreateView; both
     * findView methods and the injection parser read it.
     */
    protected View view;
    protected LayoutInflater inflater;
    /**
     * Becomes true after the first initData, so every later onActivityCreated on the same instance
     * calls refreshData instead of binding data again.
     */
    protected boolean inited;

    public AbstractFragment() {
    }

    public AbstractFragment(Bundle bd) {
        setArguments(bd);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("****************");
        Log.i("onCreate");
    }

    /**
     * Unchecked cast: the type the caller assigns the result to picks T, and a mismatch fails with
     * ClassCastException at that assignment.
     */
    protected <T> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is bound once per instance; because the view is cached too, the views filled by the
        // first initData are still filled when the fragment is shown again.
        if (!inited) {
            initData(savedInstanceState);
            inited = true;
        } else {
            refreshData();
        }
        Log.i("onActivityCreated");
    }

    /**
     * Does nothing here; subclasses override it to update data when the view is shown again.
     */
    public void refreshData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // parse receives this fragment, whose findView methods search the view field, so view must
        // be assigned before injection runs.
        if (view == null) {
            view = initView(inflater);
            new AnnotationViewParser().parse(this);
        } else {
            // reuse the cached view, detaching it from its old parent first
            ViewGroup parent = (ViewGroup) view.getParent();
            // A view can have only one parent, so the framework would fail to attach the cached
            // view while it still sits in its old container.
            if (parent != null) {
                parent.removeView(view);
            }
        }
        Log.i("onCreateView");
        return view;
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract View initView(LayoutInflater inflater);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release runs in onDestroy rather than onDestroyView, so subclass resources outlive view
        // teardown, just as the cached view does.
        release();
        Log.i("onDestroy");
    }

    protected abstract void release();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("****************");
        Log.i("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("onDetach");
    }

    @Override
    public View findView(int id) {
        return view.findViewById(id);
    }

    @Override
    public View findView(String res) {
        // The name is resolved through getId, and an unknown name resolves to 0.
        return findViewById(getId(res));
    }

    /**
     * getIdentifier resolves a name at runtime and returns 0 when no resource of that type exists.
     * Before onAttach, context is null and the Session context is used. getLayout, getDrawable,
     * getString, getDimen and getColor repeat this lookup and differ only in the resource type.
     */
    public int getId(String name) {
        if (context != null) {
            return context.getApplicationContext().getResources().getIdentifier(name, "id", context.getPackageName());
        } else {
            return Session.getInstance().getContext().getResources()
                    .getIdentifier(name, "id", Session.getInstance().getContext().getPackageName());
        }
    }

    public int getLayout(String name) {
        if (context != null) {
            return context.getApplicationContext().getResources().getIdentifier(name, "layout", context.getPackageName());
        } else {
            return Session.getInstance().getContext().getResources()
                    .getIdentifier(name, "layout", Session.getInstance().getContext().getPackageName());
        }
    }

    public int getDrawable(String name) {
        if (context != null) {
            return context.getApplicationContext().getResources()
                    .getIdentifier(name, "drawable", context.getPackageName());
        } else {
            return Session.getInstance().getContext().getResources()
                    .getIdentifier(name, "drawable", Session.getInstance().getContext().getPackageName());
        }
    }

    public int getString(String name) {
        if (context != null) {
            return context.getApplicationContext().getResources()
                    .getIdentifier(name, "string", context.getPackageName());
        } else {
            return Session.getInstance().getContext().getResources()
                    .getIdentifier(name, "string", Session.getInstance().getContext().getPackageName());
        }
    }

    public int getDimen(String name) {
        if (context != null) {
            return context.getApplicationContext().getResources().getIdentifier(name, "dimen", context.getPackageName());
        } else {
            return Session.getInstance().getContext().getResources()
                    .getIdentifier(name, "dimen", Session.getInstance().getContext().getPackageName());
        }
    }

    public int getColor(String name) {
        if (context != null) {
            return context.getApplicationContext().getResources()
                    .getIdentifier(name, "color", context.getPackageName());
        } else {
            return Session.getInstance().getContext().getResources()
                    .getIdentifier(name, "color", Session.getInstance().getContext().getPackageName());
        }
    }

    /**
     * Inflater from the latest onCreateView; it is null before the first call.
     */
    public LayoutInflater getInflater() {
        return inflater;
    }

    public void showMsg(String msg) {
        // Shows a short toast on the hosting activity.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
