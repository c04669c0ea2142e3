/*
 * Produces the stream to upload for one file by trying an ordered list of converter types, and
 * keeps the file's reported dimensions in line with the converter that ran. applyConverters fills
 * stream and currentConverter. When stream is already set, a call only corrects the dimensions.
 * createResult then bundles source file, stream, converter, dimensions and converter index into a
 * ConversionResult.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.Logger;
import com.lannefen.uploader.core.AppContext;
import com.lannefen.uploader.imaging.ImageConverter;
import com.lannefen.uploader.util.ConverterType;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.InputStream;
import java.util.List;

public final class ConversionTask {
   private final Logger logger;
   public final FileInfo file;
   public final ConversionOptions item;
   private AppContext context = null;
   /**
    * Public, so a stream set from outside makes applyConverters skip conversion and only fix
    * dimensions.
    */
   public InputStream stream = null;
   private List converters;
   private final int converterIndex;
   private ConverterType currentConverter;

   protected ConversionTask(AppContext context, int converterIndex, List converters, FileInfo file, ConversionOptions item) {
      this.currentConverter = ConverterType.None;
      this.context = context;
      this.logger = context.log;
      this.converterIndex = converterIndex;
      this.converters = converters;
      this.file = file;
      this.item = item;
   }

   public final ConverterType getCurrentConverter() {
      return this.currentConverter;
   }

   /**
    * Without a stream, the first converter that yields one wins. For [None, Zip], None only marks
    * the list as skipped and Zip's stream ends the loop. If nothing yields a stream, the
    * dimensions become 0x0 and the converter None. A warning follows only when no None entry was
    * seen, so an empty list also warns.
    */
   protected final void applyConverters() {
      if (this.stream != null) {
         if (this.currentConverter == ConverterType.Zip || this.currentConverter == ConverterType.None) {
            this.file.dimensions = new Dimension(0, 0);
         }

         if (this.currentConverter == ConverterType.Icon) {
            this.file.dimensions = new Dimension(16, 16);
         }

         // Quarter-turn rotations such as 90 or 270 swap width and height; 180 keeps them as they
         // are.
         if (this.file.rotation % 180 != 0) {
            this.file.dimensions = new Dimension(this.file.dimensions.height, this.file.dimensions.width);
         }

      } else {
         Color backgroundColor = this.item.backgroundColor;
         File source = this.file.source;
         byte skipped = 0;
         if (this.converters.size() == 0) {
            this.file.dimensions = new Dimension(0, 0);
            this.currentConverter = ConverterType.None;
         } else {
            for(int index = 0; index < this.converters.size(); ++index) {
               this.currentConverter = (ConverterType)this.converters.get(index);
               switch(this.currentConverter) {
               case Zip:
                  this.stream = ZipPacker.pack(source, this.context);
                  break;
               case JpegByImageMagick:
                  this.stream = ImageConverter.createThumbnail(source, backgroundColor, this.context);
                  break;
               case Icon:
                  this.stream = ImageConverter.createIcon(source);
                  break;
               case None:
                  skipped = 1;
                  break;
               case Passthrough:
                  this.stream = null;
                  // Removes Passthrough and every converter before it from the list the caller
                  // passed in. It then returns with no stream, no dimension change and no warning.
                  this.converters.subList(0, index + 1).clear();
                  return;
               }

               if (this.stream != null) {
                  break;
               }
            }

            if (this.stream == null) {
               this.file.dimensions = new Dimension(0, 0);
               this.currentConverter = ConverterType.None;
            }
         }

         if (this.stream == null && skipped == 0) {
            this.logger.warn("converter #" + this.converterIndex + " was not applied for " + this.file.source.getName());
         }

      }
   }

   protected final ConversionResult createResult() {
      return new ConversionResult(this.file.source, this.stream, this.currentConverter, this.file.dimensions, this.converterIndex);
   }
}
