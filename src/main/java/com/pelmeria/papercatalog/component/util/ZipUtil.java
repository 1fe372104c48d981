package com.pelmeria.papercatalog.component.util;

import android.util.Log;

import com.pelmeria.android.ifxcore.util.SerializationUtil;
import com.pelmeria.android.util.IfxAssert;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {
	/**
	 * Deserializes an object of the given type from a zip entry with the given
	 * entry name. Returns null, if the entry is not found in the zip or cannot
	 * be deserialized.
	 * 
	 * @param aZip
	 *            the zip archive
	 * @param aEntryName
	 *            the entry name inside the zip archive
	 * @param aType
	 *            the type of the object
	 */
	public static <T> T deserializeZipEntry(ZipFile aZip, String aEntryName, Class<T> aType) {
		T result = null;
		// A missing entry is logged and yields null rather than throwing.
		ZipEntry zipEntry = aZip.getEntry(aEntryName);
		if (zipEntry != null) {
			try {
				// The stream is handed to SerializationUtil and is not closed here.
				InputStream is = aZip.getInputStream(zipEntry);
				result = SerializationUtil.deserialize(aType, is);
			} catch (IOException e) {
				String msg = "Could not deserialize zip entry '" + aEntryName + "' " + e.getMessage();
				Log.w("IFXShop", msg, e);
				// Besides logging, the failure is reported through IfxAssert.debugFail; the method
				// still returns null.
				IfxAssert.debugFail(msg);
			}
		} else {
			Log.w("IFXShop", "Zip entry '" + aEntryName + "' not found in " + aZip.getName());
		}
		return result;
	}

}
