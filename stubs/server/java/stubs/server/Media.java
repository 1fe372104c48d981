// Stand-in for the shop's servers: generated images and paper catalog content.
package stubs.server;

import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;
import com.pelmeria.android.ifxcore.util.SerializationUtil;
import com.pelmeria.papercatalog.resources.PaperCatalogReference;
import com.pelmeria.papercatalog.resources.papercatalog.hotspot.ArticleHotspot;
import com.pelmeria.papercatalog.resources.papercatalog.hotspot.Hotspot;
import com.pelmeria.papercatalog.resources.papercatalog.hotspot.PageHotspots;
import com.pelmeria.papercatalog.resources.papercatalog.hotspot.RectangleCoordinates;
import com.pelmeria.papercatalog.resources.papercatalog.searchindex.PageSearchIndex;
import com.pelmeria.papercatalog.resources.papercatalog.searchindex.PaperCatalogSearchIndex;
import com.pelmeria.papercatalog.resources.papercatalog.structure.DisplayInfo;
import com.pelmeria.papercatalog.resources.papercatalog.structure.PaperCatalogStructure;
import com.pelmeria.papercatalog.resources.papercatalog.structure.TableOfContentEntry;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Part of the server stand-in: generated content. Images are plain JPEGs in the size that the key
 * asks for ("id_x=W&amp;y=H"), one colour per image id; a paper catalog is the zip that the app
 * reads (structure, search index, hotspots, and per page a one-page PDF of the catalog's page size
 * and a thumbnail), made from the PaperCatalogStructure of the data. The search tokens of a page
 * (its number and the names of its table of contents entries) are lower case, as the app lowercases
 * the query; each article whose paper catalog references name a page gets an article hotspot on
 * it, one band below the other across the page's middle.
 */
class Media {

    private static final int DEFAULT_SIZE = 64;
    private static final int MAX_SIZE = 1024;

    private final Map<String, byte[]> _images = new ConcurrentHashMap<String, byte[]>();

    /**
     * @return the JPEG of an image or icon key
     */
    byte[] image(Ident32WithArgs key) throws IOException {
        byte[] result = _images.get(key.getIdentifier());
        if (result == null) {
            int width = size(key.getArgs().get("x"));
            int height = size(key.getArgs().get("y"));
            result = jpeg(width, height, Color.getHSBColor((key.getId32() * 0.618f) % 1, 0.5f, 0.85f));
            _images.put(key.getIdentifier(), result);
        }
        return result;
    }

    private static int size(String value) {
        try {
            return Math.max(1, Math.min(MAX_SIZE, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            return DEFAULT_SIZE;
        }
    }

    /**
     * @return a JPEG filled with the colour, with a lighter frame
     */
    private static byte[] jpeg(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color.brighter());
        g.fillRect(0, 0, width, height);
        g.setColor(color);
        g.fillRect(width / 8, height / 8, width - width / 4, height - height / 4);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        return bytes.toByteArray();
    }

    /**
     * @return the zip of a paper catalog, with the hotspots of the articles (id to instance) that
     *         refer to its pages
     */
    byte[] paperCatalog(int paperCatalogId, Object instance, Map<String, Object> articles) throws IOException {
        PaperCatalogStructure structure = (PaperCatalogStructure) instance;
        DisplayInfo display = structure.getDisplayInfo();
        int pages = structure.getPageCount();
        try {
            PageSearchIndex[] searchIndices = new PageSearchIndex[pages];
            for (int page = 0; page < pages; page++) {
                StringBuilder tokens = new StringBuilder();
                if (structure.getPageNumbers().length > page) {
                    tokens.append(structure.getPageNumbers()[page]);
                }
                for (TableOfContentEntry entry : structure.getTableOfContent().getEntries()) {
                    if (entry.getPageIndex() == page) {
                        tokens.append(' ').append(entry.getEntryName());
                    }
                }
                searchIndices[page] = create(PageSearchIndex.class, "_searchTokens", tokens.toString().trim().toLowerCase(Locale.ROOT));
            }
            PaperCatalogSearchIndex searchIndex = create(PaperCatalogSearchIndex.class, "_pageSearchIndices", searchIndices);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            entry(zip, "papercatalog/PaperCatalogStructure.ifx", serialize(structure));
            entry(zip, "papercatalog/PaperCatalogSearchIndex.ifx", serialize(searchIndex));
            for (int page = 0; page < pages; page++) {
                entry(zip, String.format("papercatalog/pdf/%d.pdf", page), pdf(display.getWidth(), display.getHeight()));
                entry(zip, String.format("papercatalog/thumb/%d.jpg", page),
                        jpeg(display.getWidth() / 8, display.getHeight() / 8, Color.getHSBColor(page * 0.618f % 1, 0.2f, 0.95f)));
                Hotspot[] hotspots = hotspots(paperCatalogId, page, display, articles);
                entry(zip, String.format("papercatalog/hotspot/%d.ifx", page), serialize(create(PageHotspots.class, "_hotspots", hotspots)));
            }
            zip.close();
            return bytes.toByteArray();
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    /**
     * @return an article hotspot for each article that refers to the page, as bands of a third of
     *         the page's height shared among them, from its second third on
     */
    private static Hotspot[] hotspots(int paperCatalogId, int page, DisplayInfo display, Map<String, Object> articles)
            throws ReflectiveOperationException {
        List<Integer> articleIds = new ArrayList<Integer>();
        for (Map.Entry<String, Object> article : articles.entrySet()) {
            Object fields = Indexes.get(article.getValue(), "_fields");
            Object references = fields != null ? Indexes.get(fields, "_paperCatalogReferences") : null;
            for (PaperCatalogReference reference : references != null ? (PaperCatalogReference[]) references : new PaperCatalogReference[0]) {
                if (reference.getPaperCatalogId() == paperCatalogId && reference.getPageIndex() == page) {
                    articleIds.add(Integer.parseInt(article.getKey()));
                }
            }
        }
        Hotspot[] hotspots = new Hotspot[articleIds.size()];
        int height = display.getHeight() / 3 / Math.max(1, hotspots.length);
        for (int i = 0; i < hotspots.length; i++) {
            RectangleCoordinates rectangle = create(RectangleCoordinates.class, "_positionX", (short) (display.getWidth() / 10));
            set(rectangle, "_positionY", (short) (display.getHeight() / 3 + i * height));
            set(rectangle, "_width", (short) (display.getWidth() * 8 / 10));
            set(rectangle, "_height", (short) height);
            hotspots[i] = create(ArticleHotspot.class, "_articleIds", new int[] { articleIds.get(i) });
            set(hotspots[i], "_rectangleCoordinates", rectangle);
        }
        return hotspots;
    }

    private static void set(Object object, String field, Object value) throws ReflectiveOperationException {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field f = type.getDeclaredField(field);
                f.setAccessible(true);
                f.set(object, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(field);
    }

    private static <T> T create(Class<T> type, String field, Object value) throws ReflectiveOperationException {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T object = constructor.newInstance();
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(object, value);
        return object;
    }

    private static byte[] serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SerializationUtil.serialize(object, bytes);
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /**
     * @return a one-page PDF of the size (in points) that shows nothing
     */
    static byte[] pdf(int width, int height) {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + width + " " + height + "] /Resources << >> >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
