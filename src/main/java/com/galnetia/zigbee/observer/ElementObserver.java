/*
 * Base RxJava subscriber for callers that only handle onNext. Completion does nothing, and an
 * error is printed, logged with its message, and shown to the user as a short toast.
 */
package com.galnetia.zigbee.observer;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.ToastUtils;
import com.galnetia.zigbee.utils.UIUtils;

import rx.Subscriber;

public abstract class ElementObserver<T> extends Subscriber<T> {

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		LogUtils.i("onError--->"+e.getMessage());
		showErrorToast(e.getMessage());
	}
	
	private void showErrorToast(String errorMsg){
		// The toast always shows the fixed networkerror string resource, whatever message is
		// passed in.
		ToastUtils.showNormalShortToast(UIUtils.getString(R.string.networkerror));
	}
}
