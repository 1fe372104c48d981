package com.pelmeria.android.resources.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Image {

    @SerializableField(position=0, type=25)
    private byte[] _data;

    private Bitmap _bitmap;


    /**
     * Initializes image with byte data.
     *
     * @param data the byte of image
     */
    public void initWithByteArray(byte[] data) throws IOException {
        // The bytes are kept in _data, so getData() and serialization reflect them.
        // Unlike getBitmap(), the result is not converted to ARGB_8888
        // and may be null if decoding fails.
        _data = data;
        _bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Sets image from bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        ByteArrayOutputStream jpegData = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 100, which drops any alpha channel, so _data can differ
        // from the pixels held in _bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpegData);

        _data = jpegData.toByteArray();
        try {
            jpegData.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("IFXShop", "Error closing bitmap stream " + e.getMessage());
        }

        // The caller's bitmap is kept as-is, so getBitmap() returns it without the ARGB_8888
        // conversion.
        _bitmap = bitmap;
    }

    /**
     * Gets bitmap
     */
    public Bitmap getBitmap() {
        // Decoded lazily on first call and cached; a null result is retried on every later call.
        if (_bitmap==null) {
            // decode bitmap from serialized data
            if (_data!=null) {
                _bitmap = BitmapFactory.decodeByteArray(_data, 0, _data.length);
                if (_bitmap==null) {
                    Log.e("IFXShop", "Error: could not decode bitmap");
                } else {
                    // set Bitmap format to ARGB_8888
                    _bitmap = reconfigBitmap(_bitmap);
                    if (_bitmap==null)
                        Log.e("IFXShop", "Error: could not reconfigure bitmap");
                }
            } else
                Log.w("IFXShop", "image data is null");

        }
        return _bitmap;
    }

    /**
     * Gets data
     */
    public byte[] getData() {
        return _data;
    }

    /**
     * Converts object into a string representation.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        return "Image: size=" + (_data!=null ? _data.length : 0) + " bytes";
    }

    // change config to ARGB_8888 if the bitmap has another config
    private Bitmap reconfigBitmap(Bitmap bmp) {
        Bitmap result = bmp;
        // copy() creates a new bitmap and leaves bmp unchanged; it may return null, which
        // getBitmap() logs.
        if (bmp!=null && bmp.getConfig()!=Bitmap.Config.ARGB_8888) {
            result = bmp.copy(Bitmap.Config.ARGB_8888,false);
        }
        return result;
    }

}
