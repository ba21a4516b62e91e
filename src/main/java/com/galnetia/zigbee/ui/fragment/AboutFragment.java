/*
 * Shows the about screen: the app version, a rights-reserved line whose year comes from server
 * time, and a six-row list that opens a FAQ page, the firmware upgrade screen, a website and three
 * policy pages. The row labels come from string resources in onActivityCreated, and onItemClick
 * matches the clicked text against the same resources, so labels and checks must stay in step. On
 * each resume the fragment asks the firmware update manager for update info, registers itself as
 * its observer and requests hub data. The hub reply decides whether the firmware upgrade row
 * reacts to clicks, while firmware status changes only redraw the list.
 */
package com.galnetia.zigbee.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespHubDataBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.FirmwareUpdateManager;
import com.galnetia.zigbee.manager.TimeManager;
import com.galnetia.zigbee.module.bean.FWGetUpdateInfoResp;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.adapter.AboutAdapter;
import com.galnetia.zigbee.ui.widget.xrecycleview.XRecyclerView;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.PackageUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AboutFragment extends BaseFragment implements AboutAdapter.OnRecyclerViewItemClickListener, FirmwareUpdateManager.UpgradeObserver {

    ImageView mLogoIcon;
    TextView mVersionInfo;
    XRecyclerView mXRecyclerView;
    /**
     * Row labels in display order; this same list instance is handed to the adapter in both
     * initLayout and onActivityCreated.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private AboutAdapter mAboutAdapter;
    private TextView mReserveInfo;
    private ElementMainActivity mMainActivity;
    private FirmwareUpdateManager mFWUpdateManager = FirmwareUpdateManager.getInstance();
  /**
   * Gates the firmware upgrade row: false until a hub data reply reports at least one gateway.
   */
  private  boolean isFirmwareUPdateClickable = false;
    @Override
    protected void initLayout() {
        mLogoIcon = (ImageView) findViewById(R.id.info_icon);
        mVersionInfo = (TextView) findViewById(R.id.info_text);
        mVersionInfo.setText(String.format("V:%s", PackageUtils.getVersionName()));
        mXRecyclerView = (XRecyclerView) findViewById(R.id.xr_list);
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mXRecyclerView.setHasFixedSize(false);
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(7);
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setPullRefreshEnabled(false);
        // The adapter is created only on the first layout pass and reused afterwards, so a rebuilt
        // view keeps the same adapter and click listener target.
        mXRecyclerView.setAdapter(mAboutAdapter == null ? mAboutAdapter = new AboutAdapter(getActivity()) : mAboutAdapter);
        // mDatas may still be empty here; onActivityCreated fills it and pushes the labels to the
        // adapter again.
        mAboutAdapter.updateItems(mDatas);
        mAboutAdapter.setClickListener(this);
        mReserveInfo = (TextView) findViewById(R.id.reserve_info);
        setRightsReservedInfo();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing first keeps the six labels from being appended a second time if this method
        // runs again on the same instance.
        mDatas.clear();
        String[] datas = {getString(R.string.faq),getString(R.string.firmware_upgrade), getString(R.string.website), getString(R.string.gdpr_terms_of_service),
                getString(R.string.gdpr_privacy_policy), getString(R.string.gdpr_privacy_statement)};
        for (String data : datas) {
            mDatas.add(data);
        }
        mAboutAdapter.updateItems(mDatas);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity is cast on every resume, so this fragment must be shown inside
        // ElementMainActivity or the cast throws ClassCastException.
        mMainActivity = (ElementMainActivity) getActivity();
        mFWUpdateManager.fetchFWUpdateInfo();
        // Results of the fetch started above reach onFirmwareStatusChanged and
        // onFirmwareNetworkError through this registration.
        mFWUpdateManager.addObserver(AboutFragment.this);
        getHubData();
    }

    @Override
    public void onItemClick(View v, String text) {
        // Each branch compares the clicked text with a freshly resolved string resource, so
        // matching follows the current locale's labels.
        if(text.equals(getString(R.string.faq))){
            UmengUtils.onEvent("Element_Scence_About_FAQ", "About界面，FAQ被点击");
            openFAQPage();
        }
        // The firmware row does nothing until getHubData has received a successful reply listing
        // at least one gateway.
        if(text.equals(getString(R.string.firmware_upgrade))&&isFirmwareUPdateClickable){
            ElementActivityFactory.jumpFirmwareUpgrade();
        }
        if(text.equals(getString(R.string.website))){
            openGalnetiaWebsite();
        }
        // The three policy rows open the same policy activity, each with its own page address and
        // its label as the title.
        if(text.equals(getString(R.string.gdpr_terms_of_service))){
            String web = "https://portal.cloud.example/app/Brand/note/TermsOfService.html";
            String title = getString(R.string.gdpr_terms_of_service);
            ElementActivityFactory.jumpGDPRPolicyActivity(web, title, true);
        }
        if(text.equals(getString(R.string.gdpr_privacy_policy))){
            String web = "https://portal.cloud.example/app/Brand/note/privacy-policy.html";
            String title = getString(R.string.gdpr_privacy_policy);
            ElementActivityFactory.jumpGDPRPolicyActivity(web, title, true);
        }
        if(text.equals(getString(R.string.gdpr_privacy_statement))){
            String web = "https://portal.cloud.example/app/Brand/note/privacy-statement.html";
            String title = getString(R.string.gdpr_privacy_statement);
            ElementActivityFactory.jumpGDPRPolicyActivity(web, title, true);
        }
    }

    private void openFAQPage(){
        String mUrl;
        // ElementApplication.isDeutsch selects the German FAQ page; when it is false the English
        // page is opened.
        if( ElementApplication.isDeutsch){
            mUrl = "https://portal.cloud.example/app/Z01-A19/questions/index_DE.html";
        }else {
            mUrl = "https://portal.cloud.example/app/Z01-A19/questions/index_EN.html";
        }
        ElementActivityFactory.jumpBrowser(mUrl, getString(R.string.faq_title));
    }

    private void openGalnetiaWebsite(){
        String mUrl = "http://www.vendor.example";
        ElementActivityFactory.jumpBrowser(mUrl);
    }

    /**
     * Lets callers force the list to redraw and rebind every row from the adapter's current data.
     */
    public void invalidate() {
        mXRecyclerView.invalidate();
        mAboutAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_about_layout;
    }

    @Override
    public void onFirmwareStatusChanged(FWGetUpdateInfoResp resp) {
        // The reply itself is not read here; the list is only rebound, and only once initLayout
        // has created the adapter.
        if (mAboutAdapter != null) {
            mAboutAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFirmwareNetworkError() {

    }

    private void getHubData() {
        // Without a network connection the method returns before the loading dialog and the
        // request.
        if(ElementUtils.isNotNetConnectedAndHint())return;
        showLoadingDialog();
        // The reply passes through an IO-thread map step and is moved back to the main thread
        // before onNext and onError, which touch the dialog and views.
        DataCenterManager.getInstance().getDeviceInfos()
            .observeOn(Schedulers.io())
            .map(new Func1<RespHubDataBean, RespHubDataBean>() {
                @Override
                public RespHubDataBean call(RespHubDataBean gateBean) {
                    return gateBean;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ElementObserver<RespHubDataBean>() {
                @Override
                public void onNext(RespHubDataBean gateBean) {
                    hideLoadingDialog();
                    // A null or unsuccessful reply leaves the flag unchanged; a successful one
                    // sets it from the gateway count, e.g. one gateway gives true and an empty
                    // list gives false.
                    if (gateBean != null && gateBean.isRequestSuccess()) {
                        if (gateBean.getGatewayList().size() > 0) {
                          isFirmwareUPdateClickable = true;
                        }else {
                          isFirmwareUPdateClickable = false;
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideLoadingDialog();
                    // onError can arrive after the fragment has been detached, so the list is
                    // touched only while it is added; the base observer's handling runs
                    // afterwards.
                    if (isAdded()) {
                        mXRecyclerView.refreshComplete();
                    }
                    super.onError(e);
                }
            });
    }

    private void setRightsReservedInfo() {
        // The year comes from TimeManager's server time rather than the device clock, formatted as
        // four digits and placed into the version_about_text format string.
        long currentTime = TimeManager.getInstance().getServiceTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        String year = dateFormat.format(new Date(currentTime));
        LogUtils.i("setRightsReservedInfo: year " + year);
        mReserveInfo.setText(String.format(getString(R.string.version_about_text), year));
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
