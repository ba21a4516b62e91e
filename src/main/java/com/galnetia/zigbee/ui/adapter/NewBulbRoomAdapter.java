package com.galnetia.zigbee.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.utils.DensityUtil;
import com.galnetia.zigbee.utils.RoomImgUtils;

public class NewBulbRoomAdapter extends BaseAdapter<RoomInfoBean, NewBulbRoomAdapter.RoomViewHolder> {

    /**
     * Room id from the last refreshRoomList call, or -1 before any call; it tells a repeat tap
     * apart from a new one.
     */
    private int mLightRoomId = -1;

    public NewBulbRoomAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.element_activity_add_bulb_to_room_item_roomitem, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        RoomInfoBean mRoomInfoBean = mDatas.get(position);
        holder.tvRoomName.setText(mRoomInfoBean.getRoomName());

        if (mRoomInfoBean.getRoomImgType() == Constants.ROOM_IMG_TYPE_SYSTEM) {
            Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/" + RoomImgUtils.getImage(mRoomInfoBean.getRoomImgUrl()));
            holder.roomIcon.setImageURI(uri);
        } else {
            showThumb(Uri.parse(mRoomInfoBean.getRoomImgUrl()), holder.roomIcon);
        }

        // The overlay covers every unselected room and is hidden on the selected one.
        if (mRoomInfoBean.isSelected()) {//选中
            holder.roomIconMack.setVisibility(View.INVISIBLE);
        } else {
            holder.roomIconMack.setVisibility(View.VISIBLE);
        }
    }

    // Selects the given room; selecting the already selected room again deselects it
    public void refreshRoomList(int roomId)
    {
        // Example: starting with mLightRoomId at -1, refreshRoomList(5) selects room 5, clears the
        // rest and leaves mLightRoomId at 5. A second refreshRoomList(5) takes the first branch
        // for room 5 and clears it, so nothing is selected. A third call finds no selected bean
        // and selects room 5 again.
        for (int i = 0; i < mDatas.size(); i++) {
            RoomInfoBean bean = mDatas.get(i);
            if(mLightRoomId == roomId && bean.isSelected()){
                bean.setSelected(false);
                continue;
            }

            if (roomId == bean.getRoomId()) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }

        }
        mLightRoomId = roomId;
        // Redraws every cell, since any number of selected flags may have changed.
        notifyDataSetChanged();
    }

    /**
     * 加载缩略图
     */
    public void showThumb(Uri uri, SimpleDraweeView simpleDraweeView) {
        // Decodes the image down to at most 144 dp square, in pixels, which limits the memory each
        // thumbnail uses.
        ImageRequest newImageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(144), DensityUtil.dip2px(144)))
                .build();

        // Passing the view's current controller lets Fresco reuse it instead of building a new one
        // when the cell is rebound.
        PipelineDraweeControllerBuilder controller =
                Fresco.newDraweeControllerBuilder()
                        .setImageRequest(newImageRequest)
                        .setOldController(simpleDraweeView.getController());

        DraweeController mDraweeController = controller
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        simpleDraweeView.setController(mDraweeController);

    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.room_icon)
        SimpleDraweeView roomIcon;
        @Bind(R.id.room_icon_mack)
        SimpleDraweeView roomIconMack;
        @Bind(R.id.tv_room_name)
        TextView tvRoomName;
        @Bind(R.id.ll_gridview_item)
        View itemView;

        public RoomViewHolder(View itemView) {
            super(itemView);
            // Stores the row root in the holder's own itemView field; ButterKnife.bind then
            // replaces it with the ll_gridview_item view.
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
