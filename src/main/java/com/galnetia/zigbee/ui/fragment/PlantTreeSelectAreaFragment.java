/*
 * Lets the user pick one of four regions for a tree-planting request and steers the hosting
 * ElementPlantTreeActivity to the next screen from the reply. A card click reaches onClick, which
 * maps the view id to a region string, shows a loading dialog and subscribes to plantTree. The
 * reply handler hides the dialog, stores the result and region on the activity, and sets the
 * application-wide isPlayPlantTreeAnimal flag. onResume must have run before any click, since it
 * sets mActivity, which the reply handler uses.
 */
package com.galnetia.zigbee.ui.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespPlantTreeBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementPlantTreeActivity;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UmengUtils;

public class PlantTreeSelectAreaFragment extends BaseFragment {

    @Bind(R.id.cv_north_america)
    CardView mNorthAmerica;
    @Bind(R.id.cv_south_america)
    CardView mSouthAmerica;
    @Bind(R.id.cv_africa)
    CardView mAfrica;
    @Bind(R.id.cv_asia)
    CardView mAsia;
    @Bind(R.id.bt_close)
    Button btClose;

    private ElementPlantTreeActivity mActivity;
    /**
     * Index order matches the card order in onClick's switch; the chosen string is sent with the
     * request and later stored on the activity as the planting address.
     */
    private static final String[] areaStrs = new String[]{"northAmerica", "southAmerica", "africa", "asia"};

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_plant_tree_select_area_layout;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host is ElementPlantTreeActivity; the cast fails for any other host.
        mActivity = (ElementPlantTreeActivity) getActivity();

        // Close clicks use the activity's back handling rather than removing this fragment
        // directly.
        RxView.clicks(btClose)
                .subscribe(new ElementObserver<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        mActivity.onBackPressed();
                    }
                });
    }

    @OnClick({R.id.cv_north_america, R.id.cv_south_america, R.id.cv_africa, R.id.cv_asia})
    public void onClick(View view) {
        UmengUtils.onEvent("Element_Scence_SelectLocation_Choose", "种树活动选择地域界面，地域选择按钮被点击");
        // Defaults to the first region, so an id outside the switch would still send
        // "northAmerica"; only the four card ids are bound to this method.
        String areaStr = areaStrs[0];
        switch (view.getId()) {
            case R.id.cv_north_america:
                areaStr = areaStrs[0];
                break;
            case R.id.cv_south_america:
                areaStr = areaStrs[1];
                break;
            case R.id.cv_africa:
                areaStr = areaStrs[2];
                break;
            case R.id.cv_asia:
                areaStr = areaStrs[3];
                break;
        }
        showLoadingDialog();
        // Copied into a final local so the anonymous observer can hand the region to the activity
        // once the reply arrives.
        final String plantAddr = areaStr;
        DataCenterManager.getInstance().plantTree(areaStr)
                .subscribe(new ElementObserver<RespPlantTreeBean>() {
                    @Override
                    public void onNext(RespPlantTreeBean respPlantTreeBean) {
                        hideLoadingDialog();
                        // On success both branches clear the animation flag; a plant token of 0
                        // keeps the user on this screen with a toast, and any other token moves on
                        // to the animation fragment.
                        if (null != respPlantTreeBean && respPlantTreeBean.isRequestSuccess()) {
                            mActivity.setmPlantTreeBean(respPlantTreeBean);
                            mActivity.setmPlantTreeAddress(plantAddr);
                            ElementApplication.isPlayPlantTreeAnimal = false;
                            if (respPlantTreeBean.getPlantToken() == 0) {
                                LogUtils.i("没有需要种的树苗,不用往下走了!!!");
                                ToastUtils.showNormalShortToast(getString(R.string.plant_tree_planted_by_another_device));
                            } else {
                                mActivity.gotoAnimalFragment();
                            }
                        } else {
                            // On a failed or null reply the flag is set and the activity returns
                            // to whichever of the two known fragments was shown before; if the
                            // previous fragment is neither, nothing navigates.
                            ElementApplication.isPlayPlantTreeAnimal = true;
                            BaseFragment mPreviousFragment = mActivity.getmPreviousFragment();

                            if (mPreviousFragment instanceof PlantTreePlantAndShareFragment) {
                                mActivity.gotoPlantAndShareFragment();
                            }

                            if (mPreviousFragment instanceof PlantTreeGuideFragment) {
                                mActivity.gotoPlantTreeGuideFragment();
                            }
                        }
                    }

                    // A transport error only hides the dialog and sets the flag; the user stays on
                    // this screen and can pick again.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingDialog();
                        ElementApplication.isPlayPlantTreeAnimal = true;
                    }
                });

    }

}
