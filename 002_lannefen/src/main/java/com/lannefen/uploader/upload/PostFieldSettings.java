/*
 * Holds per-upload field settings, which are enable flags and replacement templates keyed by
 * lower-case strings, plus extra request headers. isEnabled and getValue walk a key list in order
 * and stop at the first key that has an entry, which fits the most-specific-first lists that
 * PackageField builds.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.filebrowser.IconPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public final class PostFieldSettings
{
    private final Hashtable flags;
    private final Hashtable values;
    private final Hashtable headers;
    
    public PostFieldSettings() {
        super();
        this.flags = new Hashtable(PostField.values().length);
        this.values = new Hashtable(PostField.values().length);
        this.headers = new Hashtable();
        this.resetFlags(true);
    }
    
    public final void setFlag(final String key, final boolean value) {
        if (key != null) {
            this.flags.put(key.toLowerCase(), value);
        }
    }
    
    /**
     * Every template except File's gets the flag, so after resetFlags(false) a File key with no
     * explicit flag still falls through to enabled.
     */
    public final void resetFlags(final boolean value) {
    	this.flags.clear();
        for (final PostField postField : PostField.values()) {
            if (postField != PostField.File) {
                this.flags.put(postField.template.toLowerCase(), value);
            }
        }
    }
    
    /**
     * Keys must already be lower case. The first key with a flag decides, and a list with no
     * flagged key counts as enabled.
     */
    public final boolean isEnabled(final List keys) {
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            final String key = (String) iterator.next();
            final Boolean value = (Boolean) this.flags.get(key);
            if (value != null) {
                return value;
            }
        }
        return true;
    }
    
    public final void setValue(final String key, final String value) {
        if (key != null && key.length() > 0) {
            final String lowerKey = key.toLowerCase();
            // A null or empty value removes the stored replacement instead of saving it.
            if (value != null && value.length() > 0) {
                this.values.put(lowerKey, value);
            }
            else {
                this.values.remove(lowerKey);
            }
        }
    }
    
    public final String getValue(final List keys) {
        String value = null;
        if (keys != null) {
            for (final String key : (List<String>) keys) {
                value = (String)this.values.get(key);
                if (value != null) {
                    break;
                }
            }
        }
        return value;
    }
    
    public final void addHeader(final String name, final String value, final boolean raw) {
        if (name == null) {
            return;
        }
        final String lowerName = name.toLowerCase();
        final String safeValue = (value != null) ? value : "";
        IconPair pair;
        // A raw header whose name is already present appends its value. Otherwise the header is
        // replaced by a one-value list that keeps the name's original case.
        if (raw && (pair = (IconPair) this.headers.get(lowerName)) != null) {
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before the
            // first append.
            if (!(pair.second instanceof ArrayList)) {
                pair.second = new ArrayList((Collection) pair.second);
            }
            ((List) pair.second).add(safeValue);
        }
        else {
            this.headers.put(lowerName, new IconPair(name, Arrays.asList(safeValue)));
        }
    }
    
    public final void removeHeader(final String name) {
        this.headers.remove(name.toLowerCase());
    }
    
    // The names the page script's calls use (AddCustomField, EnableStandardField, ...)
    public final void addCustomField(final String name, final String value, final boolean append) {
        this.addHeader(name, value, append);
    }

    public final void removeCustomField(final String name) {
        this.removeHeader(name);
    }

    public final void enableStandardField(final String name, final boolean enabled) {
        this.setFlag(name, enabled);
    }

    public final void enableAllStandardFields(final boolean enabled) {
        this.resetFlags(enabled);
    }

    public final void renameStandardField(final String name, final String newName) {
        this.setValue(name, newName);
    }

    /** The name the applet's PostField looks a field's replacement name up by. */
    public final String findValue(final List keys) {
        return getValue(keys);
    }

    public final Collection getHeaders() {
        // Read-only view of the live header table, so later changes show through.
        return Collections.unmodifiableCollection(this.headers.values());
    }

    /** The custom fields as the applet's uploader reads them: name and values of each. */
    public final Collection getCustoms() {
        final List customs = new ArrayList();
        for (final Iterator it = this.headers.values().iterator(); it.hasNext();) {
            final IconPair pair = (IconPair) it.next();
            customs.add(new com.lannefen.uploader.util.PendingValue(pair.first, pair.second));
        }
        return customs;
    }
}
