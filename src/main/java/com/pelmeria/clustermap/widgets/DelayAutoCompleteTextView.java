/*
 * Debounces autocomplete filtering. Each performFiltering call shows the optional progress bar and
 * restarts a timer, and the handler passes the latest text on only once the delay passes without
 * further calls; onFilterComplete hides the bar.
 */
package com.pelmeria.clustermap.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {

	private int autoCompleteDelay = 750;
	private ProgressBar loadingIndicator;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// obtainMessage(100, text) leaves arg1 at 0, so keyCode reaches the framework as 0.
			DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
		}
	};

	public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFilterComplete(int count) {
		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.GONE);
		}
		super.onFilterComplete(count);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {

		if (loadingIndicator != null) {
			loadingIndicator.setVisibility(View.VISIBLE);
		}

		// Dropping the pending message means typing faster than the delay triggers only one
		// filter, on the last text.
		handler.removeMessages(100);

		handler.sendMessageDelayed(handler.obtainMessage(100, text), autoCompleteDelay);
	}

	public void setLoadingIndicator(ProgressBar progressBar) {
		loadingIndicator = progressBar;
	}

	public void setAutoCompleteDelay(int delay) {
		autoCompleteDelay = delay;
	}
}
