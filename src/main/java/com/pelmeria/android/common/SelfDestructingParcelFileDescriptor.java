/*
 * A file descriptor that deletes its backing file when it is closed, before the inherited close
 * runs.
 */
package com.pelmeria.android.common;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Special ParcelFileDescriptor which automatically deletes the file when it is closed.
 */
public class SelfDestructingParcelFileDescriptor extends ParcelFileDescriptor
{
    private File _file;

    public SelfDestructingParcelFileDescriptor(File file, ParcelFileDescriptor parcelFileDescriptor)
    {
        super(parcelFileDescriptor);
        _file = file;
    }


    @Override
    public void close() throws IOException
    {
        // The file is deleted first. The result of delete is not checked.
        _file.delete();
        super.close();
    }
}
