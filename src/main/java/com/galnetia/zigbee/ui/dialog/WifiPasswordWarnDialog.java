/*
 * Shows a notice with an OK button that closes it. The layout is set and bound in the constructor,
 * where the title and content start out hidden. Each appears only after setTitle or setContent is
 * called. The help text stays visible and only has its text replaced.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;

import rx.functions.Action1;

public class WifiPasswordWarnDialog extends ElementBaseDialog {

	@Bind(R.id.title)
	public TextView mTitle;
	
	@Bind(R.id.content)
	public TextView mContent;
	
	@Bind(R.id.help)
	public TextView mHelp;
	
	@Bind(R.id.button_ok)
	public Button mOkBtn;
	

	public Context mContext;

	public WifiPasswordWarnDialog(Context context){
		super(context);
		mContext = context;
		setContentView(R.layout.element_dialog_wifi_password_warn);
	}

	@Override
	protected void initLayout() {
		
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding must follow super.setContentView, because before that the views it looks up do
		// not exist.
		ButterKnife.bind(this);

		RxView.clicks(mOkBtn).subscribe(new Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				WifiPasswordWarnDialog.this.dismiss();
			}
		});

		// Hidden until a setter supplies text, so a dialog with no title or content leaves no
		// empty gaps.
		mTitle.setVisibility(View.GONE);
		mContent.setVisibility(View.GONE);
		
	}
	
	public void setTitle(String title){
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}
	
	public void setContent(String content){
		mContent.setText(content);
		mContent.setVisibility(View.VISIBLE);
	}
	
	public void setHelp(String help){
		// Unlike the title and content setters, this one leaves the visibility unchanged.
		mHelp.setText(help);
	}

	@Override
	protected void init() {

	}


}
