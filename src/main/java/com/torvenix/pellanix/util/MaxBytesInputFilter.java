/*
 * Caps text input at a byte budget, counting characters below 128 as one byte and all others as
 * two, and returns only as much of the inserted source as fits.
 */
package com.torvenix.pellanix.util;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxBytesInputFilter implements InputFilter {
	private int maxBytes;

	public MaxBytesInputFilter(int maxBytes) {
		this.maxBytes = maxBytes;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		int dindex = 0;
		int count = 0;
		while (count <= maxBytes && dindex < dest.length()) {
			char c = dest.charAt(dindex++);//ASCII字符计一个字节，其他字符计两个
			if (c < 128) {
				count = count + 1;
			} else {
				count = count + 2;
			}
		}
		if (count > maxBytes) {
			return dest.subSequence(0, dindex - 1);
		}

		int sindex = 0;
		while (count <= maxBytes && sindex < source.length()) {
			char c = source.charAt(sindex++);
			if (c < 128) {
				count = count + 1;
			} else {
				count = count + 2;
			}
		}
		if (count > maxBytes) {
			// Example: with maxBytes 4 and dest "ab", dest counts 2; source "中文" reaches 4, then
			// 6, so sindex is 2 and only "中" is kept.
			return source.subSequence(0, sindex - 1);
		}
		return source.subSequence(0, sindex);
	}
}
