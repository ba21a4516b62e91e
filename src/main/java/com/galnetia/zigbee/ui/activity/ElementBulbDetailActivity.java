/*
 * Shows one bulb's state from a RespLedInfoBean passed in the launching intent and lets the user
 * switch it, set brightness and colour temperature, and watch its power reading. init reads the
 * bean and product id, initLayout binds the views, initData fills them, and initListener wires the
 * sliders and the switch. Each user action sends a request through DataCenterManager; on a
 * successful response both the views and the shared mLedInfoBean are updated. A timer drives
 * mHandler to poll power between onResume and onStop, and onBackPressed hands the edited bean back
 * to the caller.
 */
package com.galnetia.zigbee.ui.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.Constants;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetBrightnessBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetColorTemperatureBean;
import com.galnetia.zigbee.bean.RequestBean.DeviceSetOnOffBean;
import com.galnetia.zigbee.bean.RequestBean.ReqPowerBean;
import com.galnetia.zigbee.bean.ResponseBean.RespBaseBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLedInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespPowerBean;
import com.galnetia.zigbee.bean.ResponseBean.RespSetDeviceOnOffBean;
import com.galnetia.zigbee.manager.DataCenterManager;
import com.galnetia.zigbee.observer.ElementObserver;
import com.galnetia.zigbee.ui.dialog.EditBulbNameDialog;
import com.galnetia.zigbee.ui.view.BrightnessTemperatureView;
import com.galnetia.zigbee.utils.ElementUtils;
import com.galnetia.zigbee.utils.TimerUtils;

import rx.functions.Action1;

/**
 * 灯泡详情界面(单品灯泡)
 * 
 */
public class ElementBulbDetailActivity extends ElementBaseToolbarActivity  {

	/**定时刷新电量的周期(5秒)*/
	private final static int AUTO_REFRESH_PERIOD = 5 * 1000;

	/**原来设备的详细数据*/
	private RespLedInfoBean mLedInfoBean;
	/** 灯泡产品ID*/
	private int productId = 0;

	/**亮度调节条的上次变化时的时间戳*/
	private static long mBrightnessStartTime = System.currentTimeMillis();
	/**色温调节条的上次变化时的时间戳*/
	private static long mColorTemperatureStartTime = System.currentTimeMillis();

	/**亮度色温调节控件*/
	private BrightnessTemperatureView mBrightnessTemperatureView;
	/**灯泡开关按钮*/
	private SwitchCompat mOnOffSwitchBut;

	/**灯泡的图标*/
	private ImageView mBulbImageView;

	/**灯泡的电量*/
	private TextView powerTextView;

	/**
	 * Key used both to read the incoming bean in init and to return the edited bean in
	 * onBackPressed.
	 */
	public static final String BULBDETAILDATA = "bulbdetaildata";

	/**定时请求获取电量*/
	private static final int MSG_POWER = 0x1;

	/**
	 * Only MSG_POWER is handled; any other message is ignored, so each timer tick becomes one
	 * getPower request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_POWER) {
				getPower();
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.element_activity_bulb_detail;
	}

	@Override
	protected void init() {
		super.init();
		// Must run before initLayout and initData, which dereference mLedInfoBean; the intent has
		// to carry extras with this key.
		mLedInfoBean = (RespLedInfoBean) getIntent().getExtras().get(BULBDETAILDATA);
		// productId is the first index into Constants.ProductIcons; throughout this class column 3
		// is used for the on state and column 4 for the off state.
		productId = ElementUtils.getProductId(mLedInfoBean.getProductCode());
	}

	@Override
	protected void initLayout() {
		setToolBarTitle(mLedInfoBean.getName());
		mBulbImageView = (ImageView) findViewById(R.id.iv_bulb);
		mOnOffSwitchBut = (SwitchCompat) findViewById(R.id.rl_but_on_off);
		powerTextView = (TextView) findViewById(R.id.tv_power);
		// 温度亮度支持查看和修改
		mBrightnessTemperatureView = (BrightnessTemperatureView) findViewById(R.id.custom_color_temperature_view);
		// Under the isDeutsch flag the switch track uses a different drawable, applied once after
		// the views are bound.
		if (ElementApplication.isDeutsch) {
			supportDeutsch();
		}
	}
	
	private void supportDeutsch(){
		mOnOffSwitchBut.setTrackDrawable(getResources().getDrawable(R.drawable.element_switch_but_selector_small_deutsch));
	}
	@Override
	protected void initData() {
		super.initData();
		mBrightnessTemperatureView.setLedInfoBean(mLedInfoBean);

		// The stored brightness is recorded as the previous value before the shown value is chosen
		// below, so an off bulb still carries its last brightness while its slider shows 0.
		mBrightnessTemperatureView.setPreBrightnessValue(mLedInfoBean.getBrightness());
		// 是否显示亮度
		if (!mBrightnessTemperatureView.isShowBrightness(mLedInfoBean.getAttributeIds())) {
			mBrightnessTemperatureView.hideBrightnessView();
		}
		// 是否显示色温
		if (!mBrightnessTemperatureView.isShowTemperature(mLedInfoBean.getAttributeIds())) {
			mBrightnessTemperatureView.hideTemperatureView();
		}
		// onOff 1 means on: the switch is checked, the on icon is used and the stored brightness
		// is shown; any other value shows the off icon and brightness 0.
		if (mLedInfoBean.getOnOff() == 1) {
			mOnOffSwitchBut.setChecked(true);
			mBulbImageView.setImageResource(Constants.ProductIcons[productId][3]);
			mBrightnessTemperatureView.setBrightnessValue(mLedInfoBean.getBrightness());
		} else {
			mOnOffSwitchBut.setChecked(false);
			mBulbImageView.setImageResource(Constants.ProductIcons[productId][4]);
			mBrightnessTemperatureView.setBrightnessValue(0);
		}

		// Shows the power held in the bean until the first poll replaces it.
		refreshBulbPower(mLedInfoBean.getPower());
	}

	@Override
	protected void initListener() {
		super.initListener();
		mBrightnessTemperatureView.setBrightnessListener(new BrightnessTemperatureView.OnSeekBarListener() {

			@Override
			public void onSeekBarChanged(int type, int brightnessValue) {
				// The request is sent first, and the previous value and timestamp are updated at
				// once, without waiting for the response.
				onDeviceSetBrightness(brightnessValue);
				mBrightnessTemperatureView.setPreBrightnessValue(brightnessValue);
				mBrightnessStartTime = System.currentTimeMillis();
			}
		});
		mBrightnessTemperatureView.setTemperatureListener(new BrightnessTemperatureView.OnSeekBarListener() {

			@Override
			public void onSeekBarChanged(int type, int colorTemperatureValue) {
				onDeviceSetColorTemperature(colorTemperatureValue);
				mColorTemperatureStartTime = System.currentTimeMillis();
			}
		});
		// The click arrives after the switch has already toggled, so isChecked gives the target
		// state: checked sends 1 (on), unchecked sends 0.
		RxView.clicks(mOnOffSwitchBut).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
				onDeviceSetOnOff(mOnOffSwitchBut.isChecked() ? 1 : 0);
				mBrightnessStartTime = System.currentTimeMillis();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started on every resume and stopped in onStop, so power polling runs only while the
		// screen is visible.
		TimerUtils.getInstance().startTimer(mHandler, 0L, AUTO_REFRESH_PERIOD);
		getmRightImageButton().setBackgroundResource(R.drawable.icon_edit_bulb_name);
		getmRightImageButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditBulbNameDialog editBulbNameDialog = new EditBulbNameDialog(mContext);
				editBulbNameDialog.setButtonClickListener(new EditBulbNameDialog.ButtonClickListener() {
					@Override
					public void onRightButtonClick(Dialog dialog) {
						// The dialog gets the device MAC and the current name when its right
						// button is pressed; onResult then updates the title and the bean, and
						// onBackPressed returns the new name.
						editBulbNameDialog.setDeviceUuid(mLedInfoBean.getDeviceMAC());
						editBulbNameDialog.setOldBulbName(mLedInfoBean.getName());
					}

					@Override
					public void onLeftButtonClick(Dialog dialog) {

					}

					@Override
					public void onResult(String newName) {
						setToolBarTitle(newName);
						mLedInfoBean.setName(newName);
					}
				});
				editBulbNameDialog.show();
			}
		});
	}

	/**
	 * The flag is the state before the switch: true means the bulb was just turned off, so power
	 * and slider go to 0 and onOff to 0; false means it was turned on, so the slider takes the
	 * brightness from the response and onOff becomes 1.
	 */
	private void  checkBrightnessByOnOff(boolean on, int brightness){
		if(on){
			refreshBulbPower("0");
			mBrightnessTemperatureView.setBrightnessValue(0);
			mLedInfoBean.setOnOff(0);
		}else {
			mBrightnessTemperatureView.setBrightnessValue(brightness);
			mLedInfoBean.setOnOff(1);
		}
	}

	/**
	 * 开关灯泡
	 * 
	 * @param onOff
	 */
	private void onDeviceSetOnOff(int onOff) {
		// The switch stays disabled until onNext or onError re-enables it, which blocks a second
		// toggle while a request is in flight.
		mOnOffSwitchBut.setEnabled(false);
		DeviceSetOnOffBean requestBean = new DeviceSetOnOffBean();
		requestBean.setOnoff(onOff);
		requestBean.setDeviceUuid(mLedInfoBean.getDeviceMAC());

		DataCenterManager.getInstance().deviceSetOnOff(requestBean)
				.subscribe(new ElementObserver<RespSetDeviceOnOffBean>() {
					@Override
					public void onNext(RespSetDeviceOnOffBean responseBean) {
						// Power is refreshed after every response, whether or not the request
						// succeeded.
						getPower();
						mOnOffSwitchBut.setEnabled(true);
						if (responseBean.isRequestSuccess()) {
							// The already toggled switch state picks the icon and the branch of
							// checkBrightnessByOnOff, whose flag is passed inverted: checked
							// passes false.
							if (mOnOffSwitchBut.isChecked()) {
								mBulbImageView.setImageResource(Constants.ProductIcons[productId][3]);
								checkBrightnessByOnOff(false, responseBean.getBrightness());
							} else {
								mBulbImageView.setImageResource(Constants.ProductIcons[productId][4]);
								checkBrightnessByOnOff(true, responseBean.getBrightness());
							}
						} else {
							// On failure the response code goes to errorNotifyUI, and the icon,
							// slider and bean stay unchanged.
							errorNotifyUI(ElementBulbDetailActivity.this, responseBean.getRespCode());
						}
					}

					@Override
					public void onError(Throwable e) {
						mOnOffSwitchBut.setEnabled(true);
						super.onError(e);
					}

				});

	}

	/**
	 * 设置灯泡色温
	 * 
	 * @param colorTemperature
	 */
	private void onDeviceSetColorTemperature(final int colorTemperature) {
		DeviceSetColorTemperatureBean requestBean = new DeviceSetColorTemperatureBean();
		requestBean.setColorTemperature(colorTemperature);
		requestBean.setDeviceUuid(mLedInfoBean.getDeviceMAC());
		DataCenterManager.getInstance().deviceSetColorTemperature(requestBean)
				.subscribe(new ElementObserver<RespBaseBean>() {
					@Override
					public void onNext(RespBaseBean responseBean) {
						// Only a successful response updates the view and the bean; a failed one
						// changes nothing here and shows no message.
						if (responseBean.isRequestSuccess()) {
							mBrightnessTemperatureView.setColorTemperatureValue(colorTemperature);
							mLedInfoBean.setColourTemperature(colorTemperature);
						}
					}
				});
	}

	/**
	 * 设置灯泡亮度
	 *
	 * @param brightness
	 */
	private void onDeviceSetBrightness(final int brightness) {
		DeviceSetBrightnessBean requestBean = new DeviceSetBrightnessBean();
		requestBean.setDeviceUuid(mLedInfoBean.getDeviceMAC());
		requestBean.setBrightness(brightness);
		DataCenterManager.getInstance().deviceSetBrightness(requestBean)
				.subscribe(new ElementObserver<RespBaseBean>() {
					@Override
					public void onNext(RespBaseBean responseBean) {
						if (responseBean.isRequestSuccess()) {
							mBrightnessTemperatureView.setPreBrightnessValue(brightness);
							mLedInfoBean.setBrightness(brightness);
							// A brightness of 0 is treated as off: changeBulbStatus unchecks the
							// switch, shows the off icon and sets onOff to 0; any positive value
							// turns the bulb on.
							if (brightness > 0) {
								changeBulbStatus(true, brightness);
							} else {
								changeBulbStatus(false, brightness);
							}
						}
					}
				});
	}

	/**
	 * 获取灯泡的电量
	 */
	private void getPower() {
		ReqPowerBean requestBean = new ReqPowerBean();
		requestBean.setDeviceUuid(mLedInfoBean.getDeviceMAC());
		DataCenterManager.getInstance().getPowerOnCountConsumTime(requestBean)
				.subscribe(new ElementObserver<RespPowerBean>() {
					@Override
					public void onNext(RespPowerBean responseBean) {
						if (responseBean != null && responseBean.isRequestSuccess()) {
							// When the device reports it is off, power is shown as 0 whatever
							// value it reports.
							if (0 == responseBean.getOnOff()) {
								refreshBulbPower("0");
							} else {
								refreshBulbPower(responseBean.getPower());
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}
				});
	}

	/**
	 * 刷新灯泡的电量
	 * 
	 * @param power
	 */
	private void refreshBulbPower(String power) {
		// The raw value is in tenths: "7" gives 7 * 0.1 = 0.7000000000000001, which the next step
		// cuts to "0.7"; "0" gives "0.0", which is left as is. Input that is not an integer makes
		// Integer.valueOf throw.
		String tempPower = String.valueOf(Integer.valueOf(power) * 0.1);
		// Keeps at most one digit after the point by truncating, not rounding.
		if (tempPower.length() > tempPower.indexOf('.') + 2)
			tempPower = tempPower.substring(0, tempPower.indexOf('.') + 2);
		powerTextView.setText(String.format(getString(R.string.bulb_power), tempPower));
	}

	/**
	 * 刷新灯泡的亮度
	 * 
	 * @param brightness
	 */
	private void refreshBulbBrightness(int brightness) {
		mBrightnessTemperatureView.setBrightnessValue(brightness);
	}

	/**
	 * 刷新灯泡的色温
	 * 
	 * @param colorTemperature
	 */
	private void refreshBulbColorTemperature(int colorTemperature) {
		mBrightnessTemperatureView.setColorTemperatureValue(colorTemperature);
	}

	/**
	 * Sets the switch, slider, icon and bean onOff together so they stay consistent after a
	 * brightness change.
	 */
	private void changeBulbStatus(boolean isOn, int brightness) {
		mOnOffSwitchBut.setChecked(isOn);
		mBrightnessTemperatureView.setBrightnessValue(brightness);
		if (isOn) {
			mBulbImageView.setImageResource(Constants.ProductIcons[productId][3]);
			mLedInfoBean.setOnOff(1);
		} else {
			mBulbImageView.setImageResource(Constants.ProductIcons[productId][4]);
			mLedInfoBean.setOnOff(0);
		}

	}

	@Override
	public void onBackPressed() {
		// The result carries every change kept in mLedInfoBean (name, brightness, colour
		// temperature, onOff) back to the caller.
		setResult(RESULT_OK, getIntent().putExtra(BULBDETAILDATA, mLedInfoBean));
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with startTimer in onResume so no polling continues after the screen is hidden.
		TimerUtils.getInstance().stopTimer(mHandler);
	}

}
