/*
 * Starts the ZXing scanner screen with a format list and a track context. On tablets whose context
 * is an ActivityStarter, it starts the screen for a result and turns the returned extras into
 * navigation events: an article or department id is loaded synchronously and opened, or a
 * serialized event is forwarded as is. Otherwise it starts the screen plainly, and the scanner
 * screen navigates on its own. It also reports whether scanning is possible from the device's
 * camera features.
 */
package com.pelmeria.scanner.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelmeria.android.App;
import com.pelmeria.android.common.app.ActivityResultListener;
import com.pelmeria.android.common.app.ActivityStarter;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.component.catalog.event.OpenArticleEvent;
import com.pelmeria.android.component.catalog.event.OpenDepartmentEvent;
import com.pelmeria.android.component.search.ScanHelper;
import com.pelmeria.android.component.search.ScannerStatus;
import com.pelmeria.android.event.Event;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.department.Department;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;

public class ZXingScanHelper extends ScanHelper {

  private static final boolean LOG_DEBUG = false;

  @Override
  public void startScanner( final Context context, final NavigationController navController, final TrackContext trackContext ) {
    App app = App.getInstance();
    Intent intent = new Intent(context, ZXingActivity.class);
    // Names the same six formats that ZXingBarcodeFactory maps to nonzero codes.
    intent.putExtra("SCAN_FORMATS", "EAN_8,EAN_13,CODE_39,CODE_128,QR_CODE,CODABAR");
    intent.putExtra(ZXingActivity.EXTRA_TRACK_CONTEXT, trackContext);
    // Both conditions must hold; this pairs with ZXingActivity finishing with a result only on
    // tablets.
    if (app.isTablet() && context instanceof ActivityStarter) {
      ActivityStarter activityStarter = ((ActivityStarter)context);
      activityStarter.startActivityForResult(intent, 0, new ActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
          if (resultCode == Activity.RESULT_OK) {
            // Extras are checked in order: article id, then department id, then event.
            // ZXingActivity puts at most one of these into an intent.
            if (data.hasExtra(ZXingActivity.ARTICLE_ID)) {

              // synchronous load
              int articleId = data.getIntExtra(ZXingActivity.ARTICLE_ID, 0);
              // The article is loaded on the thread delivering the result, before navigation
              // begins.
              Article article = Article.loadSynchronously(articleId);
              OpenArticleEvent openArticleEvent = new OpenArticleEvent(article);
              // Only the article event gets a track context; the department event is sent without
              // one.
              openArticleEvent.setTrackContext(DefaultTrackContext.SoftwareScanner);
              navController.handleEvent(openArticleEvent);
            } else if (data.hasExtra(ZXingActivity.DEPARTMENT_ID)) {
              int id = data.getIntExtra(ZXingActivity.DEPARTMENT_ID, 0);
              Department department = Department.loadSynchronously(id);
              OpenDepartmentEvent openDepartmentEvent = new OpenDepartmentEvent(department);
              navController.handleEvent(openDepartmentEvent);

            } else if (data.hasExtra("resultEvent")) {
              // This is the event that ZXingActivity.handleEvent stored before finishing.
              Event event = (Event)data.getExtras().getSerializable("resultEvent");
              navController.handleEvent(event);
            }
          }
        }
      });
    } else {
      // No result listener exists on this path, so any result the scanner sets is not received
      // here.
      context.startActivity(intent);
    }
  }

  @Override
  public boolean stripsCodabar() {
    return true;
  }

  @Override
  public ScannerStatus getScannerStatus( Context context ) {
    PackageManager pm = context.getPackageManager();
    // Only a missing camera makes scanning unavailable. Autofocus does not change the outcome,
    // since both remaining branches return OK.
    if ( !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) ) {
      return ScannerStatus.CAMERA_UNAVAILABLE;
    } else if ( !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS) ) {
      return ScannerStatus.OK; // autofocus is not required
    } else {
      return ScannerStatus.OK;
    }
  }

}
