// Part of the stand-in for the native core library libifxcore.so (stubs/README.md): its file store.
package stubs.ifxcore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The file store under the root dir that the app passes.
 * <ul>
 * <li>instances: resources/&lt;domain&gt;/&lt;resource&gt;/c/1/&lt;key&gt;.dat (the layout of the bundled
 * sync.zip), keys URL-encoded, with an "order" file listing the keys in insertion order, and the
 * content of large objects in &lt;key&gt;.lo beside;</li>
 * <li>serializables: serializables/&lt;key&gt;.dat;</li>
 * <li>per synced domain: sync/&lt;domain&gt;.info (server time and local time of the last sync) and
 * sync/&lt;domain&gt;.dirty (resource and key of each local change still to upload);</li>
 * <li>search indexes: indexes/&lt;domain&gt;/&lt;index&gt;.dat (records in the wire format).</li>
 * </ul>
 */
class Store {

    private static final String ORDER = "order";

    private final File _root;

    Store(File root) {
        _root = root;
    }

    File dir(int domainId, int resourceId) {
        return new File(_root, "resources/" + domainId + "/" + resourceId + "/c/1");
    }

    private File file(int domainId, int resourceId, String key) {
        return new File(dir(domainId, resourceId), encode(key) + ".dat");
    }

    /**
     * @return the file that holds the content of a large object (the instance holds its path)
     */
    File largeObject(int domainId, int resourceId, String key) {
        return new File(dir(domainId, resourceId), encode(key) + ".lo");
    }

    synchronized byte[] read(int domainId, int resourceId, String key) throws IOException {
        File file = file(domainId, resourceId, key);
        return file.exists() ? Files.readAllBytes(file.toPath()) : null;
    }

    /**
     * @return the time of the last write, 0 when the instance is not stored
     */
    synchronized long modified(int domainId, int resourceId, String key) {
        return file(domainId, resourceId, key).lastModified();
    }

    synchronized void writeLargeObject(int domainId, int resourceId, String key, byte[] data) throws IOException {
        write(largeObject(domainId, resourceId, key), data);
    }

    synchronized void write(int domainId, int resourceId, String key, byte[] data) throws IOException {
        File file = file(domainId, resourceId, key);
        boolean isNew = !file.exists();
        write(file, data);
        if (isNew) {
            Files.write(new File(file.getParentFile(), ORDER).toPath(), (encode(key) + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    synchronized boolean delete(int domainId, int resourceId, String key) throws IOException {
        boolean deleted = file(domainId, resourceId, key).delete();
        largeObject(domainId, resourceId, key).delete();
        if (deleted) {
            File order = new File(dir(domainId, resourceId), ORDER);
            List<String> lines = new ArrayList<String>(readLines(order));
            lines.remove(encode(key));
            write(order, join(lines).getBytes(StandardCharsets.UTF_8));
        }
        return deleted;
    }

    /**
     * @return the stored keys, those of the order file first (insertion order), then any others
     */
    synchronized List<String> keys(int domainId, int resourceId) throws IOException {
        File dir = dir(domainId, resourceId);
        Set<String> names = new LinkedHashSet<String>(readLines(new File(dir, ORDER)));
        String[] files = dir.list();
        if (files != null) {
            Arrays.sort(files);
            for (String name : files) {
                if (name.endsWith(".dat")) {
                    names.add(name.substring(0, name.length() - 4));
                }
            }
        }
        List<String> keys = new ArrayList<String>();
        for (String name : names) {
            if (new File(dir, name + ".dat").exists()) {
                keys.add(decode(name));
            }
        }
        return keys;
    }

    synchronized void deleteDomain(int domainId) {
        deleteTree(new File(_root, "resources/" + domainId));
        deleteTree(new File(_root, "indexes/" + domainId));
        new File(_root, "sync/" + domainId + ".info").delete();
        new File(_root, "sync/" + domainId + ".dirty").delete();
    }

    // serializables

    synchronized void writeSerializable(String key, byte[] data) throws IOException {
        write(new File(_root, "serializables/" + encode(key) + ".dat"), data);
    }

    synchronized byte[] readSerializable(String key) throws IOException {
        File file = new File(_root, "serializables/" + encode(key) + ".dat");
        return file.exists() ? Files.readAllBytes(file.toPath()) : null;
    }

    // sync state

    /**
     * @return server time and local time of the last successful sync, or null before the first
     */
    synchronized long[] readSyncInfo(int domainId) throws IOException {
        List<String> lines = readLines(new File(_root, "sync/" + domainId + ".info"));
        return lines.isEmpty() ? null : new long[] { Long.parseLong(lines.get(0)), Long.parseLong(lines.get(1)) };
    }

    synchronized void writeSyncInfo(int domainId, long serverTime, long localTime) throws IOException {
        write(new File(_root, "sync/" + domainId + ".info"), (serverTime + "\n" + localTime + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return the local changes still to upload, as "resourceId key" lines
     */
    synchronized Set<String> readDirty(int domainId) throws IOException {
        return new LinkedHashSet<String>(readLines(new File(_root, "sync/" + domainId + ".dirty")));
    }

    synchronized void addDirty(int domainId, int resourceId, String key) throws IOException {
        Set<String> dirty = readDirty(domainId);
        if (dirty.add(resourceId + " " + encode(key))) {
            write(new File(_root, "sync/" + domainId + ".dirty"), join(dirty).getBytes(StandardCharsets.UTF_8));
        }
    }

    synchronized void removeDirty(int domainId, Set<String> uploaded) throws IOException {
        Set<String> dirty = readDirty(domainId);
        dirty.removeAll(uploaded);
        write(new File(_root, "sync/" + domainId + ".dirty"), join(dirty).getBytes(StandardCharsets.UTF_8));
    }

    // search indexes

    synchronized void writeIndex(int domainId, int indexId, byte[] data) throws IOException {
        write(new File(_root, "indexes/" + domainId + "/" + indexId + ".dat"), data);
    }

    synchronized byte[] readIndex(int domainId, int indexId) throws IOException {
        File file = new File(_root, "indexes/" + domainId + "/" + indexId + ".dat");
        return file.exists() ? Files.readAllBytes(file.toPath()) : null;
    }

    // helpers

    static String encode(String key) {
        try {
            return URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String name) {
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static List<String> readLines(File file) throws IOException {
        List<String> lines = new ArrayList<String>();
        if (file.exists()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    private static String join(Iterable<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
