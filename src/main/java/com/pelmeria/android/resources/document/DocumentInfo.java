/*
 * Describes a stored document by its name, its size and the article ids linked to it, and lets
 * callers add or remove those ids one at a time. Only the name, size and article ids carry the
 * serializer annotation. The id and timestamp are extra state, set through the setters or the
 * three-argument constructor.
 */
package com.pelmeria.android.resources.document;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

import java.io.Serializable;

public class DocumentInfo implements Serializable {
   
    private static final long serialVersionUID = 1L;
    @SerializableField(type = 13, position = 0, optional = true)
    private String _name;
    @SerializableField(type = 6, position = 1, optional = true)
    private Integer _size;
    @SerializableField(type = 18, position = 2)
    private int[] _articleIds;
    
    private int _id;
    private Long _timestamp;
    
    public DocumentInfo() {
    }
    
    public DocumentInfo(String name, int size) {
        this._name = name;
        this._size = size;
    }
    
    public DocumentInfo(int id, String name, int size) {
        this._id = id;
        this._name = name;
        this._size = size;
    }
    
    public int[] getArticleIds() {
        return _articleIds;
    }
    
    /**
     * Appends the id only if a linear scan finds it absent, by copying into an array one element
     * longer. For [3, 7], adding 7 changes nothing and adding 9 gives [3, 7, 9]. A null list
     * becomes a one-element array.
     */
    public void addArticleId(int id) {
        if (_articleIds != null) {
            int len = _articleIds.length;
            int[] tmp;
            
            // check duplicate
            boolean alreadyAdded = false;
            for (int i = 0; i < len; i++) {
                if (_articleIds[i] == id) {
                    alreadyAdded = true;
                    break;
                }
            }
            
            if (!alreadyAdded) {
                tmp = new int[len + 1];
                System.arraycopy(_articleIds, 0, tmp, 0, len);
                tmp[len] = id;
                _articleIds = tmp;
            }

        } else {
            _articleIds = new int[] {id};    
        }
    }
    /**
     * Removes every occurrence of the given article id from the list.
     */
    public void removeArticleId(int id) {
        // A null or empty list is left unchanged, so removing from it never creates an array.
        if ((_articleIds != null) && (_articleIds.length > 0)) {
            int len = _articleIds.length;
            int[] arr = new int[len];
            int i, j;
            
            for (i = 0, j = 0; i < len; i++) {
                if (_articleIds[i] != id) {
                    arr[j++] = _articleIds[i];
                }
            }
            
            // j counts the ids that were kept. For [4, 2, 4], removing 4 leaves j = 1 and the list
            // becomes [2]. Removing an absent id still rebuilds an equal copy of the list.
            len = j;
            _articleIds = new int[len];
            System.arraycopy(arr, 0, _articleIds, 0, len);
        }
    }
    
    public int getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }

    public String getName() {
        return _name;
    }

    public Integer getSize() {
        return _size;
    }

    public Long getTimestamp() {
        return _timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this._timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "DocumentInfo: name=" + _name + ", size=" + _size;
    }

}
