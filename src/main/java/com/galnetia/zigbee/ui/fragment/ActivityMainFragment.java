/*
 * Runs the activity screen, whose top entry starts the tree-planting flow. A tap logs an analytics
 * event, shows the loading dialog and requests the user's tree info. With a successful response
 * and a tree count of zero it shows the add-bulb hint; otherwise it opens the plant-tree screen
 * with that response. The generated ViewBinder fills both fields during BaseFragment.onCreateView,
 * before initLayout runs.
 */
package com.galnetia.zigbee.ui.fragment;

import android.widget.LinearLayout;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespUserPlantTreeInfoBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UIUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import rx.functions.Action1;

public class ActivityMainFragment extends BaseFragment {
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_activity_layout;
    }

    @Override
    protected void initLayout() {
        RxView.clicks(llTop).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                UmengUtils.onEvent("Element_Scence_Activity_JoinNow",
                        "\u79cd\u6811\u6d3b\u52a8\u6309\u94ae\u88ab\u70b9\u51fb");
                showLoadingDialog();
                DataCenterManager.getInstance().getUserPlantTreeInfo().subscribe
                        (new ElementObserver<RespUserPlantTreeInfoBean>() {
                    @Override
                    public void onNext(RespUserPlantTreeInfoBean respUserPlantTreeInfoBean) {
                        hideLoadingDialog();

                        // A null or unsuccessful response only closes the dialog and shows
                        // nothing.
                        if (respUserPlantTreeInfoBean != null && respUserPlantTreeInfoBean
                                .isRequestSuccess()) {
                            if (respUserPlantTreeInfoBean.getTotalTreeCount() == 0) {
                                ToastUtils.showNormalLongToast(UIUtils.getString(R.string.plant_tree_please_add_bulb_hint));
                            } else {
                                // The response object and the literal 1 are forwarded as they are.
                                ElementActivityFactory.jumpActivitiesPlantTree
                                        (respUserPlantTreeInfoBean, 1);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error, whatever its type, shows the request-timeout hint.
                        super.onError(e);
                        hideLoadingDialog();
                        ToastUtils.showNormalShortToast(UIUtils.getString(R.string.network_request_timeout));
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any loading dialog still showing when the screen resumes is dismissed here.
        hideLoadingDialog();
    }

}
