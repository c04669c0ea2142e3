/*
 * Parses a scale from text into a double held between a minimum and a maximum, and records whether
 * the text marked it as fixed. Ratios written with a colon or a slash are divided, and plain
 * numbers are read as doubles.
 */
package com.lannefen.uploader.watermark;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScaleProperty {
   private static final Pattern colonRatioPattern = Pattern.compile("([0-9]+):([0-9]+)");
   private static final Pattern slashRatioPattern = Pattern.compile("([0-9]+)/([0-9]+)");
   private double defaultValue;
   private double minValue;
   private double maxValue;
   private double value;
   private boolean fixed = false;

   public ScaleProperty(double defVal, double minVal, double maxVal) {
      this.defaultValue = defVal;
      this.value = this.defaultValue;
      this.minValue = minVal;
      this.maxValue = maxVal;
   }

   public final double getValue() {
      return this.value;
   }

   public final boolean isFixed() {
      return this.fixed;
   }

   // Accepts "a:b", "a/b" or a number, optionally followed by ";fixed"
   public final void parseValue(String input) {
      // Examples: 3:4 gives 0.75, 1/0 falls back to the default, 250 is clamped to the maximum,
      // and 50;fixed gives 50 with fixed set; any exception, including null input or an int
      // overflow, restores the default and leaves fixed unchanged.
      try {
         String[] parts = input.split(";");
         String numberPart = parts[0].trim();
         Matcher matcher = colonRatioPattern.matcher(numberPart);
         if (!matcher.matches()) {
            matcher = slashRatioPattern.matcher(numberPart);
            if (!matcher.matches()) {
               matcher = null;
            }
         }

         if (matcher != null) {
            int numerator = Integer.valueOf(matcher.group(1));
            int denominator = Integer.valueOf(matcher.group(2));
            this.value = denominator != 0 ? (double)numerator / (double)denominator : this.defaultValue;
         } else {
            this.value = Double.valueOf(numberPart);
         }

         // Plain numbers can be negative, since only the ratio patterns are limited to digits, so
         // -5 ends up at the minimum.
         this.value = Math.max(this.minValue, Math.min(this.maxValue, this.value));
         // Without a second part fixed keeps its previous value, and any word other than fixed
         // clears it.
         if (parts.length > 1) {
            this.fixed = parts[1].trim().equalsIgnoreCase("fixed");
         }
      } catch (Throwable e) {
         this.value = this.defaultValue;
      }

   }
}
