/*
 * Handler that advances a CoverFlow by one item each interval and reschedules itself after every
 * step. It uses a single message type, so stopTimer cancels whatever step is pending. An interval
 * of zero or less schedules nothing.
 */
package com.pelmeria.android.common.widget.coverflow;

import android.os.Handler;
import android.os.Message;

public class CoverFlowTimer extends Handler {
	private static final int MESSAGE_MOVE_NEXT = 1;
	private CoverFlow _coverFlow;
	private int _timerInterval;

	public CoverFlowTimer(CoverFlow coverFlow) {
		super();
		_coverFlow = coverFlow;
	}

	@Override
	public void handleMessage(Message msg) {
		_coverFlow.moveNext();
		startTimer();
	}

	public void startTimer(int interval) {
		stopTimer();
		_timerInterval = interval;
		startTimer();
	}

	public void startTimer() {
		if (_timerInterval > 0) {
			sendEmptyMessageDelayed(MESSAGE_MOVE_NEXT, _timerInterval);
		}
	}

	public void stopTimer() {
		removeMessages(MESSAGE_MOVE_NEXT);
	}
}
