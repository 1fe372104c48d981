/*
 * Seeds local data under the core data directory from sync.zip bundled in the app's assets.
 * isSyncZipAvailable checks the asset root for the archive, initSyncDataWithZip unpacks all of it,
 * and initShopConfigurationWithZip extracts one entry. IOExceptions are logged rather than
 * rethrown, so callers get no error from these methods.
 */
package com.pelmeria.android.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.pelmeria.android.App;
import com.pelmeria.android.resources.ProgressListener;

import java.io.IOException;
import java.util.Arrays;

public class SyncZipUtil {

	public static final String ZIP_FILE_NAME = "sync.zip";

	public static boolean isSyncZipAvailable(Context context) {
		boolean result = false;

		try {
			// list("") returns only the top level of the assets, so the zip must sit there. A
			// listing error leaves the result false.
			result = Arrays.asList(context.getAssets().list("")).contains(SyncZipUtil.ZIP_FILE_NAME);
		} catch (IOException e) {
		}

		return result;
	}

	public static void initSyncDataWithZip(Context context, ProgressListener progressListener) {
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(SyncZipUtil.ZIP_FILE_NAME);
			String rootDir = App.getInstance().getCoreDataDir().getAbsolutePath();
			// extractZip unpacks on a new thread, so this returns before extraction ends; progress
			// and failure arrive through the listener.
			ZipUtil.extractZip(afd, rootDir, progressListener);
		}
		catch (IOException e) {
			Log.e("IFXShop", e.getMessage(), e);
		}
	}

	public static void initShopConfigurationWithZip(Context context) {
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(SyncZipUtil.ZIP_FILE_NAME);
			int domainId = 0;
			int resourceId = 0;
			// With both ids 0 the entry path is resources/0/0/c/1/0.dat.
			String shopSpecPath = "resources/" + domainId + "/" + resourceId + "/c/1/0.dat";
			String rootDir = App.getInstance().getCoreDataDir().getAbsolutePath();
			ZipUtil.extractZipEntry(afd, rootDir, shopSpecPath);
		}
		catch (IOException e) {
			Log.e("IFXShop", e.getMessage(), e);
		}
	}
}
