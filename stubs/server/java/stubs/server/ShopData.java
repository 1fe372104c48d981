// Stand-in for the shop's servers: their shop data, read from stubs/server/data.
package stubs.server;

import com.pelmeria.android.ifxcore.ConfigurationException;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;
import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.Ident32WithArgs;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.ifxcore.util.StreamResourceWriter;
import com.pelmeria.android.resources.shop.ShopConfiguration;
import com.pelmeria.android.resources.shop.ShopConfigurationList;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.sonepar.se.service.core.SoneparSECoreServiceConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Part of the server stand-in: the shop data, read from the text files of stubs/server/data
 * (stubs/README.md describes the format). Each instance is built with the app's own resource
 * classes, with the class overrides that SoneparSECoreServiceConfig registers, and turned into
 * bytes by Resource.serializeInstance, so its byte layout is the app's.
 */
public class ShopData {

    /** A user of the login service, with the permissions that login grants. */
    public static class User {
        public final String name;
        public final String password;
        public final List<String> permissions;

        User(String name, String password, List<String> permissions) {
            this.name = name;
            this.password = password;
            this.permissions = permissions;
        }
    }

    /** the keywords of the lines that set up the SOAP services (SoapHandler) */
    private static final List<String> SETTINGS = Arrays.asList("domain", "zip", "delivery", "fee", "ordernumber");

    private int _tenantId = 1;
    private final List<String> _packages = new ArrayList<String>();
    private final Map<String, User> _users = new LinkedHashMap<String, User>();
    /** the settings lines: keyword to the words after it, one array a line */
    private final Map<String, List<String[]>> _settings = new LinkedHashMap<String, List<String[]>>();
    /** resource id to key to instance; "shared", "shop <id>" or "user <name>" */
    private final Map<String, Map<Integer, Map<String, Object>>> _sections =
            new LinkedHashMap<String, Map<Integer, Map<String, Object>>>();
    /** additional search index attributes of articles: article id to attribute id to values */
    private final Map<Integer, Map<Integer, Object>> _indexAttributes = new TreeMap<Integer, Map<Integer, Object>>();
    private final Map<Integer, Resource> _resources = new LinkedHashMap<Integer, Resource>();
    private final SoneparSECoreServiceConfig _config;

    public ShopData(File dataDir) throws IOException {
        _config = new SoneparSECoreServiceConfig();
        _config.overrideClasses(Resource.getOverrideClassRegistry());
        try {
            for (Resource resource : _config.getResources("resource", "resource")) {
                _resources.put(resource.getResourceId(), resource);
            }
        } catch (ConfigurationException e) {
            throw new IOException(e);
        }
        File[] files = dataDir.listFiles();
        if (files == null) {
            throw new IOException("No data in " + dataDir);
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().endsWith(".txt")) {
                parse(file);
            }
        }
    }

    public int getTenantId() {
        return _tenantId;
    }

    public SoneparSECoreServiceConfig getConfig() {
        return _config;
    }

    public Map<String, User> getUsers() {
        return _users;
    }

    /**
     * @return the lines of a setting (domain, zip, delivery, fee, ordernumber), each as the words
     *         after the keyword; empty if the data has none
     */
    public List<String[]> getSettings(String keyword) {
        List<String[]> result = _settings.get(keyword);
        return result != null ? result : new ArrayList<String[]>();
    }

    /**
     * @return the shop configuration list of the data (SHOPCONFIGURATIONS 0)
     */
    public ShopConfiguration[] getShopConfigurations() {
        return ((ShopConfigurationList) getSection("shared").get(0).get("0")).getShopConfigurations();
    }

    public Resource getResource(int resourceId) {
        return _resources.get(resourceId);
    }

    public Resource getResource(String name) {
        for (Resource resource : _resources.values()) {
            if (resource.getName().equals(name)) {
                return resource;
            }
        }
        return null;
    }

    /**
     * @return the instances of a section ("shared", "shop &lt;id&gt;", "user &lt;name&gt;") by resource id and key
     */
    public Map<Integer, Map<String, Object>> getSection(String section) {
        Map<Integer, Map<String, Object>> result = _sections.get(section);
        return result != null ? result : new TreeMap<Integer, Map<String, Object>>();
    }

    public Map<Integer, Map<Integer, Object>> getIndexAttributes() {
        return _indexAttributes;
    }

    /**
     * @return the instance bytes, as the app's core reads them
     */
    public byte[] serialize(int resourceId, Object instance) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        _resources.get(resourceId).serializeInstance(instance, new StreamResourceWriter(bytes));
        return bytes.toByteArray();
    }

    /**
     * @return the key text of an instance key of the data: for byte array keys the Base64 of the
     *         UTF-8 text; in a key with arguments ("1015_contractId=contract-1") a contract given
     *         by its key text becomes its id as the app's Ident32WithArgs writes it; else the text
     */
    public String key(int resourceId, String text) {
        int keyType = _resources.get(resourceId).getKeyType();
        if (keyType == Ident.TYPE_INT32_ARGS && text.contains("contractId=")) {
            Ident32WithArgs ident = new Ident32WithArgs(text);
            String contractId = key(getResource("CONTRACT").getResourceId(), ident.getArgs().get("contractId"));
            return new Ident32WithArgs(ident.getId32(), "contractId=" + contractId).getIdentifier();
        }
        return keyType == Ident.TYPE_BYTE_ARRAY ? new IdentByteArray(text.getBytes(StandardCharsets.UTF_8)).getIdentifier() : text;
    }

    // ---------------------------------------------------------------------------------------------
    // parsing
    // ---------------------------------------------------------------------------------------------

    private void parse(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        String section = "shared";
        // the objects being filled, by indentation
        List<Object> objects = new ArrayList<Object>();
        List<Integer> indents = new ArrayList<Integer>();
        int articleId = -1;
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n);
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            int indent = line.length() - line.replaceAll("^\\s+", "").length();
            try {
                if (indent == 0) {
                    objects.clear();
                    indents.clear();
                    articleId = -1;
                    String[] words = text.split("\\s+");
                    if (text.startsWith("[")) {
                        section = text.substring(1, text.length() - 1).trim();
                    } else if (words[0].equals("tenant")) {
                        _tenantId = Integer.parseInt(words[1]);
                    } else if (words[0].equals("use")) {
                        _packages.add(words[1]);
                    } else if (words[0].equals("user")) {
                        _users.put(words[1], new User(words[1], words[2], Arrays.asList(words).subList(3, words.length)));
                    } else if (SETTINGS.contains(words[0])) {
                        List<String[]> settings = _settings.get(words[0]);
                        if (settings == null) {
                            settings = new ArrayList<String[]>();
                            _settings.put(words[0], settings);
                        }
                        settings.add(Arrays.copyOfRange(words, 1, words.length));
                    } else {
                        Resource resource = getResource(words[0]);
                        if (resource == null) {
                            throw new IOException("unknown resource " + words[0]);
                        }
                        Class<?> type = words.length > 2 ? findClass(words[2]) : resource.getResourceClass();
                        Object instance = newInstance(type);
                        Map<Integer, Map<String, Object>> resources = _sections.get(section);
                        if (resources == null) {
                            resources = new TreeMap<Integer, Map<String, Object>>();
                            _sections.put(section, resources);
                        }
                        Map<String, Object> instances = resources.get(resource.getResourceId());
                        if (instances == null) {
                            instances = new LinkedHashMap<String, Object>();
                            resources.put(resource.getResourceId(), instances);
                        }
                        instances.put(key(resource.getResourceId(), words[1]), instance);
                        objects.add(instance);
                        indents.add(0);
                        articleId = resource.getResourceId() == 2 ? Integer.parseInt(words[1]) : -1;
                    }
                    continue;
                }
                while (indents.get(indents.size() - 1) >= indent) {
                    indents.remove(indents.size() - 1);
                    objects.remove(objects.size() - 1);
                }
                Object target = objects.get(objects.size() - 1);
                if (text.startsWith("@index")) {
                    addIndexAttributes(articleId, text.substring(6).trim());
                    continue;
                }
                int equals = text.indexOf('=');
                int colon = text.indexOf(':');
                if (equals > 0 && (colon < 0 || equals < colon)) {
                    Field field = field(target.getClass(), text.substring(0, equals).trim());
                    field.set(target, value(field.getType(), text.substring(equals + 1).trim()));
                } else {
                    String name = text.substring(0, colon).trim();
                    String className = text.substring(colon + 1).trim();
                    boolean append = name.endsWith("+");
                    Field field = field(target.getClass(), append ? name.substring(0, name.length() - 1) : name);
                    Class<?> declared = append ? field.getType().getComponentType() : field.getType();
                    Object child = newInstance(className.isEmpty() ? declared : findClass(className));
                    if (append) {
                        Object array = field.get(target);
                        int length = array == null ? 0 : Array.getLength(array);
                        Object grown = Array.newInstance(declared, length + 1);
                        if (array != null) {
                            System.arraycopy(array, 0, grown, 0, length);
                        }
                        Array.set(grown, length, child);
                        field.set(target, grown);
                    } else {
                        field.set(target, child);
                    }
                    objects.add(child);
                    indents.add(indent);
                }
            } catch (Exception e) {
                throw new IOException(file.getName() + ":" + (n + 1) + ": " + e, e);
            }
        }
        try {
            for (Map<Integer, Map<String, Object>> resources : _sections.values()) {
                for (Map<String, Object> instances : resources.values()) {
                    for (Object instance : instances.values()) {
                        fillDefaults(instance);
                    }
                }
            }
        } catch (Exception e) {
            throw new IOException(file.getName() + ": " + e, e);
        }
    }

    private void addIndexAttributes(int articleId, String text) {
        Map<Integer, Object> attributes = _indexAttributes.get(articleId);
        if (attributes == null) {
            attributes = new TreeMap<Integer, Object>();
            _indexAttributes.put(articleId, attributes);
        }
        for (String pair : text.split("\\s+")) {
            String[] parts = pair.split("=");
            int attributeId = Integer.parseInt(parts[0]);
            attributes.put(attributeId, attributeId < 1024 ? intArray(parts[1].replace(',', ' ')) : (Object) Integer.parseInt(parts[1]));
        }
    }

    private Class<?> findClass(String name) throws ClassNotFoundException {
        if (name.contains(".")) {
            return Class.forName(name);
        }
        for (String pkg : _packages) {
            try {
                return Class.forName(pkg + "." + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name + " in none of " + _packages);
    }

    /**
     * Instantiates a class, or the class that the app's override registry puts in its place.
     */
    static Object newInstance(Class<?> type) throws ReflectiveOperationException {
        Class<?> c = Resource.getOverrideClassRegistry().getOverrideClass(type);
        if (c.isAnnotationPresent(PolymorphicObject.class) || Modifier.isAbstract(c.getModifiers())) {
            throw new InstantiationException(c.getSimpleName() + " needs a concrete class name");
        }
        Constructor<?> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * Sets the field "_name" (or "name") of an object; most of the app's resource classes have no
     * setters.
     */
    static void set(Object object, String name, Object value) throws ReflectiveOperationException {
        field(object.getClass(), name).set(object, value);
    }

    /**
     * @return the field "_name" (or "name") of the class or a super class
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals("_" + name) || field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new NoSuchFieldException(name + " in " + type.getName());
    }

    /**
     * Converts the text of a value to the field's type: numbers, booleans, strings ("\n" for a
     * line break), int arrays ("1, 2, 3"), string arrays ("a | b"), byte arrays (UTF-8 text),
     * byte array keys (UTF-8 text), dates ("2026-03-01" or "2026-03-01 14:30", Stockholm time) and
     * an empty array of objects (no text).
     */
    private static Object value(Class<?> type, String text) throws ParseException {
        if (type == String.class) {
            return text.replace("\\n", "\n");
        } else if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(text);
        } else if (type == short.class || type == Short.class) {
            return Short.parseShort(text);
        } else if (type == byte.class || type == Byte.class) {
            return Byte.parseByte(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(text);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(text);
        } else if (type == int[].class) {
            return intArray(text.replace(',', ' '));
        } else if (type == String[].class) {
            String[] values = text.isEmpty() ? new String[0] : text.split("\\s*\\|\\s*");
            return values;
        } else if (type == byte[].class) {
            return text.getBytes(StandardCharsets.UTF_8);
        } else if (type == IdentByteArray.class) {
            return new IdentByteArray(text.getBytes(StandardCharsets.UTF_8));
        } else if (type == DateTime.class) {
            return dateTime(text);
        } else if (type.isArray() && text.isEmpty()) {
            return Array.newInstance(type.getComponentType(), 0);
        }
        throw new IllegalArgumentException("no text form for " + type.getName());
    }

    static DateTime dateTime(String text) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.ROOT);
        TimeZone zone = TimeZone.getTimeZone("Europe/Stockholm");
        format.setTimeZone(zone);
        long millis = format.parse(text).getTime();
        return new DateTime(millis, (short) (zone.getOffset(millis) / 60000));
    }

    private static int[] intArray(String text) {
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return new int[0];
        }
        String[] parts = trimmed.split("\\s+");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    /**
     * Gives each serialized field that is not optional and not set a plain value: 0, false, "",
     * an empty array or an object with plain values, so that the data names only what matters.
     */
    static void fillDefaults(Object object) throws ReflectiveOperationException, ParseException {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                SerializableField annotation = field.getAnnotation(SerializableField.class);
                if (annotation == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                Class<?> type = field.getType();
                if (value == null && !annotation.optional()) {
                    if (type == String.class) {
                        value = "";
                    } else if (type.isArray()) {
                        value = Array.newInstance(type.getComponentType(), 0);
                    } else if (Number.class.isAssignableFrom(type) || type == Boolean.class) {
                        value = value(type, type == Boolean.class ? "false" : "0");
                    } else {
                        value = newInstance(type);
                    }
                    field.set(object, value);
                }
                if (value instanceof Object[]) {
                    for (Object element : (Object[]) value) {
                        if (element != null && !(element instanceof String)) {
                            fillDefaults(element);
                        }
                    }
                } else if (value != null && !type.isPrimitive() && !type.isArray() && !(value instanceof String)
                        && !(value instanceof Number) && !(value instanceof Boolean)) {
                    fillDefaults(value);
                }
            }
        }
    }
}
