/*
 * Builds the side-drawer menu: three entries from the drawer_items string array, drawn by
 * MenuAdapter in a ListView below a header that shows the account email. Selection lives in each
 * MenuItem's isSelected flag. setSelectMenuItem sets that flag and logs an analytics event, and
 * clicks are reported through OnDrawerItemSelectedListener. FragmentType constants double as list
 * indexes. The fragment observes FirmwareUpdateManager from onResume until onDestroy, so the red
 * dot on the third entry is redrawn when firmware status changes.
 */
package com.galnetia.zigbee.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.ElementActivityFactory;
import com.galnetia.zigbee.manager.FirmwareUpdateManager;
import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.module.bean.FWGetUpdateInfoResp;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.galnetia.zigbee.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主菜单页面
 */
public class DrawerFragment extends BaseFragment implements View.OnClickListener, FirmwareUpdateManager.UpgradeObserver {

    /**
     * Order is fixed by fillMenuItemList: 0 dashboard, 1 device, 2 about. renderData's hard-coded
     * positions 1 and 2 depend on this order.
     */
    private List<MenuItem> mMenuItemList;
    private MenuAdapter mAdapter;
    private ListView mDrawerListView;
    private View mHeaderView;
    private OnDrawerItemSelectedListener mListener;
    /**
     * Declared in this class, so the code here uses this field, set from getActivity() in onCreate
     * and again in onResume.
     */
    private Context mContext;
    private View mExitView;
    private ElementMainActivity mainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext must be set before fillMenuItemList, which reads the string array through it.
        // The list must be filled before setSelectMenuItem indexes into it.
        mContext = getActivity();
        fillMenuItemList();
        setSelectMenuItem(FragmentType.FRAGMENT_HOME);
    }

    public void setOnDrawerItemSelectedListener(OnDrawerItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mContext = getActivity();


        // Registered on every resume but removed only in onDestroy.
        FirmwareUpdateManager.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FirmwareUpdateManager.getInstance().removeObserver(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_drawer;
    }

    @Override
    protected void initLayout() {
        initView();
    }

    private void setSelectMenuItem(int position) {
        // Only prints the current call stack each time selection changes; the Exception is never
        // thrown.
        new Exception("---DrawerFragment setSelectMenuItem---").printStackTrace();
        // Clearing every flag first leaves exactly one selected item. A position outside 0 to 2
        // makes get throw IndexOutOfBoundsException after all flags are already cleared.
        for (MenuItem menuItem : mMenuItemList) {
            menuItem.isSelected = false;
        }
        mMenuItemList.get(position).isSelected = true;
        switch (position) {
            case FragmentType.FRAGMENT_HOME:
                UmengUtils.onEvent(mContext, "Element_Scence_Side_Dashboard");
                break;
            case FragmentType.FRAGMENT_DEVICE:
                UmengUtils.onEvent(mContext, "Element_Scence_Side_Device");
                break;
            case FragmentType.FRAGMENT_ABOUT:
                UmengUtils.onEvent(mContext, "Element_Scence_Side_About");
                break;
        }
    }

    /**
     * One drawer row. The color fields hold color resource IDs, not color values.
     */
    class MenuItem {
        public String menuTitle;
        public int normalTextColor;
        public int normalIconId;
        public int selectedTextColor;
        public int selectedIconId;
        public boolean isSelected = false;

        public MenuItem(String menuTitle, int normalIconId, int normalTextColor, int selectedIconId, int selectedTextColor) {
            this.menuTitle = menuTitle;
            this.normalIconId = normalIconId;
            this.normalTextColor = normalTextColor;
            this.selectedIconId = selectedIconId;
            this.selectedTextColor = selectedTextColor;
        }
    }

    private void initView() {
        mDrawerListView = (ListView) mBaseView.findViewById(R.id.drawer_menu_list);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectItem(position);
            }
        });
        mAdapter = new MenuAdapter();
        mDrawerListView.setDividerHeight(0);
        mDrawerListView.setAdapter(mAdapter);
        mHeaderView = mBaseView.findViewById(R.id.drawer_menu_header);
        TextView accountTxt = (TextView) mHeaderView.findViewById(R.id.info_text);
        accountTxt.setText(UserCenterManager.getInstance().getEmailAccount());
        // Called once the header view has been found, since it moves that view.
        resetMenuHeaderPosition(mHeaderView);
    }

    /**
     * Syncs the highlighted row from outside without calling the listener back. mAdapter must
     * exist, so initLayout must have run first.
     */
    public void resetMenuStatus(int pos) {
        setSelectMenuItem(pos);
        mAdapter.notifyDataSetChanged();
        mainActivity = (ElementMainActivity) getActivity();
    }

    /**
     * Shifts the header down by the top of the window's visible frame. For example, r.top of 63
     * moves it 63 px down so it clears whatever occupies that top band.
     */
    private void resetMenuHeaderPosition(View mHeaderView) {
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        ViewCompat.setTranslationY(mHeaderView, r.top);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public interface OnDrawerItemSelectedListener {
        void onDrawerItemSelected(int position);

        void onDeviceAddButtonClicked();
    }


    /**
     * Only notifies the listener; it does not change isSelected. The row click handler in getView
     * does both.
     */
    public void selectItem(int position) {
        if (mListener != null) {
            mListener.onDrawerItemSelected(position);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mExitView) {
            if (mListener != null) {
            }
        }
    }

    /**
     * Caches a row's child views; it is stored as the row's tag so a recycled row skips the
     * findViewById calls.
     */
    class ViewHolder {
        SimpleDraweeView mIcon;
        TextView mTitle;
        View mDeliver;
        ImageView mAddBtn;
        ImageView mRedCircle;
    }

    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMenuItemList.size();
        }

        @Override
        public Object getItem(int i) {
            return mMenuItemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View itemView, ViewGroup viewGroup) {
            final ViewHolder holder;
            if (itemView == null) {
                holder = new ViewHolder();
                itemView = LayoutInflater.from(mContext).inflate(R.layout.element_menu_list_item, null);
                holder.mIcon = (SimpleDraweeView) itemView.findViewById(R.id.menu_icon);
                holder.mTitle = (TextView) itemView.findViewById(R.id.menu_title);
                holder.mDeliver = itemView.findViewById(R.id.divider);
                holder.mAddBtn = (ImageView) itemView.findViewById(R.id.btn_add);
                holder.mRedCircle = (ImageView) itemView.findViewById(R.id.red_circle);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) itemView.getTag();
            }

            renderData(position, holder, itemView);

            // The listener is replaced on every bind, so it always captures the row's current
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectMenuItem(position);
                    selectItem(position);
                    notifyDataSetChanged();
                }
            });

            holder.mAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the network setup screen first, then tells the listener that add was
                    // pressed.
                    ElementActivityFactory.jumpNetworkStepOneNoClose();
                    if (mListener != null) {
                        mListener.onDeviceAddButtonClicked();
                    }
                }
            });
            return itemView;
        }
    }

    private void renderData(int position, ViewHolder holder, View itemView) {
        MenuItem menuItem = mMenuItemList.get(position);
        holder.mTitle.setText(menuItem.menuTitle);
        holder.mIcon.setImageResource(menuItem.normalIconId);
        if (menuItem.isSelected) {
            itemView.setBackgroundColor(getResources().getColor(R.color.drawer_menu_item_selected_bg));
        } else {
            itemView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        // Only the device row (position 1) shows the add button. INVISIBLE keeps its space so rows
        // stay aligned.
        if (position == 1) {
            holder.mAddBtn.setVisibility(View.VISIBLE);
            holder.mAddBtn.setImageResource(R.drawable.element_menu_add_button_selector);
        } else {
            holder.mAddBtn.setVisibility(View.INVISIBLE);
        }

        if (position != 2) {
            holder.mRedCircle.setVisibility(View.INVISIBLE);
        } else {
            // The about row's red dot follows the "fw_upgrade_key" preference, default false. The
            // cast needs the stored value to be a Boolean.
            if ((Boolean) SharedPreferencesUtils.get("fw_upgrade_key", false)) {
                holder.mRedCircle.setVisibility(View.VISIBLE);
            } else {
                holder.mRedCircle.setVisibility(View.INVISIBLE);
            }
        }

        // The about row is last, so its divider is hidden.
        if (position == 2) {
            holder.mDeliver.setVisibility(View.INVISIBLE);
        } else {
            holder.mDeliver.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Needs initView to have created mAdapter and mDrawerListView.
     */
    public void invalidate() {
        mAdapter.notifyDataSetChanged();
        mDrawerListView.invalidate();
    }

    /**
     * 固件升级状态发生了变化,改变了关于设置item的红点的状态
     *
     * @param fwGetUpdateInfoResp
     */
    @Override
    public void onFirmwareStatusChanged(FWGetUpdateInfoResp fwGetUpdateInfoResp) {
        // mAdapter is null until initLayout runs. Redrawing makes renderData read the firmware
        // preference again and update the red dot.
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * 因为网络的问题，不能获取服务器端的固件信息，这个方法不执行
     */
    @Override
    public void onFirmwareNetworkError() {
    }

    private void fillMenuItemList() {
        // Clearing first means repeat calls rebuild the list instead of appending. drawer_items
        // needs at least three entries, or the indexing throws.
        if (mMenuItemList == null) {
            mMenuItemList = new ArrayList<>();
        }
        mMenuItemList.clear();

        String[] itemNames = mContext.getResources().getStringArray(R.array.drawer_items);
        mMenuItemList.add(new MenuItem(itemNames[0], R.drawable.icon_dashboard_0,
                R.color.drawer_menu_item_text_normal, R.drawable.icon_dashboard_1, R.color.drawer_menu_item_text_selected));
        mMenuItemList.add(new MenuItem(itemNames[1], R.drawable.device_normal,
                R.color.drawer_menu_item_text_normal, R.drawable.device_pressed, R.color.drawer_menu_item_text_selected));
        mMenuItemList.add(new MenuItem(itemNames[2], R.drawable.about_normal,
                R.color.drawer_menu_item_text_normal, R.drawable.about_pressed, R.color.drawer_menu_item_text_selected));
    }
}
