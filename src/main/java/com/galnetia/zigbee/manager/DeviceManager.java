/*
 * Keeps one shared store for the state built up while adding a gateway and its bulbs: chosen
 * network type, gateway token, access point, gateway info, and the pending bulbs keyed by MAC
 * code. Callers reach it through getInstance, which creates it on first use.
 * getNewProductCodeBulbs derives the distinct product codes from the bulb map. reset returns each
 * field to its starting value so the next flow starts fresh.
 */
package com.galnetia.zigbee.manager;

import android.support.v4.util.SimpleArrayMap;

import com.galnetia.zigbee.bean.DefaultInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespGatewayInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespNewApInfoBean;
import com.galnetia.zigbee.bean.ResponseBean.RespObtainTokenBean;
import com.galnetia.zigbee.enums.NetworkType;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Device manager, holds cached gateway and bulb data
 * 
 */
public final class DeviceManager {
	/**
	 * Created lazily by getInstance; volatile makes a written reference visible to other threads.
	 */
	private static volatile DeviceManager mDeviceManager;

	/** 网关配置上网类型：有线/无线/WPS */
	private NetworkType mCurrentNetworkType;

	/**
	 * Bulbs selected for adding, keyed by MAC code so each bulb is held at most once.
	 */
	private SimpleArrayMap<String, DefaultInfoBean> mAddBulbDatas = new SimpleArrayMap<String, DefaultInfoBean>();

	/**
	 * Output list of getNewProductCodeBulbs, reused and refilled on every call, so a list a caller
	 * already holds changes with later calls.
	 */
	private List<String> newProductCodeBulbs = new ArrayList<String>();

	/**
	 * 网关Token
	 */
	private RespObtainTokenBean mGatewayToken;
	
	/**
	 * 设备的当前AP信息
	 */
	private RespNewApInfoBean mApInfo;

	/**
	 * 网关信息
	 */
	private RespGatewayInfoBean mGatewayInfo;
	
	/**
	 * Wired is the default network type, the same value reset restores.
	 */
	private DeviceManager() {
		mCurrentNetworkType = NetworkType.WIREDNETWORK;
	}

	public static DeviceManager getInstance() {
		new Exception("DeviceManager alex").printStackTrace();
		LogUtils.i("DeviceManager getInstance--1 mDeviceManager"+mDeviceManager);
		// The instance is only created on the first call; later calls return the same object.
		if (mDeviceManager == null) {
			LogUtils.i("DeviceManager getInstance--2 mDeviceManager"+mDeviceManager);
			mDeviceManager = new DeviceManager();
		}
		LogUtils.i("DeviceManager getInstance--3 mDeviceManager"+mDeviceManager);
		return mDeviceManager;
	}

    /**
     * When the MAC code is already present, returns false and keeps the earlier bean unchanged.
     */
    public boolean addBulbBean(DefaultInfoBean bean) {
        if (mAddBulbDatas.containsKey(bean.getMacCode())) {
            return false;
        }
        mAddBulbDatas.put(bean.getMacCode(), bean);
        return true;
    }

    /**
     * Matches by MAC code only and returns false when no entry exists.
     */
    public boolean removeBulbBean(DefaultInfoBean bean) {
        if (!mAddBulbDatas.containsKey(bean.getMacCode())) {
            return false;
        }
        mAddBulbDatas.remove(bean.getMacCode());
        return true;
    }

    public void clearBulbBean() {
        if (mAddBulbDatas != null) {
            mAddBulbDatas.clear();
        }
    }

    /**
     * Replaces the map with new beans built from each input MAC code and the default product code,
     * dropping any other bean data. Repeated MAC codes collapse, so the inputs A, B, A give two
     * entries.
     */
    public void resetAddBulbsBean(List<DefaultInfoBean> defaultInfoBeans) {
        mAddBulbDatas.clear();
        final int size = defaultInfoBeans.size();
        DefaultInfoBean defaultInfoBean = null;
        for (int i = 0; i < size; i++) {
            String string = defaultInfoBeans.get(i).getMacCode();
            defaultInfoBean = new DefaultInfoBean(string, "Z-DevProductCode-Def");
            mAddBulbDatas.put(string,defaultInfoBean);
        }
        System.gc();
    }

	public SimpleArrayMap<String, DefaultInfoBean> getAddBulbDatas() {
		return mAddBulbDatas;
	}

    /**
     * 获取本次添加网关流程中用户选择配置网关的网络类型
     */

    public NetworkType getCurrentNetworkType() {
        return mCurrentNetworkType;
    }

    public void setCurrentNetworkType(NetworkType currentNetworkType) {
        this.mCurrentNetworkType = currentNetworkType;
    }

    /**
     * 获取当前网关操作的Token
     *
     * @return 当前网关操作的Token
     */
    public RespObtainTokenBean getGatewayToken() {
        return mGatewayToken;
    }

    public void setGatewayToken(RespObtainTokenBean currentGatewayToken) {
        this.mGatewayToken = currentGatewayToken;
    }

	public void setCurrentAp(RespNewApInfoBean mCurrentAp) {
		this.mApInfo = mCurrentAp;
	}

	public RespNewApInfoBean getCurrentAp() {
		return mApInfo;
	}

    /**
     * 设置当前网关
     */
    public void setCurrentGateway(RespGatewayInfoBean mCurrentGateway) {
        this.mGatewayInfo = mCurrentGateway;
        // The null check lets a caller clear the gateway without toString failing.
        if(mGatewayInfo != null){
            LogUtils.i("setCurrentGateway mGatewayInfo:" + mGatewayInfo.toString());
        }
    }

    public RespGatewayInfoBean getCurrentGateway() {
    	new Exception("DeviceManager getCurrentGateway").printStackTrace();
        if(mGatewayInfo != null){
            LogUtils.i("getCurrentGateway mGatewayInfo:"+mGatewayInfo.toString());
        }else{
            LogUtils.i("sam add:Error occurred!!! DeviceManager.getInstance().getCurrentGateway() == nul !!!!");
        }
    	return mGatewayInfo;
    }

    /**
     * Walks the bulb map in its own iteration order and adds each product code once. For example,
     * bulbs with the codes X, Y, X give [X, Y].
     */
    public List<String> getNewProductCodeBulbs() {
        newProductCodeBulbs.clear();
        for (int i = 0; i < mAddBulbDatas.size(); i++) {
            DefaultInfoBean bean = mAddBulbDatas.valueAt(i);
            if (!newProductCodeBulbs.contains(bean.getProductCode())) {
                newProductCodeBulbs.add(bean.getProductCode());
            }
        }
        return newProductCodeBulbs;
    }

    /**
     * Replaces the backing list; the next getNewProductCodeBulbs call clears it and fills it
     * again.
     */
    public void setNewProductCodeBulbs(List<String> newProductCodeBulbs) {
        this.newProductCodeBulbs = newProductCodeBulbs;
    }

    /**
     * Nulls the access point, gateway and token, empties both collections and sets the network
     * type back to wired.
     */
    public void reset() {
    	LogUtils.e("reset DeviceManager data, mGatewayInfo reset null");
        mApInfo = null;
    	mGatewayInfo = null;
        mGatewayToken = null;
        mAddBulbDatas.clear();
        mCurrentNetworkType = NetworkType.WIREDNETWORK;
        newProductCodeBulbs.clear();
    }
}
