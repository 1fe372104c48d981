package com.pelmeria.android.util;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;

/**
 * File system helpers for the data directories.
 */
public final class FileUtil {
	private FileUtil() { }

	private static final String LOG_TAG = "IFXShop";

	/**
	 * Deletes a file, or a directory with everything below it.
	 */
	public static void delete(File file) {
		// listFiles gives null for a plain file or an unreadable directory, which ends the
		// recursion there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// A failure is only logged. Callers cannot tell whether the file is gone.
		if (file.exists() && !file.delete()) {
			Log.w(LOG_TAG, "Could not delete " + file);
		}
	}

	/**
	 * Deletes the files below a directory that the filter accepts. A directory below it is deleted
	 * too when the filter accepts it and nothing is left in it; the directory itself stays.
	 */
	public static void delete(File dir, FileFilter filter) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Children go first, so a directory emptied by the recursion can be removed in the
			// same pass.
			if (child.isDirectory()) {
				delete(child, filter);
			}
			if (filter.accept(child)) {
				String[] rest = child.list();
				// list() gives null for a file, so an accepted file is always deleted; an accepted
				// directory only when empty.
				if (rest == null || rest.length == 0) {
					child.delete();
				}
			}
		}
	}

	/**
	 * Moves the file or directory out of the way at once and deletes it in a background thread, so
	 * a new one can be created under the same name right away.
	 */
	public static void deleteInBackground(File file) {
		File trash = new File(file.getPath() + ".deleted." + System.currentTimeMillis());
		// If the rename fails, the file is deleted in place, so the name may still be in use while
		// the thread runs.
		final File toDelete = file.renameTo(trash) ? trash : file;
		new Thread(new Runnable() {
			@Override
			public void run() {
				delete(toDelete);
			}
		}, "FileUtil.deleteInBackground").start();
	}

	/**
	 * @return Returns the number of bytes of the files below the directory.
	 */
	public static long getDirSize(File dir) {
		long size = 0;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Files in subdirectories count; directories themselves add nothing.
				size += child.isDirectory() ? getDirSize(child) : child.length();
			}
		}
		return size;
	}

	/**
	 * @return Returns the number of bytes still free for this app on the file system that holds
	 *         the path, 0 if the path does not exist.
	 */
	public static long getAvailableSpace(String path) {
		return new File(path).getUsableSpace();
	}
}
