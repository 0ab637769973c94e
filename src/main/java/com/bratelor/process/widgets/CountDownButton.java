package com.bratelor.process.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.bratelor.process.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownButton extends Button {
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	private int count;
	private ClickEvent mClickEvent;
	private Button button;
	public interface ClickEvent {
		void buttonClick();
	}
	private showText showText;
	private int time;
	private Timer timer;
	private TimerTask timerTask;
	public CountDownButton(Context context) {
		super(context);
	}
	/**
	 * The time attribute sets both the tick count and the reset value for count.
	 */
	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		button = this;
		TypedArray aray = context.obtainStyledAttributes(attrs,
				R.styleable.CountDownButton);
		time = aray.getInt(R.styleable.CountDownButton_time, 0);
		aray.recycle();
		count = time;
		// setClickEvent must be called before the first click, otherwise mClickEvent is null.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mClickEvent.buttonClick();
			}
		});
	}
	public void setClickEvent(ClickEvent mClickEvent) {
		this.mClickEvent = mClickEvent;
	}
	/**
	 * Runs on the UI thread. With time 60, showing fires 60 times and endshow once, then count
	 * resets to 60.
	 */
	private void countTime() {
		count--;
		showText.showing();
		if (count <= 0) {
			button.setEnabled(true);
			count = time;
			showText.endshow();
			cancel();
		}
	}
	public void setshowText(showText st) {
		this.showText = st;
	}
	/**
	 * The count == time guard stops a second timer from starting while one is already running.
	 */
	public void start() {
		if (count == time) {
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// tick on the UI thread
					button.post(timeCount);
				}
			};
			// A zero delay makes the first tick, and the first decrement, happen immediately.
			timer.schedule(timerTask, 0, 1000);
			button.setEnabled(false);
		}
	}

	private Runnable timeCount = new Runnable() {
		@Override
		public void run() {
			countTime();
		}
	};

	/**
	 * Stops the countdown. Stopped midway, it ends as one that ran out: count is reset, so that
	 * start runs again, and the button takes clicks again.
	 */
	public void cancel() {
		if (timer != null && timerTask != null) {
			timerTask.cancel();
			timer.cancel();
			timer = null;
			timerTask = null;
			if (count != time) {
				count = time;
				button.setEnabled(true);
			}
		}
	}
	public interface showText {
		void showing();
		void endshow();
	}
}
