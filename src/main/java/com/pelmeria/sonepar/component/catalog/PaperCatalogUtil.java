/*
 * Helpers that open the paper catalog selection screen and load a catalog's PDF into the shared
 * PaperCatalogManager. showPaperCatalogSelection packs catalog ids, optional page indexes, an
 * article name and an availability strategy from the app's factory into an Intent and pushes it
 * onto the navigation controller. openPaperCatalog keeps a single PdfCore in the manager. It
 * returns early for the catalog already open; otherwise it destroys the current core and builds a
 * new one from the catalog's zip through openZip.
 */
package com.pelmeria.sonepar.component.catalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.pelmeria.android.App;
import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.papercatalog.component.PaperCatalogCatalogSelectionViewController;
import com.pelmeria.papercatalog.component.PaperCatalogManager;
import com.pelmeria.papercatalog.component.model.Book;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalog;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogAvailabilityStrategy;
import com.pelmeria.papercatalog.model.shop.papercatalog.PaperCatalogInfo;
import com.pelmeria.pdf.PdfCore;
import com.pelmeria.pdfium.PdfiumCore;
import com.pelmeria.sonepar.R;
import com.pelmeria.sonepar.SoneparComponentFactory;

public class PaperCatalogUtil
{
	public static void showPaperCatalogSelection(final Context context,
			final NavigationController navigationController,
			final int[] paperCatalogIds)
	{
		// The short form passes null page indexes and a null article name, so those extras arrive
		// as null.
		showPaperCatalogSelection(context, navigationController, paperCatalogIds, null, null);
	}

	public static void showPaperCatalogSelection(final Context context,
			final NavigationController navigationController,
			final int[] paperCatalogIds,
			final int[] pageIndexes,
			final String articleName)
	{
		final Intent paperCatalogSelectionIntent = new Intent(context, PaperCatalogCatalogSelectionViewController.class);
		paperCatalogSelectionIntent.putExtra("paperCatalogIds", paperCatalogIds);
		paperCatalogSelectionIntent.putExtra("pageIndexes", pageIndexes);
		paperCatalogSelectionIntent.putExtra("articleName", articleName);

		final App app = App.getInstance();
		// The cast requires the app's component factory to be a SoneparComponentFactory, or a
		// ClassCastException is thrown.
		final SoneparComponentFactory soneparComponentFactory = (SoneparComponentFactory) app.getComponentFactory();
		final PaperCatalogAvailabilityStrategy availabilityStrategy = soneparComponentFactory.createPaperCatalogAvailabilityStrategy(context);
		// Putting the strategy into an Intent extra compiles only because
		// PaperCatalogAvailabilityStrategy is a type that putExtra accepts, such as Serializable
		// or Parcelable.
		paperCatalogSelectionIntent.putExtra("availabilityStrategy", availabilityStrategy);
		navigationController.addViewController(paperCatalogSelectionIntent);
	}

	/**
	 * Makes the catalog the current one; returns false, after telling the user, when its PdfCore
	 * could not be opened.
	 */
	public static boolean openPaperCatalog(final Context context, final PaperCatalogInfo paperCatalogInfo,
			final PaperCatalog paperCatalog)
	{
		final PaperCatalogManager paperCatalogManager = PaperCatalogManager.getInstance();
		final int paperCatalogId = paperCatalog.getPaperCatalogId();
		// Reopening the catalog that is already open returns early, so its open PdfCore is kept
		// rather than destroyed.
		if (paperCatalogManager.getCurrentPaperCatalogId() == paperCatalogId && paperCatalogManager.getPdfCore() != null)
		{
			return true;
		}

		// Switching to another catalog destroys the previously open core before a new one is
		// created.
		final PdfCore currentPdfCore = paperCatalogManager.getPdfCore();
		if (currentPdfCore != null)
		{
			currentPdfCore.destroy();
		}

		// A missing catalog info returns false without the error dialog and without updating the
		// manager.
		if (paperCatalogInfo == null || paperCatalog == null)
		{
			return false;
		}

		final String zipPath = paperCatalog.getPath();
		// The book's page count is what sizes the PdfiumCore created in openZip.
		final Book book = new Book(paperCatalogInfo.getName(), paperCatalogId, zipPath);
		// If opening fails, openZip returns null, and the manager then stores a null PdfCore
		// together with the book, so the next open of this catalog tries again.
		final PdfCore pdfCore = openZip(zipPath, book.getPageCount());
		paperCatalogManager.setCurrentPdf(paperCatalogId, pdfCore, book);
		if (pdfCore == null)
		{
			new AlertDialog.Builder(context).setMessage(R.string.pdf_load_error).setPositiveButton(R.string.ok, null).show();
		}
		return pdfCore != null;
	}

	private static PdfCore openZip(final String zipFilePath,
			final int pageCount)
	{
		System.out.println("Trying to open " + zipFilePath);

		PdfCore pdfCore = null;
		// Any exception from the PdfiumCore constructor is printed and turned into a null return,
		// which openPaperCatalog reports to the user with a dialog.
		try
		{
			pdfCore = new PdfiumCore(pageCount, zipFilePath, "papercatalog/pdf/%d.pdf");
		}
		catch (final Exception e)
		{
			System.out.println(e);
		}
		return pdfCore;
	}

}
