/*
 * Hosts four pages (main, performance, account, activity) in a pager driven by a TabLayout. The
 * selected tab's pressed icon, the title bar and the activity's current-fragment pointer are kept
 * in step with the selection. initLayout builds the pager, then the custom tab icons, then the
 * selection listener, and each step depends on the one before it. On resume it syncs the title and
 * current page, may fly a tree icon toward the activity tab's badge, and refreshes that badge with
 * the count of unplanted trees. It also shows a firmware update dialog while a preference flag is
 * set, and forwards a Handler from setHandler to the main page.
 */
package com.galnetia.zigbee.ui.fragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import butterknife.Bind;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespUserPlantTreeInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.adapter.HomePagerAdapter;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.view.MainTabIconView;
import com.galnetia.zigbee.ui.widget.CustomViewPager;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.galnetia.zigbee.utils.UmengUtils;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    /**
     * Each value is a page index in the adapter and a tab index in the TabLayout, so it must
     * follow the order in which initViews adds the pages.
     */
    public static final int MAIN_FRAGMENT_INDEX     = 0;
    public static final int PERF_FRAGMENT_INDEX     = 1;
    public static final int ACCOUNT_FRAGMENT_INDEX  = 2;
    public static final int ACTIVITY_FRAGMENT_INDEX= 3;

    private HomePagerAdapter mHomePagerAdapter;

    private TabLayout        mTabLayout;
    private CustomViewPager  mViewPager;

    private MainFragment     mMainFragment;
    private PerformanceFragment mPerformanceFragment;
    private AccountFragment  mAccountFragment;
    private ActivityMainFragment mActivityMainFragment;

    private TabLayout.Tab    mainTab;
    private TabLayout.Tab    perferanceTab;
    private TabLayout.Tab    accountTab;
    private TabLayout.Tab    activityTab;

    private MainTabIconView  mainTabView;
    private MainTabIconView  perferanceTabView;
    private MainTabIconView  accountTabView;
    private MainTabIconView activityTabView;

    /**
     * Assigned only in onResume, so it stays null until then, and the tab listener skips updating
     * the activity's current fragment while it is null.
     */
    ElementMainActivity mMainActivity;
    private BaseFragment mCurrentFragment;
    /**
     * Supplied from outside through setHandler. Until then refreshRedCircle does nothing, and
     * onResume passes null on to the main page.
     */
    private Handler mHandler;
    @Bind(R.id.iv_icon_little_tree) ImageView ivIconLittleTree;

    /**
     * Created on first use and reused on later resumes, with its content and listeners set again
     * each time.
     */
    private ConfirmDialog mForceFirmwreUpdateDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_home_layout;
    }

    /**
     * The order matters: setupTabIcon reads the tabs created by initViews, and the listener
     * changes the icon views that setupTabIcon creates.
     */
    @Override
    protected void initLayout() {
        initViews();
        setupTabIcon();
        initTabLayoutListner();
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is an ElementMainActivity; any other host activity would throw
        // ClassCastException here.
        mMainActivity = (ElementMainActivity) getActivity();
        // Only when the activity's current fragment is this HomeFragment does it point the
        // activity at the visible inner page and set the matching title.
        if(mMainActivity != null && mMainActivity.getCurrentFragment() instanceof HomeFragment) {
            BaseFragment currentHomeFragment = (BaseFragment) mHomePagerAdapter.getItem(mViewPager.getCurrentItem());
            mMainActivity.setCurrentFragment(currentHomeFragment);
            if (currentHomeFragment instanceof MainFragment) {
              setTitleBar(getResources().getString(R.string.main_title));
            }
            if (currentHomeFragment instanceof PerformanceFragment) {
              setTitleBar(getResources().getString(R.string.performance_title));
            }
            if (currentHomeFragment instanceof AccountFragment) {
              setTitleBar(getResources().getString(R.string.account_title));
            }
            if(currentHomeFragment instanceof ActivityMainFragment) {
              setTitleBar(getResources().getString(R.string.activity_main_title));
            }

            // The icon starts out invisible, and startPlantTreeAnimal makes it visible only while
            // ElementApplication asks for the animation.
            ivIconLittleTree.setVisibility(View.INVISIBLE);
            if (ElementApplication.isPlayPlantTreeAnimal) {
              startPlantTreeAnimal();
            }
        }
        // Runs on every resume, even when the branch above is skipped.
        refreshPlantTreeCount();
        // Relies on initLayout having built mMainFragment. It hands over whatever handler is set
        // now, which is null if setHandler has not run.
        mMainFragment.setHandler(mHandler);
        // The flag defaults to false. Only the dialog's confirm button clears it, so the dialog
        // comes back on each resume until the user confirms.
        boolean isNeedFirmwareUpdate = (boolean) SharedPreferencesUtils.get("sp_check_firm_update_when_add_hub", false);
        if (isNeedFirmwareUpdate) {
          showForceFirmwareUpdateDialog();
        }
    }

    private void initViews() {
        mViewPager = (CustomViewPager)findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.sliding_tabs);

        // The child fragment manager keeps the four pages nested inside this fragment.
        mHomePagerAdapter = new HomePagerAdapter(getActivity(), getChildFragmentManager());

        mMainFragment = new MainFragment();
        mPerformanceFragment = new PerformanceFragment();
        mAccountFragment = new AccountFragment();
        mActivityMainFragment = new ActivityMainFragment();

        mHomePagerAdapter.addFragment(mMainFragment);
        mHomePagerAdapter.addFragment(mPerformanceFragment);
        mHomePagerAdapter.addFragment(mAccountFragment);
        mHomePagerAdapter.addFragment(mActivityMainFragment);
        mViewPager.setAdapter(mHomePagerAdapter);

        // Positions 0 to 3 line up with the four pages added above. Tab 0 starts selected.
        mTabLayout.addTab(mTabLayout.newTab(), MAIN_FRAGMENT_INDEX, true);
        mTabLayout.addTab(mTabLayout.newTab(), PERF_FRAGMENT_INDEX, false);
        mTabLayout.addTab(mTabLayout.newTab(), ACCOUNT_FRAGMENT_INDEX, false);
        mTabLayout.addTab(mTabLayout.newTab(), ACTIVITY_FRAGMENT_INDEX, false);

        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setScrollEnabled(false);
    }

    private void setupTabIcon() {
        // getTabAt is expected to find all four tabs; a missing tab would make the setCustomView
        // calls below throw NullPointerException.
        mainTab = mTabLayout.getTabAt(MAIN_FRAGMENT_INDEX);
        perferanceTab = mTabLayout.getTabAt(PERF_FRAGMENT_INDEX);
        accountTab = mTabLayout.getTabAt(ACCOUNT_FRAGMENT_INDEX);
        activityTab = mTabLayout.getTabAt(ACTIVITY_FRAGMENT_INDEX);

        initIconView();

        mainTab.setCustomView(mainTabView);
        perferanceTab.setCustomView(perferanceTabView);
        accountTab.setCustomView(accountTabView);
        activityTab.setCustomView(activityTabView);
    }

    /**
     * Only the main tab starts with its pressed icon, to match tab 0 being the selected tab at the
     * start.
     */
    private void initIconView() {
        mainTabView = new MainTabIconView(mContext);
        perferanceTabView = new MainTabIconView(mContext);
        accountTabView = new MainTabIconView(mContext);
        activityTabView = new MainTabIconView(mContext);

        mainTabView.setTabIcon(R.drawable.icon_home_press);
        perferanceTabView.setTabIcon(R.drawable.icon_performance_normal);
        accountTabView.setTabIcon(R.drawable.icon_account_normal);
        activityTabView.setTabIcon(R.drawable.icon_activity_normal);
    }

    private void initTabLayoutListner() {
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A selected tab gets its pressed icon, title and page, and onTabUnselected
                // restores the normal icon.
                switch (tab.getPosition()) {
                    case MAIN_FRAGMENT_INDEX: {
                        UmengUtils.onEvent(mContext, "Element_Scence_TableBar_Home");
                        mainTabView.setTabIcon(R.drawable.icon_home_press);
                        setTitleBar(getString(R.string.main_title));
                        mViewPager.setCurrentItem(MAIN_FRAGMENT_INDEX);
                    }
                        break;
                    case PERF_FRAGMENT_INDEX: {
                        UmengUtils.onEvent(mContext, "Element_Scence_TableBar_Performance");
                        perferanceTabView.setTabIcon(R.drawable.icon_performance_press);
                        setTitleBar(getString(R.string.performance_title));
                        mViewPager.setCurrentItem(PERF_FRAGMENT_INDEX);
                    }
                        break;
                    case ACCOUNT_FRAGMENT_INDEX: {
                        UmengUtils.onEvent(mContext, "Element_Scence_TableBar_Account");
                        accountTabView.setTabIcon(R.drawable.icon_account_press);
                        setTitleBar(getString(R.string.account_title));
                        mViewPager.setCurrentItem(ACCOUNT_FRAGMENT_INDEX);
                    }
                        break;
                    // The activity tab only changes the title and page, and its icon is left as it
                    // is; that icon view carries the unplanted-tree badge instead.
                    case ACTIVITY_FRAGMENT_INDEX:
                        setTitleBar(getString(R.string.activity_main_title));
                        mViewPager.setCurrentItem(ACTIVITY_FRAGMENT_INDEX);
                        break;
                }
                // Points the activity at the newly shown page, but only once onResume has set
                // mMainActivity.
                if (mMainActivity != null && mHomePagerAdapter != null && mHomePagerAdapter.getItem(tab.getPosition()) != null) {
                    mMainActivity.setCurrentFragment((BaseFragment)mHomePagerAdapter.getItem(tab.getPosition()));
                }
                // Each selection asks the handler's owner to refresh the badge.
                refreshRedCircle();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case MAIN_FRAGMENT_INDEX: {
                        mainTabView.setTabIcon(R.drawable.icon_home_normal);
                    }
                        break;
                    case PERF_FRAGMENT_INDEX: {
                        perferanceTabView.setTabIcon(R.drawable.icon_performance_normal);
                    }
                        break;
                    case ACCOUNT_FRAGMENT_INDEX: {
                        accountTabView.setTabIcon(R.drawable.icon_account_normal);
                    }
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Posts a message with what 1000 to the handler from setHandler, and the handler's owner
     * decides what to redraw. It returns without doing anything when no handler is set.
     */
    public void refreshRedCircle() {
        if (mHandler == null) {
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = 1000;
        mHandler.sendMessage(message);
    }



    /**
     * Shows total minus planted trees on the activity tab's badge. For example, total 5 and
     * planted 3 shows "2", while 3 and 3 (or any result of zero or less) hides the badge. A null
     * or failed response leaves the badge as it is.
     */
    public void refreshPlantTreeCount() {
        DataCenterManager.getInstance().getUserPlantTreeInfo().subscribe(new ElementObserver<RespUserPlantTreeInfoBean>() {
              @Override
              public void onNext(RespUserPlantTreeInfoBean respUserPlantTreeInfoBean) {
                  if (respUserPlantTreeInfoBean != null && respUserPlantTreeInfoBean.isRequestSuccess()) {
                      int treeCount = respUserPlantTreeInfoBean.getTotalTreeCount() - respUserPlantTreeInfoBean.getPlantTreeCount();
                      if (treeCount > 0) {
                          activityTabView.setHintContent(String.valueOf(treeCount));
                          activityTabView.showRedCircle(true);
                          // The first positive count after isCheckPlantTree is set opens the plant
                          // tree page once. Clearing the flag first stops later refreshes from
                          // jumping again.
                          if (ElementApplication.isCheckPlantTree) {
                              ElementApplication.isCheckPlantTree = false;
                              ElementActivityFactory.jumpActivitiesPlantTree(respUserPlantTreeInfoBean, 0);
                          }
                      } else {
                          activityTabView.showRedCircle(false);
                      }
                  }
              }

              @Override
              public void onError(Throwable throwable) {
                  // After the observer's own error handling, any loading dialog that is still
                  // showing is hidden.
                  super.onError( throwable);
                  hideLoadingDialog();
              }
          });
    }


    /**
     * Reads the pager's current item on every call, so the result follows the selected tab and is
     * also cached in mCurrentFragment.
     */
    public BaseFragment getCurrentFragment() {
        mCurrentFragment = (BaseFragment) mHomePagerAdapter.getItem(mViewPager.getCurrentItem());
        return mCurrentFragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the main page is told about the hidden state; the other three pages are not.
        if (mMainFragment != null) {
            mMainFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // On stop the tree icon is set to GONE, and onResume later sets it back to INVISIBLE
        // before any animation.
        ivIconLittleTree.setVisibility(View.GONE);
    }

    public void startPlantTreeAnimal() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final  int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        // The screen centre is the start point from which setAnimal measures the flight; on a 1080
        // by 1920 display points is {540, 960}.
        final int[] points = new int[]{screenWidth / 2, screenHeight / 2};
        ivIconLittleTree.setVisibility(View.VISIBLE);
        setAnimal(ivIconLittleTree, points);
    }

    private void setAnimal(final View view, int[] points) {
        int[] locations = new int[2];
        activityTabView.getTvTabIconRedCircle().getLocationInWindow(locations);
        // The offset runs from points to the badge's window position, plus a fixed 54 and 27
        // pixels. A badge at (900, 1800) with points (540, 960) gives dx 414 and dy 867.
        int dx = locations[0] + 54 - points[0];
        int dy = locations[1] + 27 - points[1];
        // X and Y move in separate translations, X at a constant rate and Y with acceleration, so
        // the icon follows a curved path rather than a straight line.
        TranslateAnimation animationX = new TranslateAnimation(0, dx,0,0);
        animationX.setInterpolator(new LinearInterpolator());
        animationX.setRepeatCount(0);
        animationX.setFillAfter(true);

        TranslateAnimation animationY = new TranslateAnimation(0,0,0,dy);
        animationY.setInterpolator(new AccelerateInterpolator());
        animationY.setRepeatCount(0);
        animationY.setFillAfter(true);

        // Shrinks from full size to nothing about the view's own top-left corner, so it vanishes
        // as it reaches the badge.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);

        // Passing false lets each child keep its own interpolator. setDuration on the set gives
        // all three children 800 ms, so they run together.
        AnimationSet set = new AnimationSet(false);
        // The end transform is not kept, because the listener sets the view to GONE when the set
        // ends.
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(animationY);
        set.addAnimation(animationX);
        set.setDuration(800);

        view.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Cleared as soon as the animation starts, so the next resume does not play it again.
        ElementApplication.isPlayPlantTreeAnimal = false;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }


    private void showForceFirmwareUpdateDialog() {
        if(mForceFirmwreUpdateDialog == null) {
            mForceFirmwreUpdateDialog = new ConfirmDialog(mContext);
        }
        mForceFirmwreUpdateDialog.setContent(mContext.getString(R.string.firmware_force_update_hint));
        mForceFirmwreUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes Back and Home key events so they do not close the dialog; every other
                // key passes through.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                    return true;
                }
                return false;
            }
        });

        mForceFirmwreUpdateDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the upgrade screen, then clears the flag so onResume stops showing the
                // dialog, then dismisses it.
                ElementActivityFactory.jumpFirmwareUpgrade();
                SharedPreferencesUtils.put("sp_check_firm_update_when_add_hub",false);
                mForceFirmwreUpdateDialog.dismiss();
            }
        });

        // Stops a repeated resume from calling show again while the dialog is already up.
        if(!mForceFirmwreUpdateDialog.isShowing()) {
            mForceFirmwreUpdateDialog.show();
        }
    }


}
