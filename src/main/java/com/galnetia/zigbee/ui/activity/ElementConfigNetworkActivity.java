/*
 * Lets the user point the app at one of several preset server pairs, or at a custom pair, and save
 * that choice. Each pair is a base URL and a ucenter URL. Picking a spinner entry fills both edit
 * fields and writes the static paths in HttpConnectionManager right away. The confirm button
 * validates both fields, writes them back and persists them to SharedPreferences before resetting
 * the application. A separate checkbox stores whether the server address may be altered, kept in
 * ElementApplication and in preferences.
 */
package com.galnetia.zigbee.ui.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.ElementBaseActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.manager.HttpConnectionManager;
import com.galnetia.zigbee.ui.dialog.WarnDialog;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;
import com.galnetia.zigbee.utils.ToastUtils;

import java.util.regex.Pattern;

public class ElementConfigNetworkActivity extends ElementBaseActivity implements View.OnClickListener {
    /**
     * Constants come in pairs, one ucenter URL and one element URL per region or environment. Each
     * pair is applied together by one spinner case, so a new preset needs both constants and a
     * matching case.
     */
    private static final String BASE_UCENTER_URL_TEST_US = "https://us1-ucenter-test.cloud.vendor.example:443/";
    private static final String BASE_UCENTER_URL_JX_TEST = "https://jx1-ucenter-test.cloud.vendor.example:443/";
    private static final String BASE_UCENTER_URL_JX_DEV = "https://jx1-ucenter-dev.cloud.vendor.example:9000/";

    private static final String BASE_UCENTER_URL_BJ_DEV = "https://10.100.102.38:9000/";

    private static final String BASE_UCENTER_URL_EUROPE = "https://eu-ucenter.cloud.vendor.example:443/";
    private static final String BASE_UCENTER_URL_AUS = "https://au-ucenter.cloud.vendor.example:443/";

    private static final String BASE_UCENTER_URL_RELEASE = "https://ucenter.cloud.vendor.example:443/";


    private static final String BASE_UCENTER_URL_RELEASE_PRODUCT = "https://us-ucenter.cloud.vendor.example:443/";
    private static final String BASE_URL_TEST_US = "https://us1-element-test.cloud.vendor.example:443/";
    private static final String BASE_URL_JX_DEV = "https://jx1-element-dev.cloud.vendor.example:9000/";
    private static final String BASE_URL_JX_TEST = "https://jx1-element-test.cloud.vendor.example:443/";

    private static final String BASE_URL_BJ_DEV = "https://10.100.102.40:9000/";

    private static final String BASE_URL_EUROPE = "https://eu-elements.cloud.vendor.example:443/";
    private static final String BASE_URL_AUS = "https://au-elements.cloud.vendor.example:443/";
    private static final String BASE_URL_RELEASE = "https://elements.cloud.vendor.example:443/";


    private static final String BASE_URL_RELEASE_PRODUCT = "https://us-elements.cloud.vendor.example:443/";
    Button completeBotton;
    TextView tvPrompt;
    EditText etBaseUrl;
    EditText etBaseUcenterUrl;
    CheckBox addrAlteCheckbox;

    private Spinner spinner;
    private ArrayAdapter<String> adapter;
    /**
     * These built-in labels are replaced in initLayout by the resource array. Switch positions 0
     * to 8 assume that array keeps this order and length.
     */
    private String[] sits={"全球发布地址","美国生产地址","美国测试地址", "嘉兴测试地址","嘉兴开发地址","北京开发地址","欧洲生产地址","澳洲生产地址", "自定义"};
    /**
     * True until the first onItemSelected call. That first call comes from the setSelection in
     * initLayout and must not overwrite the paths loaded at startup.
     */
    private boolean isSpinnerFirst=true;

	@Override
	protected void initLayout() {
        etBaseUrl=(EditText)findViewById(R.id.et_base_url);
        etBaseUcenterUrl=(EditText)findViewById(R.id.et_base_ucenter_url);
        // The fields start out showing the paths currently in use, not any preset.
        etBaseUrl.setText(HttpConnectionManager.BASE_URL_PATH);
        etBaseUcenterUrl.setText(HttpConnectionManager.BASE_UCENTER_URL_PATH);
        LogUtils.i("dev 1 HttpConnectionManager.BASE_URL_PATH:"+HttpConnectionManager.BASE_URL_PATH);
        LogUtils.i("dev 1 HttpConnectionManager.BASE_UCENTER_URL_PATH:"+HttpConnectionManager.BASE_UCENTER_URL_PATH);

        tvPrompt = (TextView) findViewById(R.id.tv_prompt);
        spinner = (Spinner) findViewById(R.id.spinner);
        //将可选内容与ArrayAdapter连接起来
        sits = getResources().getStringArray(R.array.array_sits);
        adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, sits);
        //设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将adapter 添加到spinner中
        spinner.setAdapter(adapter);
        //设置选择监听器
        spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
        // currentUsedAddress never returns 8. A custom or unrecognised path therefore selects
        // position 0, while the fields still show the stored text because the first selection
        // event is skipped.
        spinner.setSelection(currentUsedAddress());

		completeBotton = (Button) findViewById(R.id.bt_confirm);
		completeBotton.setOnClickListener(this);

		addrAlteCheckbox = (CheckBox) findViewById(R.id.checkbox_address_alterable);
		// The checkbox is the inverse of the flag: checked means the address is locked. The flag
		// and the persisted "address_alterable" value are always written together.
		addrAlteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ElementApplication.isServerAddrAlterable = false;
					SharedPreferencesUtils.put("address_alterable", false);
				} else {
					ElementApplication.isServerAddrAlterable = true;
					SharedPreferencesUtils.put("address_alterable", true);
				}
			}
		});
	}

    /**
     * Maps a spinner position to a preset pair. It updates the visible fields and
     * HttpConnectionManager's live paths together. Nothing is persisted until confirm is pressed.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.i("dev 2 arg0:"+parent+" view:"+view+" arg2:"+position);
            // The fields are locked before any branch runs, so only the custom case (8) leaves
            // them editable. This also covers the skipped first event.
            enableEditText(false);
            if(isSpinnerFirst==true){//ignore the first setSelection
                isSpinnerFirst=false;
                return;
            }

            // Each preset case writes the same constant into both the field and the live path. For
            // example, position 6 sets both to the Europe pair.
            switch (position){
                case 0://全球发布地址
                    etBaseUrl.setText(BASE_URL_RELEASE);
                    etBaseUcenterUrl.setText(BASE_UCENTER_URL_RELEASE);
                    HttpConnectionManager.BASE_URL_PATH = BASE_URL_RELEASE;
                    HttpConnectionManager.BASE_UCENTER_URL_PATH = BASE_UCENTER_URL_RELEASE;
                    break;

                case 1://美国生产地址
                    etBaseUrl.setText(BASE_URL_RELEASE_PRODUCT);
                    etBaseUcenterUrl.setText(BASE_UCENTER_URL_RELEASE_PRODUCT);
                    HttpConnectionManager.BASE_URL_PATH = BASE_URL_RELEASE_PRODUCT;
                    HttpConnectionManager.BASE_UCENTER_URL_PATH = BASE_UCENTER_URL_RELEASE_PRODUCT;
                    break;

                case 2://美国测试地址
                    etBaseUrl.setText(BASE_URL_TEST_US);
                    etBaseUcenterUrl.setText(BASE_UCENTER_URL_TEST_US);
                    HttpConnectionManager.BASE_URL_PATH = BASE_URL_TEST_US;
                    HttpConnectionManager.BASE_UCENTER_URL_PATH = BASE_UCENTER_URL_TEST_US;
                    break;

                case 3://嘉兴测试地址
                    etBaseUrl.setText(BASE_URL_JX_TEST);
                    etBaseUcenterUrl.setText(BASE_UCENTER_URL_JX_TEST);
                    HttpConnectionManager.BASE_URL_PATH = BASE_URL_JX_TEST;
                    HttpConnectionManager.BASE_UCENTER_URL_PATH = BASE_UCENTER_URL_JX_TEST;
                    break;

                case 4://嘉兴开发地址
                    etBaseUrl.setText(BASE_URL_JX_DEV);
                    etBaseUcenterUrl.setText(BASE_UCENTER_URL_JX_DEV);
                    HttpConnectionManager.BASE_URL_PATH = BASE_URL_JX_DEV;
                    HttpConnectionManager.BASE_UCENTER_URL_PATH = BASE_UCENTER_URL_JX_DEV;
                    break;

                case 5://北京开发地址
                    etBaseUrl.setText(BASE_URL_BJ_DEV);
                    etBaseUcenterUrl.setText(BASE_UCENTER_URL_BJ_DEV);
                    HttpConnectionManager.BASE_URL_PATH = BASE_URL_BJ_DEV;
                    HttpConnectionManager.BASE_UCENTER_URL_PATH = BASE_UCENTER_URL_BJ_DEV;
                    break;

                case 6://欧洲生产地址
                    etBaseUrl.setText(BASE_URL_EUROPE);
                    etBaseUcenterUrl.setText(BASE_UCENTER_URL_EUROPE);
                    HttpConnectionManager.BASE_URL_PATH = BASE_URL_EUROPE;
                    HttpConnectionManager.BASE_UCENTER_URL_PATH = BASE_UCENTER_URL_EUROPE;
                    break;

                case 7://澳洲生产地址
                    etBaseUrl.setText(BASE_URL_AUS);
                    etBaseUcenterUrl.setText(BASE_UCENTER_URL_AUS);
                    HttpConnectionManager.BASE_URL_PATH = BASE_URL_AUS;
                    HttpConnectionManager.BASE_UCENTER_URL_PATH = BASE_UCENTER_URL_AUS;
                    break;

                case 8://自定义地址
                    // Custom mode unlocks the fields and keeps whatever text they hold. The live
                    // paths take that text as is, without the format check confirm performs.
                    enableEditText(true);
                    etBaseUrl.setText(etBaseUrl.getText().toString());
                    etBaseUcenterUrl.setText(etBaseUcenterUrl.getText().toString());
                    HttpConnectionManager.BASE_URL_PATH = etBaseUrl.getText().toString();
                    HttpConnectionManager.BASE_UCENTER_URL_PATH = etBaseUcenterUrl.getText().toString();
                    break;

                default:
                    enableEditText(false);
                    break;
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs the checkbox with the shared flag each time the screen returns, since the flag
		// lives in ElementApplication and may differ from the view state.
		addrAlteCheckbox.setChecked(!ElementApplication.isServerAddrAlterable);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_confirm) {
            StringBuffer elementurl= new StringBuffer();
            StringBuffer ucenterurl= new StringBuffer();
            elementurl.append(etBaseUrl.getText().toString());
            ucenterurl.append(etBaseUcenterUrl.getText().toString());
            // checkUrlFormat can append a trailing '/' to the buffer. The values written below are
            // the possibly extended text, not the raw field text.
            if(checkUrlFormat(elementurl)&&checkUrlFormat(ucenterurl)){
                // Whitespace is stripped only after validation has passed on the unstripped text.
                HttpConnectionManager.BASE_URL_PATH = elementurl.toString().replaceAll("\\s*", "");
                HttpConnectionManager.BASE_UCENTER_URL_PATH = ucenterurl.toString().replaceAll("\\s*", "");
                ToastUtils.showNormalShortToast(getResources().getString(R.string.modify_network_url_hint));
                // Runs after both live paths are updated. saveUrl then persists them and calls
                // reset again.
                ElementApplication.reset();
                tvPrompt.setText(HttpConnectionManager.BASE_URL_PATH + "\n" + HttpConnectionManager.BASE_UCENTER_URL_PATH);
				ElementApplication.isServerAddrChanged = true;
				saveUrl();
            }
			else {
                StringBuffer warnContent = new StringBuffer();
                // Rechecking is harmless: the first call already added any missing '/', so the
                // buffer does not grow again. Each invalid field adds its own message, so both can
                // appear.
                if (!checkUrlFormat(elementurl)) {
                    warnContent.append("无效的BaseUrl\n" + "地址格式：https://hostname:port/path/, 且必须以反斜杠('/')结尾\n\n");
                }
                if (!checkUrlFormat(ucenterurl)) {
                    warnContent.append("无效的UCenterUrl\n" + "地址格式：https://hostname:port/path/, 且必须以反斜杠('/')结尾");
                }
                WarnDialog dialog = new WarnDialog(this);
                dialog.setWarnContent(warnContent.toString());
                dialog.show();
                dialog.setListener(new WarnDialog.OnClickListener() {
                    @Override
                    public void onOKButtonClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                // The prompt keeps the warning text after the dialog is dismissed.
                tvPrompt.setText(warnContent.toString());
            }
		}
	}
    /**
     * Maps the live base URL back to a spinner position by substring match, accepting either '-'
     * or '.' as the separator. Each later check overrides earlier ones. A path matching none of
     * these, including the global release one, returns 0. Example: a path containing "au-elements"
     * returns 7.
     */
    private int currentUsedAddress(){
        int indexValue=0;
        indexValue=HttpConnectionManager.BASE_URL_PATH.contains("us-elements") || HttpConnectionManager.BASE_URL_PATH.contains("us.elements")? 1:indexValue;
        indexValue=HttpConnectionManager.BASE_URL_PATH.contains("us1-element-test") || HttpConnectionManager.BASE_URL_PATH.contains("us1.element.test")? 2:indexValue;
        indexValue=HttpConnectionManager.BASE_URL_PATH.contains("jx1-element-test") || HttpConnectionManager.BASE_URL_PATH.contains("jx1.element.test")? 3:indexValue;
        indexValue=HttpConnectionManager.BASE_URL_PATH.contains("jx1-element-dev") || HttpConnectionManager.BASE_URL_PATH.contains("jx1.element.dev")? 4:indexValue;
        indexValue=HttpConnectionManager.BASE_URL_PATH.contains("10.100.102.40")? 5:indexValue;
        indexValue=HttpConnectionManager.BASE_URL_PATH.contains("eu-elements") || HttpConnectionManager.BASE_URL_PATH.contains("eu.elements")? 6:indexValue;
        indexValue=HttpConnectionManager.BASE_URL_PATH.contains("au-elements") || HttpConnectionManager.BASE_URL_PATH.contains("au.elements")? 7:indexValue;
        return indexValue;
    }
    /**
     * Toggles focusability, touch focus and enabled state together on both fields. Setting only
     * one of these would still let the user type into a field, or leave it looking disabled.
     */
    private void enableEditText(boolean isEnable){
        etBaseUrl.setFocusable(isEnable);
        etBaseUrl.setFocusableInTouchMode(isEnable);
        etBaseUrl.setEnabled(isEnable);
        etBaseUcenterUrl.setFocusable(isEnable);
        etBaseUcenterUrl.setFocusableInTouchMode(isEnable);
        etBaseUcenterUrl.setEnabled(isEnable);
    }
    /**
     * Persists the live paths under "base_url" and "base_ucenter_url". It also deletes both stored
     * redirect entries, so only the newly saved base paths remain.
     */
    private void saveUrl(){
        SharedPreferencesUtils.put("base_url", HttpConnectionManager.BASE_URL_PATH);
        SharedPreferencesUtils.put("base_ucenter_url", HttpConnectionManager.BASE_UCENTER_URL_PATH);
        SharedPreferencesUtils.remove("base_redirect_url");
        SharedPreferencesUtils.remove("base_ucenter_redirect_url");
        ElementApplication.reset();
    }
    private boolean checkUrlFormat(StringBuffer strUrl){
        if(TextUtils.isEmpty(strUrl.toString())){
            return false;
        }else{
            if(!strUrl.toString().endsWith("/")){
                strUrl.append("/");
            }
            // The "&amp;" inside the character classes adds the literal characters '&', 'a', 'm',
            // 'p' and ';' to the allowed set.
            String regex = "((http|https):\\/\\/)[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
            Pattern patt = Pattern.compile(regex);
            return patt.matcher(strUrl).matches();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_element_config_network;
    }
}
