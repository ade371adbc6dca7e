/*
 * Formats prices to two decimals, checks mobile numbers by prefix and length, and masks phone
 * numbers for display.
 */
package com.ellevio.www.android.frame.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringUtils {
	public static String formatPrice(double value) {

		// Pattern 0.00 always prints two decimals, so 3.5 becomes 3.50.
		return new DecimalFormat("0.00").format(value);
	}

	public static boolean isPhoneNumber(String phoneNumber) {
		// Accepts an 11-digit string: a three-digit prefix from 13x–15x or 17x–19x, then eight
		// more digits.
		String regex="^((14[0-9])|(13[0-9])|(15[0-9])|(19[0-9])|(18[0-9])|(17[0-9]))\\d{8}$";
		return Pattern.compile(regex).matcher(phoneNumber).matches();
	}

	public static String maskPhoneNumber(String phone) {
		String maskPhone = "";
		if (TextUtils.isEmpty(phone)) {
			return maskPhone;
		}
		// Strings of seven characters or fewer are returned unmasked.
		if (phone.length() > 7) {
			maskPhone = phone.substring(0, 3);
			// Keeps the first and last three characters and stars the rest: an 11-character number
			// shows 3 digits, 5 stars, then 3 digits.
			for (int i = 0; i < phone.length() - 6; i++) {
				maskPhone += "*";
			}
			maskPhone += phone.substring(phone.length() - 3);
		} else {
			maskPhone = phone;
		}
		return maskPhone;
	}
}
