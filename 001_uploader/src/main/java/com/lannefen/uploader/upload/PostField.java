/*
 * Names every POST field the uploader sends as a template with bracketed placeholders. build
 * checks the argument count, then asks the registry whether the field is enabled, using keys that
 * run from fully substituted to the bare template, and returns an empty string if it is not.
 * Otherwise resolve takes the registry's override name for the first matching key, or else the
 * template, and fills in the arguments. Custom is the one unfiltered constant: it is always
 * enabled and, since it gets no keys, never renamed.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.view.UploaderContext;

import java.util.ArrayList;
import java.util.List;

enum PostField {
   AbsoluteSourceName(true, "AbsoluteSourceName_[itemIndex]", new String[]{"[itemIndex]"}),
   SourceName(true, "SourceName_[itemIndex]", new String[]{"[itemIndex]"}),
   SourceWidth(true, "SourceWidth_[itemIndex]", new String[]{"[itemIndex]"}),
   SourceHeight(true, "SourceHeight_[itemIndex]", new String[]{"[itemIndex]"}),
   SourceSize(true, "SourceSize_[itemIndex]", new String[]{"[itemIndex]"}),
   SourceCreated(true, "SourceCreatedDateTime_[itemIndex]", new String[]{"[itemIndex]"}),
   SourceModified(true, "SourceLastModifiedDateTime_[itemIndex]", new String[]{"[itemIndex]"}),
   SourceCreatedLocal(true, "SourceCreatedDateTimeLocal_[itemIndex]", new String[]{"[itemIndex]"}),
   SourceModifiedLocal(true, "SourceLastModifiedDateTimeLocal_[itemIndex]", new String[]{"[itemIndex]"}),
   Description(true, "Description_[itemIndex]", new String[]{"[itemIndex]"}),
   Tag(true, "Tag_[itemIndex]", new String[]{"[itemIndex]"}),
   Angle(true, "Angle_[itemIndex]", new String[]{"[itemIndex]"}),
   CropBounds(true, "CropBounds_[itemIndex]", new String[]{"[itemIndex]"}),
   HRes(true, "HorizontalResolution_[itemIndex]", new String[]{"[itemIndex]"}),
   VRes(true, "VerticalResolution_[itemIndex]", new String[]{"[itemIndex]"}),
   File(true, "File[converterIndex]_[itemIndex]", new String[]{"[converterIndex]", "[itemIndex]"}),
   FileMode(true, "File[converterIndex]Mode_[itemIndex]", new String[]{"[converterIndex]", "[itemIndex]"}),
   FileSize(true, "File[converterIndex]Size_[itemIndex]", new String[]{"[converterIndex]", "[itemIndex]"}),
   FileWidth(true, "File[converterIndex]Width_[itemIndex]", new String[]{"[converterIndex]", "[itemIndex]"}),
   FileHeight(true, "File[converterIndex]Height_[itemIndex]", new String[]{"[converterIndex]", "[itemIndex]"}),
   FileHash(true, "File[converterIndex][HashAlgorithm]_[itemIndex]", new String[]{"[converterIndex]", "[HashAlgorithm]", "[itemIndex]"}),
   PackageFileCount(true, "PackageFileCount", new String[0]),
   PackageIndex(true, "PackageIndex", new String[0]),
   PackageCount(true, "PackageCount", new String[0]),
   PackageGuid(true, "PackageGuid", new String[0]),
   UploaderID(true, "UploaderID", new String[0]),
   HashPrefix(true, "HashCode[HashAlgorithm]_[itemIndex]", new String[]{"[HashAlgorithm]", "[itemIndex]"}),
   ChunkIndex(true, "File[converterIndex]ChunkIndex_[itemIndex]", new String[]{"[converterIndex]", "[itemIndex]"}),
   ChunkCount(true, "File[converterIndex]ChunkCount_[itemIndex]", new String[]{"[converterIndex]", "[itemIndex]"}),
   RequestTerminator(true, "RequestComplete", new String[0]),
   PackageTerminator(true, "PackageComplete", new String[0]),
   RequestCount(true, "RequestCount", new String[0]),
   ExifIptc(true, "[tagName]_[itemIndex]", new String[]{"[tagName]", "[itemIndex]"}),
   Custom(false, "[name]", new String[]{"[name]"});

   /**
    * Serves both as the default field name and, lowercased, as the registry key for the whole
    * field.
    */
   final String template;
   /**
    * False only for Custom, whose names skip both the enable check and the override lookup.
    */
   private final boolean filtered;
   /**
    * Arguments to build must match these one for one, in this order.
    */
   private final String[] placeholders;

   private PostField(boolean filtered, String template, String... placeholders) {
      this.filtered = filtered;
      this.template = template;
      this.placeholders = placeholders;
   }

   /**
    * A mismatch in the argument count throws rather than producing a partly filled name.
    */
   final String build(UploaderContext context, Object... args) {
      if(args.length != this.placeholders.length) {
         throw new RuntimeException("Wrong number of parameters to instantiate PostField " + this.template);
      } else {
         List keys = this.buildKeys(args);
         boolean enabled;
         if(!this.filtered) {
            enabled = true;
         } else {
            enabled = context.postFields.isEnabled(keys);
         }

         return !enabled?"":this.resolve(context, keys, args);
      }
   }

   /**
    * An override name may itself contain the placeholders, which get the same arguments; FileSize
    * with (1, 0) turns File[converterIndex]Size_[itemIndex] into File1Size_0.
    */
   private String resolve(UploaderContext context, List<String> keys, Object[] args) {
      String name = context.postFields.findValue(keys);
      if(name == null) {
         name = this.template;
      }

      for(int i = 0; i < this.placeholders.length; ++i) {
         String text = toText(args[i]);
         name = CommonUtils.replaceLiteralFirst(name, this.placeholders[i], text);
      }

      return name;
   }

   // lookup keys from the most specific to the bare template
   private List<String> buildKeys(Object[] args) {
      if(!this.filtered) {
         return null;
      } else if(args.length > 3) {
         throw new RuntimeException("Unexpected internal state. Have to write more code! %)");
      } else {
         // For FileSize with (1, 0) the keys are file1size_0, file1size_[itemindex],
         // file[converterindex]size_0 and file[converterindex]size_[itemindex]. A one-argument
         // field gets only its substituted and bare forms, and a three-argument field never gets a
         // key with only its third placeholder filled.
         ArrayList keys = new ArrayList();
         if(args.length >= 2) {
            String fullName = this.template;

            for(int i = 0; i < this.placeholders.length; ++i) {
               String text = toText(args[i]);
               fullName = CommonUtils.replaceLiteralFirst(fullName, this.placeholders[i], text);
            }

            keys.add(fullName.toLowerCase());
         }

         if(args.length > 0) {
            keys.add(CommonUtils.replaceLiteralFirst(this.template, this.placeholders[0], toText(args[0])).toLowerCase());
         }

         if(args.length > 1) {
            String secondText = toText(args[1]);
            keys.add(CommonUtils.replaceLiteralFirst(this.template, this.placeholders[1], secondText).toLowerCase());
         }

         keys.add(this.template.toLowerCase());
         return keys;
      }
   }

   /**
    * A null argument becomes an empty string, so its placeholder is replaced by nothing.
    */
   private static String toText(Object value) {
      return value == null?"":value.toString();
   }
}
