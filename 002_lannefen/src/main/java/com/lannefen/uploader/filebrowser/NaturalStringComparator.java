/*
 * Compares strings by splitting each into runs of ASCII digits or non-digits, comparing digit runs
 * by numeric value and other runs case-insensitively; the first unequal pair of runs decides.
 */
package com.lannefen.uploader.filebrowser;

import java.util.Comparator;

/**
 * A comparator that sorts Strings alphabetically and numerically.
 */
public final class NaturalStringComparator implements Comparator {

	public final int compareNatural(String a, String b) {
		int ia = 0, ib = 0;
		int lena = a.length();
		int lenb = b.length();
		while (ia < lena && ib < lenb) {
			char ca = a.charAt(ia);
			char cb = b.charAt(ib);
			char[] ca1 = new char[lena];
			int nza = 0;
			char[] cb1 = new char[lenb];
			int nzb = 0;

			// Gathers the longest run starting at ca, stopping when digit-ness changes or the
			// string ends.
			while (true) {
				ca1[nza++] = ca;
				++ia;
				if (ia >= lena || isDigit(ca = a.charAt(ia))!= isDigit(ca1[0])) {
					break;
				}
			}

			while (true) {
				cb1[nzb++] = cb;
				++ib;
				if (ib >= lenb || isDigit(cb = b.charAt(ib)) != isDigit(cb1[0])) {
					break;
				}
			}
			String sa = new String(ca1, 0, nza);
			String sb = new String(cb1, 0, nzb);

			int cmpres = 0;
			if (isDigit(ca1[0]) && isDigit(cb1[0])) {
				// For "file10" versus "file9", the "file" runs tie, then "10" is longer than "9",
				// so file9 sorts first.
				cmpres = compareNumeric(sa, sb);
			} else {
				cmpres = sa.compareToIgnoreCase(sb);
			}
			if (cmpres != 0) {
				return cmpres;
			}
		}
		// When every compared run ties, the shorter string comes first: "a1" sorts before "a01",
		// since "01" strips to "1".
		return lena - lenb;
	}

	private static boolean isDigit(char c) {
		String digs = "0123456789";
		return digs.indexOf(c) != -1;
	}

	private int compareNumeric(String a, String b) {
		// After stripping leading zeros, a longer digit run is a larger number; an all-zero run
		// becomes empty.
		a = stripLeadingZeros(a);
		b = stripLeadingZeros(b);

		if (a.length() < b.length()) {
			return -1;
		} else if (a.length() > b.length()) {
			return 1;
		}

		for (int i = 0; i < a.length(); i++) {
			char ca = a.charAt(i);
			char cb = b.charAt(i);
			if (ca < cb) {
				return -1;
			}
			else if (ca > cb) {
				return 1;
			}
		}
		return 0;
	}

	private static String stripLeadingZeros(String a) {
		int j = 0;
		for (j = 0; j < a.length() && a.charAt(j) == '0'; j++) {
		}
		return a.substring(j);
	}

	public final int compare(Object o1, Object o2)
	{
		return compareNatural((String)o1, (String)o2);
	}
}
