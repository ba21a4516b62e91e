/*
 * Hosts two child tabs in a FragmentTabHost, "White" for brightness and temperature and "Color"
 * for RGB, each with its own inflated indicator view. initLayout builds the tabs. The tab tags "0"
 * and "1" are the keys onResume uses to find the two child fragments in the child fragment
 * manager.
 */
package com.galnetia.zigbee.ui.fragment;

import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.galnetia.zigbee.R;

public class BulbDetailFragment extends BaseFragment {
    private FragmentTabHost mFragmentTabHost;
    private BulbDetailWhiteFragment mWhiteFragment;
    private BulbDetailColorFragment mColorFragment;
    private View viewTab1;
    private View viewTab2;
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_room_bulb_color;
    }

    @Override
    protected void initLayout() {
        initTabHost();
    }

    private void initTabHost() {
        mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab call. The child fragment manager is used because the
        // tab fragments are nested inside this fragment.
        mFragmentTabHost.setup(mContext, getChildFragmentManager(), android.R.id.tabcontent);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The tag passed to newTabSpec becomes the fragment tag, which is why onResume looks up
        // "0" for White and "1" for Color.
        TabHost.TabSpec spec1 = mFragmentTabHost.newTabSpec("0");
        viewTab1 = inflater.inflate(R.layout.element_tab_indicator_view, null);
        TextView whiteTabTitle = (TextView) viewTab1.findViewById(R.id.iv_title);
        whiteTabTitle.setText("White");
        spec1.setIndicator(viewTab1);
        TabHost.TabSpec spec2 = mFragmentTabHost.newTabSpec("1");
        viewTab2 = inflater.inflate(R.layout.element_tab_indicator_view, null);
        TextView colorTabTitle = (TextView) viewTab2.findViewById(R.id.iv_title);
        colorTabTitle.setText("Color");
        spec2.setIndicator(viewTab2);
        mFragmentTabHost.addTab(spec1, BulbDetailWhiteFragment.class, null);
        mFragmentTabHost.addTab(spec2, BulbDetailColorFragment.class, null);

        // Setting a transparent divider leaves no visible line between the two indicators.
        mFragmentTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // FragmentTabHost only creates a tab's fragment once that tab is shown, so either field
        // can be null for a tab that has not been opened.
        mWhiteFragment = (BulbDetailWhiteFragment) getChildFragmentManager().findFragmentByTag("0");
        mColorFragment = (BulbDetailColorFragment) getChildFragmentManager().findFragmentByTag("1");
    }

}
