/*
 * Resolves attribute ids to attribute metadata for one domain through two tables: attribute id to
 * resource key, and resource key to metadata. Writes are addressed by resource key, while reads
 * are addressed by attribute id. Most methods synchronize on the instance, so background writes
 * and lookups do not interleave.
 */
package com.pelmeria.android.ifxcore.search.attribute.meta;

import android.util.Log;

import org.apache.commons.lang.IntHashMap;

public class AttributeMetaMap {
	
	private int _domainId;
	private IntHashMap<Integer> _attributeKeyById;
	private IntHashMap<AttributeMeta> _attributeMetaByKey;

	public AttributeMetaMap(int domainId) {
		_domainId = domainId;
		_attributeKeyById = new IntHashMap<Integer>();
		_attributeMetaByKey = new IntHashMap<AttributeMeta>();
	}
	
	public int getDomainId() {
		return _domainId;
	}

	/**
	 * getAttributeMeta returns null for an unknown id, so this getter and the type and property
	 * getters below then throw NullPointerException.
	 */
	public synchronized String getAttributeName(int attributeId) {
		AttributeMeta attribute = getAttributeMeta(attributeId);
		return attribute.getName();
	}
	
	public synchronized boolean isEnumAttribute(int attributeId) {
		AttributeMeta attribute = getAttributeMeta(attributeId);
		return attribute.getType() == AttributeMeta.TYPE_ENUM;
	}
	
	public synchronized boolean isNumericAttribute(int attributeId) {
		AttributeMeta attribute = getAttributeMeta(attributeId);
		return attribute.getType() == AttributeMeta.TYPE_NUMERIC;
	}
	
	public boolean isMasterAttribute(int attributeId) {
		AttributeMeta attribute = getAttributeMeta(attributeId);
		return attribute.isMaster();
	}
	
	public int getAttributePriority(int attributeId) {
		AttributeMeta attribute = getAttributeMeta(attributeId);
		return attribute.getPriority();
	}
	
	public synchronized AttributeMeta getAttributeMeta(int attributeId) {
		AttributeMeta meta = null;
		// A missing id or a key with no metadata logs an error and returns null.
		Integer key =_attributeKeyById.get(attributeId);
		if (key != null) {
			meta = _attributeMetaByKey.get(key);
		} 
		if (meta == null) {
			Log.e("IFXCore", "no meta found for attribute " + attributeId + ", domain id: " + _domainId + ", key: " + key);
		}
		return meta;
	}
	
	public synchronized void setAttributesMeta(IntHashMap<AttributeMeta> attributeMetaMap) {
		for (int key : attributeMetaMap.keySet()) {
			AttributeMeta attrMeta = attributeMetaMap.get(key);
			updateAttributeMeta(key, attrMeta);
		}
	}
	
	public synchronized void updateAttributeMeta(int key, AttributeMeta attributeMeta) {
		// Deleting first clears the old id mapping when a key now carries a different attribute
		// id. For example, if key 7 held attribute 3 and now holds attribute 5, id 3 is removed
		// and id 5 maps to key 7.
		deleteAttributeMeta(key);
		_attributeKeyById.put(attributeMeta.getAttributeId(), key);
		_attributeMetaByKey.put(key, attributeMeta);
	}
	
	public synchronized void deleteAttributeMeta(int key) {
		AttributeMeta attrMeta = _attributeMetaByKey.get(key);
		if (attrMeta != null) {
			_attributeKeyById.remove(attrMeta.getAttributeId());
			_attributeMetaByKey.remove(key);
		}
	}

}
