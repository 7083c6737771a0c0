package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import java.util.Arrays;
import java.util.List;

public class InternationalCodeUtils {

	/**
	 * Country calling codes of one and two digits; every other code has three digits. The codes
	 * are prefix-free, so the digits after "+" name exactly one of them.
	 */
	private static final List<String> SHORT_CODES = Arrays.asList("1", "7", "20", "27", "30", "31",
			"32", "33", "34", "36", "39", "40", "41", "43", "44", "45", "46", "47", "48", "49", "51",
			"52", "53", "54", "55", "56", "57", "58", "60", "61", "62", "63", "64", "65", "66", "81",
			"82", "84", "86", "90", "91", "92", "93", "94", "95", "98");

	/**
	 * "+821012345678" becomes "1012345678". A number without a leading "+" is returned as it is.
	 */
	public static String removeInternationalCodeFromPhoneNo(String phoneNo) {
		// Null passes through unchanged, like any number that does not start with "+".
		if (phoneNo == null || !phoneNo.startsWith("+")) {
			return phoneNo;
		}
		String digits = phoneNo.substring(1);
		// Any prefix not in the list counts as three digits, so "+380..." drops "380".
		int codeLength = 3;
		if (digits.length() >= 1 && SHORT_CODES.contains(digits.substring(0, 1))) {
			codeLength = 1;
		} else if (digits.length() >= 2 && SHORT_CODES.contains(digits.substring(0, 2))) {
			codeLength = 2;
		}
		// A number no longer than its code, such as "+82", gives an empty string instead of
		// throwing.
		return digits.length() > codeLength ? digits.substring(codeLength) : "";
	}

	/**
	 * Restores the national trunk prefix: "1012345678" becomes "01012345678".
	 */
	public static String addZeroPrefixPhoneNo(String phoneNo) {
		// A number already starting with "0" is left alone, so calling this twice still adds only
		// one zero.
		if (phoneNo == null || phoneNo.startsWith("0")) {
			return phoneNo;
		}
		return "0" + phoneNo;
	}
}
