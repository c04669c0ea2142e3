/*
 * Stores the enable flags and override names that PostField looks up, plus the custom fields
 * written into package headers, all keyed by lowercase name. Lookups take keys from most to least
 * specific, and the first key present decides. A field that no key matches counts as enabled and
 * keeps its template name.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.util.PendingValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public final class PostFieldRegistry {
   private final Hashtable flags;
   private final Hashtable values;
   private final Hashtable customs;

   public PostFieldRegistry() {
      this.flags = new Hashtable(PostField.values().length);
      this.values = new Hashtable(PostField.values().length);
      this.customs = new Hashtable();
      this.setAllFlags(true);
   }

   public final void setFlag(String name, boolean enabled) {
      if(name != null) {
         this.flags.put(name.toLowerCase(), enabled ? Boolean.TRUE : Boolean.FALSE);
      }

   }

   /**
    * Clearing first drops any flags set by setFlag for specific names. File's template gets no
    * flag, so it falls back to enabled.
    */
   public final void setAllFlags(boolean enabled) {
      this.flags.clear();

      for(PostField field : PostField.values()) {
         if(field != PostField.File) {
            this.flags.put(field.template.toLowerCase(), enabled ? Boolean.TRUE : Boolean.FALSE);
         }
      }

   }

   /**
    * After setAllFlags(true) and setFlag("File1Size_0", false), that field is off for converter 1
    * of item 0 only, because its exact key is checked first.
    */
   public final boolean isEnabled(List<String> keys) {
      for(String key : keys) {
         Boolean enabled = (Boolean)this.flags.get(key);
         if(enabled != null) {
            return enabled.booleanValue();
         }
      }

      return true;
   }

   /**
    * A null or empty value removes the override and restores the template name.
    */
   public final void setValue(String name, String value) {
      if(name != null && name.length() > 0) {
         name = name.toLowerCase();
         if(value != null && value.length() > 0) {
            this.values.put(name, value);
         } else {
            this.values.remove(name);
         }
      }

   }

   public final String findValue(List<String> keys) {
      String value = null;
      if(keys != null) {
         for(String key : keys) {
            value = (String)this.values.get(key);
            if(value != null) {
               break;
            }
         }
      }

      return value;
   }

   /**
    * Appending to an existing entry copies its fixed-size Arrays.asList list into an ArrayList
    * before adding. Otherwise the entry is replaced, and the name's original case is kept for the
    * field name.
    */
   public final void addCustom(String name, String value, boolean append) {
      if(name != null) {
         String key = name.toLowerCase();
         String text = value != null?value:"";
         PendingValue custom;
         if(append && (custom = (PendingValue)this.customs.get(key)) != null) {
            if(!(custom.values instanceof ArrayList)) {
               custom.values = new ArrayList((Collection)custom.values);
            }

            ((List)custom.values).add(text);
         } else {
            this.customs.put(key, new PendingValue(name, Arrays.asList(new String[]{text})));
         }

      }
   }

   public final void removeCustom(String name) {
      this.customs.remove(name.toLowerCase());
   }

   /**
    * A read-only view, not a copy, so later additions show through.
    */
   public final Collection getCustoms() {
      return Collections.unmodifiableCollection(this.customs.values());
   }
}
