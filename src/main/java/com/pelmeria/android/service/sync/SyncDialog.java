/*
 * Sync progress dialog that attaches itself to SyncService as a progress handler. onStart
 * registers it through observeSync and closes it at once if no sync is running. After that the
 * service drives it through onSyncStarted, onSyncProgressed and onSyncDone, and onSyncDone
 * unregisters and dismisses it. The static visible flag is set in onCreate and cleared in dismiss,
 * so other code can ask whether a sync dialog is up.
 */
package com.pelmeria.android.service.sync;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.widget.ProgressBar;
import com.pelmeria.android.common.widget.ProgressSpinner;
import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

public class SyncDialog extends Dialog implements SyncService.SyncProgressHandler {
    private static final boolean LOG_DEBUG = false;
    /**
     * Static, so it reflects the latest onCreate or dismiss of any instance rather than of this
     * one alone.
     */
    private static boolean _visible;
    private ProgressBar _progressBar;
    private TextView _syncTextView;
    private ProgressSpinner _progressSpinner;

    public SyncDialog(final Context context) {
        // The theme resource comes from resolving the syncScreenTheme attribute against the given
        // context.
        super(context, ThemeUtil.resolveAttributeResourceId(context,
                R.attr.syncScreenTheme));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.RGBA_8888);
        super.onCreate(savedInstanceState);
        _visible = true;

        setContentView(R.layout.syncscreen);

        this.setTitle(R.string.sync_title);

        final ImageView logoImageView = (ImageView) this.findViewById(R.id.sync_logo);
        // The logo view is optional in the layout; when it is present, the strategy from the
        // component factory picks the image resource.
        if (logoImageView != null) {
            final SyncLogoStrategy strategy = getApp().getComponentFactory()
                    .createSyncLogoStrategy();
            logoImageView.setImageResource(strategy.getLogo(getContext()));
        }
        
        this._progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
        this._syncTextView = (TextView) this.findViewById(R.id.text);
        this._progressSpinner = (ProgressSpinner) this.findViewById(R.id.progress_spinner);
        // The spinner stays hidden until download progress reaches 1.
        this._progressSpinner.setVisibility(View.INVISIBLE);

        if (this._syncTextView != null) {
            this._syncTextView.setText(R.string.sync);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Outside touches don't close it; a back press closes it only when no sync is running.
        setCanceledOnTouchOutside(false);

        App app = App.getInstance();
        app.getTracker().trackAppView(DefaultTrackCategory.Sync, DefaultTrackContext.Account);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // observeSync registers the dialog and reads the syncing flag under one lock. A sync that
        // ended before this point therefore leaves the dialog dismissed, instead of waiting for an
        // onSyncDone that was already sent.
        final boolean syncing = getApp().getSyncService().observeSync(this);
        if (!syncing) {
            this.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // While any sync handle is still tracked, back presses are ignored.
        if (!getApp().getSyncService().isSyncInProgress()) {
            this.dismiss();
        }
    }

    private void setProgressIndeterminateVisibility(boolean visible) {
        if (_progressSpinner != null) {
            _progressSpinner.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onSyncStarted() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onSyncProgressed(float downProgress) {
        this._progressBar.setProgress(downProgress);

        // A download progress of exactly 1 switches on the indeterminate spinner, which then stays
        // visible until onSyncDone.
        if (downProgress == 1) {
            setProgressIndeterminateVisibility(true);
        }
    }

    @Override
    public void onSyncDone() {
        // The service calls this from a copied handler list, so removing this handler during that
        // loop does not disturb the loop.
        getApp().getSyncService().removeSyncListener(this);
        
        try {
            dismiss();
        } catch (Exception e) {
            Log.e("IFXShop", "Error while dismissing sync dialog: " + e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        _visible = false;
        super.dismiss();
    }

    private App getApp() {
        return App.getInstance();
    }
    
    public static boolean isVisible() {
        return _visible;
    }
}
