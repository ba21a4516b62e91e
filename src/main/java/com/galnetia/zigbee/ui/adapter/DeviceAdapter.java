/*
 * Lists gateways, each row showing a status icon, a title and a two-column grid of that hub's LED
 * devices, built by a new DeviceBulbAdapter on every bind. Before the hub's LED list is handed to
 * that inner adapter, the bind puts an empty bean at index 0, which the inner adapter draws as its
 * add cell. Tapping the row's click area opens the hub detail screen for the bound bean.
 */
package com.galnetia.zigbee.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.ui.holder.DeviceHolder;
import com.galnetia.zigbee.utils.StringUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.util.List;

public class DeviceAdapter extends BaseAdapter<RespGatewayInfoBean, DeviceHolder> {

    private DeviceBulbAdapter mBulbAdapter;

    public DeviceAdapter(List<RespGatewayInfoBean> datas) {
        super(datas);
    }

    public DeviceAdapter(Context context) {
        super(context);
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int i) {
        Activity a = ElementBaseActivity.getForegroundActivity();
        return new DeviceHolder(LayoutInflater.from(a).inflate(R.layout.element_item_device_layout, parent, false),a);
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int i) {
        RespGatewayInfoBean deviceBean = mDatas.get(i);
        if(!StringUtils.isEmpty(deviceBean.getName())){
            // The offline branch appends to the title instead of setting it, so clearing first
            // stops a recycled view's old text from staying in front.
            holder.getTitleTxt().setText("");
            if(deviceBean.getIsOnline() == 1){
                holder.getTitleTxt().setText(deviceBean.getName());
                holder.getHubStatusIcon().setBackgroundResource(R.drawable.icon_hub_on);
            }else{
                holder.getHubStatusIcon().setBackgroundResource(R.drawable.icon_hub_offline);
                StringBuffer buffer = new StringBuffer();
                buffer.append(deviceBean.getName());
                // The title becomes the name followed by the offline suffix, and only the suffix
                // is coloured.
                String offline = mContext.getResources().getString(R.string.hub_offline_title);
                buffer.append(offline);
                applyTextStyle(holder.getTitleTxt(),buffer.toString(),deviceBean.getName().length(),offline.length());
            }
        }else{
            // With no name, a fixed title is shown, and only the icon tells online from offline.
            holder.getTitleTxt().setText("ElementHub");
            holder.getHubStatusIcon().setBackgroundResource(deviceBean.getIsOnline() == 1 ? R.drawable.icon_hub_on : R.drawable.icon_hub_offline);
        }

        holder.getmLineView().setVisibility(View.GONE);

        holder.getItemRecyclerView().setHasFixedSize(true); //设置固定大小
        GridLayoutManager layoutManager = new GridLayoutManager(ElementBaseActivity.getForegroundActivity(), 2);
        holder.getItemRecyclerView().setLayoutManager(layoutManager);

        // The list is changed in place, so the hub bean itself carries the placeholder. An old
        // placeholder at index 0, recognised by a null MAC and a null gateway uuid, is removed
        // before a new one goes in, so repeated binds keep one placeholder instead of stacking
        // them; a real device at index 0 stays.
        List<RespLedInfoBean> deviceBeens = deviceBean.getLedList();
        if(deviceBeens.size() > 0){
            RespLedInfoBean infoBean = deviceBeens.get(0);
            if(infoBean.getDeviceMAC() == null && infoBean.getGatewayUuid() == null) {
                deviceBeens.remove(infoBean);
            }
        }
        deviceBeens.add(0,new RespLedInfoBean());
        DeviceBulbAdapter adapter = new DeviceBulbAdapter(mContext,deviceBeens,deviceBean);
        holder.getItemRecyclerView().setAdapter(adapter);

        holder.getClickItemView().setTag(deviceBean);
        holder.getClickItemView().setOnClickListener(mClickListener);

    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UmengUtils.onEvent("Element_Scence_Device_DeviceDetail","Device详情界面，点击了某个Hub");
            RespGatewayInfoBean deviceBean = (RespGatewayInfoBean)v.getTag();
            ElementActivityFactory.jumpHubDetail(deviceBean);
        }
    };

    /**
     * 显示灰色部分
     */
    private void applyTextStyle(TextView tv, String content, int start, int end) {
        SpannableString sp = new SpannableString(content);
        // The span runs from start to start + end, where end is the suffix length: for a
        // 3-character name and a 7-character suffix it covers indices 3 to 10, the whole suffix.
        // Appending places it after whatever text is already in the view.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#484e5d")),
                start, start + end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.append(sp);
    }

}
