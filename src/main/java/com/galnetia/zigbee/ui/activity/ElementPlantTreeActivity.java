/*
 * Runs a multi-step tree-planting flow inside one activity by swapping fragments into a single
 * container. On the first resume it reads a serialized user plant-tree info bean and an entry flag
 * from the intent extras, and uses them to open either the guide page or the plant-and-share page.
 * Each goto method creates its fragment on first use, records the current and previous page, and
 * replaces the container with a slide animation. Fragments exchange data through the getters and
 * setters at the end, and the back key is routed by the type of the current page instead of
 * popping the fragment back stack.
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespPlantTreeBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserPlantTreeInfoBean;
import com.galnetia.zigbee.ui.fragment.AccountDeletedSubFragment;
import com.galnetia.zigbee.ui.fragment.BaseFragment;
import com.galnetia.zigbee.ui.fragment.PlantTreeAnimalFragment;
import com.galnetia.zigbee.ui.fragment.PlantTreeGuideFragment;
import com.galnetia.zigbee.ui.fragment.PlantTreePlantAndShareFragment;
import com.galnetia.zigbee.ui.fragment.PlantTreePlantRecordDetailFragment;
import com.galnetia.zigbee.ui.fragment.PlantTreeResultFragment;
import com.galnetia.zigbee.ui.fragment.PlantTreeSelectAreaFragment;
import com.galnetia.zigbee.ui.fragment.PlantTreeShareFragment;
import com.galnetia.zigbee.ui.fragment.PlantTreeSignCertificateFragment;
import com.galnetia.zigbee.utils.LogUtils;

public class ElementPlantTreeActivity extends ElementBaseActivity {


    /**
     * Page currently shown. It is assigned only by the goto methods. onResume re-shows it, and
     * onBackPressed and onCreateOptionsMenu branch on its type.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Page that was current before the latest goto call. If the same page is entered twice in a
     * row, this equals mCurrentFragment.
     */
    private BaseFragment mPreviousFragment;

    /**
     * Each page field stays null until its goto method first runs, and after that the same
     * instance is reused on every later visit.
     */
    private PlantTreeGuideFragment mGuideFragment;
    private PlantTreeSelectAreaFragment mSelectAreaFragment;
    private PlantTreeAnimalFragment mAnimalFragment;
    private PlantTreeSignCertificateFragment mCertificateFragment;
    private PlantTreeResultFragment mResultFragment;
    private PlantTreePlantAndShareFragment mShareAndPlantFragment;
    private PlantTreePlantRecordDetailFragment mPlantRecordDetailFragment;
    private PlantTreeShareFragment mSharePerformanceFragment;

    /**
     * Extra key under which the caller stores the RespUserPlantTreeInfoBean that onResume reads.
     */
    public static final String PLANTTREE_BUNDLE_KEY = "plant_tree_tree_count";
    /**
     * Extra key for the entry value. onResume reads it as a Serializable and casts it to int, and
     * only the value 0 can lead to the guide page.
     */
    public static final String PLANTTREE_ENTER_BUNDLE_KEY = "plant_tree_tree_enter";

    /**
     * Data shared between pages, which fragments store and read through the accessors below. None
     * of these fields is filled by the activity except the info bean, which onResume loads from
     * the extras.
     */
    private RespUserPlantTreeInfoBean mUserPlantTreeInfoBean;
    private RespUserPlantTreeInfoBean.Planttreehistory mPlanttreehistory;
    private RespPlantTreeBean mPlantTreeBean;
    private String mCertName;
    private String mPlantTreeAddress;

    /**
     * Raw entry value read from the intent. It stays -1 until onResume reads the extras.
     */
    private int enterFlag = -1;

    // 0: entered through the guide page, 1: entered through the plant-and-share page
    private int mEnterFlag = -1;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_element_plant_tree;
    }

    @Override
    protected void initLayout() {

    }

    /**
     * Picks the page to show. The extras are consulted only while no page has been chosen yet, so
     * later resumes re-show mCurrentFragment instead of deciding again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideToolbar();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The untagged switchFragment overload replaces the container with the current
                // page again, which adds another back stack entry on each resume.
                if (mCurrentFragment != null) {
                    switchFragment(mCurrentFragment);
                } else {
                    mUserPlantTreeInfoBean = (RespUserPlantTreeInfoBean) bundle.getSerializable(PLANTTREE_BUNDLE_KEY);
                    enterFlag = (int) bundle.getSerializable(PLANTTREE_ENTER_BUNDLE_KEY);
                    LogUtils.i("---tester--->enterFlag:" + enterFlag);

                    if (mUserPlantTreeInfoBean != null) {
                        // The guide is chosen only when trees remain and the entry value is 0. For
                        // example, a total of 10 with 7 planted gives 3 > 0, so an entry value of
                        // 0 opens the guide. A total of 5 with 5 planted gives 0, so the
                        // plant-and-share page opens even when the entry value is 0.
                        if (mUserPlantTreeInfoBean.getTotalTreeCount() - mUserPlantTreeInfoBean.getPlantTreeCount() > 0 && enterFlag == 0) {
                            mEnterFlag = 0;

                            gotoPlantTreeGuideFragment();
                        } else {
                            mEnterFlag = 1;

                            gotoPlantAndShareFragment();
                        }
                    } else {
                        // Without an info bean there is no remaining-tree count to test, so the
                        // flow starts at plant-and-share.
                        mEnterFlag = 1;

                        gotoPlantAndShareFragment();
                    }
                }
            } else if (mCurrentFragment != null) {
                switchFragment(mCurrentFragment);
            } else {
                mEnterFlag = 1;
                gotoPlantAndShareFragment();
            }
        } else if (mCurrentFragment != null) {
            switchFragment(mCurrentFragment);
        } else {
            // When there is no intent, mEnterFlag is left unchanged, which is -1 on a first
            // resume. A later back press from select-area then leads to plant-and-share, since
            // only 0 leads to the guide.
            gotoPlantAndShareFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The close item is added only while the current page is an AccountDeletedSubFragment. The
        // item has an empty title, and its view comes from CloseActionProvider.
        if (mCurrentFragment instanceof AccountDeletedSubFragment) {
            MenuItem closeItem = menu.add("");
            closeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            MenuItemCompat.setActionProvider(closeItem, new CloseActionProvider(this));
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds an image button styled with the toolbar navigation-button attribute. It is sized to
     * its content horizontally and to the toolbar height, and aligned to the start and vertically
     * centered.
     */
    private ImageButton getActionImageButton() {
        ImageButton imageButton = new ImageButton(this, null, R.attr.toolbarNavigationButtonStyle);

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        imageButton.setLayoutParams(layoutParams);
        return imageButton;
    }


    /**
     * Action provider that gives the close menu item its view: a toolbar-styled button showing the
     * close drawable.
     */
    class CloseActionProvider extends ActionProvider {

        public CloseActionProvider(Context context) {
            super(context);
        }

        @Override
        public View onCreateActionView() {
            ImageButton imageButton = getActionImageButton();
            imageButton.setImageResource(R.drawable.action_close);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return imageButton;
        }
    }


    /**
     * Every goto method follows the same order. It creates the page if it is null, shifts current
     * to previous, sets the new current, and then commits the replace. Because mCurrentFragment is
     * updated before the commit, onBackPressed sees the new page at once.
     */
    public void gotoPlantTreeGuideFragment() {
        if (mGuideFragment == null) {
            mGuideFragment = new PlantTreeGuideFragment();
        }
        mPreviousFragment = mCurrentFragment;
        mCurrentFragment = mGuideFragment;
        this.switchFragment(mGuideFragment, "PlantTreeGuideFragment");
    }

    public void gotoSelectAreaFragment() {
        if (mSelectAreaFragment == null) {
            mSelectAreaFragment = new PlantTreeSelectAreaFragment();
        }
        mPreviousFragment = mCurrentFragment;
        mCurrentFragment = mSelectAreaFragment;
        this.switchFragment(mSelectAreaFragment, "PlantTreeSelectAreaFragment");
    }

    public void gotoAnimalFragment() {
        if (mAnimalFragment == null) {
            mAnimalFragment = new PlantTreeAnimalFragment();
        }
        mPreviousFragment = mCurrentFragment;
        mCurrentFragment = mAnimalFragment;
        this.switchFragment(mAnimalFragment, "PlantTreeAnimalFragment");
    }

    public void gotoSignCertificateFragment() {
        if (mCertificateFragment == null) {
            mCertificateFragment = new PlantTreeSignCertificateFragment();
        }
        mPreviousFragment = mCurrentFragment;
        mCurrentFragment = mCertificateFragment;
        this.switchFragment(mCertificateFragment, "PlantTreeSignCertificateFragment");
    }

    public void gotoPlantRecordDetailFragment() {
        if (mPlantRecordDetailFragment == null) {
            mPlantRecordDetailFragment = new PlantTreePlantRecordDetailFragment();
        }
        mPreviousFragment = mCurrentFragment;
        mCurrentFragment = mPlantRecordDetailFragment;
        this.switchFragment(mPlantRecordDetailFragment, "PlantTreePlantRecordDetailFragment");
    }

    public void gotoPlantTreeResultFragment() {
        if (mResultFragment == null) {
            mResultFragment = new PlantTreeResultFragment();
        }
        mPreviousFragment = mCurrentFragment;
        mCurrentFragment = mResultFragment;
        this.switchFragment(mResultFragment, "PlantTreeResultFragment");
    }

    public void gotoPlantAndShareFragment() {
        if (mShareAndPlantFragment == null) {
            mShareAndPlantFragment = new PlantTreePlantAndShareFragment();
        }
        mPreviousFragment = mCurrentFragment;
        mCurrentFragment = mShareAndPlantFragment;
        this.switchFragment(mShareAndPlantFragment, "PlantTreePlantAndShareFragment");
    }

    public void gotoSharePerformanceFragment() {
        if (mSharePerformanceFragment == null) {
            mSharePerformanceFragment = new PlantTreeShareFragment();
        }
        mPreviousFragment = mCurrentFragment;
        mCurrentFragment = mSharePerformanceFragment;
        this.switchFragment(mSharePerformanceFragment, "PlantTreeShareFragment");
    }

    /**
     * Untagged overload, used by onResume to re-show the current page with the default slide-left
     * animations.
     */
    private void switchFragment(Fragment fragment) {
        this.switchFragment(fragment, R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Tagged overload used by the goto methods. Each tag is the page's class name, so the fragment
     * manager can find the page by that name.
     */
    private void switchFragment(Fragment fragment, String tag) {
        this.switchFragment(fragment, tag, R.anim.slide_left_in, R.anim.slide_left_out);
    }

    private void switchFragment(Fragment fragment, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        // replace removes whatever page is in the container before adding this one, so only one
        // page is attached at a time.
        fragmentTransaction.replace(R.id.fl_fragment_container, fragment);
        // Entries accumulate here, but onBackPressed never calls super, so the back key does not
        // pop them in this class.
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss does not throw when the activity state has already been saved.
        // The trade-off is that this transaction may not survive if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void switchFragment(Fragment fragment, String tag, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        fragmentTransaction.replace(R.id.fl_fragment_container, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Back navigation is decided by the type of mCurrentFragment rather than by the fragment back
     * stack. Pages without a branch of their own fall through to finishing the activity.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentFragment instanceof PlantTreeGuideFragment) {
            // Sets the application-wide isPlayPlantTreeAnimal flag before closing the activity
            // from the guide page.
            ElementApplication.isPlayPlantTreeAnimal = true;
            this.finish();
        } else if (mCurrentFragment instanceof PlantTreeSelectAreaFragment) {
            // Returns to the page the flow was entered from, as resolved in onResume. The flag
            // holds whatever this activity's last onResume that resolved an entry stored.
            if (mEnterFlag == 0) {
                gotoPlantTreeGuideFragment();
            } else {
                gotoPlantAndShareFragment();
            }
        } else if (mCurrentFragment instanceof PlantTreeAnimalFragment) {
            // back is ignored while the animation plays
        } else if (mCurrentFragment instanceof PlantTreeSignCertificateFragment) {
            this.finish();
        } else if (mCurrentFragment instanceof PlantTreeResultFragment) {
            this.finish();
        } else if (mCurrentFragment instanceof PlantTreePlantAndShareFragment) {
            this.finish();
        } else if (mCurrentFragment instanceof PlantTreePlantRecordDetailFragment) {
            // From the record-detail page, back goes to the plant-and-share page through the goto
            // method, so the previous page becomes the record-detail page.
            gotoPlantAndShareFragment();
        } else if (mCurrentFragment instanceof PlantTreeShareFragment) {
            this.finish();
        } else {
            this.finish();
        }
    }



    /**
     * Accessors for the data fields shared by the pages. The setters only store the reference they
     * are given, and the getters return null until something has been stored, except for the info
     * bean that onResume loads.
     */
    public RespUserPlantTreeInfoBean getmUserPlantTreeInfoBean() {
        return mUserPlantTreeInfoBean;
    }

    public void setmUserPlantTreeInfoBean(RespUserPlantTreeInfoBean mUserPlantTreeInfoBean) {
        this.mUserPlantTreeInfoBean = mUserPlantTreeInfoBean;
    }

    public RespUserPlantTreeInfoBean.Planttreehistory getmPlanttreehistory() {
        return mPlanttreehistory;
    }

    public void setmPlanttreehistory(RespUserPlantTreeInfoBean.Planttreehistory mPlanttreehistory) {
        this.mPlanttreehistory = mPlanttreehistory;
    }

    public RespPlantTreeBean getmPlantTreeBean() {
        return mPlantTreeBean;
    }

    public void setmPlantTreeBean(RespPlantTreeBean mPlantTreeBean) {
        this.mPlantTreeBean = mPlantTreeBean;
    }

    public String getmCertName() {
        return mCertName;
    }

    public void setmCertName(String mCertName) {
        this.mCertName = mCertName;
    }

    public String getmPlantTreeAddress() {
        return mPlantTreeAddress;
    }

    public void setmPlantTreeAddress(String mPlantTreeAddress) {
        this.mPlantTreeAddress = mPlantTreeAddress;
    }

    /**
     * Exposes the page shown before the current one, as recorded by the goto methods. The setter
     * can overwrite it, and the next goto call replaces it again.
     */
    public BaseFragment getmPreviousFragment() {
        return mPreviousFragment;
    }

    public void setmPreviousFragment(BaseFragment mPreviousFragment) {
        this.mPreviousFragment = mPreviousFragment;
    }
}
