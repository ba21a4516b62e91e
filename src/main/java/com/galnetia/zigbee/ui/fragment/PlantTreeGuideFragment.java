/*
 * Shows the plant-tree guide. The close button goes back through the host's back handling, and the
 * plant button moves the host to its select-area screen. In two text views, a run of words is set
 * bold at 16 dp. The run is found by splitting each string on whitespace and picking word indices
 * that differ between German, French and the default language.
 */
package com.galnetia.zigbee.ui.fragment;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.ElementApplication;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.activity.ElementPlantTreeActivity;

import rx.functions.Action1;

public class PlantTreeGuideFragment extends BaseFragment {
    @Bind(R.id.bt_plant_tree)
    Button btPlantTree;
    @Bind(R.id.bt_close)
    Button btClose;
    @Bind(R.id.tv_top)
    ImageView tvTop;
    @Bind(R.id.tv_middle_one)
    TextView tvMiddleOne;
    @Bind(R.id.tv_middle_two)
    TextView tvMiddleTwo;
    private ElementPlantTreeActivity mActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_plant_tree_guide_layout;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity = (ElementPlantTreeActivity) getActivity();
        initListener();
    }

    private void initListener() {
        RxView.clicks(btClose).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mActivity.onBackPressed();
            }
        });

        RxView.clicks(btPlantTree).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mActivity.gotoSelectAreaFragment();
            }
        });

        String hit2 = getString(R.string.plant_tree_guide_hit2);
        String hit3 = getString(R.string.plant_tree_guide_hit3);
        // Each chosen index names a word whose first occurrence in the full string gives a span
        // edge. For example, split2[8] and split2[10] style words 8 and 9, up to the start of word
        // 10. A string with fewer words throws ArrayIndexOutOfBoundsException, and a word that
        // also appears earlier moves the edge to that earlier spot.
        String[] split2 = hit2.split("\\s+");
        String[] split3 = hit3.split("\\s+");
        if (ElementApplication.isDeutsch) {
            applyTextStyle(tvMiddleOne, hit2, hit2.indexOf(split2[2]), hit2.indexOf(split2[4]));
            applyTextStyle(tvMiddleTwo, hit3, hit3.indexOf(split3[13]), hit3.indexOf(split3[15]));
        } else if (ElementApplication.isFranch) {
            applyTextStyle(tvMiddleOne, hit2, hit2.indexOf(split2[8]), hit2.indexOf(split2[10]));
            applyTextStyle(tvMiddleTwo, hit3, hit3.indexOf(split3[19]), hit3.indexOf(split3[20]));
        } else {
            applyTextStyle(tvMiddleOne, hit2, hit2.indexOf(split2[8]), hit2.indexOf(split2[10]));
            applyTextStyle(tvMiddleTwo, hit3, hit3.indexOf(split3[19]), hit3.indexOf(split3[21]));
        }
    }

    private void applyTextStyle(TextView textView, String hit2, int indexOf, int indexOf2) {
        final SpannableString ss = new SpannableString(hit2);//定义hint的值
        // true makes the size 16 density-independent pixels; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside the style.
        ss.setSpan(new AbsoluteSizeSpan(16, true), indexOf, indexOf2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), indexOf, indexOf2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }
}
