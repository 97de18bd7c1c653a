package framework.utils;

import android.text.TextUtils;

public class StringHelper {

	public static String getReadableStr(String str, String replaceStr) {
		if (TextUtils.isEmpty(str)) {
			return replaceStr;
		}
		return str;

	}

	/**
	 * Code points 0–255 count as half, others as one. Example: "ab中" gives 2.0. A null string
	 * throws.
	 */
	public float getStringNum(String textString) {

		float length = 0;
		for (int i = 0; i < textString.length(); i++) {
			int ascii = Character.codePointAt(textString, i);
			// a character outside the basic plane takes two chars and counts once
			i += Character.charCount(ascii) - 1;
			if (ascii >= 0 && ascii <= 255)
				length += 0.5;
			else
				length++;
		}
		return length;

	}

}
