/*
 * Formats dates for display using cached DateFormat instances held in static fields. The
 * context-based formatters ask the app's LocalizationService for the locale, and initWithLocale
 * discards the cached formats whenever that locale changes. The context-free numeric formatter
 * tracks the JVM default locale separately. Every public method returns null for a null date.
 */
package com.pelmeria.android.util;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.service.localization.LocalizationService;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    private DateUtil() {}
    private static DateFormat _dateAndTimeFormat;
    private static DateFormat _dateAndTimeFormatNumeric;
    private static DateFormat _dateAndTimeFormatNumericDefault;
    private static DateFormat _dateFormat;
    private static DateFormat _dateFormatLong;
    /**
     * Locale the four context-based caches were built for; _defaultLocale serves only
     * _dateAndTimeFormatNumericDefault.
     */
    private static Locale _locale;
    private static Locale _defaultLocale;

    public static String formatDateAndTime(Context context, Date date) {
        String value = null;
        if (date != null) {
            DateFormat dateFormat = getDateAndTimeFormat(context);
            value = dateFormat.format(date);
        }
        return value;
    }

    public static String formatDate(Context context, Date date) {
        String value = null;
        if (date != null) {
            DateFormat dateFormat = getDateFormat(context);
            value = dateFormat.format(date);
        }
        return value;
    }

    public static String formatDateLong(Context context, Date date) {
        String value = null;
        if (date != null) {
            DateFormat dateFormat = getDateFormatLong(context);
            value = dateFormat.format(date);
        }
        return value;
    }

    public static String formatDateAndTimeNumeric(Context context, Date date) {
        String value = null;
        if (date != null) {
            DateFormat dateFormat = getDateAndTimeFormatNumeric(context);
            value = dateFormat.format(date);
        }
        return value;
    }

    public static String formatDateAndTimeNumeric(Date date) {
        String value = null;
        if (date != null) {
            DateFormat dateFormat = getDateAndTimeFormatNumeric();
            value = dateFormat.format(date);
        }
        return value;
    }




    /**
     * Clears the four context-based caches whenever the locale differs from the cached one, which
     * includes the first call, when _locale is null and equals returns false. The default-locale
     * numeric cache is left to its own getter, and a null locale throws NullPointerException.
     */
    private static void initWithLocale(Locale locale) {
        if (!locale.equals(_locale)) {
            _dateAndTimeFormat = null;
            _dateFormat = null;
            _dateAndTimeFormatNumeric = null;
            _dateFormatLong = null;
            _locale = locale;
        }
    }

    /**
     * Uses a LONG date with a SHORT time when isLocaleAvailable() is true, and SHORT for both
     * otherwise.
     */
    private static DateFormat getDateAndTimeFormat(Context context) {
        LocalizationService l10nService = App.getInstance().getLocalizationService();
        Locale locale = l10nService.getLocale(context);
        initWithLocale(locale);
        // The style is chosen only when the cache is empty, so a later change in
        // isLocaleAvailable() takes effect only after the locale changes and the cache is cleared.
        if (_dateAndTimeFormat == null) {
            if (l10nService.isLocaleAvailable()) {
                _dateAndTimeFormat = DateFormat.getDateTimeInstance(DateFormat.LONG,
                        DateFormat.SHORT, locale);
            }
            else {
                _dateAndTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                        DateFormat.SHORT, locale);
            }
        }
        return _dateAndTimeFormat;
    }

    /**
     * Same caching pattern for a date alone: LONG when isLocaleAvailable() is true, SHORT
     * otherwise.
     */
    private static DateFormat getDateFormat(Context context) {
        LocalizationService l10nService = App.getInstance().getLocalizationService();
        Locale locale = l10nService.getLocale(context);
        initWithLocale(locale);
        if (_dateFormat == null) {
            if (l10nService.isLocaleAvailable()) {
                _dateFormat = DateFormat.getDateInstance(DateFormat.LONG, locale);
            }
            else {
                _dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
            }
        }
        return _dateFormat;
    }

    /**
     * Always uses SHORT date and time, whatever isLocaleAvailable() returns.
     */
    private static DateFormat getDateAndTimeFormatNumeric(Context context) {
        LocalizationService l10nService = App.getInstance().getLocalizationService();
        Locale locale = l10nService.getLocale(context);
        initWithLocale(locale);
        if (_dateAndTimeFormatNumeric == null) {
            _dateAndTimeFormatNumeric = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
        }
        return _dateAndTimeFormatNumeric;
    }

    /**
     * Rebuilds when the cache is empty or Locale.getDefault() differs from the locale it was built
     * for, without touching the context-based caches.
     */
    private static DateFormat getDateAndTimeFormatNumeric() {
        Locale defaultLocale = Locale.getDefault();
        if (_dateAndTimeFormatNumericDefault == null || !defaultLocale.equals(_defaultLocale)) {
            _dateAndTimeFormatNumericDefault = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, defaultLocale);
            _defaultLocale = defaultLocale;
        }
        return _dateAndTimeFormatNumericDefault;
    }

    /**
     * Always uses a LONG date, unlike getDateFormat, which may fall back to SHORT.
     */
    private static DateFormat getDateFormatLong(Context context) {
        LocalizationService l10nService = App.getInstance().getLocalizationService();
        Locale locale = l10nService.getLocale(context);
        initWithLocale(locale);
        if (_dateFormatLong == null) {
            _dateFormatLong = DateFormat.getDateInstance(DateFormat.LONG, locale);
        }
        return _dateFormatLong;
    }
}
