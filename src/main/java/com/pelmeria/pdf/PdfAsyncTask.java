package com.pelmeria.pdf;

import android.os.AsyncTask;

/**
 * Background task of the PDF viewer, such as loading a page thumbnail.
 */
public abstract class PdfAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
