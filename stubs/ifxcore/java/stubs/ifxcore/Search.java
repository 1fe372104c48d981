// Part of the stand-in for the native core library libifxcore.so (stubs/README.md): its search.
package stubs.ifxcore;

import android.util.Log;

import com.pelmeria.android.ifxcore.Domain;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchQuery;
import com.pelmeria.android.ifxcore.search.attribute.AttributeSearchResult;
import com.pelmeria.android.ifxcore.search.attribute.criteria.MultiValueSearchCriterion;
import com.pelmeria.android.ifxcore.search.attribute.criteria.RangeValueSearchCriterion;
import com.pelmeria.android.ifxcore.search.attribute.criteria.SearchCriterion;
import com.pelmeria.android.ifxcore.search.attribute.criteria.SingleValueSearchCriterion;
import com.pelmeria.android.ifxcore.search.attribute.criteria.StringMatchType;
import com.pelmeria.android.ifxcore.search.attribute.criteria.StringValueSearchCriterion;
import com.pelmeria.android.ifxcore.search.attribute.meta.AttributeType;
import com.pelmeria.android.ifxcore.search.attribute.values.ArrayValues;
import com.pelmeria.android.ifxcore.search.attribute.values.AttributeValues;
import com.pelmeria.android.ifxcore.search.attribute.values.SearchResultValues;
import com.pelmeria.android.ifxcore.search.attribute.values.SingleValue;
import com.pelmeria.android.ifxcore.search.attribute.values.Union;
import com.pelmeria.android.ifxcore.search.attribute.values.result.DefaultCountedValues;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The attribute search over the index records that the sync delivers (stubs/README.md). A query's
 * criteria must all hold: text queries (every word of the query starts a word of the text, or
 * equals one in "|full match|" mode), single values, value sets (INTERSECTION, SUBSET, SUPERSET,
 * with unions and nested queries) and ranges. The matching keys are sorted and limited, and the
 * values of the collected attributes counted.
 */
class Search {

    private final Core _core;
    /** loaded indexes: domain id to index id to records, in load order */
    private final LinkedHashMap<Integer, Map<Integer, List<Wire.Record>>> _indexes =
            new LinkedHashMap<Integer, Map<Integer, List<Wire.Record>>>();

    Search(Core core) {
        _core = core;
    }

    synchronized void loadIndexes(int domainId) {
        Domain domain = _core.getDomain(domainId);
        Map<Integer, List<Wire.Record>> indexes = new TreeMap<Integer, List<Wire.Record>>();
        if (domain != null && domain.getIndexIds() != null) {
            for (int indexId : domain.getIndexIds()) {
                List<Wire.Record> records = new ArrayList<Wire.Record>();
                try {
                    byte[] data = _core.getStore().readIndex(domainId, indexId);
                    if (data != null) {
                        records = Wire.readRecords(Wire.reader(data));
                    }
                } catch (IOException e) {
                    Log.e(Core.LOG_TAG, "Could not read index " + indexId + " of domain " + domainId, e);
                }
                indexes.put(indexId, records);
            }
        }
        _indexes.remove(domainId);
        _indexes.put(domainId, indexes);
    }

    /**
     * Reads the indexes of a domain again after a sync, if they are loaded.
     */
    synchronized void reloadIndexes(int domainId) {
        if (_indexes.containsKey(domainId)) {
            loadIndexes(domainId);
        }
    }

    synchronized void unloadIndexes(int domainId) {
        _indexes.remove(domainId);
    }

    /**
     * @return the records of the index in the domain loaded last that has it (empty if none)
     */
    private synchronized List<Wire.Record> records(int indexId) {
        List<Wire.Record> result = new ArrayList<Wire.Record>();
        for (Map<Integer, List<Wire.Record>> indexes : _indexes.values()) {
            if (indexes.containsKey(indexId)) {
                result = indexes.get(indexId);
            }
        }
        return result;
    }

    /**
     * Runs a query; an unknown index gives an empty result.
     */
    AttributeSearchResult search(AttributeSearchQuery query) {
        List<Wire.Record> matches = match(query);

        int[] keys = new int[0];
        if (query.isCollectKeys()) {
            List<Wire.Record> sorted = new ArrayList<Wire.Record>(matches);
            Collections.sort(sorted, order(query));
            int limit = query.getCollectKeysLimit() > 0 ? Math.min(query.getCollectKeysLimit(), sorted.size()) : sorted.size();
            keys = new int[limit];
            for (int i = 0; i < limit; i++) {
                keys[i] = sorted.get(i).key;
            }
        }

        Set<Integer> attributeIds = new LinkedHashSet<Integer>();
        for (int id : query.getCollectAttributeValuesArray()) {
            attributeIds.add(id);
        }
        attributeIds.addAll(topAttributes(matches, query));
        Map<Integer, AttributeValues> values = new LinkedHashMap<Integer, AttributeValues>();
        for (int id : attributeIds) {
            values.put(id, countValues(matches, id, query.isCountOccurrences()));
        }
        return new Result(matches.size(), keys, values);
    }

    private List<Wire.Record> match(AttributeSearchQuery query) {
        Set<Integer> keysIn = null;
        if (query.getKeysIn() != null) {
            keysIn = new HashSet<Integer>();
            for (int key : query.getKeysIn()) {
                keysIn.add(key);
            }
        }
        List<Wire.Record> matches = new ArrayList<Wire.Record>();
        SearchCriterion[] criteria = query.getCriteriaArray();
        for (Wire.Record record : records(query.getIndexId())) {
            boolean match = keysIn == null || keysIn.contains(record.key);
            for (int i = 0; match && i < criteria.length; i++) {
                match = matches(record, criteria[i]);
            }
            if (match) {
                matches.add(record);
            }
        }
        return matches;
    }

    private boolean matches(Wire.Record record, SearchCriterion criterion) {
        Object value = record.attributes.get(criterion.getAttributeId());
        if (value == null) {
            return criterion.isMatchUnspecified();
        }
        if (criterion instanceof StringValueSearchCriterion) {
            StringValueSearchCriterion text = (StringValueSearchCriterion) criterion;
            return matchesText(String.valueOf(value), text.getQuery(), text.getMatchType());
        }
        if (value instanceof String) {
            return false;
        }
        int[] values = value instanceof int[] ? (int[]) value : new int[] { (Integer) value };
        if (criterion instanceof SingleValueSearchCriterion) {
            SingleValueSearchCriterion single = (SingleValueSearchCriterion) criterion;
            for (int v : values) {
                int c = Integer.compare(v, single.getValue());
                switch (single.getMatchType()) {
                    case LT:
                        if (c < 0) return true;
                        break;
                    case LTEQ:
                        if (c <= 0) return true;
                        break;
                    case GTEQ:
                        if (c >= 0) return true;
                        break;
                    case GT:
                        if (c > 0) return true;
                        break;
                    default: // CONTAINS, EQ
                        if (c == 0) return true;
                }
            }
            return false;
        }
        if (criterion instanceof RangeValueSearchCriterion) {
            RangeValueSearchCriterion range = (RangeValueSearchCriterion) criterion;
            for (int v : values) {
                if (range.isIncluding() ? v >= range.getFromValue() && v <= range.getToValue()
                        : v > range.getFromValue() && v < range.getToValue()) {
                    return true;
                }
            }
            return false;
        }
        if (criterion instanceof MultiValueSearchCriterion) {
            MultiValueSearchCriterion multi = (MultiValueSearchCriterion) criterion;
            Set<Integer> set = resolve(multi.getValues());
            Set<Integer> own = new HashSet<Integer>();
            for (int v : values) {
                own.add(v);
            }
            switch (multi.getMatchType()) {
                case SUBSET:
                    return set.containsAll(own);
                case SUPERSET:
                    return own.containsAll(set);
                default: // INTERSECTION
                    own.retainAll(set);
                    return !own.isEmpty();
            }
        }
        return false;
    }

    /**
     * @return the values of a set: single values, arrays, unions, or the keys of a nested query
     */
    private Set<Integer> resolve(AttributeValues values) {
        Set<Integer> result = new HashSet<Integer>();
        if (values instanceof SingleValue) {
            result.add(((SingleValue) values).getValue());
        } else if (values instanceof ArrayValues) {
            for (int v : ((ArrayValues) values).getValues()) {
                result.add(v);
            }
        } else if (values instanceof Union) {
            result.addAll(resolve(((Union) values).getValues1()));
            result.addAll(resolve(((Union) values).getValues2()));
        } else if (values instanceof SearchResultValues) {
            for (Wire.Record record : match(((SearchResultValues) values).getQuery())) {
                result.add(record.key);
            }
        }
        return result;
    }

    static boolean matchesText(String text, String query, StringMatchType type) {
        String normalizedText = normalize(text);
        String normalizedQuery = normalize(query);
        switch (type) {
            case MATCH:
                return normalizedText.equals(normalizedQuery);
            case PREFIX:
                return normalizedText.startsWith(normalizedQuery);
            default: // QUERY
                boolean full = query.length() > 1 && query.startsWith("|") && query.endsWith("|");
                List<String> words = words(normalizedText);
                for (String queryWord : words(normalizedQuery)) {
                    boolean found = false;
                    for (String word : words) {
                        found |= full ? word.equals(queryWord) : word.startsWith(queryWord);
                    }
                    if (!found) {
                        return false;
                    }
                }
                return true;
        }
    }

    private static String normalize(String text) {
        return text.toLowerCase(Locale.ROOT).trim();
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<String>();
        for (String word : text.split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /**
     * The key order: by the sort attribute (texts starting with the sort prefix first), ascending
     * or descending, records without it last, then by key; without a sort attribute by key.
     */
    private static Comparator<Wire.Record> order(AttributeSearchQuery query) {
        final int attributeId = query.getCollectKeysSortAttributeId();
        final String prefix = query.getCollectKeysSortPrefix() != null ? normalize(query.getCollectKeysSortPrefix()) : null;
        final int direction = prefix != null || query.isCollectKeysSortAscending() ? 1 : -1;
        return new Comparator<Wire.Record>() {
            @Override
            public int compare(Wire.Record a, Wire.Record b) {
                int c = 0;
                if (attributeId != -1) {
                    Object va = a.attributes.get(attributeId);
                    Object vb = b.attributes.get(attributeId);
                    if (va == null || vb == null) {
                        c = va == null ? (vb == null ? 0 : 1) : -1;
                    } else if (va instanceof String) {
                        String sa = normalize((String) va);
                        String sb = normalize((String) vb);
                        if (prefix != null && sa.startsWith(prefix) != sb.startsWith(prefix)) {
                            c = sa.startsWith(prefix) ? -1 : 1;
                        } else {
                            c = direction * sa.compareTo(sb);
                        }
                    } else {
                        c = direction * Integer.compare(first(va), first(vb));
                    }
                }
                return c != 0 ? c : Integer.compare(a.key, b.key);
            }
        };
    }

    private static int first(Object value) {
        if (value instanceof int[]) {
            int[] values = (int[]) value;
            return values.length > 0 ? values[0] : Integer.MAX_VALUE;
        }
        return (Integer) value;
    }

    /**
     * @return the ids of the N numeric and value-list attributes that most matches have, except
     *         the ignored ones
     */
    private static List<Integer> topAttributes(List<Wire.Record> matches, AttributeSearchQuery query) {
        final Map<Integer, Integer> counts = new TreeMap<Integer, Integer>();
        Set<Integer> ignored = new HashSet<Integer>();
        if (query.getIgnoredTopNAttributeIds() != null) {
            for (int id : query.getIgnoredTopNAttributeIds()) {
                ignored.add(id);
            }
        }
        for (Wire.Record record : matches) {
            for (int id : record.attributes.keySet()) {
                int type = AttributeType.getType(id);
                if ((type == AttributeType.TYPE_INT_LIST || type == AttributeType.TYPE_INT) && !ignored.contains(id)) {
                    counts.put(id, counts.containsKey(id) ? counts.get(id) + 1 : 1);
                }
            }
        }
        List<Integer> ids = new ArrayList<Integer>(counts.keySet());
        Collections.sort(ids, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                int c = counts.get(b).compareTo(counts.get(a));
                return c != 0 ? c : a.compareTo(b);
            }
        });
        return ids.subList(0, Math.min(query.getCollectTopNAttributeValues(), ids.size()));
    }

    /**
     * @return the distinct values of an attribute in the matches, ascending, with the number of
     *         matches having each (or without counts unless asked for)
     */
    private static AttributeValues countValues(List<Wire.Record> matches, int attributeId, boolean countOccurrences) {
        TreeMap<Integer, Integer> counts = new TreeMap<Integer, Integer>();
        for (Wire.Record record : matches) {
            Object value = record.attributes.get(attributeId);
            if (value != null && !(value instanceof String)) {
                Set<Integer> own = new HashSet<Integer>();
                for (int v : value instanceof int[] ? (int[]) value : new int[] { (Integer) value }) {
                    own.add(v);
                }
                for (int v : own) {
                    counts.put(v, counts.containsKey(v) ? counts.get(v) + 1 : 1);
                }
            }
        }
        int[] values = new int[counts.size()];
        int[] occurrences = new int[counts.size()];
        int i = 0;
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            values[i] = entry.getKey();
            occurrences[i++] = entry.getValue();
        }
        return countOccurrences ? new DefaultCountedValues(values, occurrences) : new ArrayValues(values);
    }

    /**
     * The result of a query.
     */
    static class Result implements AttributeSearchResult {
        private final int _totalMatches;
        private final int[] _keys;
        private final Map<Integer, AttributeValues> _values;

        Result(int totalMatches, int[] keys, Map<Integer, AttributeValues> values) {
            _totalMatches = totalMatches;
            _keys = keys;
            _values = values;
        }

        @Override
        public int getTotalMatches() {
            return _totalMatches;
        }

        @Override
        public int[] getKeys() {
            return _keys;
        }

        @Override
        public int getExcessKeys() {
            return _totalMatches - _keys.length;
        }

        @Override
        public int[] getAttributes() {
            int[] ids = new int[_values.size()];
            int i = 0;
            for (int id : _values.keySet()) {
                ids[i++] = id;
            }
            return ids;
        }

        @Override
        public AttributeValues getValues(int attributeId) {
            return _values.get(attributeId);
        }
    }
}
