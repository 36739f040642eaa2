/*
 * Builds text with one coloured span located by marker substrings; the markers themselves stay in
 * the text. getTextStyleByTag colours from just after the first beforeTag up to the first endTag,
 * so "a[bc]d" with "[" and "]" gives "bc". getTextStyleEndIndex colours from the start up to
 * endTag.
 */
package com.dalrivio.app.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class FontColorUtils {
	public static SpannableStringBuilder getTextStyleByTag(String text, String beforeTag, String endTag, int color) {
		// A missing tag makes indexOf return -1, and setSpan throws on a negative or reversed
		// range.
		int bstart = text.indexOf(beforeTag) + beforeTag.length(), bend = text.indexOf(endTag);
		SpannableStringBuilder style = new SpannableStringBuilder(text);

		style.setSpan(new ForegroundColorSpan(color), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
	
	public static SpannableStringBuilder getTextStyleEndIndex(String text, String endTag, int color) {
		int bstart = 0, bend = text.indexOf(endTag);
		SpannableStringBuilder style = new SpannableStringBuilder(text);

		style.setSpan(new ForegroundColorSpan(color), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
}
