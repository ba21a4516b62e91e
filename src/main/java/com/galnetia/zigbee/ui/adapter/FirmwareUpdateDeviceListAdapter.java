/*
 * Fills a RecyclerView with firmware rows, one for each FWDeviceInfo. Each row shows the device
 * name, a version line and a product icon chosen by the device's online and on/off state.
 * onBindViewHolder reads the item and finds the icon row through ElementUtils.getProductId. It
 * lets checkDeviceUpdateStatus write the version text, and the online-and-pending check may then
 * overwrite that text. The holder's fields are filled by its binder. Taps on whole rows and on the
 * icon or version views reach handlers that take no action.
 */
package com.galnetia.zigbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.module.bean.FWDeviceInfo;
import com.galnetia.zigbee.utils.ElementUtils;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class FirmwareUpdateDeviceListAdapter extends BaseRecyclerViewAdapter<FWDeviceInfo> implements View.OnClickListener {
    public FirmwareUpdateDeviceListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, because the RecyclerView
        // attaches it. The row keeps its holder as a tag, so a listener that only gets the View
        // can still reach the holder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cloud_layout_firmwareupdatetree, parent, false);
        view.setOnClickListener(this);
        RecyclerView.ViewHolder holder = new FirmwareUpdateDeviceListViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<FWDeviceInfo> list = getList();

        FWDeviceInfo fwDeviceInfo = list.get(position);
        String pc = fwDeviceInfo.getProductCode();

        // iconPosition picks a row of Constants.ProductIcons; the code below uses columns 0, 1 and
        // 2 for on, off and offline.
        int iconPosition = ElementUtils.getProductId(pc);

        if (holder instanceof FirmwareUpdateDeviceListViewHolder) {
            FirmwareUpdateDeviceListViewHolder mViewHolder = (FirmwareUpdateDeviceListViewHolder) holder;
            mViewHolder.tvTitle.setText(fwDeviceInfo.getName());
            //更新查看版本
            checkDeviceUpdateStatus(mViewHolder, fwDeviceInfo);

            // This check runs after checkDeviceUpdateStatus. For an online device whose
            // updateStatus is 2, the pending string replaces the version text just set and the
            // animated view is shown. In every other case the view is hidden but still keeps its
            // layout space (INVISIBLE, not GONE).
            if (fwDeviceInfo.getIsOnline() == 1 && fwDeviceInfo.getUpdateStatus()==2) {
                mViewHolder.rlGifview.setVisibility(View.VISIBLE);
                mViewHolder.tvVersionstate.setText(mContext.getString(R.string.firmware_update_pending));
            } else {
                mViewHolder.rlGifview.setVisibility(View.INVISIBLE);
            }


            if(fwDeviceInfo.getIsOnline()==1) {
                //表示deviceDetails这个返回值的状态为在线，有onoff的属性
                if(fwDeviceInfo.getOnOff()==1) {
                    //表示开灯
                    mViewHolder.ivIcon.setImageResource(Constants.ProductIcons[iconPosition][0]);
                } else {
                    //表示关灯
                    mViewHolder.ivIcon.setImageResource(Constants.ProductIcons[iconPosition][1]);
                }
            } else {
                //表示是离线
                mViewHolder.ivIcon.setImageResource(Constants.ProductIcons[iconPosition][2]);
            }
        }
    }

    /**
     * Only newVersion: "update to" text. Only nowVersion: nowVersion. Both: compared. When both
     * are empty, tvVersionstate is cleared.
     */
    private void checkDeviceUpdateStatus(FirmwareUpdateDeviceListViewHolder mViewHolder, FWDeviceInfo fwDeviceInfo) {
        String nowVersion = fwDeviceInfo.getNowVersion();
        String newVersion = fwDeviceInfo.getNewVersion();
        mViewHolder.tvVersionstate.setText("");

        if (TextUtils.isEmpty(nowVersion) && !TextUtils.isEmpty(newVersion)) {
            mViewHolder.tvVersionstate.setText(mContext.getString(R.string.firmware_update_update_to) + " " + newVersion);
        }

        if (!TextUtils.isEmpty(nowVersion) && TextUtils.isEmpty(newVersion)) {
            mViewHolder.tvVersionstate.setText(nowVersion);
        }

        // When both versions are present, only a negative compareVersion result shows the
        // update-to text; a positive or zero result shows nowVersion. For example, if
        // compareVersion returns -1 for nowVersion 1.0 and newVersion 1.1, the row reads the
        // update_to string followed by " 1.1".
        if (!TextUtils.isEmpty(nowVersion) && !TextUtils.isEmpty(newVersion)) {
            int result = ElementUtils.compareVersion(nowVersion, newVersion);
            if (result > 0) {
                mViewHolder.tvVersionstate.setText(nowVersion);
            }
            if (result < 0) {
                mViewHolder.tvVersionstate.setText(mContext.getString(R.string.firmware_update_update_to) + " " + newVersion);
            }
            if (result == 0) {
                mViewHolder.tvVersionstate.setText(nowVersion);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the four row views. The fields are package-visible because the binder assigns them
     * directly.
     */
    static class FirmwareUpdateDeviceListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_versionstate)
        TextView tvVersionstate;
        @Bind(R.id.rl_gifview)
        GifImageView rlGifview;

        public FirmwareUpdateDeviceListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both ids arrive here through the binder's debounced listeners; neither case acts.
         */
        @OnClick({R.id.iv_icon, R.id.tv_versionstate})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_icon:
                    break;
                case R.id.tv_versionstate:
                    break;
            }
        }
    }
}
