package com.pelmeria.android.util;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.pelmeria.android.resources.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
	private ZipUtil() { }
	
	@SuppressWarnings("unused")
	private static final boolean LOG_DEBUG = false;
	
	/**
	* Unpacks the entire zip asset to a local folder on a background thread.
	* @param zipAsset The zip asset to unpack
	* @param destDir The path to the directory you want to unpack all the files to
	* @param listener Receives the progress and any failure
	*/
	public static void extractZip(final AssetFileDescriptor zipAsset, final String destDir, final ProgressListener listener)
	{
		Runnable zipExtractor = new Runnable() {
			
			public void run() {
				
				// Progress counts are floats, which keeps very large archives from overflowing the
				// sum.
				float totalCount = 0;
				float discreteProgress = 0;

				// A 32 KB buffer is reused for every entry.
				byte[] buffer = new byte[32768];

				try
				{
					long ts1 = System.currentTimeMillis();

					InputStream is = zipAsset.createInputStream();
					long size = zipAsset.getLength();

					ZipInputStream zis = new ZipInputStream(is);
					ZipEntry ze;

					while ((ze = zis.getNextEntry()) != null) {

						String filename = ze.getName();
						//  1) if the zip file is created by zipping an entire directory,
						//     the directory will be the first entry
						//     we need to create this directory, otherwise we'll have errors
						//  2) might have zero length, only if empty
						//     we always create directories. even if the directory has a ton of subdirectories (down an awfully long *** path)
						//     and the zip file does *not* have the parent directories included. we will create the sub-directories below.
						File outFile = new File(destDir + "/" + filename);

						if (ze.isDirectory())
						{
							outFile.mkdirs();
							continue;
						}

						File parent = outFile.getParentFile();
						if (! parent.exists()) parent.mkdirs();

						FileOutputStream os = new FileOutputStream(outFile);
						int count;

						// progress is measured against the compressed size of the asset,
						// so scale the uncompressed bytes back by the entry's compression factor
						long zipEntrySize = ze.getSize();
						long compressedSize = ze.getCompressedSize();
						// Scales the uncompressed bytes back to compressed bytes, for example 1000
						// bytes with factor 4 count as 250. A size of -1, meaning unknown, makes
						// the factor negative.
						float compressionFactor = (float)zipEntrySize / (float)compressedSize;
						while ((count = zis.read(buffer)) != -1) {
							os.write(buffer, 0, count);
							// the number of bytes read from the compressed file is equal to
							// the number of bytes written * (compressedSize / zipEntrySize)
							totalCount += (float)count / compressionFactor;
							float totalProgress = (totalCount / (float)size); // total progress, between 0 and 1
							float deltaProgress = totalProgress - discreteProgress; // difference between previous and current progress
							// The listener is called only after a gain of more than 1%, which
							// keeps the callbacks sparse.
							if (deltaProgress > 0.01) { // is the percentage difference greater than 1%?
								discreteProgress = totalProgress; // update
								listener.setProgress(totalProgress);
							}
						}
						os.close();
					}

					// Always reported, even when rounding left the last callback below 1.
					listener.setProgress(1.0f); // we are done extracting, set the progress to 1.0

					zis.close();

					long ts2 = System.currentTimeMillis();
				}
				catch(IOException e)
				{
					// The listener is called from the worker thread, not the UI thread.
					listener.progressFailed(e);
				}
			}
		};

		new Thread(zipExtractor).start();
	}

	/**
	 * Extracts only the first entry whose name matches exactly and returns true once it is
	 * written; it returns false if the entry is missing or an error occurs.
	 */
	public static boolean extractZipEntry(AssetFileDescriptor zipAsset, String destDir, String zipEntryName)
	{
		boolean ret = false;
		try {

			InputStream is = zipAsset.createInputStream();

			ZipInputStream zis = new ZipInputStream(is);
			ZipEntry ze;

			while ((ze = zis.getNextEntry()) != null) {

				String filename = ze.getName();
				if (! filename.equals(zipEntryName)) continue;

				File outFile = new File(destDir + "/" + filename);

				File parent = outFile.getParentFile();
				if (! parent.exists()) parent.mkdirs();

				FileOutputStream os = new FileOutputStream(outFile);
				IOUtil.copyStream(zis, os);
				ret = true;
				break;
			}


		} catch (IOException e) {
			Log.e("IFXShop", e.getMessage(), e);
		}

		return ret;
	}
}
