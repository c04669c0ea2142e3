/*
 * Each constant turns a field-name template into the name of a posted field. format builds
 * lower-case lookup keys, asks the context's uploadManager whether the field is enabled and
 * whether a replacement template is stored under any key, then swaps each placeholder for its
 * value. An indexed field reported as disabled formats to the empty string. Non-indexed fields
 * skip the enabled check.
 */
package com.lannefen.uploader.upload;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.watermark.UploaderContext;

import java.util.ArrayList;
import java.util.List;

public enum PackageField {
	AbsoluteSourceName(true, "AbsoluteSourceName_[itemIndex]", "[itemIndex]"),
	SourceName(true, "SourceName_[itemIndex]", "[itemIndex]"),
	SourceWidth(true, "SourceWidth_[itemIndex]", "[itemIndex]"),
	SourceHeight(true, "SourceHeight_[itemIndex]", "[itemIndex]"),
	SourceSize(true, "SourceSize_[itemIndex]", "[itemIndex]"),
	SourceCreated(true, "SourceCreatedDateTime_[itemIndex]", "[itemIndex]"),
	SourceModified(true, "SourceLastModifiedDateTime_[itemIndex]", "[itemIndex]"),
	SourceCreatedLocal(true, "SourceCreatedDateTimeLocal_[itemIndex]", "[itemIndex]"),
	SourceModifiedLocal(true, "SourceLastModifiedDateTimeLocal_[itemIndex]", "[itemIndex]"),
	Description(true, "Description_[itemIndex]", "[itemIndex]"),
	Tag(true, "Tag_[itemIndex]", "[itemIndex]"),
	Angle(true, "Angle_[itemIndex]", "[itemIndex]"),
	CropBounds(true, "CropBounds_[itemIndex]", "[itemIndex]"),
	HRes(true, "HorizontalResolution_[itemIndex]", "[itemIndex]"),
	VRes(true, "VerticalResolution_[itemIndex]", "[itemIndex]"),

	File(true, "File[converterIndex]_[itemIndex]", "[converterIndex]", "[itemIndex]"),
	FileMode(true, "File[converterIndex]Mode_[itemIndex]", "[converterIndex]", "[itemIndex]"),
	FileSize(true, "File[converterIndex]Size_[itemIndex]", "[converterIndex]", "[itemIndex]"),
	FileWidth(true, "File[converterIndex]Width_[itemIndex]", "[converterIndex]", "[itemIndex]"),
	FileHeight(true, "File[converterIndex]Height_[itemIndex]", "[converterIndex]", "[itemIndex]"),
	FileHash(true, "File[converterIndex][HashAlgorithm]_[itemIndex]", "[converterIndex]", "[HashAlgorithm]",
			"[itemIndex]"),

	PackageFileCount(true, "PackageFileCount"),
	PackageIndex(true, "PackageIndex"),
	PackageCount(true, "PackageCount"),
	PackageGuid(true, "PackageGuid"),
	HashPrefix(true, "HashCode[HashAlgorithm]_[itemIndex]", "[HashAlgorithm]", "[itemIndex]"),
	ChunkIndex(true, "File[converterIndex]ChunkIndex_[itemIndex]", "[converterIndex]", "[itemIndex]"),
	ChunkCount(true, "File[converterIndex]ChunkCount_[itemIndex]", "[converterIndex]", "[itemIndex]"),

	RequestTerminator(true, "RequestComplete"),
	PackageTerminator(true, "PackageComplete"),

	ExifIptc(true, "[tagName]_[itemIndex]", "[tagName]", "[itemIndex]"),

	/**
	 * Custom is the only non-indexed constant, so buildKeys gives it a null key list and format
	 * never asks whether it is enabled.
	 */
	Custom(false, "[name]", "[name]");

	private boolean indexed;
	public final String template;
	/**
	 * Placeholder tokens in the order format expects their values; their count fixes how many
	 * values every call must pass.
	 */
	private final String[] placeholders;

	private PackageField(boolean indexed, String template, String... placeholders) {
		this.indexed = indexed;
		this.template = template;
		this.placeholders = placeholders;
	}

	/**
	 * Values match placeholders by position, so File.format(ctx, 0, 3) puts 0 in [converterIndex]
	 * and 3 in [itemIndex], giving File0_3 when no replacement is stored.
	 */
	public final String format(UploaderContext context, Object... placeholderValues) {

		if (placeholderValues.length != this.placeholders.length)
			throw new RuntimeException("Wrong number of parameters to instantiate PostField " + template);

		List keys = buildKeys(placeholderValues);
		if (!indexed || context.uploadManager.isEnabled(keys))
			return formatWithValues(context, keys, placeholderValues);
		else
			return "";
	}

	private String formatWithValues(UploaderContext context, List keys, Object[] placeholderValues) {

		String fieldName;
		// A stored value for the first matching key replaces the template, and placeholders are
		// still substituted into it, so a replacement may keep tokens such as [itemIndex].
		if ((fieldName = context.uploadManager.getValue(keys)) == null) {
			fieldName = this.template;
		}

		for (int i = 0; i < this.placeholders.length; i++) {
			// stringOf writes a null value as an empty string.
			fieldName = AppLog.replace(fieldName, this.placeholders[i], stringOf(placeholderValues[i]));
		}

		return fieldName;
	}

	// Lookup keys from the most specific to the plain template, all lower case
	private List buildKeys(Object[] placeholderValues) {
		if (!indexed)
			return null;

		Object[] p = placeholderValues;

		if (placeholderValues.length > 3) {
			throw new RuntimeException("Unexpected internal state. Have to write more code! %)");
		}

		ArrayList keys = new ArrayList();
		// With exactly two values the most specific key has both substituted, so File with 0 and 3
		// gives file0_3, file0_[itemindex], file[converterindex]_3, then
		// file[converterindex]_[itemindex]. With three values the fully substituted key comes first too.
		if (p.length >= 2) {
			String key = this.template;
			for (int i = 0; i < placeholders.length; i++) {
				key = AppLog.replace(key, placeholders[i], stringOf(p[i]));
			}

			keys.add(key.toLowerCase());
		}

		if (p.length > 0) {
			// Each of these keys fills in one value and leaves the other tokens in place.
			keys.add(AppLog.replace(template, this.placeholders[0], stringOf(p[0])).toLowerCase());
		}

		if (p.length > 1) {
			keys.add(AppLog.replace(template, this.placeholders[1], stringOf(p[1])).toLowerCase());
		}

		keys.add(this.template.toLowerCase());

		return keys;
	}

	private static String stringOf(Object value) {
		if (value == null) {
			return "";
		}

		return value.toString();
	}
}
