package com.galnetia.zigbee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.AccountPrivacyPolicyStatusBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.FirmwareUpdateManager;
import com.galnetia.zigbee.manager.LedManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.fragment.BaseFragment;
import com.galnetia.zigbee.ui.fragment.DrawerFragment;
import com.galnetia.zigbee.ui.fragment.ElementFragmentFactory;
import com.galnetia.zigbee.ui.fragment.FragmentType;
import com.galnetia.zigbee.ui.fragment.HomeFragment;

/**
 * Main shell: the side menu (DrawerFragment) and the page of ElementFragmentFactory that it selects.
 * The extra "fragment_index" picks the first page (FragmentType position, default Home).
 */
public class ElementMainActivity extends ElementBaseToolbarActivity implements DrawerFragment.OnDrawerItemSelectedListener {

    public static final String FRAGMENT_INDEX = "fragment_index";

    private DrawerLayout mDrawerLayout;
    private DrawerFragment mDrawerFragment;
    private BaseFragment mCurrentFragment;

    /** what 1000: a page asks for the red dots of the side menu to be drawn again. */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000 && mDrawerFragment.getView() != null) {
                mDrawerFragment.invalidate();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.element_activity_main;
    }

    @Override
    protected void initLayout() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerFragment = new DrawerFragment();
        mDrawerFragment.setOnDrawerItemSelectedListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawer_container, mDrawerFragment).commit();
        ElementFragmentFactory.clearFragmentMap();
        showFragment(getIntent().getIntExtra(FRAGMENT_INDEX, FragmentType.FRAGMENT_HOME));
        LedManager.getInstance().autoRefresh();
        FirmwareUpdateManager.getInstance().fetchFWUpdateInfo();
    }

    /** The firmware screen stops the shared 6 h check when it leaves, so it starts again here. */
    @Override
    protected void onResume() {
        super.onResume();
        FirmwareUpdateManager.getInstance().autoRefresh();
    }

    @Override
    protected void initData() {
        DataCenterManager.getInstance().getAccountPrivacyPolicyStatus().subscribe(new ElementObserver<AccountPrivacyPolicyStatusBean>() {
            @Override
            public void onNext(AccountPrivacyPolicyStatusBean bean) {
                // 1 = the user agreed (ElementGDPRGuideActivity sets it); anything else asks again.
                if (bean.isRequestSuccess() && bean.privacyPolicyStatus != 1) {
                    ElementActivityFactory.jumpGDPRGuideActivity();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // The toolbar's left button opens the side menu here instead of going back.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The menu's views exist from onStart on: highlight the page that the extra chose.
        mDrawerFragment.resetMenuStatus(getIntent().getIntExtra(FRAGMENT_INDEX, FragmentType.FRAGMENT_HOME));
    }

    private void showFragment(int position) {
        BaseFragment fragment = ElementFragmentFactory.createFragment(position);
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).setHandler(mMainHandler);
        }
        mCurrentFragment = fragment;
        setToolBarTitle(getResources().getStringArray(R.array.drawer_items)[position]);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    public void onDrawerItemSelected(int position) {
        showFragment(position);
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onDeviceAddButtonClicked() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setCurrentFragment(BaseFragment fragment) {
        mCurrentFragment = fragment;
    }

    /** Screens started through this activity (the cropper, 4; hub details, 104) answer to the page shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0 && mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Permissions asked for through this activity (the profile photo) answer to the page shown too. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode >> 16) == 0 && mCurrentFragment != null) {
            mCurrentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        LedManager.getInstance().stopAutoRefresh();
        FirmwareUpdateManager.getInstance().stopRefresh();
        super.onDestroy();
    }
}
