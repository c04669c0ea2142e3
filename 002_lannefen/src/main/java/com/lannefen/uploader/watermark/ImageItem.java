/*
 * Describes one output item: resize, quality, color and metadata options, plus a filter string
 * parsed into rules that pair a file-name pattern with an item kind. findRules returns the kinds
 * whose patterns match a name. estimateCost turns the rules and resize limits into a rough weight
 * that OptionsList sums. setFilters must run before the rules are used, as the constructor
 * ensures, since it rebuilds them from scratch.
 */
package com.lannefen.uploader.watermark;

import java.util.ArrayList;
import java.util.List;

public class ImageItem
{
	public FlagSetting keepAspect = new FlagSetting(true);

	public EnumSetting resizeMode = new EnumSetting(
			com.lannefen.uploader.util.FitMode.Fit);

	/**
	 * Width and height below 10 are raised to 10, but values above 50000 revert to 96, since only
	 * the low end clamps.
	 */
	public IntSetting widthLimit = new IntSetting(96, 10, 50000, true, false);

	public IntSetting heightLimit = new IntSetting(96, 10, 50000, true, false);

	public IntSetting quality = new IntSetting(100, 0, 100, true, true);

	public ColorSetting background = new ColorSetting(0xFFFFFF);

	public FlagSetting stripMetadata = new FlagSetting(false);

	public FlagSetting autoRotate = new FlagSetting(true);

	public IntSetting padding = new IntSetting(0, 0, 10000, false, false);

	public EnumSetting thumbnailMode = new EnumSetting(
			com.lannefen.uploader.util.ResampleQuality.Medium);

	public FlagSetting allowCrop = new FlagSetting(false);

	public FlagSetting allowZoom = new FlagSetting(false);

	private LabelText extensions = new LabelText("", 1, 256);

	private com.lannefen.uploader.view.Watermark files = new com.lannefen.uploader.view.Watermark();

	public final com.lannefen.uploader.view.Watermark getFiles()
	{
		return this.files;
	}

	private LabelText filters = new LabelText("", 0, 2001);

	public final String getFilters()
	{
		return filters.getValue();
	}

	/**
	 * matchGroups and kindGroups are filled in parallel, so the i-th pattern is paired with the
	 * i-th kind. The filter text is lowercased first, and earlier rules are cleared so repeated
	 * calls do not accumulate.
	 */
	public final void setFilters(final String filters)
	{
		this.filters.setValue(filters);

		filterRules.clear();
		ArrayList<String> matchGroups = new ArrayList<String>();
		ArrayList<String> kindGroups = new ArrayList<String>();
		com.lannefen.uploader.filebrowser.AppLog.parseFilterGroups(this.filters.getValue().toLowerCase(),
				matchGroups, kindGroups);
		for (int i = 0; i < matchGroups.size(); i++)
		{
			final com.lannefen.uploader.filebrowser.ItemKind kind = com.lannefen.uploader.filebrowser.ItemKind
					.fromString(kindGroups.get(i));
			final FileTypeFilter tf = new FileTypeFilter("");
			tf.setPattern(matchGroups.get(i).replace(',', ';'));
			filterRules.add(new com.lannefen.uploader.filebrowser.IconPair(tf, kind));
		}
	}

	public ImageItem(final String filtersStr)
	{
		setFilters(filtersStr);
	}

	private boolean dirty = false;

	private ArrayList filterRules = new ArrayList();

	/**
	 * Returns the kind of every matching rule in rule order. The list may contain duplicates or be
	 * empty.
	 */
	public final List findRules(final String fileName)
	{
		ArrayList result = new ArrayList();
		for (Object obj : filterRules)
		{
			final com.lannefen.uploader.filebrowser.IconPair tr = (com.lannefen.uploader.filebrowser.IconPair) obj;
			if (((FileTypeFilter) tr.first).matchesMasks(fileName))
			{
				result.add(tr.second);
			}
		}
		return result;
	}

	/**
	 * Entries come back upper-cased, so "jpg" is listed as "JPG".
	 */
	public final List getExtensions()
	{
		final ArrayList result = com.lannefen.uploader.filebrowser.AppLog
				.splitList(this.extensions.getValue());
		
		for (int i = 0; i < result.size(); i++)
        {
            result.set(i, ((String) result.get(i)).toUpperCase());
        }
		
		return result;
	}

	public final void setExtensions(String extensions)
	{
		this.extensions.setValue(extensions);
	}

	/**
	 * Icons and source files cost 0.05 and zips 0.1. Thumbnails cost 0.1 to 0.3 by the pixel area
	 * their resize mode implies, with ActualSize fixed at 0.2. The sum is averaged over the rules
	 * when there are several. For an Icon plus a Fit thumbnail at 96x96, area 9216 is under
	 * 1,000,000, so the cost is (0.05 + 0.1) / 2 = 0.075.
	 */
	public final float estimateCost()
	{
		float result = 0;

		for (Object obj : filterRules)
		{
			final com.lannefen.uploader.filebrowser.IconPair tr = (com.lannefen.uploader.filebrowser.IconPair) obj;

			switch ((com.lannefen.uploader.filebrowser.ItemKind) tr.second)
			{
				case Icon:
					result += 0.05f;
					break;

				case SourceFile:
					result += 0.05f;
					break;

				case Thumbnail:
					float baseCost = 0;
					final int threshold1 = 1000 * 1000;
					final int threshold2 = 2000 * 2000;
					long area = 0;

					switch ((com.lannefen.uploader.util.FitMode) resizeMode
							.getValue())
					{
						case Fit:
						case OrientationalFit:
							area = (long) widthLimit.getValue() * heightLimit.getValue();
							baseCost = area < threshold1 ? 0.1f
									: area < threshold2 ? 0.2f : 0.3f;
							break;
						case Width:
							area = (long) widthLimit.getValue() * widthLimit.getValue();
							baseCost = area < threshold1 ? 0.1f
									: area < threshold2 ? 0.2f : 0.3f;
							break;

						case Height:
							area = (long) heightLimit.getValue() * heightLimit.getValue();
							baseCost = area < threshold1 ? 0.1f
									: area < threshold2 ? 0.2f : 0.3f;
							break;

						case ActualSize:
							baseCost = 0.2f;
							break;

						// Other modes leave area at 0 and so always cost 0.1.
						default:
							baseCost = area < threshold1 ? 0.1f
									: area < threshold2 ? 0.2f : 0.3f;
							break;
					}

					result += baseCost;
					break;

				case Zip:
					result += 0.1f;
					break;

				default:
					break;
			}
		}

		if (filterRules.size() > 1)
			result = result / filterRules.size();

		return result;
	}
}
