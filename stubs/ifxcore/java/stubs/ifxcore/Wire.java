// Part of the stand-in for the native core library libifxcore.so (stubs/README.md).
package stubs.ifxcore;

import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceWriter;
import com.pelmeria.android.ifxcore.search.attribute.meta.AttributeType;
import com.pelmeria.android.ifxcore.util.StreamResourceReader;
import com.pelmeria.android.ifxcore.util.StreamResourceWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The wire format between the core stand-in and the server stand-in (stubs/README.md describes it):
 * sync requests and responses, index records, key lists and instance lists, all written with the
 * tree's StreamResourceWriter primitives (little-endian ints, "varlong" counts, u16-length UTF-8
 * strings, varlong-length byte arrays). Instances travel as the bytes that
 * Resource.serializeInstance writes.
 */
public class Wire {

    /** Changes of one resource in a domain: updated instances (key, bytes) and deleted keys. */
    public static class ResourceChanges {
        public int resourceId;
        public boolean cleared;
        public Map<String, byte[]> updated = new LinkedHashMap<String, byte[]>();
        public List<String> deleted = new ArrayList<String>();

        public ResourceChanges(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    /** A record of a search index: its key and attribute values by attribute id. */
    public static class Record {
        public int key;
        /** int[] for ids 0..1023, String for 1024..2047, Integer for the numeric ids above. */
        public TreeMap<Integer, Object> attributes = new TreeMap<Integer, Object>();

        public Record(int key) {
            this.key = key;
        }
    }

    /** The sync of one domain: the request carries uploads, the response the changes since then. */
    public static class SyncMessage {
        public int tenantId;
        public byte[] installationId = new byte[0];
        public int domainId;
        /** request: the server time of the last sync (0 for none); response: the new server time */
        public long time;
        public List<ResourceChanges> resources = new ArrayList<ResourceChanges>();
        /** response only: the complete records of each index of the domain */
        public Map<Integer, List<Record>> indexes = new TreeMap<Integer, List<Record>>();
    }

    public static byte[] writeSync(SyncMessage message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamResourceWriter w = new StreamResourceWriter(bytes);
        w.writeInt(message.tenantId);
        w.writeByteArray(message.installationId, (short) 0, false);
        w.writeInt(message.domainId);
        w.writeLong(message.time);
        w.writeUnsignedVarLong(message.resources.size());
        for (ResourceChanges changes : message.resources) {
            w.writeInt(changes.resourceId);
            w.writeBoolean(changes.cleared);
            writeInstances(w, changes.updated);
            writeKeys(w, changes.deleted);
        }
        w.writeUnsignedVarLong(message.indexes.size());
        for (Map.Entry<Integer, List<Record>> index : message.indexes.entrySet()) {
            w.writeInt(index.getKey());
            writeRecords(w, index.getValue());
        }
        return bytes.toByteArray();
    }

    public static SyncMessage readSync(byte[] data) throws IOException {
        StreamResourceReader r = reader(data);
        SyncMessage message = new SyncMessage();
        message.tenantId = r.readInt();
        message.installationId = r.readByteArray((short) 0, false);
        message.domainId = r.readInt();
        message.time = r.readLong();
        for (long i = r.readUnsignedVarLong(); i > 0; i--) {
            ResourceChanges changes = new ResourceChanges(r.readInt());
            changes.cleared = r.readBoolean();
            changes.updated = readInstances(r);
            changes.deleted = readKeys(r);
            message.resources.add(changes);
        }
        for (long i = r.readUnsignedVarLong(); i > 0; i--) {
            int indexId = r.readInt();
            message.indexes.put(indexId, readRecords(r));
        }
        return message;
    }

    public static void writeRecords(ResourceWriter w, List<Record> records) throws IOException {
        w.writeUnsignedVarLong(records.size());
        for (Record record : records) {
            w.writeInt(record.key);
            w.writeUnsignedVarLong(record.attributes.size());
            for (Map.Entry<Integer, Object> attribute : record.attributes.entrySet()) {
                int id = attribute.getKey();
                w.writeUnsignedShort(id);
                switch (AttributeType.getType(id)) {
                    case AttributeType.TYPE_INT_LIST:
                        w.writeVarIntArray((int[]) attribute.getValue(), (short) 3, false, true);
                        break;
                    case AttributeType.TYPE_STRING:
                        w.writeString((String) attribute.getValue(), (short) 1, false);
                        break;
                    default:
                        w.writeVarLong((Integer) attribute.getValue());
                }
            }
        }
    }

    public static List<Record> readRecords(ResourceReader r) throws IOException {
        List<Record> records = new ArrayList<Record>();
        for (long i = r.readUnsignedVarLong(); i > 0; i--) {
            Record record = new Record(r.readInt());
            for (long j = r.readUnsignedVarLong(); j > 0; j--) {
                int id = r.readUnsignedShort();
                switch (AttributeType.getType(id)) {
                    case AttributeType.TYPE_INT_LIST:
                        record.attributes.put(id, r.readVarIntArray((short) 3, false, true));
                        break;
                    case AttributeType.TYPE_STRING:
                        record.attributes.put(id, r.readString((short) 1, false));
                        break;
                    default:
                        record.attributes.put(id, (int) r.readVarLong());
                }
            }
            records.add(record);
        }
        return records;
    }

    /** A list of instances: a count, then key and bytes of each. */
    public static void writeInstances(ResourceWriter w, Map<String, byte[]> instances) throws IOException {
        w.writeUnsignedVarLong(instances.size());
        for (Map.Entry<String, byte[]> instance : instances.entrySet()) {
            w.writeString(instance.getKey(), (short) 1, false);
            w.writeByteArray(instance.getValue(), (short) 3, false);
        }
    }

    public static Map<String, byte[]> readInstances(ResourceReader r) throws IOException {
        Map<String, byte[]> instances = new LinkedHashMap<String, byte[]>();
        for (long i = r.readUnsignedVarLong(); i > 0; i--) {
            String key = r.readString((short) 1, false);
            instances.put(key, r.readByteArray((short) 3, false));
        }
        return instances;
    }

    /** A list of keys: a count, then each key. */
    public static void writeKeys(ResourceWriter w, List<String> keys) throws IOException {
        w.writeUnsignedVarLong(keys.size());
        for (String key : keys) {
            w.writeString(key, (short) 1, false);
        }
    }

    public static List<String> readKeys(ResourceReader r) throws IOException {
        List<String> keys = new ArrayList<String>();
        for (long i = r.readUnsignedVarLong(); i > 0; i--) {
            keys.add(r.readString((short) 1, false));
        }
        return keys;
    }

    public static StreamResourceReader reader(byte[] data) {
        return new StreamResourceReader(new ByteArrayInputStream(data));
    }
}
