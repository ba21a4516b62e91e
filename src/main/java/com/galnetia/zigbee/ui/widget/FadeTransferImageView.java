/*
 * Cross-fades a TransitionDrawable image back and forth on a fixed period: a Timer thread flips
 * currentBGIndex and posts its value to a Handler, which runs the transition on the handler's
 * thread. The timer starts at construction, is cancelled along with pending messages on detach,
 * and restarts on reattach.
 */
package com.galnetia.zigbee.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class FadeTransferImageView extends ImageView{

	/**
	 * Duration in milliseconds of each fade; TRANSFER_TIME is both the first delay and the period
	 * between fades.
	 */
	private int SPEED = 1000;
	private int TRANSFER_TIME = 3*1000; 
	private int currentBGIndex =1;
	private Timer timer;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					((TransitionDrawable) getDrawable()).startTransition(SPEED);
					break;
				case 2:
					((TransitionDrawable) getDrawable()).reverseTransition(SPEED);
					break;
			}
			super.handleMessage(msg);
		}
	};
    
    public FadeTransferImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		startTimer();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timer == null) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	private void startTimer() {
		// Alternate between the two transition layers periodically
		timer = new Timer();
		timer.schedule(new TimerTask() {	
			@Override
			public void run() {
				Message msg  = new Message();
				// Starting from 1, the first tick sends 2 (reverse), then values alternate 1, 2.
				currentBGIndex = currentBGIndex ==1 ? 2:1;
				msg.what = currentBGIndex ;		
				handler.sendMessage(msg);
		  	 }
		},TRANSFER_TIME,TRANSFER_TIME);	 
	}
    
 
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    }
}
