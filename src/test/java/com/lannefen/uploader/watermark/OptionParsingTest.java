/*
 * Checks how each option type turns text into a value: it clamps or reverts to the default when
 * the value is out of range, keeps or restores a value when the text does not parse, and parses
 * masks, colour names and ratios.
 */
package com.lannefen.uploader.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannefen.uploader.util.ViewMode;

import org.junit.Test;

/** How the options that the context builds take page parameters and setter values. */
public class OptionParsingTest {
    @Test
    public void intOptionClampsOrRevertsAsItsFlagsSay() {
        // With these flags, a value below 10 clamps to 10, one above 50000 reverts to 96, and
        // non-numeric text reverts to 96; 300 is set first so that the revert can be seen.
        IntSetting size = new IntSetting(96, 10, 50000, true, false);
        size.setValueFromString("300");
        assertEquals(300, size.getValue());
        size.setValueFromString("5");
        assertEquals(10, size.getValue());
        size.setValueFromString("60000");
        assertEquals(96, size.getValue());
        size.setValueFromString("300");
        size.setValueFromString("12px");
        assertEquals(96, size.getValue());
    }

    @Test
    public void sizeAndCountLimitsClampAndRestoreTheDefaultOnText() {
        // Unlike the int option above, both ends clamp here: -3 gives 0 and 5000000 gives 1000000.
        LongSetting count = new LongSetting(1, 0, 1000 * 1000);
        count.setValueFromString("5");
        assertEquals(5, count.getValue());
        count.setValueFromString("-3");
        assertEquals(0, count.getValue());
        count.setValueFromString("5000000");
        assertEquals(1000 * 1000, count.getValue());
        count.setValueFromString("abc");
        assertEquals(1, count.getValue());
    }

    @Test
    public void enumParseKeepsTheCurrentValueForUnknownText() {
        assertEquals(ViewMode.Tiles, EnumSetting.parse("tiles", ViewMode.Thumbnails));
        assertEquals(ViewMode.Details, EnumSetting.parse("abc", ViewMode.Details));
        assertEquals(ViewMode.Details, EnumSetting.parse("-1", ViewMode.Details));
        // Digits choose a constant by its ordinal; -1 is out of range and keeps the current value.
        assertEquals(ViewMode.values()[1], EnumSetting.parse("1", ViewMode.Details));
    }

    @Test
    public void textAndFlagOptionsFallBackToTheirDefaults() {
        LabelText key = new LabelText("", 19, 2000);
        // Five characters is shorter than 19, so the value stays the empty default.
        key.setValue("short");
        assertEquals("", key.getValue());
        FlagSetting flag = new FlagSetting(true);
        flag.setValueFromString("No");
        assertFalse(flag.getValue());
        flag.setValueFromString("2");
        assertTrue(flag.getValue());
    }

    @Test
    public void masksMatchWholeNamesIgnoringCase() {
        FileTypeFilter mask = new FileTypeFilter("*.*");
        assertTrue(mask.matchesMasks("README"));
        // ';' separates masks, '?' stands for exactly one character, and a mask must cover the
        // whole name, so photo12.png and a.jpg.gif both fail.
        mask.setPattern("*.jpg;photo?.png");
        assertTrue(mask.matchesMasks("A.JPG"));
        assertTrue(mask.matchesMasks("photo1.png"));
        assertFalse(mask.matchesMasks("photo12.png"));
        assertFalse(mask.matchesMasks("a.jpg.gif"));
    }

    @Test
    public void colorsAndRatiosParseTheirOwnForms() {
        ColorSetting colors = new ColorSetting(new int[] { 0x111111, 0x222222 });
        // An unknown colour name keeps the previous value of that slot.
        colors.setColors("red;bogus");
        assertEquals(0xFF0000, colors.getColorValue(0));
        assertEquals(0x222222, colors.getColorValue(1));
        ScaleProperty ratio = new ScaleProperty(0, 0, 100);
        ratio.parseValue("3:4");
        assertEquals(0.75, ratio.getValue(), 1e-9);
        // 250 clamps to the maximum of 100, and the ';fixed' suffix sets the fixed flag.
        ratio.parseValue("250;fixed");
        assertEquals(100.0, ratio.getValue(), 1e-9);
        assertTrue(ratio.isFixed());
    }
}
