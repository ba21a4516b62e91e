/*
 * Runs bulb network pairing and shows its outcome. initLayout starts a DiscoverBulbTask with this
 * activity as listener and shows a loading animation. The task reports in onDiscoverFinish, which
 * sorts the result into all succeeded, all failed, some failed or hub failed and redraws the text,
 * the failed-bulb list and the button. After full success, or a button tap after partial success,
 * getSpecialDevice asks for bulbs without a room and a second later opens either the screen for
 * placing them in a room or the home page. After total or hub failure the button closes the
 * screen, and back and toolbar back are disabled.
 */
package com.galnetia.zigbee.ui.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespSpecialDeviceBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.task.DiscoverBulbTask;
import com.galnetia.zigbee.ui.adapter.FailedBulbAdapter;
import com.galnetia.zigbee.ui.fragment.FragmentType;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import rx.functions.Action1;

/**
 * 功能：配网界面
 */
public class ElementAddBulbDeviceNetworkingActivity extends ElementBaseActivity implements DiscoverBulbTask.DiscoverBulbListener {

    private TextView mTitleContentTxt;
    private TextView mTitleContentTwoTxt;
    private GifImageView mLoadingView;
    private ImageView mImageHintImg;
    private RecyclerView mFailedList;
    private Button mTryAgainBut;
    /**
     * Refilled in place by onDiscoverFinish and shown by the FailedBulbAdapter created in
     * initView; the configure methods call notifyDataSetChanged after it is refilled.
     */
    private List<DefaultInfoBean> mFailBulbs = new ArrayList<>();
    /**
     * Created once and reused, so a second configureBulbs call re-executes the same task rather
     * than building a new one.
     */
    private DiscoverBulbTask mBulbTask;


    @Override
    protected int getLayoutId() {
        return R.layout.element_activity_addbulb_networking;
    }

    @Override
    protected void initLayout() {
        setToolBarTitle(getString(R.string.add_bulb_networking));
        getToolbarView().setBackgroundResource(R.color.main_toolbar_bg);
        initView();
        configureBulbs();

    }

    private void initView() {
        mTitleContentTxt = (TextView) findViewById(R.id.rl_title_content);
        mTitleContentTwoTxt = (TextView) findViewById(R.id.rl_title_content_two);
        mImageHintImg = (ImageView) findViewById(R.id.rl_image_hint);
        mLoadingView = (GifImageView) findViewById(R.id.rl_image_loading);
        mFailedList = (RecyclerView) findViewById(R.id.lv_failedList);
        mFailedList.setLayoutManager(new LinearLayoutManager(this));
        mFailedList.setItemAnimator(new DefaultItemAnimator());

        FailedBulbAdapter fadapter = new FailedBulbAdapter(mFailBulbs);
        mFailedList.setAdapter(fadapter);
        mTryAgainBut = (Button) findViewById(R.id.rl_tryagain);

        // Together with the empty onBackPressed, this keeps the user on the screen until pairing
        // has an outcome.
        hideToolbarBackKey();
    }


    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(mTryAgainBut).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                // The device manager is reset before either exit.
                DeviceManager.getInstance().reset();
                // The label tells the outcomes apart: configureFail and configureHubFail set
                // add_bulb_restart, so a tap closes the screen, while configurePartFail sets ok,
                // so a tap carries on with the bulbs that did pair.
                if (mTryAgainBut.getText().equals(getString(R.string.add_bulb_restart))) {
                    finish();

                } else {
                    jumpToAddBulbAct();
                }
            }
        });
    }

    /**
     * Back does nothing here; leaving goes through the button or the navigation started by
     * getSpecialDevice.
     */
    @Override
    public void onBackPressed() {
    }

    private void jumpToAddBulbAct() {
        getSpecialDevice();
    }


    /**
     * 获取特殊型号灯集合
     */
    private void getSpecialDevice() {
        // Every outcome ends in a navigation delayed by 1000 ms: a successful response with at
        // least one roomless device opens the add-to-room screen with that list, while a null or
        // empty list, an unsuccessful response or an error opens the home fragment.
        DataCenterManager.getInstance().getSpecialDeviceList().subscribe(new ElementObserver<RespSpecialDeviceBean>() {
            @Override
            public void onNext(final RespSpecialDeviceBean mSpecialDeviceBean) {
                if (mSpecialDeviceBean.isRequestSuccess()) {
                    LogUtils.e("jdoe add: onNext 001 ");
                    DeviceManager.getInstance().reset();
                    if (mSpecialDeviceBean.getDeviceNoRoomList() != null && mSpecialDeviceBean.getDeviceNoRoomList().size() > 0) {
                        UIUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ElementApplication.isCheckPlantTree = true;
                                // The cast requires the returned list to be an ArrayList at
                                // runtime.
                                ElementActivityFactory.jumpAddNewBulbToRoom((ArrayList) mSpecialDeviceBean.getDeviceNoRoomList());
                            }
                        }, 1000);
                    } else {
                        UIUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ElementActivityFactory.jumpActivityMainFragment(ElementAddBulbDeviceNetworkingActivity.this, FragmentType.FRAGMENT_HOME);
                            }
                        }, 1000);
                    }


                } else {
                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ElementActivityFactory.jumpActivityMainFragment(ElementAddBulbDeviceNetworkingActivity.this, FragmentType.FRAGMENT_HOME);
                        }
                    }, 1000);

                }
            }

            @Override
            public void onError(Throwable e) {

                e.printStackTrace();
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ElementActivityFactory.jumpActivityMainFragment(ElementAddBulbDeviceNetworkingActivity.this, FragmentType.FRAGMENT_HOME);
                    }
                }, 1000);

            }
        });
    }


    @Override
    public void onDiscoverFinish(List<DefaultInfoBean> fail, List<DefaultInfoBean> success) {
        // Cleared first so a repeated discovery never shows failures from an earlier run.
        mFailBulbs.clear();
        // Branches are tested in order: a non-null empty fail counts as full success, then a
        // non-null empty success as total failure, then both non-empty as partial success, then a
        // non-empty fail with success null as a hub failure. E.g. fail=[a,b], success=[] reaches
        // the second branch and shows a count of 2; fail=[a], success=null reaches the fourth.
        if (fail!=null&&fail.isEmpty()) {
            LogUtils.e("jdoe add 1: success.size = " + success.size()); //全部成功
            configureSuccess(success.size());
        } else if(success!=null&&success.isEmpty()){
            mFailBulbs.addAll(fail);
            LogUtils.e("jdoe add 2: fail.size = " + fail.size()); // 全部配网失败
            // The failed bulbs go to DeviceManager.resetAddBulbsBean here and in the partial
            // branch, but not in the hub branch.
            DeviceManager.getInstance().resetAddBulbsBean(fail);

            configureFail(fail);
        }else if(fail!=null &&  !fail.isEmpty()&&success!=null &&  !success.isEmpty()) {      //部分成功
            mFailBulbs.addAll(fail);
            DeviceManager.getInstance().resetAddBulbsBean(fail);

            configurePartFail(success,fail);
            LogUtils.e("jdoe add 3: success.size = " + success.size());
            LogUtils.e("jdoe add 3: fail.size = " + fail.size());
        }else if (fail!=null&& !fail.isEmpty()){
            LogUtils.e("jdoe add 4: fail.size = " + fail.size()); // hub 配网失败
            // Unlike the failure branches above, fail is not copied into mFailBulbs here, so the
            // failed list keeps the empty state left by clear.
            configureHubFail(fail);
        }else{
            LogUtils.e("jdoe add 5: error !!!  fail is  null and success is null!");
        }
    }

    private void configureBulbs() {


        if (mBulbTask == null) {
            mBulbTask = new DiscoverBulbTask();
            mBulbTask.setBulbListener(this);
        }
        // Started before the loading look below is set; its result arrives in onDiscoverFinish.
        mBulbTask.executeLongTask();


        mLoadingView.setImageResource(R.drawable.networkloading);
        RxView.visibility(mLoadingView).call(true);
        RxView.visibility(mTryAgainBut).call(false);
        mImageHintImg.setImageResource(R.drawable.bulb_add_icon);
        mTitleContentTxt.setTextColor(getEColor(R.color.green_deep));
        mTitleContentTxt.setText(getString(R.string.add_bulb_networking_hint));
        mTitleContentTwoTxt.setText("");

    }


    /**
     * totalCount fills the count in the success subtitle; the button stays hidden because the
     * screen moves on by itself through jumpToAddBulbAct.
     */
    private void configureSuccess(int totalCount) {
        mTitleContentTxt.setText(getString(R.string.add_bulb_networking_success_hint));
        mTitleContentTwoTxt.setText(getString(R.string.add_bulb_networking_success_1hint, totalCount));
        mLoadingView.setImageResource(R.drawable.networkover);
        RxView.visibility(mTryAgainBut).call(false);
        jumpToAddBulbAct();
    }

    private void configureFail(List<DefaultInfoBean> fail) {
        RxView.visibility(mLoadingView).call(false);
        RxView.visibility(mTryAgainBut).call(true);
        mTryAgainBut.setText(R.string.add_bulb_restart);
        RxView.visibility(mFailedList).call(true);
        mFailedList.getAdapter().notifyDataSetChanged();
        mTitleContentTxt.setTextColor(getEColor(R.color.red_button_pressed));
        mTitleContentTxt.setText(getString(R.string.add_bulb_networking_fail_hint));
        // The subtitle carries the number of failed bulbs, e.g. 3 for three failures.
        mTitleContentTwoTxt.setText(getString(R.string.add_bulb_networking_fail_1hint, fail.size()));
    }

    private void configureHubFail(List<DefaultInfoBean> fail) {
        RxView.visibility(mLoadingView).call(false);
        RxView.visibility(mTryAgainBut).call(true);
        mTryAgainBut.setText(R.string.add_bulb_restart);
        RxView.visibility(mFailedList).call(true);
        mFailedList.getAdapter().notifyDataSetChanged();
        mTitleContentTxt.setTextColor(getEColor(R.color.red_button_pressed));
        mTitleContentTxt.setText(getString(R.string.add_bulb_hub_fail_hint));
        mTitleContentTwoTxt.setText(getString(R.string.add_bulb_networking_fail_1hint, fail.size()));
    }

    private void configurePartFail(List<DefaultInfoBean> success,List<DefaultInfoBean> fail) {
        mTitleContentTxt.setText(getString(R.string.add_bulb_networking_success_hint));
        // Joins the success and failure subtitles into one line, e.g. 4 paired and 1 failed shows
        // both counts one after the other; the button reads ok, so a tap continues through
        // jumpToAddBulbAct.
        mTitleContentTwoTxt.setText(getString(R.string.add_bulb_networking_success_1hint,  success.size())+getString(R.string.add_bulb_networking_fail_1hint, fail.size()));
        RxView.visibility(mLoadingView).call(false);
        RxView.visibility(mTryAgainBut).call(true);
        mTryAgainBut.setText(R.string.ok);
        RxView.visibility(mFailedList).call(true);
        mFailedList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
