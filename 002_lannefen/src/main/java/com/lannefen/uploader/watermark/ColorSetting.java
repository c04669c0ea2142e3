/*
 * Holds one or more colors parsed from a semicolon-separated list of CSS-style names or #rrggbb
 * values, where each position falls back to its own default. Parsed values are kept as plain ints,
 * turned into AWT colors on demand, and can be written back as a normalized string. Readers pick a
 * color by index, and indexes past the end reuse the last color.
 */
package com.lannefen.uploader.watermark;

import java.awt.Color;
import java.util.ArrayList;

public class ColorSetting
{

    /**
     * Refers to defaultColors until setColors parses a non-empty list. It is never empty: both
     * constructors supply at least one entry, and setColors only replaces it with a non-empty
     * array.
     */
    private int[] colors;

    private final int[] defaultColors;

    /**
     * A flat table of name-then-hex pairs. Lookup steps by two and takes the first matching name.
     */
    private static final String[] namedColors =
            new String[] { "snow", "#fffafa", "mistyrose", "#ffe4e1", "seashell",
                    "#fff5ee", "blanchedalmond", "#ffebcd", "papayawhip", "#ffefd5",
                    "floralwhite", "#fffaf0", "cornsilk", "#fff8dc", "lemonchiffon",
                    "#fffacd", "ivory", "#fffff0", "lightyellow", "#ffffe0", "honeydew",
                    "#f0fff0", "mintcream", "#f5fffa", "azure", "#f0ffff", "lightcyan",
                    "#e0ffff", "aliceblue", "#f0f8ff", "ghostwhite", "#f8f8ff",
                    "lavenderblush", "#fff0f5", "peachpuff", "#ffdab9", "bisque",
                    "#ffe4c4", "navajowhite", "#ffdead", "moccasin", "#ffe4b5", "pink",
                    "#ffc0cb", "lightpink", "#ffb6c1", "lightsalmon", "#ffa07a",
                    "aquamarine", "#7fffd4", "hotpink", "#ff69b4", "tomato", "#ff6347",
                    "coral", "#ff7f50", "red", "#ff0000", "orangered", "#ff4500",
                    "darkorange", "#ff8c00", "orange", "#ffa500", "gold", "#ffd700",
                    "yellow", "#ffff00", "greenyellow", "#adff2f", "chartreuse",
                    "#7fff00", "lime", "#00ff00", "springgreen", "#00ff7f", "cyan",
                    "#00ffff", "aqua", "#00ffff", "deepskyblue", "#00bfff", "dodgerblue",
                    "#1e90ff", "blue", "#0000ff", "magenta", "#ff00ff", "fuchsia",
                    "#ff00ff", "deeppink", "#ff1493", "lawngreen", "#7cfc00",
                    "mediumspringgreen", "#00fa9a", "darkturquoise", "#00ced1",
                    "mediumblue", "#0000cd", "darkviolet", "#9400d3", "darkred",
                    "#8b0000", "maroon", "#800000", "olive", "#808000", "green",
                    "#008000", "darkcyan", "#008b8b", "teal", "#008080", "darkblue",
                    "#00008b", "navy", "#000080", "indigo", "#4b0082", "darkmagenta",
                    "#8b008b", "purple", "#800080", "darkgreen", "#006400", "salmon",
                    "#fa8072", "palegreen", "#98fb98", "lightskyblue", "#87cefa",
                    "oldlace", "#fdf5e6", "lightgoldenrodyellow", "#fafad2", "sandybrown",
                    "#f4a460", "mediumvioletred", "#c71585", "crimson", "#dc143c",
                    "darkgoldenrod", "#b8860b", "antiquewhite", "#faebd7", "wheat",
                    "#f5deb3", "lightcoral", "#f08080", "khaki", "#f0e68c", "lightgreen",
                    "#90ee90", "skyblue", "#87ceeb", "violet", "#ee82ee", "darksalmon",
                    "#e9967a", "cornflowerblue", "#6495ed", "mediumslateblue", "#7b68ee",
                    "turquoise", "#40e0d0", "royalblue", "#4169e1", "blueviolet",
                    "#8a2be2", "chocolate", "#d2691e", "goldenrod", "#daa520",
                    "saddlebrown", "#8b4513", "linen", "#faf0e6", "lavender", "#e6e6fa",
                    "palegoldenrod", "#eee8aa", "paleturquoise", "#afeeee", "yellowgreen",
                    "#9acd32", "limegreen", "#32cd32", "firebrick", "#b22222",
                    "lightseagreen", "#20b2aa", "darkorchid", "#9932cc", "olivedrab",
                    "#6b8e23", "forestgreen", "#228b22", "midnightblue", "#191970",
                    "beige", "#f5f5dc", "burlywood", "#deb887", "powderblue", "#b0e0e6",
                    "lightblue", "#add8e6", "mediumaquamarine", "#66cdaa", "mediumpurple",
                    "#9370db", "orchid", "#da70d6", "palevioletred", "#db7093",
                    "indianred", "#cd5c5c", "peru", "#cd853f", "mediumturquoise",
                    "#48d1cc", "slateblue", "#6a5acd", "mediumorchid", "#ba55d3", "brown",
                    "#a52a2a", "sienna", "#a0522d", "seagreen", "#2e8b57",
                    "lightsteelblue", "#b0c4de", "plum", "#dda0dd", "tan", "#d2b48c",
                    "mediumseagreen", "#3cb371", "steelblue", "#4682b4", "darkkhaki",
                    "#bdb76b", "darkolivegreen", "#556b2f", "darkslateblue", "#483d8b",
                    "thistle", "#d8bfd8", "rosybrown", "#bc8f8f", "darkseagreen",
                    "#8fbc8f", "cadetblue", "#5f9ea0", "darkslategray", "#2f4f4f",
                    "lightslategray", "#778899", "slategray", "#708090", "white",
                    "#ffffff", "whitesmoke", "#f5f5f5", "gainsboro", "#dcdcdc",
                    "lightgrey", "#d3d3d3", "silver", "#c0c0c0", "darkgray", "#a9a9a9",
                    "gray", "#808080", "dimgray", "#696969", "black", "#000000" };

    /**
     * Names are matched lowercased and replaced by their hex text before parsing, so "Red" becomes
     * "#ff0000" and yields 0xFF0000. Text that is neither a known name nor '#' followed by hex
     * digits, like "#zz" or "ff0000", returns defaultColor.
     */
    private static final int parseColor(final String colorStr, final int defaultColor)
    {
        int result = defaultColor;
        if (colorStr != null)
        {
            String value = colorStr.toLowerCase();
            for (int i = 0; i < namedColors.length; i += 2)
            {
                if (namedColors[i].equals(value))
                {
                    value = namedColors[i + 1];
                    break;
                }
            }

            if (value.startsWith("#"))
            {
                try
                {
                    result = Integer.parseInt(value.substring(1), 16);
                }
                catch (NumberFormatException ex)
                {
                }
            }
        }
        return result;
    }
    
    /**
     * Rejects an empty array with a RuntimeException. The array is stored as given, and both
     * fields refer to it.
     */
    public ColorSetting(final int[] defaultColors)
	{
    	if (defaultColors.length <= 0)
    		throw new RuntimeException("At least one default color should be specified.");
    	
		this.defaultColors = defaultColors; 
		this.colors = this.defaultColors;
	}
    
    public ColorSetting(final int defaultColor)
	{
    	this.defaultColors =  new int[] {defaultColor};
		this.colors = this.defaultColors;
	}

    /**
     * Each entry's fallback is the default at the same position, or the last default beyond that.
     * With defaults {A, B}, "red;bogus;bogus" gives {0xFF0000, B, B}. An empty string splits into
     * one empty entry and yields defaults[0]. Input made only of separators, like ";;", splits
     * into nothing, so the defaults stay. Null also restores the defaults.
     */
    public final void setColors(final String colorsStr)
    {
        this.colors = defaultColors;
        if (colorsStr != null)
        {
            ArrayList<Integer> colors = new ArrayList<Integer>(defaultColors.length);
            int i = 0;
            for (final String cc : colorsStr.split(";"))
            	colors.add(parseColor(cc,  defaultColors[Math.min(i++, defaultColors.length - 1)]));

            if(colors.size() > 0)
            {
            	this.colors = new int[colors.size()];
            	for(int j = 0; j < colors.size(); j++)
                	this.colors[j] = colors.get(j);
            }
        }
    }

    public final String getColorString()
    {
        String result = "";
        for (int colorValue : this.colors)
        {
            if (result.length() > 0)
                result += ";";

            // Only the low 24 bits are printed, so any alpha byte is dropped; 0xFF0000 becomes
            // "#ff0000".
            result += "#" + String.format("%06x", colorValue & 0xFFFFFF);
        }
        
        return result;
    }

    /**
     * Uses the first color; new Color(int) treats it as opaque RGB.
     */
    public final Color getColor()
    {
        return new Color(this.colors[0]);
    }

    /**
     * Requires i >= 0. Larger indexes reuse the last color.
     */
    public final Color getColorAt(int i)
    {
        return new Color(this.colors[Math.min(i, this.colors.length - 1)]);
    }

    /**
     * Clamps in both directions, so -3 reads the first value and 10 on a two-color list reads the
     * second.
     */
    public final int getColorValue(int i)
    {
        return this.colors[Math.max(0, Math.min(i, this.colors.length - 1))];
    }
}
