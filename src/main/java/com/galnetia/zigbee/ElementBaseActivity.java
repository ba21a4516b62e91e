/*
 * Abstract base for the app's screens. onCreate installs a shared layout with a toolbar and
 * inflates the subclass's getLayoutId() into its container, then calls the hooks init,
 * initParentView, initLayout, initData and initListener in that order and binds ButterKnife last.
 * A static list tracks every live instance so closeAllActivity can finish them all, and a static
 * reference follows the most recently created or resumed screen. The class also provides a lazily
 * built loading dialog that is hidden on stop, a right-hand toolbar action shown as a menu icon or
 * a text view that share one listener, and errorNotifyUI, which turns server error codes into
 * toasts.
 */
package com.galnetia.zigbee;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galnetia.zigbee.global.HttpRequestCode;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.ui.dialog.LoadingProgressDialog;
import com.galnetia.zigbee.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ElementBaseActivity extends AppCompatActivity {

    /**
     * Resolves at runtime to the concrete subclass's simple name.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected Toolbar mToolbar;
    protected TextView mTitleView;
    protected TextView mRightTextView;
    protected ImageButton mRightImageButton;
    private FrameLayout mContentView;
    /**
     * Static and shared by all screens: each instance joins in onCreate and leaves in onDestroy.
     */
    private static List<ElementBaseActivity> mBaseActivity = new ArrayList<>();
    /**
     * -1 means no right-hand menu icon; any other value is a drawable id that onCreateOptionsMenu
     * adds.
     */
    private int mToolbarRightIds = -1;
    /**
     * Created on the thread that constructs the activity and forwards every message to
     * elementHandleMessage; returning false lets Handler's own handleMessage run afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            elementHandleMessage(msg);
            return false;
        }
    });
    private View mParentBaseView;
    private LoadingProgressDialog mNetworkLoadingDialog;
    /**
     * Holds the last instance that ran onCreate or onResume; getForegroundActivity returns it.
     */
    private static ElementBaseActivity mElementBaseActivity;
    /**
     * Shared by the right menu icon and the right text view; it stays null until
     * setToolbarRightListener is called.
     */
    private View.OnClickListener mToolbarRightListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        mContext = this;
        mElementBaseActivity = this;
        mBaseActivity.add(this);
        init();
        // initParentView must run before the other hooks because it creates mToolbar and the
        // content container that initLayout and initListener use.
        initParentView();
        initLayout();
        initData();
        initListener();
        // Binding happens last, so ButterKnife-injected fields are still unset inside initLayout,
        // initData and initListener.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        mRightImageButton = (ImageButton)findViewById(R.id.ib_toolbar_right_icon);
    }

    /**
     * Supplies the layout inflated into fl_container beneath the toolbar.
     */
    protected abstract int getLayoutId();

    protected abstract void initLayout();

    @CallSuper
    protected void init() {
    }

    protected void initData() {

    }

    public int  getEColor(int resId){
       return getResources().getColor(resId);
    }
    
    protected void initParentView() {
        this.setContentView(R.layout.element_base_toolbar_layout);
        mParentBaseView = (View) findViewById(R.id.rl_parent_layout);
        mTitleView = (TextView) this.findViewById(R.id.rl_toolbar_title);
        mRightTextView=(TextView)this.findViewById(R.id.rl_toolbar_edit);
        mRightImageButton=(ImageButton)this.findViewById(R.id.ib_toolbar_right_icon);
        mToolbar = (Toolbar) this.findViewById(R.id.rl_toolbar);
        mContentView = (FrameLayout) this.findViewById(R.id.fl_container);
        // Inflating with the container as parent but not attaching lets the layout take the
        // container's layout params before addView adds it.
        mContentView.addView(LayoutInflater.from(this).inflate(getLayoutId(), mContentView, false));
        // Blanks the toolbar's own title; visible titles go through mTitleView via
        // setToolBarTitle.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.element_back_selector);
    }

    /**
     * Calls finish on each tracked instance, then ends the whole process with exit status 0.
     */
    public static void closeAllActivity(){
        Iterator<ElementBaseActivity> iterator = mBaseActivity.iterator();
        while (iterator.hasNext()) {
            ElementBaseActivity elementBaseActivity = iterator.next();
            elementBaseActivity.finish();
        }
        System.exit(0);
    }


    protected void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the dialog once and reuses it on later calls.
     */
    private void initNetworkLoadingDialog() {
        if (mNetworkLoadingDialog == null) {
            mNetworkLoadingDialog = new LoadingProgressDialog(this);
        }
    }
    
    /**
     * Unlike initNetworkLoadingDialog, this dismisses any existing dialog and always builds a new
     * one with the given icon.
     */
    private void initLoadingDialogWithRes(int loadingIcon) {
        if (mNetworkLoadingDialog != null) {
            mNetworkLoadingDialog.dismiss();
        }
        mNetworkLoadingDialog = new LoadingProgressDialog(this,loadingIcon);
    }


    public void showLoadingDialog() {
        initNetworkLoadingDialog();
        mNetworkLoadingDialog.show();
    }
    
    public void showLoadingDialogWithRes(int loadingIcon) {
        initLoadingDialogWithRes(loadingIcon);
        mNetworkLoadingDialog.show();
    }

    public void showdelayLoadingDialog() {
        initNetworkLoadingDialog();
        mNetworkLoadingDialog.delayShow();
    }

    /**
     * Does nothing when no dialog has been created.
     */
    public void hideLoadingDialog() {
        if (mNetworkLoadingDialog != null) {
            mNetworkLoadingDialog.dismiss();
        }
    }

    protected void elementHandleMessage(Message msg) {

    }

    protected Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onResume() {
        // Updated before super.onResume so the reference already points here while resume-time
        // code runs.
        mElementBaseActivity = this;
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public static ElementBaseActivity getForegroundActivity() {
        return mElementBaseActivity;
    }


    protected View getBaseView() {
        return mParentBaseView;
    }

    protected View getContentView() {
        return mContentView;
    }

    protected void setBackgroundImage(int resId) {
        mParentBaseView.setBackgroundResource(resId);
    }

    public void setToolBarTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, which is where the icon is
     * actually added.
     */
    protected void setToolBarRight(int resId) {
        mToolbarRightIds = resId;
        invalidateOptionsMenu();
    }

    protected void setToolbarLeft(int resId) {
        mToolbar.setNavigationIcon(resId);
    }

    protected void setToolbarLeftListener(View.OnClickListener onClickListener) {
        mToolbar.setNavigationOnClickListener(onClickListener);
    }
    protected void setToolbarRightListener(View.OnClickListener onClickListener) {
        mToolbarRightListener = onClickListener;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public View getToolbarView(){
        return mToolbar;
    }

    public void hideToolbar(){
        mToolbar.setVisibility(View.GONE);
    }

    public void hideToolbarBackKey(){
        mToolbar.setNavigationIcon(null);
    }

    public void showToolbarBackKey(){
        mToolbar.setNavigationIcon(R.drawable.element_back_selector);
    }

    public void setRightTextView(String text){
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(text);
        // Captures the listener current at call time; a listener set later through
        // setToolbarRightListener does not reach the text view, only setRightTextListener does.
        mRightTextView.setOnClickListener(mToolbarRightListener);
    }

    public ImageButton getmRightImageButton(){
        // Calling the getter also makes the button visible; onStop hides it again, so screens must
        // call this again after a restart.
        mRightImageButton.setVisibility(View.VISIBLE);
        return mRightImageButton;

    }

    public void setRightTextListener(View.OnClickListener onClickListener){
        mRightTextView.setOnClickListener(onClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mToolbarRightIds != -1) {
            // Group and item id are both menu_right_id, and onOptionsItemSelected checks both
            // before invoking the listener.
            MenuItem menuItem = menu.add(R.id.menu_right_id, R.id.menu_right_id, 0, "");
            menuItem.setIcon(mToolbarRightIds);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_right_id && item.getGroupId() == R.id.menu_right_id && mToolbarRightListener != null) {
            // The listener gets a null View, so it cannot rely on its argument.
            mToolbarRightListener.onClick(null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is dismissed whenever the screen stops, so a dialog shown before
        // navigating away is not still open on return.
        hideLoadingDialog();

        if(mRightImageButton!=null){
            mRightImageButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBaseActivity.remove(this);
        ButterKnife.unbind(this);
    }

    /**
     * Codes 100 and 20005 also open the login screen. Codes not listed toast the default error hint.
     */
    public void errorNotifyUI(Context context, int errorNo) {
        String str = "";
        // Session-expiry codes toast, open the login screen and return early; every other code
        // picks a message and falls through to the single toast at the end.
        switch (errorNo) {
            case HttpRequestCode.SESSIONEXPIRE1:
            case HttpRequestCode.SESSIONEXPIRE: {
                str = getResources().getString(R.string.session_expired);
                ToastUtils.showNormalLongToast(str);
                ElementActivityFactory.jumpActivityLogin(this);
                return;
            }
            case HttpRequestCode.PARAMETERERROR:
            case HttpRequestCode.PARAMETERERROR1:
                str = getResources().getString(R.string.param_error);
                break;
            case HttpRequestCode.ERROR:
                str = getResources().getString(R.string.unkown_error);
                break;
            case HttpRequestCode.REQUEST_SYSTEMERROR:
            case HttpRequestCode.SYSTEMERROR:
                str = getResources().getString(R.string.default_error_hint);
                break;
            case HttpRequestCode.UNKNOWNERROR:
                str = getResources().getString(R.string.unkown_error);
                break;
            case HttpRequestCode.GATEWAYOFFLINE:
                str = getResources().getString(R.string.hub_offline);
                break;
            case HttpRequestCode.GROUPCONTROLBULBFAILED:
            case HttpRequestCode.GROUPCONTROLXBULBFAILED:
                str = getResources().getString(R.string.group_error);
                break;
            case HttpRequestCode.ROOM_NAME_REPEAT:
                str = getResources().getString(R.string.modify_roomname_warn);
                break;
            default:
                str = getResources().getString(R.string.default_error_hint);
                break;
        }
        ToastUtils.showNormalLongToast(str);
    }
}
