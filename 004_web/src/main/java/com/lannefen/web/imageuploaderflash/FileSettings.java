/*
 * Holds the settings for one uploaded file: a key, policy, signature, storage class, cache-control
 * and expires values, a list of metadata maps, and a minimum and maximum file size. The class only
 * stores and returns these values through getters and setters. The no-argument constructor leaves
 * the strings and the list null and both sizes 0.
 */
package com.lannefen.web.imageuploaderflash;

import java.util.List;
import java.util.Map;

public class FileSettings {
    private String _key = null;
    private String _policy = null;
    private String _signature = null;
    private String _storageClass = null;
    /**
     * Each map in the list is one group of string metadata; the list is stored as passed, not
     * copied here.
     */
    private List<Map<String, String>> _meta = null;
    private String _cacheControl = null;
    private String _expires = null;
    /**
     * Sizes are doubles, and 0 is the value for an unset size.
     */
    private double _minFileSize = 0d;
    private double _maxFileSize = 0d;

    public FileSettings() {
        super();
    }

    /**
     * Sets everything except policy and signature, which stay null until their setters are called.
     */
    public FileSettings(String key, String storageClass, List<Map<String, String>> meta, String expires, String cacheControl, double minFileSize, double maxFileSize) {
        super();
        this._key = key;
        this._storageClass = storageClass;
        this._meta = meta;
        this._expires = expires;
        this._cacheControl = cacheControl;
        this._minFileSize = minFileSize;
        this._maxFileSize = maxFileSize;
    }

    public String getKey() {
        return _key;
    }

    public void setKey(String _key) {
        this._key = _key;
    }

    public String getPolicy() {
        return _policy;
    }

    public void setPolicy(String _policy) {
        this._policy = _policy;
    }

    public String getSignature() {
        return _signature;
    }

    public void setSignature(String _signature) {
        this._signature = _signature;
    }

    public String getStorageClass() {
        return _storageClass;
    }

    public void setStorageClass(String _storageClass) {
        this._storageClass = _storageClass;
    }

    public String getCacheControl() {
        return _cacheControl;
    }

    public void setCacheControl(String _cacheControl) {
        this._cacheControl = _cacheControl;
    }

    public String getExpires() {
        return _expires;
    }

    public void setExpires(String _expires) {
        this._expires = _expires;
    }

    public List<Map<String, String>> getMeta() {
        return _meta;
    }

    public void setMeta(List<Map<String, String>> _meta) {
        this._meta = _meta;
    }

    public double getMinFileSize() {
        return _minFileSize;
    }

    public void setMinFileSize(double _minFileSize) {
        this._minFileSize = _minFileSize;
    }

    public double getMaxFileSize() {
        return _maxFileSize;
    }

    public void setMaxFileSize(double _maxFileSize) {
        this._maxFileSize = _maxFileSize;
    }
    
}
