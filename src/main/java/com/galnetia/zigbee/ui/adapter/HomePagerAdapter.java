/*
 * Serves a list of BaseFragment pages, built by the caller, to a ViewPager through
 * FragmentPagerAdapter. addFragment appends a page, getItem returns the page at a position and
 * getCount reports the list size.
 */
package com.galnetia.zigbee.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galnetia.zigbee.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> mBaseFragmentList = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;

    public HomePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
        mFragmentManager = fragmentManager;
        mBaseFragmentList.clear();
    }

    /**
     * Add pages before the adapter is set on the pager, or call notifyDataSetChanged afterwards,
     * because getCount reads the list directly.
     */
    public void addFragment(BaseFragment baseFragment) {
        mBaseFragmentList.add(baseFragment);
    }

    @Override
    public Fragment getItem(int position) {
        return mBaseFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mBaseFragmentList.size();
    }
}
