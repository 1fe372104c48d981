// Stand-in for the shop's servers: the search indexes of a shop, computed from its data.
package stubs.server;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubs.ifxcore.Wire;

/**
 * Part of the server stand-in: computes the search index records of a shop from its data.
 * <ul>
 * <li>index 1, articles: 1 the parent departments (the article's own and those that list it),
 * 1024 the text (name, number, brand, description), 4096 the rank (order in the data), 4097
 * locked (0/1), and the attributes of the article's "@index" line (facets);</li>
 * <li>index 2, departments: 0 the ancestors, 1024 the name.</li>
 * </ul>
 */
class Indexes {

    static final int ARTICLE_INDEX = 1;
    static final int DEPARTMENT_INDEX = 2;

    static Map<Integer, List<Wire.Record>> build(ShopData data, String section) {
        Map<Integer, Map<String, Object>> resources = data.getSection(section);
        Map<String, Object> departments = resources.containsKey(5) ? resources.get(5) : new TreeMap<String, Object>();
        Map<String, Object> articles = resources.containsKey(2) ? resources.get(2) : new TreeMap<String, Object>();

        List<Wire.Record> departmentRecords = new ArrayList<Wire.Record>();
        for (Map.Entry<String, Object> department : departments.entrySet()) {
            Wire.Record record = new Wire.Record(Integer.parseInt(department.getKey()));
            List<Integer> ancestors = new ArrayList<Integer>();
            for (Integer parent = (Integer) get(department.getValue(), "_parentDepartmentId"); parent != null
                    && !ancestors.contains(parent); parent = departments.containsKey(parent.toString())
                    ? (Integer) get(departments.get(parent.toString()), "_parentDepartmentId") : null) {
                ancestors.add(parent);
            }
            record.attributes.put(0, toArray(ancestors));
            record.attributes.put(1024, get(department.getValue(), "_name"));
            departmentRecords.add(record);
        }

        List<Wire.Record> articleRecords = new ArrayList<Wire.Record>();
        int rank = 0;
        for (Map.Entry<String, Object> article : articles.entrySet()) {
            int id = Integer.parseInt(article.getKey());
            Object instance = article.getValue();
            Wire.Record record = new Wire.Record(id);
            Set<Integer> parents = new LinkedHashSet<Integer>();
            if (get(instance, "_parentDepartmentId") != null) {
                parents.add((Integer) get(instance, "_parentDepartmentId"));
            }
            for (Map.Entry<String, Object> department : departments.entrySet()) {
                for (int articleId : (int[]) get(department.getValue(), "_articleIds")) {
                    if (articleId == id) {
                        parents.add(Integer.parseInt(department.getKey()));
                    }
                }
            }
            record.attributes.put(1, toArray(new ArrayList<Integer>(parents)));
            StringBuilder text = new StringBuilder();
            for (String field : new String[] { "_name", "_number", "_brand", "_description" }) {
                Object value = get(instance, field);
                if (value != null) {
                    text.append(text.length() > 0 ? " " : "").append(value);
                }
            }
            record.attributes.put(1024, text.toString());
            record.attributes.put(4096, rank++);
            record.attributes.put(4097, Boolean.TRUE.equals(get(instance, "_locked")) ? 1 : 0);
            if (data.getIndexAttributes().containsKey(id)) {
                record.attributes.putAll(data.getIndexAttributes().get(id));
            }
            articleRecords.add(record);
        }

        Map<Integer, List<Wire.Record>> indexes = new TreeMap<Integer, List<Wire.Record>>();
        indexes.put(ARTICLE_INDEX, articleRecords);
        indexes.put(DEPARTMENT_INDEX, departmentRecords);
        return indexes;
    }

    private static int[] toArray(List<Integer> values) {
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    /**
     * @return the value of a field of the instance or its super classes, null if it has none
     */
    static Object get(Object instance, String name) {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(instance);
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
