/*
 * Turns raw integer price values into display strings for the selected shop. formatPrice and
 * formatPriceWithCurrency both go through getVisualPrice, which adds VAT when the current user's
 * account type calls for it and divides by the configured divisor. They then use a shared static
 * NumberFormat built from the shop's language and country with exactly two fraction digits.
 * Divisor and VAT switches are read from app configuration once, in the constructor.
 */
package com.pelmeria.android.model.shop.price;

import com.pelmeria.android.App;
import com.pelmeria.android.model.user.User;
import com.pelmeria.android.resources.shop.ShopConfiguration;
import com.pelmeria.android.util.StringUtil;
import com.pelmeria.ifxshop.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Default implementation of price engine. May be used with ifxshop only.
 */
public class DefaultPriceEngine implements PriceEngine {

    /**
     * Static and built on the first format call, so the locale comes from whichever shop is
     * selected at that moment; later shop changes do not rebuild it.
     */
    private static NumberFormat _numberFormat;
    private static NumberFormat _currencyNumberFormat;

    private App _app;
    /**
     * Raw values are divided by this to get the displayed amount; with a divisor of 100, a raw
     * 1999 shows as 19.99.
     */
    private float _priceDivisor;
    private boolean _showCompanyAccountVat;
    private boolean _showPrivateAccountVat;

    public DefaultPriceEngine(App app) {
        _app = app;
        _priceDivisor = app.getConfigInt(R.integer.priceDivisor);
        _showCompanyAccountVat = app.getConfigBool(R.bool.showCompanyAccountVat);
        _showPrivateAccountVat = app.getConfigBool(R.bool.showPrivateAccountVat);
    }

    /**
     * Synchronized because the shared static formatter is created and used here, and NumberFormat
     * instances do not synchronize themselves.
     */
    private static synchronized String formatFloatAsPrice(float price) {
        if(_numberFormat == null) {
            Locale locale = getShopLocale();
            _numberFormat = NumberFormat.getInstance(locale);
            _numberFormat.setMaximumFractionDigits(2);
            _numberFormat.setMinimumFractionDigits(2);
        }
        return _numberFormat.format(price);
    }

    private static synchronized String formatFloatAsPrice(float price, String isoCurrencyCode) {
        if(_currencyNumberFormat == null) {
            Locale locale = getShopLocale();
            _currencyNumberFormat = NumberFormat.getCurrencyInstance(locale);
            _currencyNumberFormat.setMaximumFractionDigits(2);
            _currencyNumberFormat.setMinimumFractionDigits(2);
        }
        Currency currency = _currencyNumberFormat.getCurrency();
        // The currency is swapped only when the code is non-empty and differs from the formatter's
        // current one; an empty code keeps whatever currency the formatter already has.
        if ((currency == null || !isoCurrencyCode.equals(currency.getCurrencyCode())) && !StringUtil.isEmpty(isoCurrencyCode)) {
            currency = Currency.getInstance(isoCurrencyCode);
            _currencyNumberFormat.setCurrency(currency);
        }
        return _currencyNumberFormat.format(price);
    }

    /**
     * Falls back to the device default locale when no shop configuration is selected.
     */
    private static Locale getShopLocale() {
        Locale locale;
        ShopConfiguration shopConfig = App.getInstance().getShopSelectionService().getSelectedShopConfiguration();
        if (shopConfig != null) {
            locale = new Locale(shopConfig.getLanguage(), shopConfig.getCountry());
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    private String getCurrency() {
        String currency = "";
        com.pelmeria.android.model.shop.currency.Currency cur = getUser().getCurrency();
        if(cur != null) {
            if( cur.getName() != null ) {
                currency = cur.getName();
            } else {
                currency = cur.getIso();
            }
        }
        return currency;
    }

    /**
     * Gives an empty string when the user has no currency, which leaves formatFloatAsPrice on its
     * current currency.
     */
    private String getISOCurrency() {
        String currency = "";
        com.pelmeria.android.model.shop.currency.Currency cur = getUser().getCurrency();
        if(cur != null) {
            currency = cur.getIso();
        }
        return currency;
    }

    //<editor-fold desc="PriceEngine">
    @Override
    public String formatPrice(short vat, long rawVal) {
        float priceValue = getVisualPrice(vat, rawVal);
        return formatFloatAsPrice(priceValue);
    }

    @Override
    public String formatPriceWithCurrency(short vat, long rawVal) {
        float priceValue = getVisualPrice(vat, rawVal);
        String currencyCode = getISOCurrency();
        return formatFloatAsPrice(priceValue, currencyCode);
    }
    //</editor-fold>

    private float getPriceDivisor() {
        return _priceDivisor;
    }

    /**
     * With divisor 100 and VAT shown, vatOccurence 190 and raw 1000 give 1190 / 100 = 11.90;
     * without VAT the same raw gives 10.00.
     */
    private float getVisualPrice(short vatOccurence, long rowValue) {
        float priceValue;
        if (showVat()) {
            float rawValWithVat = includeVat(rowValue, vatOccurence);
            priceValue = rawValWithVat / getPriceDivisor();
        } else {
            priceValue = rowValue / getPriceDivisor();
        }

        return priceValue;
    }

    private float includeVat(long rowValue, short vatOccurence) {
        // VAT is treated as per mille: the factor is 1 + vat/1000, so 190 multiplies the raw value
        // by 1.19.
        return (vatOccurence + 1000) / 1000.0f * rowValue;
    }

    private User getUser() {
        return  _app.getUser_2();
    }

    /**
     * Only private and company accounts can show VAT; any other account type falls through the
     * switch and gets no VAT added.
     */
    private boolean showVat() {
        boolean showVat = false;
        int accountType = getUser().getAccountType();
        switch(accountType) {
            case User.USER_ACCOUNT_TYPE_PRIVATE:
                showVat = getShowPrivateAccountVat();
                break;
            case User.USER_ACCOUNT_TYPE_COMPANY:
                showVat = getShowCompanyAccountVat();
                break;
        }

        return showVat;
    }

    private boolean getShowCompanyAccountVat() {
        return _showCompanyAccountVat;
    }

    private boolean getShowPrivateAccountVat() {
        return _showPrivateAccountVat;
    }
}
