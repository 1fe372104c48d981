/*
 * Shows one paper catalog as a grid cell with a name, icon, novelty banner, unavailability
 * overlay, and a download or abort button with a progress bar. The nested factory inflates the
 * layout and fills in the views and collaborators. setCellModel then binds a PaperCatalogCellModel
 * and always observes its info, but observes the catalog itself only when it is stored but not
 * loaded, or while it is loading. Info callbacks refresh the labels and request the icon image.
 * Catalog callbacks drive progress, completion and error alerts, and onItemClick chooses between
 * opening, cancelling, loading or downloading.
 */
package com.pelmeria.papercatalog.component.cell;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmeria.android.App;
import com.pelmeria.android.common.widget.ProgressBar;
import com.pelmeria.android.component.common.ImageSize;
import com.pelmeria.android.component.common.tableviewcells.Cell;
import com.pelmeria.android.component.common.tableviewcells.CellFactoryBase;
import com.pelmeria.android.ifxcore.model.ResourceModelLoadError;
import com.pelmeria.android.model.shop.image.Image;
import com.pelmeria.android.model.shop.image.ImageObserver;
import com.pelmeria.papercatalog.R;
import com.pelmeria.papercatalog.component.PaperCatalogAlertPresenter;
import com.pelmeria.papercatalog.component.PaperCatalogOpener;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogAvailabilityStrategy;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfoObserver;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogObserver;

public class PaperCatalogCell implements Cell, PaperCatalogInfoObserver, PaperCatalogObserver, ImageObserver {
	/**
	 * 50 * 1024 * 1024 = 52,428,800 bytes, compared with the catalog size before a download on a
	 * mobile network.
	 */
	private static final int PDF_WARN_LIMIT = 50 * 1024 * 1024; // in byte

	protected Context _context;
	protected TextView _text;
	protected ImageView _icon;
	protected View _view;
	protected ImageView _newBanner;
	protected ImageView _downloadButton;
	protected ProgressBar _progressBar;
	protected PaperCatalogCellModel _paperCatalogCellModel;
	protected PaperCatalogInfo _paperCatalogInfo;
	protected PaperCatalogAlertPresenter _paperCatalogAlertPresenter;
	/**
	 * True while the view shows the abort button and progress bar; setViewToDownloadState sets it,
	 * and resetCell or completion clears it.
	 */
	protected boolean _downloading;
	protected ImageView _overlay;
	protected PaperCatalogAvailabilityStrategy _availabilityStrategy;

	public PaperCatalogCell(Context context, PaperCatalogAvailabilityStrategy availabilityStrategy) {
		_context = context;
		_availabilityStrategy = availabilityStrategy;
	}

	@Override
	public void setCellModel(Object obj) {
		PaperCatalogCellModel cellModel = (PaperCatalogCellModel) obj;
		// Rebinding the same model does nothing, so observers are not added twice to one model.
		if (cellModel != _paperCatalogCellModel) {
			// Detaching from the previous model stops its callbacks from updating this recycled
			// cell.
			if (_paperCatalogCellModel != null) {
				_paperCatalogCellModel.removePaperCatalogObserver(this);
				_paperCatalogCellModel.removePaperCatalogInfoObserver(this);
			}
			_paperCatalogCellModel = cellModel;
			// The views are cleared before the new model's info arrives, so the previous catalog's
			// icon, name and progress do not linger.
			setIconImage(null);
			_text.setText(null);
			progressChanged(0);
			resetCell();
			// Stores the id, boxed to Integer, that onObjectUpdated checks against the bound
			// model; a null model fails here.
			_text.setTag(_paperCatalogCellModel.getId());
			// Since && binds tighter than ||, this reads (exists and not available) or loading.
			// The observer is added when a catalog is stored but not loaded, or mid-download, and
			// adding it fetches the observable through PaperCatalog.load.
			if (_paperCatalogCellModel.paperCatalogExists() && !_paperCatalogCellModel.isPaperCatalogAvailable() || _paperCatalogCellModel.isPaperCatalogLoading()) {
				_paperCatalogCellModel.addPaperCatalogObserver(this);
			}
			// Info is always observed; its callback fills in the name, icon and banners.
			_paperCatalogCellModel.addPaperCatalogInfoObserver(this);
		}
	}

	@Override
	public View getView() {
		return _view;
	}

	public void setView(View view) {
		_view = view;
	}

	protected void onObjectUpdated() {
		// The tag is null before any model is bound, so the check short-circuits on an unbound
		// cell.
		final boolean sameObject = _text.getTag() != null && ((Integer) _text.getTag()).intValue() == _paperCatalogCellModel.getId();
		// onPaperCatalogInfoUpdated sets _paperCatalogInfo just before this runs.
		if (sameObject && _paperCatalogInfo.isAvailable()) {
			App app = App.getInstance();
			ImageSize size = app.getImageSizeManager().getDepartmentIconSize(_context, 1);
			// The image arrives through onImageUpdated, which sets the icon.
			_paperCatalogInfo.loadImage(size, this);
			_text.setText(_paperCatalogInfo.getName());
			// The new banner shows while noveltyUntil, in epoch milliseconds, is still in the
			// future.
			if (_paperCatalogInfo.noveltyUntil() > System.currentTimeMillis()) {
				_newBanner.setVisibility(View.VISIBLE);
			} else {
				_newBanner.setVisibility(View.GONE);
			}
			// An unavailable catalog gets the overlay and no download button; an available one
			// shows the button only when no local copy exists.
			if (_availabilityStrategy.isPaperCatalogAvailable(_paperCatalogInfo)) {
				_overlay.setVisibility(View.GONE);
				if (_paperCatalogCellModel.paperCatalogExists()) {
					_downloadButton.setVisibility(View.GONE);
				} else {
					_downloadButton.setVisibility(View.VISIBLE);
				}
			} else {
				_overlay.setVisibility(View.VISIBLE);
				_downloadButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns the button to the download icon and hides and zeroes the progress bar.
	 */
	protected void resetCell() {
		_downloadButton.setImageResource(R.drawable.pdf_download);
		_downloadButton.setVisibility(View.VISIBLE);
		_progressBar.setVisibility(View.GONE);
		_progressBar.setProgress(0.0f);
		_downloading = false;
	}

	public void progressChanged(final float progress) {
		// Posting to the bar's view runs the update on the UI thread, whichever thread reports the
		// progress.
		_progressBar.post(new Runnable() {
			@Override
			public void run() {
				_progressBar.setProgress(progress);
			}
		});
	}

	@Override
	public void onPaperCatalogProgressChanged(float progress, int loadedBytes, int totalBytes) {
		// The first progress callback switches the view to the download state; later ones only
		// move the bar.
		if (!_downloading) {
			setViewToDownloadState();
		}
		progressChanged(progress);
	}

	@Override
	public void onPaperCatalogUpdated(PaperCatalog paperCatalog) {
		// A loaded catalog needs neither button nor bar; a loading one shows the abort state.
		if (paperCatalog.isAvailable()) {
			_downloadButton.setVisibility(View.GONE);
			_progressBar.setVisibility(View.GONE);
			_downloading = false;
		} else if (paperCatalog.isLoading()) {
			setViewToDownloadState();
		}
	}

	@Override
	public void onPaperCatalogUnavailable(int id, int state, int errorCode) {
		// The alert is skipped when there is no error or no presenter, but the cell is reset in
		// every case.
		if (errorCode != ResourceModelLoadError.LOAD_ERROR_NO_ERROR && _paperCatalogAlertPresenter != null) {
			String message;
			switch (errorCode) {
			// Busy and server errors share one remote-error message.
			case ResourceModelLoadError.LOAD_ERROR_SERVER_BUSY:
			case ResourceModelLoadError.LOAD_ERROR_SERVER_ERROR:
				message = _context.getString(R.string.loading_error_remote);
				break;
			case ResourceModelLoadError.LOAD_ERROR_NOT_FOUND:
				message = _context.getString(R.string.pdf_load_error);
				break;
			case ResourceModelLoadError.LOAD_ERROR_SERVER_MAINTENANCE:
				message = _context.getString(R.string.maintenance_mode);
				break;
			case ResourceModelLoadError.LOAD_ERROR_STORAGE:
				message = _context.getString(R.string.loading_error_no_space);
				break;
			case ResourceModelLoadError.LOAD_ERROR_NO_CONNECTION:
				// The name stays null when no info has arrived yet and is passed to the message
				// format as is.
				String name = null;
				if (_paperCatalogInfo != null) {
					name = _paperCatalogInfo.getName();
				}
				message = _context.getString(R.string.loading_error_no_connection, name);
				break;
			default:
				message = _context.getString(R.string.loading_error_unknown);
				break;
			}
			_paperCatalogAlertPresenter.showErrorAlert(message);
		}
		resetCell();
	}

	@Override
	public void onPaperCatalogInfoUpdated(PaperCatalogInfo docInfo) {
		_paperCatalogInfo = docInfo;
		onObjectUpdated();
	}

	@Override
	public void onImageUpdated(Image image) {
		// Only the image whose id matches the current info's image is applied; any other leaves
		// the icon unchanged.
		final boolean sameImage = _paperCatalogInfo.getImageId() == image.getImageId();
		if (sameImage) {
			if (image.isAvailable()) {
				setIconImage(image);
			} else {
				setIconImage(null);
			}
		}
	}

	protected void setIconImage(final Image image) {
		// A null or unavailable image shows the placeholder drawable.
		if (image != null) {
			_icon.setImageBitmap(image.getBitmap());
		} else {
			_icon.setImageResource(R.drawable.department_grid_placeholder);
		}

		Drawable drawable = _icon.getDrawable();
		// Dithering and anti-aliasing apply only to bitmap drawables, and invalidate redraws the
		// icon with them.
		if (drawable instanceof BitmapDrawable) {
			drawable.setDither(true);
			((BitmapDrawable) drawable).setAntiAlias(true);
			_icon.invalidate();
		}
	}

	/**
	 * Does nothing until info has arrived. The checks run in order, so a catalog the strategy
	 * rejects is never opened or downloaded, even if a local copy exists.
	 */
	public void onItemClick(final Context context, final int position, PaperCatalogOpener bookOpener) {
		if (_paperCatalogInfo != null) {
			if (!_availabilityStrategy.isPaperCatalogAvailable(_paperCatalogInfo)) {
				_availabilityStrategy.unavailablePaperCatalogClicked();
			} else if (_paperCatalogCellModel.paperCatalogExists() && !_paperCatalogCellModel.isPaperCatalogAvailable()) {
				// A stored but not loaded catalog is only observed, which calls PaperCatalog.load.
				// Once it is available, a later click takes the open branch.
				_paperCatalogCellModel.addPaperCatalogObserver(this);
			} else if (_paperCatalogCellModel.isPaperCatalogAvailable()) {// Open catalog
				bookOpener.openBook(position, _paperCatalogInfo, _paperCatalogCellModel.getPaperCatalog());
			} else if (_paperCatalogCellModel.isPaperCatalogLoading()) {
				// Clicking during a download cancels it, and the model drops its observable, so
				// later state queries report false.
				_paperCatalogCellModel.cancelLoadPaperCatalog();
			} else {// Download
				// Reached when there is no local copy and no running load, so a download starts.
				ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
				// No active network counts as not mobile.
				boolean onMobileNetwork = networkInfo != null ? networkInfo.getType() == ConnectivityManager.TYPE_MOBILE : false;
				boolean isWarnLimitSet = false;
				int size = _paperCatalogInfo.getSize();
				if (onMobileNetwork && size > PDF_WARN_LIMIT && isWarnLimitSet) {
					Resources resources = context.getResources();
					String title = resources.getString(R.string.pdf_load_warning_title);
					int sizeInMb = Math.round(size / (1024.0f * 1024.0f));
					String format = resources.getString(R.string.pdf_load_warning_text);
					String message = String.format(format, Integer.valueOf(sizeInMb));
					if (_paperCatalogAlertPresenter != null) {
						_paperCatalogAlertPresenter.showAlert(title, message, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setViewToDownloadState();
								_paperCatalogCellModel.addPaperCatalogObserver(PaperCatalogCell.this);
							}
						});
					}
				} else {
					// The view switches to the download state first; observing then calls
					// PaperCatalog.load for the id, and progress callbacks follow.
					setViewToDownloadState();
					_paperCatalogCellModel.addPaperCatalogObserver(this);
				}
			}
		}
	}

	protected void setViewToDownloadState() {
		// The download button becomes an abort button while the load runs.
		_downloadButton.setImageResource(R.drawable.pdf_abort);
		_downloadButton.setVisibility(View.VISIBLE);
		_downloading = true;
		_progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds cells from the grid layout and sets each cell's view fields and collaborators
	 * directly, before any model is bound; setCellModel relies on these.
	 */
	public static class PaperCatalogCellFactory extends CellFactoryBase {
		protected Context _context;
		protected LayoutInflater _layoutInflater;
		private PaperCatalogAlertPresenter _paperCatalogAlertPresenter;
		private PaperCatalogAvailabilityStrategy _availabilityStrategy;

		public PaperCatalogCellFactory(Context context, PaperCatalogAlertPresenter paperCatalogAlertPresenter, PaperCatalogAvailabilityStrategy availabilityStrategy) {
			_context = context;
			_layoutInflater = LayoutInflater.from(context);
			_paperCatalogAlertPresenter = paperCatalogAlertPresenter;
			_availabilityStrategy = availabilityStrategy;
		}

		@Override
		public Cell createCell(int index) {
			View view = _layoutInflater.inflate(R.layout.list_item_paper_catalog_grid, null);
			PaperCatalogCell cell = new PaperCatalogCell(_context, _availabilityStrategy);
			// The presenter is set only here, and without it error alerts are skipped.
			cell._paperCatalogAlertPresenter = _paperCatalogAlertPresenter;
			cell._text = (TextView) view.findViewById(R.id.text);
			cell._icon = (ImageView) view.findViewById(R.id.icon);
			cell._newBanner = (ImageView) view.findViewById(R.id.new_banner);
			cell._downloadButton = (ImageView) view.findViewById(R.id.pdf_download_button);
			// Brought to the front so the button draws above its sibling views.
			cell._downloadButton.bringToFront();
			cell._progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
			cell._overlay = (ImageView) view.findViewById(R.id.overlay);
			// The view's tag holds the cell so it can be recovered from the view.
			view.setTag(cell);
			View pdfBadge = view.findViewById(R.id.pdf_badge);
			// The badge is forced visible and above its siblings in every cell of this type.
			pdfBadge.setVisibility(View.VISIBLE);
			pdfBadge.bringToFront();
			cell.setView(view);
			return cell;
		}

		@Override
		public int getLayoutType() {
			return 1;
		}
	}
}
