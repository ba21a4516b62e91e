/*
 * Lets the user pick a model code from a fixed wheel list, appends it to a scanned string received
 * through the launching intent, and returns the combined string to the caller as the activity
 * result. onResume reads the "select_mn_code_key" extra into scanResult, and initData fills the
 * list, configures the wheel and wires the submit button. On submit the wheel's index is read,
 * "-[code]" is appended, and the activity finishes with RESULT_OK, carrying the string under
 * "result".
 */
package com.galnetia.zigbee.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnetia.zigbee.ElementBaseToolbarActivity;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.widget.pickerview.adapter.ArrayWheelAdapter;
import com.galnetia.zigbee.ui.widget.pickerview.lib.WheelView;
import com.galnetia.zigbee.utils.LogUtils;

import java.util.ArrayList;

public class ElementSelectMNCodeActivity extends ElementBaseToolbarActivity {

    Button btnCancel;
    TextView tvTitle;
    Button btnSubmit;
    WheelView mWheelView;
    /**
     * Model codes shown in the wheel; the wheel's current index maps straight into this list, so
     * the order of the adds decides what each position returns.
     */
    private ArrayList<String> mMNCodeList = new ArrayList<>();

    private String scanResult = null; //Intent传递过来的二维码扫描结果数据

    @Override
    protected void initLayout() {
        btnCancel = (Button) findViewById(R.id.btnCancel);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        mWheelView = (WheelView) findViewById(R.id.wv_option);
        mWheelView.setLabel("M/N:");
        setToolBarTitle(getString(R.string.bulb_title_right_text));
    }

    @Override
    protected void initData() {
        super.initData();
        mMNCodeList.add("Z01-CIA19NAE26");
        mMNCodeList.add("Z01-A19NAE26");
        mMNCodeList.add("Z01-A60EAE27");
        mMNCodeList.add("Z01-A60EAB22");
        mMNCodeList.add("E11-U21");
        mMNCodeList.add("E11-U31");

        mWheelView.setAdapter(new ArrayWheelAdapter(mMNCodeList));// 设置显示数据

        mWheelView.setCyclic(false); // 不循环滚动
        // Index 2 preselects "Z01-A60EAE27", the third entry added above.
        mWheelView.setCurrentItem(2);// 初始化时显示的数据
        mWheelView.setTextSize(18);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = mWheelView.getCurrentItem();
                String mnCode  = mMNCodeList.get(index);
                //在二维码扫描的结果字符串后面添加MN码
                scanResult = scanResult + "-[" + mnCode + "]";
                LogUtils.i("---yujin--join-scanMNCode-->" + scanResult);
                go2AddBulbDeviceMacList(scanResult);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null) {
            //获取接收的二维码扫描结果传递过来的数据
            Bundle bundle = intent.getExtras();
            // Read again on every resume, which runs before the user can press submit, so the
            // click handler sees the launching intent's value.
            scanResult = bundle.getString("select_mn_code_key");
        }
    }

    /**
     * Packs the string under the key "result", returns RESULT_OK to the caller, and closes this
     * screen.
     */
    private void go2AddBulbDeviceMacList(String resultStr) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", resultStr);
        data.putExtras(bundle);
        this.setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.element_activity_mn_code_select;
    }
}
