/*
 * Fills one hub's device grid: position 0 is an add cell, and every later position is a bulb tile
 * showing an icon, a name, signal strength and a rename button. The bound gateway bean decides
 * what the add cell does. An offline hub gets a notice; otherwise a loading dialog shows while a
 * local task fetches gateway info from the hub's Wi-Fi IP, and a matching result opens the
 * add-bulb screen. The three dialogs are adapter fields, so every add holder created by one
 * adapter shares them.
 */
package com.galnetia.zigbee.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.DeviceManager;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.task.GetGatewayInfoFromLocalTask;
import com.galnetia.zigbee.ui.dialog.ConfirmDialog;
import com.galnetia.zigbee.ui.dialog.EditBulbNameDialog;
import com.galnetia.zigbee.ui.dialog.LoadingProgressDialog;
import com.galnetia.zigbee.ui.holder.BaseHolder;
import com.galnetia.zigbee.ui.holder.DeviceHorizontalItemHolder;
import com.galnetia.zigbee.utils.ElementUtils;

import java.util.List;

import rx.functions.Action1;

public class DeviceBulbAdapter extends BaseAdapter<RespLedInfoBean, BaseHolder> {
    private RespGatewayInfoBean mGatewayBean;
    private LoadingProgressDialog mCheckIfLocalDialog;
    private ConfirmDialog mCheckIfCanAddBulbDialog;
    private ConfirmDialog mHubOfflineDialog;
    /**
     * The ordinals of these values are the view types returned by getItemViewType and matched in
     * onCreateViewHolder.
     */
    public enum ITEM_TYPE{
        BULB_TYPE,ADD_TYPE
    }

    public DeviceBulbAdapter(List<RespLedInfoBean> datas) {
        super(datas);
    }

    public DeviceBulbAdapter(Context context, List<RespLedInfoBean> datas){
        super(context,datas);
    }

    public DeviceBulbAdapter(Context context, List<RespLedInfoBean> datas,RespGatewayInfoBean mGatewayBean) {
        super(context, datas);
        this.mGatewayBean = mGatewayBean;
        // Only this constructor creates the loading dialog up front; the other two leave it null
        // until addNewLamp creates it.
        if(mCheckIfLocalDialog == null){
            mCheckIfLocalDialog = new LoadingProgressDialog(mContext);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, so the item at 0 is treated as the add cell whatever
        // bean sits there.
        if (position == 0) {
            return ITEM_TYPE.ADD_TYPE.ordinal();
        } else {
            return ITEM_TYPE.BULB_TYPE.ordinal();
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int i) {
        Activity a = ElementBaseActivity.getForegroundActivity();
        if(i == ITEM_TYPE.BULB_TYPE.ordinal()){
            return new DeviceHorizontalItemHolder(LayoutInflater.from(a).inflate(R.layout.element_item_device_horizontal_layout, parent, false));
        }
        return new AddHolder(LayoutInflater.from(a).inflate(R.layout.element_item_device_add_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder baseHolder, int i) {
        final RespLedInfoBean bean = mDatas.get(i);
        // The product id picks a row of Constants.ProductIcons; the second index is 0 for on, 1
        // for off and 2 for offline.
        int productCode = ElementUtils.getProductId(bean.getProductCode());
        if(baseHolder instanceof DeviceHorizontalItemHolder){
            final DeviceHorizontalItemHolder holder = (DeviceHorizontalItemHolder)baseHolder;
            holder.getTitleTxt().setText(bean.getName());
            // A bulb counts as online only when getIsOnline() is 1; any other value draws the
            // offline icon.
            if(bean.getIsOnline() == 1){
                if(bean.getOnOff() == 1){   //ON
                    holder.getBulbImg().setImageResource(Constants.ProductIcons[productCode][0]);
                    holder.getTitleTxt().setTextColor(Color.parseColor("#999999"));
                }else{  //OFF
                    holder.getBulbImg().setImageResource(Constants.ProductIcons[productCode][1]);
                    holder.getTitleTxt().setTextColor(Color.parseColor("#3A3D47"));
                }
            }else{  //Offline
                holder.getBulbImg().setImageResource(Constants.ProductIcons[productCode][2]);
                holder.getTitleTxt().setTextColor(Color.parseColor("#3A3D47"));
            }
            // In the two-column grid set up by DeviceAdapter, odd positions are the right column,
            // so their divider is hidden. The divider is made visible again on even positions
            // because holders are recycled.
            if(i%2 != 0){
                holder.getDivideLine().setVisibility(View.INVISIBLE);
            }else{
                holder.getDivideLine().setVisibility(View.VISIBLE);
            }

            int signal = bean.getSignalQuality();
            // Signal 1 to 5 maps to SignalIcons[signal - 1], so signal 3 shows index 2. Offline
            // bulbs and values outside that range, such as 0 or 6, show index 0, the same icon as
            // signal 1.
            if(bean.getIsOnline() == 1 && (signal > 0 && signal <= 5)){
                holder.getSignalImg().setImageResource(Constants.SignalIcons[signal - 1]);
            }else{
                holder.getSignalImg().setImageResource(Constants.SignalIcons[0]);
            }
            // Each click builds a new dialog, and its callbacks use the bean and holder captured
            // from this bind.
            holder.getmEditBulbName().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final EditBulbNameDialog editBulbNameDialog = new EditBulbNameDialog(mContext);
                    editBulbNameDialog.setButtonClickListener(new EditBulbNameDialog.ButtonClickListener() {
                        @Override
                        public void onLeftButtonClick(Dialog dialog) {

                        }

                        @Override
                        public void onRightButtonClick(Dialog dialog) {
                            editBulbNameDialog.setDeviceUuid(bean.getDeviceMAC());
                            editBulbNameDialog.setOldBulbName(bean.getName());
                        }

                        @Override
                        public void onResult(String newName) {
                            // The title and the bean both take the new name, so a rebind
                            // shows it too.
                            bean.setName(newName);
                            holder.getTitleTxt().setText(newName);
                        }
                    });
                    editBulbNameDialog.show();
                }
            });
        }
    }

    /**
     * Holder for the add cell; it also receives the local gateway lookup result, because
     * addNewLamp registers it as the task's listener.
     */
    class AddHolder extends BaseHolder implements GetGatewayInfoFromLocalTask.OnGetGatewayInfoListener {
        ImageButton addButton;
        TextView addBulbTextView;
        RelativeLayout rl;
        public AddHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView() {
            addButton = (ImageButton) findViewById(R.id.ib_edit_bulb_name);
            addBulbTextView = (TextView) findViewById(R.id.tv_add_new_bulb);
            // Tapping either the button or the text starts the same add flow.
            RxView.clicks(addButton)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            addNewLamp();
                        }
                    });
            RxView.clicks(addBulbTextView)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            addNewLamp();
                        }
                    });
        }

        @Override
        public void onGetGatewayInfoFinish(RespGatewayInfoBean data) {
            // The loading dialog shown by addNewLamp is dismissed first, whatever the outcome.
            mCheckIfLocalDialog.dismiss();
            // The fetched info counts as the same hub only when its cable MAC equals the bound
            // gateway's uuid, ignoring case. In that case the gateway becomes the current one in
            // DeviceManager before the add-bulb list opens; a null result or a different MAC shows
            // the hint dialog instead.
            if (data != null && data.getCableMAC().equalsIgnoreCase(mGatewayBean.getGatewayUuid())) {
                DeviceManager.getInstance().setCurrentGateway(mGatewayBean);
                ElementActivityFactory.jumpAddBulbDeviceMacList(true);
            } else {
                initAddBulbDialog(null);
                mCheckIfCanAddBulbDialog.show();
            }
        }

        /**
         * Creates the confirm dialog once and reuses it. A non-null msg is formatted into the
         * error hint, while null selects the old-hub hint; both set the same confirm text.
         */
        private void initAddBulbDialog(String msg) {
            if (mCheckIfCanAddBulbDialog == null) {
                mCheckIfCanAddBulbDialog = new ConfirmDialog(mContext);
            }

            if (msg != null) {
                mCheckIfCanAddBulbDialog.setContent(String.format(mContext.getString(R.string.add_bulb_error_hint), msg));
                mCheckIfCanAddBulbDialog.setConfirmText(mContext.getString(R.string.ok));
            } else {
                mCheckIfCanAddBulbDialog.setContent(mContext.getString(R.string.network_old_hub_add_bulb_hint));
                mCheckIfCanAddBulbDialog.setConfirmText(mContext.getString(R.string.ok));
            }
        }

        private void addNewLamp() {
            // Only an isOnline of 0 counts as offline here; any other value goes on to the local
            // check.
            if (mGatewayBean.getIsOnline() == 0) {
                // The offline dialog is built and padded once, and later taps only show it again.
                if (mHubOfflineDialog == null) {
                    mHubOfflineDialog = new ConfirmDialog(mContext);
                    mHubOfflineDialog.getContentView().setPadding(150, 0, 150, 0);
                    mHubOfflineDialog.setContent(mContext.getString(R.string.hub_offline));
                }
                mHubOfflineDialog.show();
            } else {
                if (mCheckIfLocalDialog == null) {
                    mCheckIfLocalDialog = new LoadingProgressDialog(mContext);
                }
                mCheckIfLocalDialog.show();
                // Each tap creates a new task aimed at the gateway's Wi-Fi IP, and its result
                // comes back through onGetGatewayInfoFinish.
                GetGatewayInfoFromLocalTask task = new GetGatewayInfoFromLocalTask();
                task.setGatewayIP(mGatewayBean.getWifiIP());
                task.setListener(this);
                task.executeShortTask();
            }

        }
    }


}
