/*
 * Holds one add-bulb list row, finding its title and second text, a selection radio button and a
 * delete button once on construction. Callers bind and wire the row through the getters.
 */
package com.galnetia.zigbee.ui.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnetia.zigbee.R;

/**
 * @desp 添加灯泡
 */
public class AddBulbHolder extends BaseHolder {

    private TextView mTitleTxt;

    private TextView mMNTxt;

    private RadioButton mSelectRdo;

    private View mDeleteBut;

    public AddBulbHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mTitleTxt = (TextView) findViewById(R.id.rl_title);
        mMNTxt = (TextView) findViewById(R.id.rl_mn);
        mSelectRdo = (RadioButton) findViewById(R.id.rl_select_state);
        // Kept as a plain View, so any clickable layout under this id serves as the delete button.
        mDeleteBut = findViewById(R.id.rl_delete_but);
    }

    public TextView getTitleTxt() {
        return mTitleTxt;
    }

    public TextView getMNTxt() {
        return mMNTxt;
    }

    public RadioButton getSelectRdo() {
        return mSelectRdo;
    }

    public View getDeleteBut() {
        return mDeleteBut;
    }

}
