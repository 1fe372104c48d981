/*
 * Builds size-specific image idents from an image id.
 */
package com.pelmeria.android.resources;

import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;

public class ResourceUtil {

    private ResourceUtil() {
    }

    public static Ident32WithArgs buildImageIdent(int id, int width, int height) {
        String variant = buildImageVariant(width, height);
        return new Ident32WithArgs(id + "_" + variant);
    }

    public static String buildImageVariant(int width, int height) {
        StringBuilder sb = new StringBuilder();
        // Both dimensions must be positive, otherwise the variant is empty. For example, 100 by 50
        // gives "x=100&y=50", and with id 7 the ident string becomes "7_x=100&y=50", or just "7_"
        // when there is no variant.
        if (width > 0 && height > 0) {
            sb.append("x");
            sb.append('=');
            sb.append(width);
            sb.append("&");
            sb.append("y");
            sb.append('=');
            sb.append(height);
        }
        return sb.toString();
    }
}
