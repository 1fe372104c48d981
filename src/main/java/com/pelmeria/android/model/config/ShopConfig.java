/*
 * Loads a Properties set from an XML asset under config/, trying the file for the given language
 * and country first and then the plain config name.
 */
package com.pelmeria.android.model.config;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class ShopConfig extends Properties {

	private static final long serialVersionUID = 1L;

	public ShopConfig(Context context, String configName, String language, String country) {
		InputStream in;
		try {
			in = context.getAssets().open("config/" + configName + "_" +
					language + "_" + country + ".xml");
			loadFromXML(in);
		}
		catch (Exception e) {
			// fall back to the config without language and country
			try {
				in = context.getAssets().open("config/" + configName + ".xml");
				loadFromXML(in);
			}
			catch (Exception e2) {
				// If both files fail, the error is only logged and the properties stay empty; the
				// message logged comes from the first failure, while the exception passed is the
				// second.
				Log.e("IFXShop", e.getMessage(), e2);
			}
		}
	}
	
}
