/*
 * Runs a callback on the given activity's UI thread after a delay, once or repeatedly at that
 * interval, using a java.util.Timer background thread. Each call to start creates a new Timer, and
 * stop cancels the current one and clears the running flag.
 */
package de.brarilin.awards.utils;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduledTimer {
	private final Activity mContext;
	private long mDuration; // in milliseconds
	private boolean mIsPeriodic;
	private Timer mTimer;
	private boolean mIsRunning;

	private IScheduledTimerCallback mCallback;

	/**
	 * ScheduledTimer
	 * 
	 * @param Activity
	 *            pContext
	 * @param long pDuration
	 * @param boolean pIsPeriodic
	 * @param IScheduledTimerCallback
	 *            pCallback
	 */
	public ScheduledTimer(Activity pContext, long pDuration, boolean pIsPeriodic, IScheduledTimerCallback pCallback) {
		this.mContext = pContext;
		this.mDuration = pDuration;
		this.mIsPeriodic = pIsPeriodic;
		this.mCallback = pCallback;
	}

	public void start() {
		this.mIsRunning = true;
		this.mTimer = new Timer();
		final TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the Timer's own thread, so the callback is posted to the
				// activity's UI thread.
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onTimerExpires();
						}
					}
				});

			}
		};
		if (mIsPeriodic) {
			// Fixed rate: the first run comes after mDuration ms, then again every mDuration ms,
			// counted from the scheduled start times.
			mTimer.scheduleAtFixedRate(timerTask, mDuration, mDuration);
		} else {
			mTimer.schedule(timerTask, mDuration);
		}
	}

	public void stop() {
		if (this.mTimer != null) {
			this.mTimer.cancel();
			this.mTimer.purge();
		}
		this.mIsRunning = false;
	}

	/**
	 * mIsRunning stays true after a one-shot timer has fired; only stop sets it back to false.
	 */
	public boolean isRunning(){
		return this.mIsRunning;
	}
	
	public static interface IScheduledTimerCallback {

		void onTimerExpires();
	}
}
