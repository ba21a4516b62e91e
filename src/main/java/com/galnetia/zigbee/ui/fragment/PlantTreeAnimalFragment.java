/*
 * Spins the tree icon around its vertical axis each time the fragment resumes and, 2000 ms later,
 * tells the host ElementPlantTreeActivity to show the sign-certificate screen. onPause removes the
 * pending task, so leaving early cancels that step. The host must be an ElementPlantTreeActivity,
 * or the cast in onResume throws ClassCastException.
 */
package com.galnetia.zigbee.ui.fragment;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import butterknife.Bind;

import com.galnetia.zigbee.R;
import com.galnetia.zigbee.ui.activity.ElementPlantTreeActivity;

public class PlantTreeAnimalFragment extends BaseFragment {

    @Bind(R.id.icon_little_tree)
    ImageView iconLittleTree;

    /**
     * Delay in milliseconds before moving on to the certificate screen.
     */
    private static final int ANIMAL_TIME = 2000;
    private ElementPlantTreeActivity mActivity;
    private Runnable mGotoCertificateTask;

    @Override
    protected int getLayoutId() {
        return R.layout.element_fragment_plant_tree_animal_layout;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity = (ElementPlantTreeActivity) getActivity();
        // A new task is made on each resume; the previous one was removed in onPause, so at most
        // one is pending.
        mGotoCertificateTask = new Runnable() {
            @Override
            public void run() {
                mActivity.gotoSignCertificateFragment();
            }
        };
        // Posting through the icon lets onPause cancel the same task through that view.
        iconLittleTree.postDelayed(mGotoCertificateTask, ANIMAL_TIME);

        MyAnimation myAnimation = new MyAnimation();
        // Ten repeats mean eleven runs of 1200 ms each, about 13.2 s, so the spin is still going
        // when the 2000 ms task fires.
        myAnimation.setRepeatCount(10);
        iconLittleTree.startAnimation(myAnimation);
    }

    @Override
    public void onPause() {
        super.onPause();
        iconLittleTree.removeCallbacks(mGotoCertificateTask);
    }

    public class MyAnimation extends Animation {
        Camera camera = new Camera();

        int centerX;
        int centerY;

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // 取控件宽高的一半,作为旋转轴的x,y坐标，此时旋转轴为控件的中轴线位置
            centerX = width / 2;
            centerY = height / 2;
            setDuration(1200); //设置完成动画的时间 
            setInterpolator(new DecelerateInterpolator());
        }

        /**
         * interpolatedTime 从0到1渐变的 transformation 变形的对象同过它得到旋转以后的矩阵以及透明度的变化等等
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            Matrix matrix = transformation.getMatrix();
            // save and restore keep each frame's rotation from carrying over into the camera state
            // of the next frame.
            camera.save();
            //Y轴上执行旋转动画，角度从0到360度
            camera.rotateY(360 * interpolatedTime);
            camera.getMatrix(matrix);
            matrix.preTranslate(-centerX, -centerY);//绕着Y轴中心点开始旋转
            // Example: for a 100-pixel-wide icon centerX is 50, so points shift left by 50,
            // rotate, then shift back by 50, which turns the icon about its middle.
            matrix.postTranslate(centerX, centerY);
            camera.restore();
        }

    }
}
