package com.pelmeria.android.common.widget.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Adapter view base of the cover flow. Keeps the selected position and the item count where the
 * cover flow classes of this package read them, and reports item clicks to its own listener type.
 */
public abstract class CoverFlowAdapterView<T extends Adapter> extends AdapterView<T> {

	public interface OnItemClickListener {
		void onItemClick(CoverFlowAdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * Package-private so subclasses in this package keep them up to date. getCount reports
	 * mItemCount, not the adapter's count.
	 */
	int mSelectedPosition = INVALID_POSITION;
	int mItemCount;

	private OnItemClickListener _onItemClickListener;

	public CoverFlowAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		_onItemClickListener = listener;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// With its own listener set, this plays the click sound and skips the AdapterView
		// listener; without one, the base behaviour applies.
		if (_onItemClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			_onItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	@Override
	public int getCount() {
		return mItemCount;
	}
}
