// Stand-in for the PDF renderer library libifxpdfium.so: the Java backend of
// stubs/pdfium/ifxpdfium.c.
package stubs.pdfium;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the PDF renderer library (libifxpdfium): the Java backend that
 * stubs/pdfium/ifxpdfium.c forwards the natives of com.pelmeria.pdfium.PdfiumCore to. It opens the
 * paper catalog zip, reads the size of each page from the MediaBox of its PDF entry and fills page
 * bitmaps plainly white; it renders no PDF content.
 */
public class Pdfium {

    private static final Pattern MEDIA_BOX =
            Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    /** page sizes (width, height in points) of each open PdfiumCore */
    private static final Map<Object, List<float[]>> _documents =
            Collections.synchronizedMap(new IdentityHashMap<Object, List<float[]>>());

    /**
     * Reads the page sizes of the entries path template 0, 1, ... of the zip.
     *
     * @return 0 if the zip cannot be read or holds no page
     */
    static long initNative(Object core, String path, String pathTemplate) {
        List<float[]> pages = new ArrayList<float[]>();
        try {
            ZipFile zip = new ZipFile(path);
            try {
                for (ZipEntry entry; (entry = zip.getEntry(String.format(pathTemplate, pages.size()))) != null; ) {
                    pages.add(pageSize(zip.getInputStream(entry)));
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            Log.e("IFXShop", "Could not open " + path, e);
        }
        if (pages.isEmpty()) {
            return 0;
        }
        _documents.put(core, pages);
        return _documents.size();
    }

    private static float[] pageSize(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        Matcher box = MEDIA_BOX.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        if (!box.find()) {
            throw new IOException("PDF page without MediaBox");
        }
        return new float[] { Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)),
                Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)) };
    }

    static void openPageNative(Object core, int index) {
    }

    static float getPageWidthNative(Object core, int index) {
        return _documents.get(core).get(index)[0];
    }

    static float getPageHeightNative(Object core, int index) {
        return _documents.get(core).get(index)[1];
    }

    static void destroyNative(Object core) {
        _documents.remove(core);
    }

    static void drawPageNative(Object core, Bitmap bitmap, int pageW, int pageH, int x, int y, int w, int h) {
        // This stub only fills the bitmap white and ignores the page and the target rectangle,
        // where a PDF renderer draws the page's content.
        bitmap.eraseColor(Color.WHITE);
    }
}
