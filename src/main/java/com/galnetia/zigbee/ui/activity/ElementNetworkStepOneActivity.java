/*
 * Hosts step one of hub setup and swaps a wired-mode or WPS-mode fragment in a single container,
 * setting the matching toolbar title each time. initLayout reads the first-guide flag from shared
 * preferences and resets it, then shows the wired fragment. Each onResume applies the WPS flag
 * from the launching intent, if extras are present, and points the inherited mode-select dialog at
 * the WPS fragment or the reset-hub screen. Back is handled in onBackPressed: during the first
 * guide it asks before leaving for the main device tab; otherwise it goes from WPS back to wired,
 * and from wired finishes the activity.
 */
package com.galnetia.zigbee.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.ui.dialog.AddHubSelectModeDialog;
import com.galnetia.zigbee.ui.dialog.ConfirmYesNoDialog;
import com.galnetia.zigbee.ui.dialog.ElementBaseDialog;
import com.galnetia.zigbee.ui.fragment.BaseFragment;
import com.galnetia.zigbee.ui.fragment.FragmentType;
import com.galnetia.zigbee.ui.fragment.NetworkWiredModeFragment;
import com.galnetia.zigbee.ui.fragment.NetworkWpsModeFragment;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;

public class ElementNetworkStepOneActivity extends ElementGuideAddHubBaseActivity  {

    private BaseFragment mCurrentFragment;
    private NetworkWiredModeFragment mWiredModeFragment;
    private NetworkWpsModeFragment mWpsModeFragment;
    public static final String BUNDLE_WPS_MODE_KEY = "bundle_wps_mode_key";
    /**
     * Captured once in initLayout; the stored flag is set to false straight away, so only the
     * first launch of this screen sees it true.
     */
    private boolean isFirstGuide = false;
    
    @Override protected int getLayoutId() {
        return R.layout.element_network_stepone_layout;
    }

    @Override protected void initLayout() {
        setToolBarTitle(getString(R.string.network_title_content_step_one));
        isFirstGuide = (Boolean) SharedPreferencesUtils.get("isFirstGuide", false);
        if(isFirstGuide)
            SharedPreferencesUtils.put("isFirstGuide", false);
        initView();
    }

    private void initView() {
        showWiredModeFragment();
    }

    protected void onResume() {
    	super.onResume();
        // Read on every resume, so coming back to this activity shows the mode requested by the
        // launching intent again, replacing a fragment chosen in the meantime.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            boolean wpsMode = (Boolean) bundle.getSerializable(BUNDLE_WPS_MODE_KEY);
            if (wpsMode)
                showWpsModeFragment();
            else
                showWiredModeFragment();
        }
        
        mSelectModeDailog.setListener(new AddHubSelectModeDialog.HubModeSelectListener() {
            @Override public void wpsModeClick() {
                showWpsModeFragment();
            }
            @Override public void resetHubClick() {
                ElementActivityFactory.jumpResetHub();
            }
        });
    }
    
    /**
     * Fragments are created lazily and reused; mCurrentFragment records which one is showing for
     * onBackPressed.
     */
    private void showWiredModeFragment() {
        if (null == mWiredModeFragment)
            mWiredModeFragment = new NetworkWiredModeFragment();
        mCurrentFragment = mWiredModeFragment;
        setToolBarTitle(getString(R.string.network_title_content_step_one));
        switchFragment(mWiredModeFragment, "NetworkWiredModeFragment");
    }

    private void showWpsModeFragment() {
        if (null == mWpsModeFragment)
            mWpsModeFragment = new NetworkWpsModeFragment();
        mCurrentFragment = mWpsModeFragment;
        setToolBarTitle(getString(R.string.network_title_wps_mode));
        switchFragment(mWpsModeFragment, "NetworkWpsModeFragment");
    }

    /**
     * commitAllowingStateLoss lets the switch succeed even after the state is saved, at the price
     * of the change being missing if the activity is later restored from that state.
     */
    private void switchFragment(Fragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Replaces the default back handling, so the back-stack entries added by switchFragment are
     * not popped here; the current fragment decides what back does.
     */
    @Override public void onBackPressed() {
        if (isFirstGuide) {
            final ConfirmYesNoDialog dialog = new ConfirmYesNoDialog(this);
            dialog.setDialogTitle(getString(R.string.hub_first_guide_hit));
            dialog.setClickListener(new ElementBaseDialog.DialogButtonClickListener() {
                @Override public void onLeftButtonClick() {
                    dialog.dismiss();
                }
                @Override public void onRightButtonClick() {
                    dialog.dismiss();
                    // Navigation goes through the foreground activity to open the main screen on
                    // the device tab.
                    ElementActivityFactory.jumpActivityMainFragment(ElementBaseActivity.getForegroundActivity(), FragmentType.FRAGMENT_DEVICE);
                }
            });
            dialog.show();
        } else {
            if (mCurrentFragment instanceof NetworkWpsModeFragment)
                showWiredModeFragment();
            else
                this.finish();
        }
    }
}
