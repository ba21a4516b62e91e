/*
 * One-button dialog for firmware update messages, with title, note, info and content texts and a
 * confirm button bound through ButterKnife. initLayout runs inside the base constructor, binds the
 * views and installs a dismiss-only handler. The @Bind fields must stay without initializers,
 * since an initializer would reset them after binding.
 */
package com.galnetia.zigbee.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galnetia.zigbee.R;

public class FirmwareUpdateDialog extends ElementBaseDialog {
    @Bind(R.id.button_ok)
    Button mConfirmButton;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_update_info)
    TextView tvUpdateInfo;
    @Bind(R.id.tv_update_note)
    TextView tvUpdateNote;
    @Bind(R.id.tv_content)
    TextView tvContent;

    public FirmwareUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.element_confirm_firmware_dialog_view);
        ButterKnife.bind(this);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void init() {
    }

    /**
     * Replaces the dismiss-only handler; the new listener must dismiss the dialog itself if it
     * should close.
     */
    public void setConfirmClickListener(View.OnClickListener listener){
        mConfirmButton.setOnClickListener(listener);
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Only the field is replaced; the view shown in the layout stays the same.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getContentTextView() {
        return tvContent;
    }

    public void setContent(TextView content) {
        this.tvContent = content;
    }
}
