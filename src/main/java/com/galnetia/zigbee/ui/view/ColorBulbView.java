/*
 * A composite color picker for a bulb that keeps an HSV picker, five swatch circles with their
 * check icons, and a custom-color circle in step with each other. Picker gestures arrive through
 * the OnColorListener callbacks. Swatch clicks arrive through RxView click streams. Both paths
 * convert the chosen color to 0–255 red, green and blue and pass it to the optional
 * RGBColorListener, tagged with a touch status. The custom circle records the last color from a
 * drag or from setRgbColor, and circle one replays it.
 */
package com.galnetia.zigbee.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.widget.HSVColorPickerView;
import com.galnetia.zigbee.utils.LogUtils;

import rx.functions.Action1;

public class ColorBulbView extends LinearLayout implements HSVColorPickerView.OnColorListener {

    /**
     * Values passed as touchStatus: start when a picker drag begins, changing while it moves, and
     * stop when it ends and on every swatch click.
     */
    private static final int TOUCH_START_STATUS = 0; // 开始滑动
    private static final int TOUCH_STOP_STATUS = 1; // 松开手指
    private static final int TOUCH_CHANGING_STATUS = 2; // 可变状态
    /**
     * 真实颜色拾取器
     */
    private HSVColorPickerView mHSVColorPickerView;
    /**
     * Circle one applies the color held by mCustomView; circles two to five apply fixed preset
     * color strings.
     */
    private View mCircleOne;
    private View mCircleTwo;
    private View mCircleThree;
    private View mCircleFour;
    private View mCircleFive;
    /**
     * Check icons matching the five circles; showSelectIcon keeps at most one of them visible.
     */
    private ImageView mSelectOneIcon;
    private ImageView mSelectTwoIcon;
    private ImageView mSelectThreeIcon;
    private ImageView mSelectFourIcon;
    private ImageView mSelectFiveIcon;
    /**
     * 自定义颜色view
     */
    private CircleView mCustomView;
    private Context mContext;
    /**
     * Optional; every notification checks it for null, so with no listener set, colors only update
     * the views.
     */
    private RGBColorListener mColorListener;

    public ColorBulbView(Context context) {
        this(context, null);
    }

    public ColorBulbView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ColorBulbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initViews must run first because it assigns mHSVColorPickerView, which the next two
        // lines use.
        initViews();
        mHSVColorPickerView.setOnColorListener(this);
        // Runs during construction, so no listener can be set yet and the default color is never
        // reported.
        setDefaultColor();
    }

    private void initViews() {
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // view.findViewById and findViewById search the same tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_color_bulb_layout, this);
        // 初始化拾色器
        mHSVColorPickerView = (HSVColorPickerView) view.findViewById(R.id.hsvcolor_picker_view);
        // 颜色选择按钮
        mCircleOne = findViewById(R.id.rl_circle_one);
        mCircleTwo = findViewById(R.id.rl_circle_two);
        mCircleThree = findViewById(R.id.rl_circle_three);
        mCircleFour = findViewById(R.id.rl_circle_four);
        mCircleFive = findViewById(R.id.rl_circle_five);
        // 选择按钮图标
        mSelectOneIcon = (ImageView) findViewById(R.id.iv_icon_select_one);
        mSelectTwoIcon = (ImageView) findViewById(R.id.iv_icon_select_two);
        mSelectThreeIcon = (ImageView) findViewById(R.id.iv_icon_select_three);
        mSelectFourIcon = (ImageView) findViewById(R.id.iv_icon_select_four);
        mSelectFiveIcon = (ImageView) findViewById(R.id.iv_icon_select_five);

        mCustomView = (CircleView) findViewById(R.id.my_vc_circle);

        /*
         * ①自定义
         */
        RxView.clicks(mCircleOne).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Reuses whatever color the custom circle last got from onChangeHS, onStopHS or
                // setRgbColor.
                float[] hsv = new float[3];
                /*
                 * 将自定颜色分别赋值
                 */
                int customColor = mCustomView.getColor();
                Color.colorToHSV(customColor, hsv);
                LogUtils.i("devlog", "--hsv:" + hsv[0] + " " + hsv[1] + " " + hsv[2]);
                mHSVColorPickerView.setmHue(hsv[0]);
                mHSVColorPickerView.setmSaturation(hsv[1]);
                mHSVColorPickerView.setmValue(2);

                // The reported channels come straight from the custom color, not from the HSV
                // values just given to the picker.
                int rValue = Color.red(customColor);
                int gValue = Color.green(customColor);
                int bValue = Color.blue(customColor);
                if (mColorListener != null) {
                    mColorListener.onColorChanged(rValue, gValue, bValue, TOUCH_STOP_STATUS);
                }

                showSelectIcon(1);
            }
        });

        /*
         * ②   【系统】预置颜色
         */
        RxView.clicks(mCircleTwo).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Each preset click moves the picker, reports the color with stop status, then
                // marks its own circle.
                setPreInstallColor("#FBBDD6");
                showSelectIcon(2);
            }
        });

        /*
         * ③    【系统】预置颜色
         */
        RxView.clicks(mCircleThree).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setPreInstallColor("#ADD5FF");
                showSelectIcon(3);
            }
        });

        /*
         * ④   【系统】预置颜色
         */
        RxView.clicks(mCircleFour).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setPreInstallColor("#FCB96A");
                showSelectIcon(4);
            }
        });

        /*
         * ⑤   【系统】预置颜色
         */
        RxView.clicks(mCircleFive).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                setPreInstallColor("#B6FFC1");
                showSelectIcon(5);
            }
        });
    }

    /**
     * Values 1 to 5 show the matching icon and hide the rest; any other value, such as the 0 from
     * onStartHS, hides all five.
     */
    private void showSelectIcon(int i) {
        mSelectOneIcon.setVisibility(i == 1 ? VISIBLE : GONE);
        mSelectTwoIcon.setVisibility(i == 2 ? VISIBLE : GONE);
        mSelectThreeIcon.setVisibility(i == 3 ? VISIBLE : GONE);
        mSelectFourIcon.setVisibility(i == 4 ? VISIBLE : GONE);
        mSelectFiveIcon.setVisibility(i == 5 ? VISIBLE : GONE);
    }

    /**
     * 设置预制颜色
     */
    private void setPreInstallColor(String color) {
        float[] hsv = new float[3];
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
        // callers pass only fixed "#RRGGBB" literals.
        int parseColor = Color.parseColor(color);
        Color.colorToHSV(parseColor, hsv);
        LogUtils.i("devlog", "--hsv:" + hsv[0] + " " + hsv[1] + " " + hsv[2]);
        mHSVColorPickerView.setmHue(hsv[0]);
        mHSVColorPickerView.setmSaturation(hsv[1]);
        mHSVColorPickerView.setmValue(2);

        int rValue = Color.red(parseColor);
        int gValue = Color.green(parseColor);
        int bValue = Color.blue(parseColor);
        if (mColorListener != null) {
            mColorListener.onColorChanged(rValue, gValue, bValue, TOUCH_STOP_STATUS);
        }
    }

    /**
     * 设置默认颜色
     */
    private void setDefaultColor() {
        float[] hsv = new float[3];
        // Worked example: for 144, 255, 255 the maximum channel is green and blue (1.0) and the
        // minimum is 144/255 ≈ 0.565, so hue is 180 and saturation ≈ 0.435.
        Color.RGBToHSV(144, 255, 255, hsv);
        mHSVColorPickerView.setmHue(hsv[0]);
        mHSVColorPickerView.setmSaturation(hsv[1]);
        mHSVColorPickerView.setmValue(2);
    }

    /**
     * Moves the picker and repaints the custom circle without notifying the listener or changing
     * the check icons; a later click on circle one then reports this color.
     */
    public void setRgbColor(int rValue, int gValue, int bValue) {
        float[] hsv = new float[3];
        Color.RGBToHSV(rValue, gValue, bValue, hsv);
        mHSVColorPickerView.setmHue(hsv[0]);
        mHSVColorPickerView.setmSaturation(hsv[1]);
        mHSVColorPickerView.setmValue(2);

        mCustomView.setColor(Color.rgb(rValue, gValue, bValue));
    }

    @Override
    public void onStartHS(float mHue, float mSaturation) {
        LogUtils.i("---onStartHS--->" + mHue + ":" + mSaturation);
        // Brightness is fixed at 1f here, so the reported color ignores the picker's value; for
        // example, hue 0 and saturation 1 give red 255, green 0, blue 0.
        float[] hsv = new float[]{mHue, mSaturation, 1f};
        int color = Color.HSVToColor(hsv);
        int rValue = Color.red(color);
        int gValue = Color.green(color);
        int bValue = Color.blue(color);

        if (mColorListener != null) {
            mColorListener.onColorChanged(rValue, gValue, bValue, TOUCH_START_STATUS);
        }
        // A drag on the picker is not one of the five swatches, so every check icon is hidden.
        showSelectIcon(0);
    }

    /**
     * 返回拾色器的rgb值使其他界面发生相应变化
     */
    @Override
    public void onChangeHS(float mHue, float mSaturation) {
        LogUtils.i("---onChangeHS--->" + mHue + ":" + mSaturation);
        // Same conversion as onStartHS, but tagged as changing; it fires repeatedly during a drag.
        float[] hsv = new float[]{mHue, mSaturation, 1f};
        int color = Color.HSVToColor(hsv);
        int rValue = Color.red(color);
        int gValue = Color.green(color);
        int bValue = Color.blue(color);
        if (mColorListener != null) {
            mColorListener.onColorChanged(rValue, gValue, bValue, TOUCH_CHANGING_STATUS);
        }
        // Keeps the custom circle following the drag so circle one can reapply the color later.
        mCustomView.setColor(color);

    }

    @Override
    public void onStopHS(float mHue, float mSaturation) {
        LogUtils.i("---onStopHS--->" + mHue + ":" + mSaturation);
        // The last callback of a gesture; it reports with stop status, the same status swatch
        // clicks use.
        float[] hsv = new float[]{mHue, mSaturation, 1f};
        int color = Color.HSVToColor(hsv);
        int rValue = Color.red(color);
        int gValue = Color.green(color);
        int bValue = Color.blue(color);
        if (mColorListener != null) {
            mColorListener.onColorChanged(rValue, gValue, bValue, TOUCH_STOP_STATUS);
        }
        mCustomView.setColor(color);
    }

    /**
     * Receives channels in 0–255 and one of the TOUCH_* statuses.
     */
    public interface RGBColorListener {
        void onColorChanged(int rValue, int gValue, int bValue, int touchStatus);
    }

    public void setColorListener(RGBColorListener colorListener) {
        mColorListener = colorListener;
    }

}
