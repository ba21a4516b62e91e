/*
 * Abstract base for the app's activities that keeps every live instance in a static list and
 * tracks the most recently created or resumed one, which getForegroundActivity returns. The
 * lifecycle drives this: onCreate registers the activity, onResume refreshes the foreground
 * reference, onStop hides the loading dialog, and onDestroy unregisters and unbinds views. Each
 * setContentView variant binds ButterKnife fields after the layout is installed. Subclasses supply
 * getLayoutId and initLayout and may use the toolbar helpers and the shared loading dialog.
 */
package com.galnetia.zigbee;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnetia.zigbee.ui.dialog.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Holds the last activity that was created or resumed. onCreate and onResume set it,
	 * and onDestroy clears it when it still refers to the destroyed activity.
	 */
	private static BaseActivity mElementBaseActivity = null;
	/**
	 * Static list shared by all subclasses; onCreate appends and onDestroy removes, so it holds
	 * activities created but not yet destroyed, in creation order.
	 */
	private static List<BaseActivity> mBaseActivity = new ArrayList<>();
	protected String TAG=getClass().getSimpleName();
	protected TextView mTitleView;
	protected Toolbar mToolbar;
	protected Context mContext;
	private View.OnClickListener mToolbarRightListener;
	private FrameLayout mContentView;
	private LoadingProgressDialog mNetworkLoadingDialog;
	{
		// An instance initializer runs during construction, before onCreate, so the dialog exists
		// with this activity as its owner from the start.
		mNetworkLoadingDialog=new LoadingProgressDialog(this);
	}

	protected abstract int getLayoutId();
	protected abstract void initLayout();
	@CallSuper
	protected void init(){}
	@CallSuper
	protected void initData(){}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		mElementBaseActivity =this;
		mBaseActivity.add(this);
	}

	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		super.setContentView(layoutResID);
		// A layout id of 0 skips the second inflation into mContentView.
		if(layoutResID==0){
		}else{
			ViewGroup.inflate(this,layoutResID,mContentView);
		}
		// Binding runs after the layout is in place so ButterKnife can find the annotated views.
		ButterKnife.bind(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		ButterKnife.bind(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		ButterKnife.bind(this);
	}

	public int getEColor(int resId) {
		return getResources().getColor(resId);
	}

	protected void initListener(){
		// Needs mToolbar set beforehand, or this throws NullPointerException;
		// setToolbarLeftListener later replaces this back action.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	public void showLoadingDialog() {
		mNetworkLoadingDialog.show();
	}

	public void showdelayLoadingDialog(){
		mNetworkLoadingDialog.delayShow();
	}

	public void hideLoadingDialog() {
		// The field is assigned in the initializer, so this guard only matters if it is cleared
		// elsewhere.
		if(mNetworkLoadingDialog!=null) {
			mNetworkLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		// Set on every resume, so returning from activity B to activity A points the static
		// reference back at A.
		mElementBaseActivity =this;
		super.onResume();
	}

	public static BaseActivity getForegroundActivity() {
		return mElementBaseActivity;
	}

	protected View getContentView(){
		return mContentView;
	}

	public void setToolBarTitle(String title) {
		mTitleView.setText(title);
	}

	protected void setToolbarLeft(int resId) {
		mToolbar.setNavigationIcon(resId);
	}
	protected void setToolbarLeftListener(View.OnClickListener listener){
		mToolbar.setNavigationOnClickListener(listener);
	}

	protected void setToolbarRightListener(View.OnClickListener rightListener){
		this.mToolbarRightListener = rightListener;
	}

	public Toolbar getToolbar(){
		return mToolbar;
	}

	public View getToolbarView() {
		return mToolbar;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Forward clicks on the right menu item to the registered listener
		if(item.getItemId()==R.id.menu_right_id && item.getGroupId()==R.id.menu_right_id){
			// The listener receives null as its view, so it must not rely on that argument; super
			// is still called and its result returned.
			if(mToolbarRightListener!=null){
				mToolbarRightListener.onClick(null);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the loading dialog once the activity is no longer visible.
		hideLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBaseActivity.remove(this);
		// Cleared only if it still points here: create A, then B, then destroy A, and the
		// reference stays on B.
		if (mElementBaseActivity == this) {
			mElementBaseActivity = null;
		}
		// Unbinding follows super.onDestroy, releasing the bound view fields.
		ButterKnife.unbind(this);
	}
}
