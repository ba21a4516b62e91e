package com.galnetia.zigbee.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.global.HttpRequestCode;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.ui.dialog.LoadingProgressDialog;
import com.galnetia.zigbee.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * Base for app fragments. It inflates getLayoutId(), binds ButterKnife views, calls initLayout,
 * holds one loading dialog, reports page analytics, and keeps view state in the arguments bundle.
 */
public abstract class BaseFragment extends Fragment  implements Serializable {
    Bundle savedState;
    protected View mBaseView;
    private LoadingProgressDialog mNetworkLoadingDialog;
    Context mContext;
    protected ElementBaseActivity mBaseActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // The host activity must be an ElementBaseActivity, or this cast throws
        // ClassCastException.
        mBaseActivity = (ElementBaseActivity) getActivity();
        init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        mBaseView = inflater.inflate(getLayoutId(), container, false);
        // Views are bound before initLayout, so subclasses can use bound fields and findViewById
        // inside it.
        ButterKnife.bind(this, mBaseView);
        mContext = getContext();
        initLayout();
        return mBaseView;
    }

    protected void init() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        mBaseActivity = (ElementBaseActivity) getActivity();
        // onFirstTimeLaunched runs only when no state bundle is found in the arguments.
        if (!restoreStateFromArguments()) {
            onFirstTimeLaunched();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State goes into the arguments bundle rather than outState, so it also covers views
        // destroyed while the fragment instance lives on.
        saveStateToArguments();
        super.onSaveInstanceState(outState);
    }

    protected abstract int getLayoutId();

    protected abstract void initLayout();

    protected View findViewById(@IdRes int resId) {
        // Valid only after onCreateView has set mBaseView; an earlier call throws
        // NullPointerException.
        return mBaseView.findViewById(resId);
    }

    protected void showLoadingDialog() {
        // One dialog per fragment, shared by both show methods. Whichever runs first decides
        // whether it is built with the activity or with mContext.
        if (mNetworkLoadingDialog == null) {
            LogUtils.i("--->BaseFragment mContext " + getActivity());
            mNetworkLoadingDialog = new LoadingProgressDialog(getActivity());
        }
        mNetworkLoadingDialog.show();
    }

    protected void showDelayLoadingDialog() {
        if (mNetworkLoadingDialog == null) {
            LogUtils.i("--->BaseFragment mContext " + mContext);
            mNetworkLoadingDialog = new LoadingProgressDialog(mContext);
        }
        mNetworkLoadingDialog.delayShow();
    }


    protected void hideLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mNetworkLoadingDialog != null && mNetworkLoadingDialog.isShowing()) {
            mNetworkLoadingDialog.dismiss();
        }
    }

    private static final String SAVEDSTATE_KEY = "internalSavedViewState8954201239547";

    /**
     * Stores the saved state to the arguments map for later recovery.
     * Called from onSaveInstanceState and onDestroyView.
     */
    private void saveStateToArguments() {
        // With no view, the last saved bundle is kept rather than replaced. Without arguments,
        // nothing is stored.
        if (getView() != null)
            savedState = saveState();
        if (savedState != null) {
            Bundle b = getArguments();
            if (b != null)
                b.putBundle(SAVEDSTATE_KEY, savedState);
        }
    }

    /**
     * Restores the saved state from the arguments, if one was stored.
     *
     * @return Whether a saved state was restored or not
     */
    private boolean restoreStateFromArguments() {
        // First, try to look for a saved state directly
        Bundle b = getArguments();
        if (b != null)
            savedState = b.getBundle(SAVEDSTATE_KEY);
        // If there is a saved state, restore it
        if (savedState != null) {
            restoreState();
            return true;
        }
        return false;
    }

    /**
     * Called from onActivityCreated when no saved state was found in the arguments.
     */
    protected void onFirstTimeLaunched() {
    }

    /**
     * Called from onActivityCreated when a saved state was found in the arguments.
     *
     * @param savedInstanceState saved instance state bundle
     */
    protected void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * Calls onRestoreState, if a state had been saved
     */
    private void restoreState() {
        if (savedState != null)
            onRestoreState(savedState);
    }

    /**
     * Collects the state through onSaveState.
     *
     * @return the saved state
     */
    private Bundle saveState() {
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }

    /**
     * Save your UI state in here, will be called while the view still exists.
     *
     * @param outState The bundle in which the state values are stored
     */
    protected void onSaveState(Bundle outState) {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        // The dialog is closed before the view goes away. State is saved here as well as in
        // onSaveInstanceState.
        hideLoadingDialog();
        super.onDestroyView();
        saveStateToArguments();
        ButterKnife.unbind(this);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void errorNotifyUI(Context context, int errorCode) {
        // Codes not listed fall back to the default error hint.
        String info = "";
        switch (errorCode) {
            case HttpRequestCode.REQUEST_SYSTEMERROR:
            case HttpRequestCode.SYSTEMERROR:
                info = getResources().getString(R.string.default_error_hint);
                break;
            case HttpRequestCode.PARAMETERERROR:
            case HttpRequestCode.PARAMETERERROR1:
                info = getResources().getString(R.string.param_error);
                break;
            case HttpRequestCode.ERROR:
                info = getResources().getString(R.string.unkown_error);
                break;
            case HttpRequestCode.SESSIONEXPIRE1:
            case HttpRequestCode.SESSIONEXPIRE:
                // Session-expired codes show this toast once and open the login screen.
                info = getResources().getString(R.string.session_expired);
                Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                ElementActivityFactory.jumpActivityLogin(getActivity());
                return;
            case HttpRequestCode.UNKNOWNERROR:
                info = getResources().getString(R.string.unkown_error);
                break;
            case HttpRequestCode.GATEWAYOFFLINE:
                info = getResources().getString(R.string.hub_offline);
                break;
            case HttpRequestCode.GROUPCONTROLBULBFAILED:
            case HttpRequestCode.GROUPCONTROLXBULBFAILED:
                info = getResources().getString(R.string.group_error);
                break;
            default:
                info = getResources().getString(R.string.default_error_hint);
                break;
        }
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public void setTitleBar(String title) {
        // An empty or null title leaves the toolbar title unchanged.
        if (!TextUtils.isEmpty(title))
            mBaseActivity.setToolBarTitle(title);
    }
}
