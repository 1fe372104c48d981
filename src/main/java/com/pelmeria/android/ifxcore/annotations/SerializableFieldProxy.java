/*
 * Copies the seven settings of a SerializableField annotation into plain fields. During class
 * initialisation, lookupClasses reflects into the Harmony AnnotationFactory handler behind a
 * sample annotated field. It records which setting sits at each position of that handler's
 * elements array. The constructor then reads each annotation's values straight from its own
 * elements array in that same order. If the lookup failed, the handler class differs, or reading
 * throws, the annotation's own accessor methods are called instead.
 */
package com.pelmeria.android.ifxcore.annotations;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Reads the settings of a {@link SerializableField} annotation directly from
 * the <code>elements</code> field of the annotation factory proxy where
 * available, falling back to the annotation's own accessors otherwise.
 *
 */
public class SerializableFieldProxy {
    /**
     * These numbers only label positions in the elements array. They must be distinct but need not
     * be contiguous; 4 is unused.
     */
    private static final int TYPE = 1;
    private static final int POSITION = 2;
    private static final int OPTIONAL = 3;
    private static final int LENGTH_TYPE = 5;
    private static final int KEY = 6;
    private static final int REMOVABLE = 7;
    private static final int NULL_ENTRIES = 8;

    /**
     * Null disables the direct-read path. Otherwise entry t names the setting held by the t-th
     * member; for example, if the members were type then position, this would be {1, 2}.
     */
    private static final int[] configFieldNums = lookupClasses();
    private short _type;
    private short _position;
    private boolean _optional;
    private short _lengthType;
    private short _key;
    private boolean _removable;
    private boolean _nullEntries;
    
    /**
     * These must keep no initialisers. lookupClasses assigns them while configFieldNums, declared
     * above, is being initialised, and an explicit "= null" here would run afterwards and wipe
     * them.
     */
    private static Field _elementsField;
    private static Class<?> _annotationFactoryClazz;
    private static Class<?> _annotationMemberClazz;
    private static Field _nameField;
    private static Field _valueField;
    
    /**
     * If init throws partway, fallbackInit overwrites all seven settings, so no half-read values
     * remain.
     */
    public SerializableFieldProxy(SerializableField field){
        if (configFieldNums != null) {
            try{
                init(field);
            } catch (Exception e){
                Log.e("IFXCore", "Error in SerializableFieldProxy: " + e);
                fallbackInit(field);
            }
        } else {
            fallbackInit(field);
        }
    }

    /**
     * Reads each setting through the annotation's own accessor, which works whatever the proxy's
     * handler class is.
     */
    private void fallbackInit(SerializableField field){
        _type = field.type();
        _position = field.position();
        _optional = field.optional();
        _lengthType = field.lengthType();
        _key = field.key();
        _removable = field.removable();
        _nullEntries = field.nullEntries();
    }
    
    public short type() {
        return _type;
    }
    
    public short position() {
        return _position;
    }
    
    public boolean optional() {
        return _optional;
    }
    
    public short lengthType() {
        return _lengthType;
    }
    
    public short key() {
        return _key;
    }
    
    public boolean removable() {
        return _removable;
    }
    
    public boolean nullEntries() {
        return _nullEntries;
    }
    
    private static int[] lookupClasses() {
        try {
            _annotationFactoryClazz = Class.forName("org.apache.harmony.lang.annotation.AnnotationFactory");
            _annotationMemberClazz = Class.forName("org.apache.harmony.lang.annotation.AnnotationMember");
            // The array class is needed to confirm that elements holds AnnotationMember objects
            // before casting.
            Class<?> annotationMemberArrayClazz = Class.forName("[Lorg.apache.harmony.lang.annotation.AnnotationMember;");
            
            _annotationMemberClazz = Class.forName("org.apache.harmony.lang.annotation.AnnotationMember");
            _elementsField = _annotationFactoryClazz.getDeclaredField("elements");
            // setAccessible lets get succeed even when these declared fields are not public.
            _elementsField.setAccessible(true);
            _nameField = _annotationMemberClazz.getDeclaredField("name");
            _nameField.setAccessible(true);
            _valueField = _annotationMemberClazz.getDeclaredField("value");
            _valueField.setAccessible(true);
            
            // Uses a known annotated field as a probe, so the member order is learned without any
            // caller's annotation.
            Field dummyField = SerializableFieldSample.class.getDeclaredField("field");
            SerializableField ann = dummyField.getAnnotation(SerializableField.class);
            
            InvocationHandler handler = Proxy.getInvocationHandler(ann);
            
            // Returning null here, rather than throwing, selects the fallback for every instance.
            if (handler.getClass() != _annotationFactoryClazz) {
                return null;
            }
            
            Object elementsObj = _elementsField.get(handler);
            if (elementsObj == null || elementsObj.getClass() != annotationMemberArrayClazz) {
                return null;
            }
         
            Object[] annotationMemberObjs = (Object[]) elementsObj;
            
            // Maps each member position to its setting number
            int[] nums = new int[annotationMemberObjs.length];
            // Assumes every annotation instance stores its members in this same order; init relies
            // on that when indexing elements by t.
            for(int t=0; t<annotationMemberObjs.length; ++t) {
                String fieldName = (String) _nameField.get(annotationMemberObjs[t]);
                // An unknown member name throws IllegalStateException. The catch below turns that
                // into null, which also disables the direct path.
                nums[t] = configFieldNameToNum(fieldName);
            }
            
            return nums;
        } catch (Throwable e) {
            Log.e("IFXCore", "Error in SerializableFieldProxy.lookupClasses(): " + e);
            return null;
        }
    }
    
    private static int configFieldNameToNum(String fieldName){
        int fieldNum;
        
        if(fieldName.equals("type")){
            fieldNum = TYPE;
        } else if(fieldName.equals("position")) {
            fieldNum = POSITION;
        } else if(fieldName.equals("optional")) {
            fieldNum = OPTIONAL;
        } else if(fieldName.equals("lengthType")) {
            fieldNum = LENGTH_TYPE;
        } else if(fieldName.equals("key")) {
            fieldNum = KEY;
        } else if(fieldName.equals("removable")) {
            fieldNum = REMOVABLE;
        } else if(fieldName.equals("nullEntries")) {
            fieldNum = NULL_ENTRIES;
        } else {
        	throw new IllegalStateException("Unknown field " + fieldName);
        } 
        
        return fieldNum;
    }

    /**
     * Indexes the elements array by configFieldNums. If the array is shorter than configFieldNums,
     * an ArrayIndexOutOfBoundsException is thrown, and the constructor catches it.
     */
    private void init(SerializableField field) throws Exception {
        InvocationHandler handler = Proxy.getInvocationHandler(field);
        
        if (handler.getClass() != _annotationFactoryClazz) {
            throw new RuntimeException("Unexpected proxy class: " + handler.getClass());
        }
        
        Object elementsObj = _elementsField.get(handler);
        if (elementsObj == null) {
            throw new RuntimeException("Cannot access annotation member objects");
        }
        
        Object[] elements = (Object[]) elementsObj;
        
        for(int t=0; t<configFieldNums.length; ++t) {
            Object value = _valueField.get(elements[t]);
            // A null value skips the assignment, leaving the field at its Java default of 0 or
            // false.
            if (value != null) {
                assignConfigField(configFieldNums[t], value);
            }
        }
    }
    
    /**
     * Unboxes the member value. A value of another wrapper type throws ClassCastException, which
     * the constructor catches.
     */
    private void assignConfigField(int fieldNum, Object fieldValueObj){
        switch(fieldNum) {
            case TYPE                 : _type = (Short) fieldValueObj; break;
            case POSITION 	          : _position = (Short) fieldValueObj; break;
            case OPTIONAL             : _optional = (Boolean) fieldValueObj; break;
            case LENGTH_TYPE          : _lengthType = (Short) fieldValueObj; break;
            case KEY                  : _key = (Short) fieldValueObj; break;
            case REMOVABLE            : _removable = (Boolean) fieldValueObj; break;
            case NULL_ENTRIES         : _nullEntries = (Boolean) fieldValueObj; break;
            
            default: throw new IllegalStateException("Unknown field number " + fieldNum);
        }
    }
    
    @SuppressWarnings("unused")
    private static class SerializableFieldSample {
        @SerializableField(type = 13, position = 0)
        String field;
    }
}
