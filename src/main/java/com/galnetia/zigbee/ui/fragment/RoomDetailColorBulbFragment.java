/*
 * Shows a color panel for a room's bulb, seeds it with the room's stored RGB values and forwards
 * each color change to a Handler supplied by the owner. init reads the room info from the hosting
 * ElementRoomDetailActivity, and initLayout relies on it already being set. Every change becomes a
 * MSG_RGBCOLOR_STATUS message carrying a ReqRGBBean and the touch status. setHandler must be
 * called before the first change, since onColorChanged uses mHandler without a check. The latest
 * color is also kept in three int fields and written back into the room info object.
 */
package com.galnetia.zigbee.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.ReqRGBBean;
import com.galnetia.zigbee.bean.RoomInfoBean;
import com.galnetia.zigbee.ui.activity.ElementRoomDetailActivity;
import com.galnetia.zigbee.ui.view.ColorBulbView;
import com.galnetia.zigbee.utils.LogUtils;

public class RoomDetailColorBulbFragment extends BaseFragment implements ColorBulbView.RGBColorListener {

    private ColorBulbView mColorBulbView;

    /**
     * Latest color from the panel or the setters; each is 0 until either runs.
     */
    private int mRed;
    private int mGreen;
    private int mBlue;

    private Handler mHandler;

    private RoomInfoBean mRoomInfoBean;

    private ElementRoomDetailActivity activity;

    @Override
    protected void init() {
        super.init();
        // Assumes the host is ElementRoomDetailActivity; the cast fails for any other host.
        activity = (ElementRoomDetailActivity) getActivity();
        mRoomInfoBean = activity.getRoomInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_room_color_bulb;
    }

    @Override
    protected void initLayout() {
        mColorBulbView = (ColorBulbView) findViewById(R.id.color_panel_view);
        mColorBulbView.setColorListener(this);

        // With no room info the panel keeps its own default color and a stack trace is printed,
        // but nothing is thrown.
        if (null != mRoomInfoBean) {
            mColorBulbView.setRgbColor(mRoomInfoBean.getRgbColorR(), mRoomInfoBean.getRgbColorG(), mRoomInfoBean.getRgbColorB());
        } else {
            new Exception("mRoomInfoBean is null, 界面显示异常").printStackTrace();
        }
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onColorChanged(int r, int g, int b, int touchStatus) {
        mRed = r;
        mGreen = g;
        mBlue = b;

        // Writes into the object obtained in init, so the activity sees the new color through that
        // same reference.
        if (null != mRoomInfoBean) {
            mRoomInfoBean.setRgbColorR(r);
            mRoomInfoBean.setRgbColorG(g);
            mRoomInfoBean.setRgbColorB(b);
        }

        // obtainMessage takes a message from the pool already targeted at mHandler.
        Message message = mHandler.obtainMessage();
        // The receiver tells this message apart by its what, MSG_RGBCOLOR_STATUS. arg1 passes on
        // the touch status unchanged.
        message.what = ElementRoomDetailActivity.MSG_RGBCOLOR_STATUS;
        message.arg1 = touchStatus;

        // A new bean per message keeps queued messages from sharing one set of values.
        ReqRGBBean reqRGBBean = new ReqRGBBean();
        reqRGBBean.setRgbColorR(r);
        reqRGBBean.setRgbColorG(g);
        reqRGBBean.setRgbColorB(b);

        message.obj = reqRGBBean;
        mHandler.sendMessage(message);
    }

    public int getRed() {
        return mRed;
    }

    public void setRed(int mRed) {
        this.mRed = mRed;
    }

    public int getGreen() {
        return mGreen;
    }

    public void setGreen(int mGreen) {
        this.mGreen = mGreen;
    }

    public int getBlue() {
        return mBlue;
    }

    public void setBlue(int mBlue) {
        this.mBlue = mBlue;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned room info is only logged; it is not applied to the panel or to
        // mRoomInfoBean.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                RoomInfoBean roomInfoBean = (RoomInfoBean) data.getSerializableExtra("bundle_roominfo_key");
                LogUtils.i("yujin", "---->roomInfoBean:" + roomInfoBean);
            }
        }
    }
}
