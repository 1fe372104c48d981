package com.pelmeria.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeria.android.App;
import com.pelmeria.android.service.localization.LocalizationService;

import java.util.Locale;

public class DatePicker extends android.widget.DatePicker {
	
	@SuppressWarnings("unused")
	private static final boolean LOG_DEBUG = false;
	
	/** This is a convenience method for creating a date picker with the
	 *  app's locale.  If the localization service specifies a different
	 *  available locale, we'll set the default locale on creation, and
	 *  restore it after.
	 */
	public static DatePicker construct(Context context) {
		// Locale.setDefault changes the process-wide locale; it is restored at once after the
		// picker is built.
		Locale defaultLocale = updateLocale(context);
		DatePicker datePicker = new DatePicker(context);
		restoreLocale(defaultLocale);
		return datePicker;
	}
	
	@SuppressLint("NewApi")
	public DatePicker(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Keeps child spinners from taking focus or bringing up the keyboard.
		setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// On Android 3.0+, use a software layer
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
    public DatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Re-applies the app locale around init so the parts built there use it too.
     */
    @Override
    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
    	Locale defaultLocale = updateLocale(getContext());
    	super.init(year, monthOfYear, dayOfMonth, onDateChangedListener);
    	restoreLocale(defaultLocale);
    }
    
    @Override
    public void updateDate(int year, int month, int dayOfMonth) {
    	Locale defaultLocale = updateLocale(getContext());
    	super.updateDate(year, month, dayOfMonth);
    	restoreLocale(defaultLocale);
    }

    /**
     * Before KitKat the limit is dropped silently, so callers must not rely on it there.
     */
    @Override
    public void setMaxDate(long maxDate) {
    	// Only applied on KitKat and later
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    		super.setMaxDate(maxDate);
    }
    
    @Override
    public void setMinDate(long minDate) {
    	// Only applied on KitKat and later
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    		super.setMinDate(minDate);
    }

    // === Locale convenience methods ===
    
	private static Locale updateLocale(Context context) {
		Locale defaultLocale = Locale.getDefault();
    	LocalizationService l10nService = App.getInstance().getLocalizationService();
    	Locale locale = l10nService.getLocale(context);
    	// Switches only if the locales differ and the service reports the locale as available;
    	// null means there is nothing to restore.
    	if (!defaultLocale.equals(locale) && l10nService.isLocaleAvailable()) {
    		Locale.setDefault(locale);
    	} else {
    		// If we did not switch, make defaultLocale null so we don't restore
    		defaultLocale = null;
    	}
		return defaultLocale;
	}
	
	private static void restoreLocale(Locale locale) {
		if (locale != null) {
    		Locale.setDefault(locale);
    	}
	}
	
}
