/*
 * Shows a list of gateways as rows with a title and a radio button, and keeps at most one of them
 * selected. Binding tags both views with the row's bean so that the shared click listener can find
 * it. The select flag lives on the beans themselves, so the list passed in holds the selection
 * state.
 */
package com.galnetia.zigbee.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.ui.holder.ConfiguredHubHolder;
import com.galnetia.zigbee.utils.StringUtils;

import java.util.List;

public class ConfiguredHubAdapter extends BaseAdapter<RespGatewayInfoBean, ConfiguredHubHolder> {


    public ConfiguredHubAdapter(List<RespGatewayInfoBean> datas) {
        super(datas);
    }
    @Override
    public ConfiguredHubHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflates with the foreground activity from ElementBaseActivity rather than with the
        // parent's context.
        Activity a = ElementBaseActivity.getForegroundActivity();
        return new ConfiguredHubHolder(LayoutInflater.from(a).inflate(R.layout.element_holder_configuredhub_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(ConfiguredHubHolder configuredHubHolder, int i) {
        RespGatewayInfoBean bean = mDatas.get(i);
        configuredHubHolder.getTitleTxt().setText(StringUtils.cableMAC2wifiMAC(bean.getGatewayUuid()));
        configuredHubHolder.getSelectRdo().setChecked(bean.isSelect());
        configuredHubHolder.getSelectRdo().setTag(bean);
        configuredHubHolder.getTitleTxt().setTag(bean);
        configuredHubHolder.getSelectRdo().setOnClickListener(onClickListener);
        configuredHubHolder.getTitleTxt().setOnClickListener(onClickListener);

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RespGatewayInfoBean bean = (RespGatewayInfoBean)view.getTag();
            // Clearing the others first and then toggling means a click on the already selected
            // row deselects it, leaving none selected; the full refresh then redraws every radio.
            clearPreSelect(bean);
            bean.setSelect(!bean.isSelect());
            notifyDataSetChanged();
        }
    };


    private void clearPreSelect(RespGatewayInfoBean bean){
        for(RespGatewayInfoBean b:mDatas){
            // Entries that equals() the clicked bean are skipped and keep their flag.
            if(b.equals(bean))continue;
            b.setSelect(false);
        }
    }


}
