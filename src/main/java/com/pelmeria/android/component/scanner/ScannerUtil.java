package com.pelmeria.android.component.scanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.pelmeria.android.App;
import com.pelmeria.android.common.ActivityBase;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.common.permission.PermissionRequestListener;
import com.pelmeria.android.component.search.ScanHelper;
import com.pelmeria.android.service.analytics.TrackContext;

/**
 * Opens the barcode scanner of the factory's ScanHelper, after the camera permission is granted.
 */
public final class ScannerUtil
{
	/**
	 * Identifies the camera request among the activity's permission requests.
	 */
	private static final int CAMERA_PERMISSION_REQUEST = 103;

	private ScannerUtil()
	{
	}

	/**
	 * Results of the scan are sent as events through the given navigation controller.
	 */
	public static void openScanner(final ActivityBase activity, final NavigationController navController, final TrackContext trackContext)
	{
		// If the permission was granted before, the scanner opens at once without asking.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
		{
			startScanner(activity, navController, trackContext);
		}
		else
		{
			PermissionRequestListener listener = new PermissionRequestListener()
			{
				@Override
				public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
				{
					// An empty result, as from a cancelled request, counts as a denial.
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					{
						startScanner(activity, navController, trackContext);
					}
				}
			};
			// The listener opens the scanner only once the user grants access; a denial leaves it
			// closed without notice.
			activity.requestPermissions(new String[] { Manifest.permission.CAMERA }, CAMERA_PERMISSION_REQUEST, listener);
		}
	}

	private static void startScanner(ActivityBase activity, NavigationController navController, TrackContext trackContext)
	{
		ScanHelper scanHelper = App.getInstance().getComponentFactory().createScanHelper();
		scanHelper.startScanner(activity, navController, trackContext);
	}
}
