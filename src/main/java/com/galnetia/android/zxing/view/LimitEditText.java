/*
 * An EditText that caps its text length and can paint the remaining character count near its lower
 * right corner. Every constructor calls init, which registers an inner TextWatcher and reads the
 * styled attributes. The watcher trims any edit that pushes the text past mLimitCount, keeps the
 * text in mCurrText and can show a Toast. onDraw reads mCurrText to paint the remaining count, and
 * each watcher callback is passed on to mOutterWatcher when that field is set.
 */
package com.galnetia.android.zxing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.galnetia.android.zxing.R;

/**
 * <p>
 * 提供控制输入EditText的内容长度控制、右下角文本显示可输入的内容的剩余长度<br />
 * 如果需要控制输入EditText的内容长度 可通过<br />
 * isLimitText的属性指定，默认为true<br />
 * limitCount 输入内容的长度<br />
 * </p>
 *
<b>自定义View属性说明</b><br />
<p>1、	isShowLimitCount <br /> 是否显示限制内容的记录文本 <br />默认不显示</p>
<p>2、	limitCount  <br />限制的内容长度<br /> 默认32个长度</p>
<p>3、	isLimitText <br />是否需要限制输入内容长度 <br />默认控制输入内容</p>
<p>4、	isNotifyWhenBeyondTheLimits<br /> Toast提醒：超出输入内容长度 <br />默认关闭</p>
<p>5、	limitTextMarginLeft<br />显示限制内容的记录文本的左侧边距<br /> 默认是60px</p>
<p>6、	limitTextMarginRight<br /> 显示限制内容的记录文本距离EditText右侧的距离 <br />默认是20px</p>
<p>7、	limitTextMarginTop <br />显示限制内容的记录文本的顶部边距 <br />默认是10px</p>
<p>8、	limitTextMarginBottom<br />显示限制内容的记录文本距离EditText底部的距离 <br />默认是0px</p>
<p>9、	limitTextColor  <br />显示限制内容的记录文本的颜色 <br />默认是#B5B5B5</p>
<p>10、notifyText  <br />超出限定内容长度时候，Toast的提醒内容<br /> 默认取字符串资源remaining_character，并代入限定的字符长度</p>
 *
 *
 */
public class LimitEditText extends EditText{
    //记录当前输入的内容
    private CharSequence mCurrText;
    //是否显示输入内容的字数统计
    private boolean mIsShowLimitCount = false;
    //输入内容的长度
    private int mLimitCount = DEFAULTLIMITCOUNT;
    //默认输入内容的长度32个字
    private static final int DEFAULTLIMITCOUNT = 32;
    //是否控制输入内容长度
    private boolean mIsLimitText = true;
    //超出输入内容的长度时候，是否Toast提醒mNotifyText
    private boolean mIsNotifyWhenBeyondTheLimits;
    //剩余字数文本的左侧边距
    private int mLimitTextMarginLeft = 60;
    //剩余字数文本的右侧边距
    private int mLimitTextMarginRight = 20;
    //剩余字数文本的顶侧边距
    private int mLimitTextMarginTop = 10;
    //剩余字数文本的下侧边距
    private int mLimitTextMarginBottom = 0;
    //输入内容长度，文本显示颜色
    private int mLimitCountTxtColor;
    //展示输入内容字符长度的画笔
    private Paint mLimitCountPaint;
    //展示输入字符长度的文本尺寸
    private Rect mLimitTextRect;
    //超出长度时的提醒文本
    private String mNotifyText;
    //内置提供文本框内容变化的监听处理
    private TextWatcher mInnerWatcher;
    //外置内容变化监听器
    private TextWatcher mOutterWatcher;
    private Context mContext;

    public LimitEditText(Context context) {
        super(context);
        init(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context,AttributeSet attributeSet) {
        mContext = context;
        mInnerWatcher = new LimitEditTextWatcher();
        // The inner watcher is registered on every constructor path, so length limiting works
        // whether or not XML attributes were given.
        super.addTextChangedListener(mInnerWatcher);//EditText框内容改变的监听事件
        // Without an AttributeSet none of the attributes are read, and the field initializers
        // stand.
        if (context != null && attributeSet != null) {
            TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.LimitEditText);
            //是否显示输入内容长度文本记录
            mIsShowLimitCount = ta.getBoolean(R.styleable.LimitEditText_isShowLimitCount, mIsShowLimitCount);
            mLimitCount = ta.getInteger(R.styleable.LimitEditText_limitCount, mLimitCount);//限制的内容长度
            mIsLimitText = ta.getBoolean(R.styleable.LimitEditText_isLimitText, mIsLimitText);//是否控制输入内容的长度
            mIsNotifyWhenBeyondTheLimits = ta.getBoolean(R.styleable.LimitEditText_isNotifyWhenBeyondTheLimits, mIsNotifyWhenBeyondTheLimits);
            mLimitTextMarginLeft = ta.getDimensionPixelSize(R.styleable.LimitEditText_limitTextMarginLeft, mLimitTextMarginLeft);
            mLimitTextMarginRight = ta.getDimensionPixelSize(R.styleable.LimitEditText_limitTextMarginRight, mLimitTextMarginRight);
            mLimitTextMarginTop = ta.getDimensionPixelSize(R.styleable.LimitEditText_limitTextMarginTop, mLimitTextMarginTop);
            mLimitTextMarginBottom = ta.getDimensionPixelSize(R.styleable.LimitEditText_limitTextMarginBottom, mLimitTextMarginBottom);
            mLimitCountTxtColor = ta.getColor(R.styleable.LimitEditText_limitTextColor, Color.parseColor("#B5B5B5"));
            //XML中指定的Toast提醒内容，为空时使用默认资源
            mNotifyText = ta.getString(R.styleable.LimitEditText_notifyText);

            if (TextUtils.isEmpty(mNotifyText)) {
                // The default text is formatted with the limit just read, so a limit of 20 in XML
                // gives the text for 20; setmLimitCount later does not reformat it.
                mNotifyText = getResources().getString(R.string.remaining_character, mLimitCount);
            }

            //回收资源
            ta.recycle();
        }
        // The paint is built after the attributes are read, so it takes the colour from XML.
        mLimitCountPaint = new Paint();
        mLimitCountPaint.setAntiAlias(true);//是否抗锯齿
        mLimitCountPaint.setColor(mLimitCountTxtColor);//内容长度记录文本显示颜色
        mLimitTextRect = new Rect();
    }

    /**
     * dip 转换为 px
     *
     * @param dipValue
     * @return
     */
    private int dip2px(int dipValue) {
        //密度因子
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; 13 dip at density 2.75 gives 35.75 + 0.5 =
        // 36.25, which becomes 36.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     *
     * @param canvas
     *            画布对象
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The normal text is drawn first, and the count is painted over it.
        super.onDraw(canvas);
        if (mIsShowLimitCount) {
            // mCurrText is only updated by the watcher while mIsLimitText is true; before any edit
            // it is empty, so the count shows the full mLimitCount.
            int currLength = 0;
            if (!TextUtils.isEmpty(mCurrText)) {
                currLength = mCurrText.length();
            }
            //计算剩余可输入的字符长度
            String limitTxt = (mLimitCount - currLength) + "";
            //设置字体大小为px
            mLimitCountPaint.setTextSize(dip2px(13));
            //获取字符长度文本的指定范围
            mLimitCountPaint.getTextBounds(limitTxt, 0, limitTxt.length(), mLimitTextRect);
            //获取字符长度的内容文本最小左侧
            int textMinLeft = mLimitTextRect.left;
            //获取字符长度的内容文本最大右侧
            int textMaxRight = mLimitTextRect.right;
            //获取字符长度的内容文本最小顶侧
            int textMinTop = mLimitTextRect.top;
            //获取字符长度的内容文本最大底侧
            int textMaxBottom = mLimitTextRect.bottom;

            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            //计算最终左侧边距
            int countLeft = measuredWidth - (textMaxRight - textMinLeft) - (mLimitTextMarginLeft + mLimitTextMarginRight);
            //计算底部显示内容剩余字符长度的文本基线位置
            int countTop = measuredHeight - (textMaxBottom - textMinTop) - (mLimitTextMarginTop + mLimitTextMarginBottom);

            //绘制文本
            canvas.drawText(limitTxt, 0, limitTxt.length(), countLeft, countTop, mLimitCountPaint);
        }
    }

    public boolean isNotifyWhenBeyondTheLimits() {
        return mIsNotifyWhenBeyondTheLimits;
    }

    public void setNotifyWhenBeyondTheLimits(boolean isNotifyWhenBeyondTheLimits) {
        this.mIsNotifyWhenBeyondTheLimits = isNotifyWhenBeyondTheLimits;
    }

    public String getNotifyText() {
        return mNotifyText;
    }

    public void setNotifyText(String notifyText) {
        this.mNotifyText = notifyText;
    }

    public boolean ismIsShowLimitCount() {
        return mIsShowLimitCount;
    }

    /**
     * The change shows on the next onDraw; this setter does not request a redraw.
     */
    public void setmIsShowLimitCount(boolean mIsShowLimitCount) {
        this.mIsShowLimitCount = mIsShowLimitCount;
    }

    public int getmLimitCount() {
        return mLimitCount;
    }

    /**
     * A new limit neither trims the current text nor reformats mNotifyText; the next edit that
     * exceeds it is trimmed.
     */
    public void setmLimitCount(int mLimitCount) {
        this.mLimitCount = mLimitCount;
    }

    public boolean ismIsLimitText() {
        return mIsLimitText;
    }

    public void setmIsLimitText(boolean mIsLimitText) {
        this.mIsLimitText = mIsLimitText;
    }

    /**
     * 内置私有的TextWatcher监听，在onTextChanged中控制输入内容的长度
     *
     */
    private class LimitEditTextWatcher implements TextWatcher {
        /**
         * Only forwards the call to the outer watcher when one is set.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (null != mOutterWatcher) {
                mOutterWatcher.beforeTextChanged(s, start, count, after);
            }
        }
        /**
         * Runs for user edits and again for the setText call below, which re-enters this method
         * with text already within the limit.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mIsLimitText) {
                mCurrText = s;
                // Only text longer than the limit is changed; text exactly at mLimitCount is kept
                // as typed.
                if (s.length() > mLimitCount) {
                    //获取当前的输入光标位置
                    int currSelectionPostion = start;

                    //判断是否需要Toast提醒用户超出输入内容上限
                    if (mIsNotifyWhenBeyondTheLimits) {
                        Toast.makeText(getContext(), mNotifyText, Toast.LENGTH_SHORT).show();
                    }

                    // If the edit started before the limit, the excess is removed from the end of
                    // the inserted chars. Otherwise the text is cut to the first mLimitCount chars.
                    int excess = s.length() - mLimitCount;
                    // Example: limit 10, text "abcdefgh", "XYZW" pasted at 3 gives "abcXYZWdefgh"
                    // with excess 2. Since 3 < 10 and 2 <= 4, the result keeps "abcXY" plus
                    // "defgh", which is ten characters. When the excess is larger than the
                    // inserted count, such as after a lowered limit, the else branch keeps the
                    // first mLimitCount characters.
                    if (currSelectionPostion < mLimitCount && excess <= count) {
                        s = s.subSequence(0, currSelectionPostion + count - excess).toString()
                                + s.subSequence(currSelectionPostion + count, s.length()).toString();
                    } else {
                        s = s.subSequence(0, mLimitCount);
                    }
                    // After the reset the cursor goes to the end of the text, even when the
                    // insertion was in the middle.
                    mCurrText = s;
                    // setText runs this watcher again; the text is then within the limit and is kept.
                    setText(mCurrText);

                    //将光标设置到字符内容末尾
                    setSelection(mCurrText.length());
                }
            }
            //通知监听
            if (null != mOutterWatcher) {
                // After a trim, s is the shortened text while start, before and count still
                // describe the rejected edit. The nested call from setText has already reached the
                // outer watcher before this one.
                mOutterWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != mOutterWatcher) {
                // Like the other callbacks this only forwards; all trimming is done in
                // onTextChanged.
                mOutterWatcher.afterTextChanged(s);
            }
        }
    }

}
