/*
 * Lists BulbNoRoomBean items, each with its name, product icon, current room label, a background
 * image and a nested four-column grid of rooms to pick from. onBindViewHolder keeps one
 * NewBulbRoomAdapter per device uuid in mRoomAdapterMap and reuses it across rebinds, so the
 * grid's selection state stays with that adapter. Tapping a room toggles it through
 * refreshRoomList. The result (name, id and image path, or -1 and nulls) is then copied into the
 * bean, and the whole list goes to the registered UIObservable. An edit button opens
 * EditBulbNameDialog, whose result renames both the bean and the label.
 */
package com.galnetia.zigbee.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.BulbNoRoomBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.ui.dialog.EditBulbNameDialog;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.RoomImgUtils;
import com.galnetia.zigbee.utils.StringUtils;

import java.util.List;

public class NewBulbAdapter extends BaseAdapter<BulbNoRoomBean, NewBulbAdapter.BulbAndRoomHolder> {

    /**
     * The single listener told after every room tap; it is null until addObservable and again
     * after removeObservable.
     */
    private UIObservable observable;
    /**
     * Keyed by device uuid, so a recycled row shown again for the same bulb gets back the room
     * adapter that already holds its selection. Nothing in this class removes entries.
     */
    private SimpleArrayMap<String, NewBulbRoomAdapter> mRoomAdapterMap = new SimpleArrayMap<>();

    public NewBulbAdapter(Context context) {
        super(context);
    }

    @Override
    public BulbAndRoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.element_activity_add_bulb_to_room_item, parent, false);
        return new BulbAndRoomHolder(view);
    }

    @Override
    public void onBindViewHolder(BulbAndRoomHolder bulbHolder, final int position) {

        super.onBindViewHolder(bulbHolder, position);

        final BulbNoRoomBean bulbNoRoomBean = mDatas.get(position);
        // Raw list captured for the click listener, which indexes it with the tapped grid
        // position.
        final List mRoomList = bulbNoRoomBean.getRoomInfoBeanList();

        int iconPosition = ElementUtils.getProductId(bulbNoRoomBean.getProductCode());

        bulbHolder.bulbName.setText(bulbNoRoomBean.getDeviceName());
        bulbHolder.editBulbName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditBulbNameDialog editBulbNameDialog = new EditBulbNameDialog(mContext);
                editBulbNameDialog.setButtonClickListener(new EditBulbNameDialog.ButtonClickListener() {
                    @Override
                    public void onRightButtonClick(Dialog dialog) {
                        editBulbNameDialog.setDeviceUuid(bulbNoRoomBean.getDeviceUuid());
                        editBulbNameDialog.setOldBulbName(bulbNoRoomBean.getDeviceName());
                    }

                    @Override
                    public void onLeftButtonClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResult(String newName) {
                        // The label and bulbNoRoomBean both take the new name, so a rebind
                        // shows it too.
                        bulbNoRoomBean.setDeviceName(newName);
                        bulbHolder.bulbName.setText(newName);
                    }
                });
                editBulbNameDialog.show();
            }
        });
        bulbHolder.bulbIcon.setImageResource(Constants.ProductIcons[iconPosition][0]);
        if (StringUtils.isEmpty(bulbNoRoomBean.getRoodName()))
            bulbHolder.roomName.setText(mContext.getString(R.string.bulb_no_room_sence, "No Room"));
        else
            bulbHolder.roomName.setText(mContext.getString(R.string.bulb_no_room_sence, bulbNoRoomBean.getRoodName()));

        // A new four-column layout manager is set on every bind. setHasFixedSize tells the grid
        // that its size does not depend on its contents.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 4);
        bulbHolder.mRecyclerView.setLayoutManager(mGridLayoutManager);
        bulbHolder.mRecyclerView.setHasFixedSize(true);

        NewBulbRoomAdapter mBulbRoomAdapter = null;

        // The first bind for a uuid creates and stores the adapter; later binds reuse it, so its
        // mLightRoomId survives view recycling.
        if (mRoomAdapterMap.get(bulbNoRoomBean.getDeviceUuid()) == null) {
            mBulbRoomAdapter = new NewBulbRoomAdapter(mContext);
            mRoomAdapterMap.put(bulbNoRoomBean.getDeviceUuid(), mBulbRoomAdapter);
        } else {
            mBulbRoomAdapter = mRoomAdapterMap.get(bulbNoRoomBean.getDeviceUuid());
        }

        bulbHolder.mRecyclerView.setAdapter(mBulbRoomAdapter);
        mBulbRoomAdapter.updateItems(bulbNoRoomBean.getRoomInfoBeanList());

        // Each bind installs a new listener in place of the old one, capturing this row's bean and
        // holder.
        mBulbRoomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RoomInfoBean infoBean = (RoomInfoBean) mRoomList.get(position);
                NewBulbRoomAdapter mBulbRoomAdapter = mRoomAdapterMap.get(bulbNoRoomBean.getDeviceUuid());

                // refreshRoomList runs before the isSelected check, so the branch below sees the
                // state after the toggle.
                mBulbRoomAdapter.refreshRoomList(infoBean.getRoomId());
                if (!infoBean.isSelected()) {
                    bulbHolder.roomName.setText(mContext.getString(R.string.bulb_no_room_sence, "No Room"));
                    // -1 marks a bulb with no room. The check at the end of onBindViewHolder
                    // treats it like an empty image path.
                    bulbNoRoomBean.setRoodName(null);
                    bulbNoRoomBean.setRoomId(-1);

                    bulbHolder.itemBgImage.setImageURI(null);


                } else {
                    bulbHolder.roomName.setText(mContext.getString(R.string.bulb_no_room_sence, infoBean.getRoomName()));
                    bulbNoRoomBean.setRoodName(infoBean.getRoomName());
                    bulbNoRoomBean.setRoomId(infoBean.getRoomId());

                    // Built-in room images are loaded from app resources
                    String path = infoBean.getRoomImgUrl();
                    if (infoBean.getRoomImgType() == Constants.ROOM_IMG_TYPE_SYSTEM)
                        path = Uri.parse("res://" + mContext.getPackageName() + "/" + RoomImgUtils.getImage(infoBean.getRoomImgUrl())).toString();

                    Uri uri = Uri.parse(path);
                    bulbHolder.itemBgImage.setImageURI(uri);
                    bulbNoRoomBean.setRoomImgUrl(path);

                }

                // The whole data list is sent, not only the changed bean.
                if (observable != null)
                    observable.notifyDataChange(mDatas);
            }
        });

        // Restores the background from the bean on rebind: an image is set only when there is an
        // image path and the room id is not -1.
        if (TextUtils.isEmpty(bulbNoRoomBean.getRoomImgUrl()) || bulbNoRoomBean.getRoomId() == -1)
        {
            bulbHolder.itemBgImage.setImageURI(null);
        }
        else{
            bulbHolder.itemBgImage.setImageURI(Uri.parse(bulbNoRoomBean.getRoomImgUrl()));
        }
    }

    public void addObservable(UIObservable observable) {
        this.observable = observable;
    }

    public void removeObservable() {
        this.observable = null;
    }

    class BulbAndRoomHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_item_bg)
        RelativeLayout itemView;
        @Bind(R.id.bulb_icon)
        ImageView bulbIcon;
        @Bind(R.id.bulb_name)
        TextView bulbName;
        @Bind(R.id.edit_bulb_name)
        ImageButton editBulbName;
        @Bind(R.id.room_name)
        TextView roomName;
        @Bind(R.id.iv_arrowhead)
        ImageView ivArrowhead;
        @Bind(R.id.iv_item_bg)
        SimpleDraweeView itemBgImage;
        @Bind(R.id.rv_list_room)
        RecyclerView mRecyclerView;

        public BulbAndRoomHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter's full data list after each room tap.
     */
    public interface UIObservable {
        void notifyDataChange(List<BulbNoRoomBean> datas);
    }
}
