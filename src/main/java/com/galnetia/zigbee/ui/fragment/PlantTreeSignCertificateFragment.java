/*
 * Lets the user sign a planting certificate with a name, requests the award and then the user's
 * updated planting info, and hands both to the hosting activity. onResume fetches the activity,
 * wires the button listeners, clears and focuses the name field with the keyboard shown, and fills
 * the date and hint text from the plant result the area fragment stored on the activity. The next
 * button chains awardCert into getUserPlantTreeInfo with flatMap, so one subscriber handles
 * success, refusal and errors from either request.
 */
package com.galnetia.zigbee.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespPlantTreeBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserPlantTreeInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementPlantTreeActivity;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * @name 种树活动，签署证书界面
 */

public class PlantTreeSignCertificateFragment extends BaseFragment {
    @Bind(R.id.bt_next)
    Button btNext;
    @Bind(R.id.bt_close)
    Button btClose;

    @Bind(R.id.et_record_name)
    EditText etSignName;
    @Bind(R.id.tv_record_date)
    TextView tvRecordDate;
    @Bind(R.id.tv_record_hit)
    TextView tvRecordHit;
    private ElementPlantTreeActivity mActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_plant_tree_certificate_layout;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity must already hold the plant result and address, because refreshUI reads
        // both without null checks.
        mActivity = (ElementPlantTreeActivity) getActivity();

        initListener();

        // Cleared on each resume so a name typed on an earlier visit is not sent again;
        // SHOW_FORCED asks for the keyboard without waiting for the user to tap the field.
        etSignName.setText("");
        etSignName.requestFocus();
        etSignName.setFocusable(true);
        etSignName.setFocusableInTouchMode(true);
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSignName, InputMethodManager.SHOW_FORCED);

        refreshUI();
    }

    private void initListener() {
        RxView.clicks(btClose)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The keyboard is hidden first so it does not stay open over the screen
                        // the back press returns to.
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etSignName.getWindowToken(), 0);
                        mActivity.onBackPressed();
                    }
                });

        RxView.clicks(btNext)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        final String name = etSignName.getText().toString();
                        // An empty name does nothing: no dialog, no request and no message to the
                        // user.
                        if (!TextUtils.isEmpty(name)) {
                            showLoadingDialog();
                            // The token comes from the plantTree reply stored by the area
                            // fragment; with token 42 and name "Lee" the body is
                            // {"plantToken":42,"certSign":"Lee"}.
                            long plantToken = mActivity.getmPlantTreeBean().getPlantToken();
                            LogUtils.i("---plant-tree-plantToken:" + plantToken + " certSign:" + name);
                            JsonObject params = new JsonObject();
                            params.addProperty("plantToken", plantToken);
                            params.addProperty("certSign", name);
                            DataCenterManager.getInstance().awardCert(params)
                                    .flatMap(new Func1<RespBaseBean, Observable<RespUserPlantTreeInfoBean>>() {
                                        @Override
                                        public Observable<RespUserPlantTreeInfoBean> call(RespBaseBean respBaseBean) {
                                            // A refused award is passed on as a failed info response.
                                            if (!respBaseBean.isRequestSuccess()) {
                                                // Answering locally skips the info request entirely
                                                // when the award is refused.
                                                RespUserPlantTreeInfoBean refused = new RespUserPlantTreeInfoBean();
                                                refused.setRet(respBaseBean.getRet());
                                                return Observable.just(refused);
                                            }
                                            return DataCenterManager.getInstance().getUserPlantTreeInfo();
                                        }
                                    })
                                    .subscribe(new ElementObserver<RespUserPlantTreeInfoBean>() {
                                        @Override
                                        public void onNext(RespUserPlantTreeInfoBean respUserPlantTreeInfoBean) {
                                            hideLoadingDialog();
                                            // Only a successful info reply stores the result and
                                            // name and opens the result screen; otherwise the
                                            // dialog closes and the user stays here.
                                            if (null != respUserPlantTreeInfoBean && respUserPlantTreeInfoBean.isRequestSuccess()) {
                                                mActivity.setmUserPlantTreeInfoBean(respUserPlantTreeInfoBean);
                                                mActivity.setmCertName(name);
                                                mActivity.gotoPlantTreeResultFragment();
                                            } else {
                                                LogUtils.i("请求用户种树信息为空 或 网络故障");
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Because of flatMap, failures of either the award or
                                            // the info request arrive here.
                                            super.onError(e);
                                            hideLoadingDialog();
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void refreshUI() {
        RespPlantTreeBean plantTreeBean = mActivity.getmPlantTreeBean();
        String formatRecordDetail = mContext.getString(R.string.plant_tree_plant_record_detail);
        final String plantTreeAddress = mActivity.getmPlantTreeAddress();
        // Capitalises the first letter, so "southAmerica" becomes "SouthAmerica"; this needs a
        // non-empty address, and the area fragment stores one of its four non-empty names.
        String plantTree = plantTreeAddress.substring(0, 1).toUpperCase() + plantTreeAddress.substring(1);
        // The format string receives the tree count and then the region, for example 3 and "Asia".
        String content = String.format(formatRecordDetail, plantTreeBean.getPlantTreeCount(), plantTree);
        tvRecordHit.setText(content);
        String date = ElementUtils.getDate(plantTreeBean.getPlantTime());
        tvRecordDate.setText(date);
    }
}
