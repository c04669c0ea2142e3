/*
 * Extends LabelText so that the stored text can also be read back as a list of QualityMeterFormat
 * objects. The list is parsed on first request and cached until setValue replaces the text.
 * Entries are split with AppLog.splitList, and each must hold a name followed by three numbers
 * separated by commas.
 */
package com.lannefen.uploader.watermark;

import com.lannefen.uploader.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Quality meter formats configuration.
 * Each entry holds four comma-separated values.
 */
public class QualityMeterProperty extends LabelText {

	// Cache for parsed quality format objects (so we don't re-parse every time)
	private ArrayList parsedFormats = null;

	// Length limits are always 0 to 800; null becomes empty text
	public QualityMeterProperty(String defaultValue, int minLength, int maxLength) {
		super(defaultValue, 0, 800, true);
	}

	// Override setValue to clear the cached formats when new value is set
	@Override
	public final void setValue(String value) {
		super.setValue(value);   // Set the base value
		parsedFormats = null;    // Clear cache since value changed
	}

	public final synchronized List getQualityMeterFormats() {
		// If we haven't parsed the formats yet
		if (parsedFormats == null) {
			parsedFormats = new ArrayList();

			// Text of one character or less yields an empty list.
			if (value.length() > 1) {
				ArrayList entries = CommonUtils.parseQuotedValues(value);

				for (String entry : (ArrayList<String>) entries) {
					// Example: x,10,20,0.5 gives name x, 10, 20 and 0.5f; entries with any other
					// number of parts are dropped without logging.
					String[] parts = entry.split(",");
					// Expect exactly four parts
					if (parts.length == 4) {
						try {
							parsedFormats.add(new QualityMeterFormat(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Float.parseFloat(parts[3])));
						} catch (Exception e) {
							// If parsing fails, report and skip this entry
							CommonUtils.logError("error: cannot parse QualityMeterFormat: " + entry, e);
						}
					}
				}
			}
		}

		// The cached list itself is returned, so all callers share one object until the next
		// setValue.
		return parsedFormats;
	}
}
