/*
 * Holds the logged-in user's session and profile: the login request and response beans live in
 * memory, and selected fields are copied into a private SharedPreferences file. getHttpSessionId()
 * and getUserId() prefer the in-memory response and fall back to the stored values when it is
 * null. The remaining getters and setters read and write the preferences directly, and
 * clearLoginInfo() wipes both stores except the first-open flag.
 */
package com.galnetia.zigbee.manager;

import android.content.SharedPreferences;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.bean.RequestBean.LoginBean;
import com.galnetia.zigbee.bean.ResponseBean.RespLoginBean;
import com.galnetia.zigbee.utils.UIUtils;

public final class UserCenterManager {
	/**
	 * Serves both as the preferences file name and as the key for the user id inside it.
	 */
	private static final String USERNAME = "userid";
	private static final String PASSWORDMAKE = "password";
	private static final String COOKIEMAKE = "cookie";
	private static final String ICONURLMAKE = "iconUrl";
	private static final String NICKNAME = "nickname";
	private static final String EMAILMAKE = "email";
	/**
	 * First-open flag. clearLoginInfo() does not remove it, so it survives logout.
	 */
	private static final String ISFRISTSTOPENAPP  = "isstartopenapp";

	// rest 成功登陆以后保留的对象
	private RespLoginBean mRespLoginBean;
	private LoginBean mLoginBean;
	/**
	 * Volatile so the double-checked locking in getInstance() never hands out a partly built
	 * instance.
	 */
	private static volatile UserCenterManager mInstance ;

	private UserCenterManager(){}

	public static UserCenterManager getInstance(){
		if(mInstance == null){
			synchronized (UserCenterManager.class){
				if(mInstance == null){
					mInstance = new UserCenterManager() ;
				}
			}
		}
		return  mInstance ;
	}


	public void onSaveUserBean(RespLoginBean respLoginBean,LoginBean loginBean) {

		// 设置保留配置文件
		mRespLoginBean = respLoginBean;
		mLoginBean = loginBean ;

		SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
						.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();


		edit.putString(COOKIEMAKE, respLoginBean.getJsessionid());
		edit.putString(ICONURLMAKE, respLoginBean.getProfilePath());
		edit.putString(EMAILMAKE, loginBean.getUser());
		// The password is not kept on the device; a copy stored before is removed.
		edit.remove(PASSWORDMAKE);
		edit.putString(USERNAME, respLoginBean.getUserId());
		// 用户没有nickname需要进行特殊处理 .
		if(respLoginBean.getNickName() != null){
			edit.putString(NICKNAME, respLoginBean.getNickName());
		}else{
			edit.putString(NICKNAME, loginBean.getUser());
		}

		// commit() writes synchronously, so the values are on disk before the method returns.
		edit.commit();

	}

	public String getEmailAccount(){
		SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
						.MODE_PRIVATE);
		return preferences.getString(EMAILMAKE,"");
	}


	public String getHttpSessionId()  {
		// Falls back to the stored cookie when no login happened in this instance, returning "" if
		// nothing was stored.
		if (mRespLoginBean != null) {
			return mRespLoginBean.getJsessionid();
		} else {
			SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
							.MODE_PRIVATE);
			return preferences.getString(COOKIEMAKE, "");
		}
	}

	public String getUserId(){
		if (mRespLoginBean != null) {
			return mRespLoginBean.getUserId();
		} else {
			SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
							.MODE_PRIVATE);
			return preferences.getString(USERNAME, "");
		}
	}

	public boolean isFristOpenApp(){
		SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
						.MODE_PRIVATE);
		// Reading also refreshes the static ElementApplication.FRISTOPENAPP, and a missing key
		// counts as a first open.
		ElementApplication.FRISTOPENAPP = preferences.getBoolean(ISFRISTSTOPENAPP,true);
		return  ElementApplication.FRISTOPENAPP;
	}

	public void changeFristOpenApp(){
		// Writes only while the stored flag is still true. The static flag is cleared either way.
		if (isFristOpenApp()) {
			SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
							.MODE_PRIVATE);
			preferences.edit().putBoolean(ISFRISTSTOPENAPP,false).commit();
		}
		ElementApplication.FRISTOPENAPP = false;
	}

	public String getProfile(){
		SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
						.MODE_PRIVATE);
		return preferences.getString(ICONURLMAKE,"");
	}

	public void setProfile(String profile){
		SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
						.MODE_PRIVATE);
		preferences.edit().putString(ICONURLMAKE, profile).commit();
	}


	public String getNickname(){
		SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
						.MODE_PRIVATE);
		return preferences.getString(NICKNAME,"");
	}

	public void setNickname(String nickname){
		SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
						.MODE_PRIVATE);
		preferences.edit().putString(NICKNAME, nickname).commit();
	}

	public void setPassword(String password){
		SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
						.MODE_PRIVATE);
		// Like onSaveUserBean, the password itself is not stored; only an old copy is removed.
		preferences.edit().remove(PASSWORDMAKE).commit();
	}

	public void removeNickName(){
		SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
						.MODE_PRIVATE);
		preferences.edit().remove(NICKNAME).commit();
	}


	public void clearLoginInfo(){
		SharedPreferences preferences = UIUtils.getContext().getSharedPreferences(USERNAME, UIUtils.getContext()
						.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.remove(COOKIEMAKE);
		edit.remove(ICONURLMAKE);
		edit.remove(EMAILMAKE);
		edit.remove(PASSWORDMAKE);
		edit.remove(USERNAME);
		edit.remove(NICKNAME);
		edit.commit();
		// After this, the session and user-id getters fall back to the now-emptied preferences and
		// return "".
		mRespLoginBean = null;
		mLoginBean = null;
	}
}
