/*
 * Lets the user rename a bulb: it checks the typed name, sends it with the device uuid, reloads
 * the user's room details and reports the outcome through a ButtonClickListener. The constructor
 * sets the layout through the overridden setContentView, which binds the views with ButterKnife
 * and wires both buttons. deviceUuid and oldBulbName are read only when the right button is
 * tapped, so they can be set any time before that. A LoadingProgressDialog covers the network
 * calls and is closed together with this dialog on every result or error.
 */
package com.galnetia.zigbee.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespUserRoomsDetailBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.manager.RoomManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.utils.LogUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * 修改灯泡名称
 */

public class EditBulbNameDialog extends Dialog {

    private Context mContext;
    /**
     * Keeps a reference to this dialog so the anonymous click handlers can pass it to the
     * listener.
     */
    private Dialog mDialog;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_note)
    TextView tvNote;
    @Bind(R.id.et_edit_bulb_name)
    EditText etEditBulbName;
    @Bind(R.id.left_button)
    TextView leftButton;
    @Bind(R.id.right_button)
    TextView rightButton;

    private String deviceUuid,oldBulbName;
    private LoadingProgressDialog mNetworkLoadingDialog;

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        // Colons are removed before storing, so "AA:BB:CC" becomes "AABBCC", the form sent as
        // deviceUuid; a null argument throws NullPointerException.
        this.deviceUuid = deviceUuid.replace(":","");
    }

    public String getOldBulbName() {
        return oldBulbName;
    }

    public void setOldBulbName(String oldBulbName) {
        this.oldBulbName = oldBulbName;
    }

    public EditBulbNameDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
        setCanceledOnTouchOutside(false);
        mDialog = this;
        // mContext must be assigned before this call, because setContentView builds the
        // LoadingProgressDialog from it.
        setContentView(R.layout.dialog_edit_bulb_name);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs right after inflation so the @Bind fields are set before the click handlers
        // below use them.
        ButterKnife.bind(this);
        // The loading dialog is created only once, even if setContentView is called again.
        if (mNetworkLoadingDialog == null) {
            mNetworkLoadingDialog = new LoadingProgressDialog(mContext);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (buttonClickListener != null) {
                    buttonClickListener.onLeftButtonClick(mDialog);
                }
                dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right button notifies the listener first and does not close the dialog
                // itself; saveBulbName closes it only when the request finishes, so a rejected
                // name leaves it open for another try.
                if (buttonClickListener != null) {
                    buttonClickListener.onRightButtonClick(mDialog);
                }

                saveBulbName();
            }
        });
    }

    /**
     * 修改名称
     */
    private void saveBulbName() {
        final String newBulbname = etEditBulbName.getText().toString();
        LogUtils.i("---tester-modifyBulbName--->deviceUuid:" + deviceUuid + " oldBulbName:" + oldBulbName + " newBulbname:" + newBulbname);
        // Three checks run in order, each showing a toast and returning with the dialog still
        // open: an empty name, a name equal to oldBulbName (same message as empty), and a name
        // whose byte count exceeds Constants.NAME_LENGTH_MAX.
        if (TextUtils.isEmpty(newBulbname)) {
            Toast.makeText(mContext, R.string.should_input_nickname, Toast.LENGTH_SHORT).show();
            return;
        }
        if (newBulbname.equals(oldBulbName)) {
            Toast.makeText(mContext, R.string.should_input_nickname, Toast.LENGTH_SHORT).show();
            return;
        }

        // Length is counted in bytes of the default charset, UTF-8 on Android, so a name of 10
        // Chinese characters counts as 30 bytes while 10 ASCII letters count as 10.
        if (newBulbname.getBytes().length > Constants.NAME_LENGTH_MAX) {
            Toast.makeText(mContext, R.string.edit_text_length_maximum, Toast.LENGTH_SHORT).show();
            return;

        }

        // The request body is {"deviceUuid": uuid without colons, "name": new name}.
        JsonObject jsonObject = new JsonObject();
        JsonElement deviceUuidElement = new JsonPrimitive(deviceUuid);
        jsonObject.add("deviceUuid", deviceUuidElement);
        JsonElement jsonElement = new JsonPrimitive(newBulbname);
        jsonObject.add("name", jsonElement);
        // The name is changed first and the room details are reloaded after; onNext sees the room
        // response, or the rename response passed on when the rename is refused.
        mNetworkLoadingDialog.show();
        DataCenterManager.getInstance().modifyBulbName(jsonObject)
                .flatMap(new Func1<RespBaseBean, Observable<RespUserRoomsDetailBean>>() {
                    @Override
                    public Observable<RespUserRoomsDetailBean> call(RespBaseBean respBaseBean) {
                        if (!respBaseBean.isRequestSuccess()) {
                            RespUserRoomsDetailBean refused = new RespUserRoomsDetailBean();
                            refused.setRet(respBaseBean.getRet());
                            refused.setMessageCode(respBaseBean.getRespCode());
                            return Observable.just(refused);
                        }
                        return DataCenterManager.getInstance().getUserRoomsDetail();
                    }
                })
                .subscribe(new ElementObserver<RespUserRoomsDetailBean>() {
                    @Override
                    public void onNext(RespUserRoomsDetailBean respBaseBean) {
                        // Both dialogs close before the result is examined, whatever it is.
                        mNetworkLoadingDialog.dismiss();
                        dismiss();
                        if (respBaseBean != null && respBaseBean.isRequestSuccess()) {
                            // The room list is stored in RoomManager only when a listener is set,
                            // inside the same block that reports the new name.
                            if (buttonClickListener != null) {
                                buttonClickListener.onResult(newBulbname);
                                RoomManager.setmRoomInfoDatas(respBaseBean.getRoomList());
                            }
                        } else {
                            if(respBaseBean != null && respBaseBean.isHubOffline()){
                                Toast.makeText(mContext, R.string.hub_offline, Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(mContext, R.string.modify_name_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, R.string.modify_name_fail, Toast.LENGTH_SHORT).show();
                        mNetworkLoadingDialog.dismiss();
                        dismiss();
                        super.onError(e);
                    }
                });
    }


    private ButtonClickListener buttonClickListener;

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public interface ButtonClickListener {
        void onLeftButtonClick(Dialog dialog);
        void onRightButtonClick(Dialog dialog);
        void onResult(String result);
    }
}
