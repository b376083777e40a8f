/*
 * Collects static format checks for account, identity and payment fields, each testing a string
 * against length limits or a regular expression. Most return true when the value is empty or fails
 * the check. isMobile returns true when empty or matching, and isBank returns true only for a
 * valid value, so check each method's sense before negating it. The stored Activity is not read by
 * any method.
 */
package com.dratevio.android.utils;

import android.app.Activity;
import android.text.TextUtils;

public class Verification {
	private Activity activity;

	public Verification(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 是否可用用户名
	 * 
	 * @param username
	 * @return true不可用，false可用
	 */
	public static boolean isLoginUsername(String username) {
		// Accepts any length of letters, digits, underscore and CJK ideographs U+4E00 to U+9FA5;
		// the empty string is rejected by isEmpty before the pattern runs.
		if (TextUtils.isEmpty(username)
				|| !username.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]*$")) {
			return true;
		}
		return false;
	}

	/**
	 * A pure ASCII name of 2 to 18 word characters passes; any other name passes only at 2 to 7
	 * characters of word characters or ideographs, so "a" returns true and "a" plus one ideograph
	 * returns false.
	 */
	public static boolean isUsername(String username) {
		if (TextUtils.isEmpty(username)) {
			return true;
		} else if (username.matches("^[a-zA-Z0-9_]{2,18}$")) {
			if (username.length() < 2) {
				return true;
			}


		} else if (!username.matches("^[a-zA-Z0-9_\u4e00-\u9fa5]{1,15}$")
				|| username.length() < 2 || username.length() > 7) {
			return true;
		}

		return false;
	}

	/**
	 * 是否可用密码
	 * 
	 * @param userpwd
	 * @return true不可用，false可用
	 */
	public static boolean isUserpwd(String userpwd) {
		// Requires 6 to 16 letters, digits or underscores.
		if (TextUtils.isEmpty(userpwd) || userpwd.length() < 6
				|| !userpwd.matches("^[a-zA-Z0-9_]{6,16}$")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可用新密码
	 * 
	 * @param userpwd
	 * @return true不可用，false可用
	 */
	public static boolean isNewUserpwd(String userpwd) {
		// Same rule as isUserpwd.
		if (TextUtils.isEmpty(userpwd) || userpwd.length() < 6
				|| !userpwd.matches("^[a-zA-Z0-9_]{6,16}$")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可用重复密码
	 * 
	 * @param userpwd
	 * @return true不可用，false可用
	 */
	public static boolean isRepeatpwd(String userpwd) {
		// Checks format only, with the isUserpwd rule; it does not compare against another
		// password.
		if (TextUtils.isEmpty(userpwd) || userpwd.length() < 6
				|| !userpwd.matches("^[a-zA-Z0-9_]{6,16}$")) {
			return true;
		}
		return false;
	}

	/**
	 * 检查手机号码
	 * 
	 * @param mobileNo
	 * @return 为空或格式匹配时返回true
	 */
	public static boolean isMobile(String mobileNo) {
		// Returns true for an empty number, or for 1 followed by ten digits, 11 digits in all.
		if (TextUtils.isEmpty(mobileNo)
				|| mobileNo.matches("^(1)\\d{10}$")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可用验证码
	 * 
	 * @param checkcode
	 * @return true不可用，false可用
	 */
	public static boolean isCheckCode(String checkcode) {
		// Exactly four ASCII digits.
		if (TextUtils.isEmpty(checkcode) || !checkcode.matches("^[0-9]{4}$")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可用姓名
	 * 
	 * @param realName
	 * @return true不可用，false可用
	 */
	public static boolean isRealname(String realName) {
		// matches() tests the whole string, so this accepts only two to four ideographs, with no
		// ASCII.
		if (TextUtils.isEmpty(realName) || !realName.matches("[\u4e00-\u9fa5]{2,4}")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可用身份证
	 * 
	 * @param idCard
	 * @return true不可用，false可用
	 */
	public static boolean isIdCard(String idCard) {
		// Accepts 15 digits, or 17 digits followed by a digit or uppercase X; lowercase x fails.
		if (TextUtils.isEmpty(idCard)
				|| !idCard.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可用支付宝
	 * 
	 * @param alipay
	 * @return false可用 true不可用
	 */
	public static boolean isAlipay(String alipay) {
		if (TextUtils.isEmpty(alipay)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可用银行卡
	 * 
	 * @param bank
	 * @return true可用 false不可用
	 */
	public static boolean isBank(String bank) {
		// Any digit string of 16 or more characters passes, with no upper bound; empty, non-digit
		// or shorter input returns false.
		if (TextUtils.isEmpty(bank) || !bank.matches("^[0-9]*$")) {
			return false;
		} else if(bank.length()<16){
			return false;
		}
		return true;
	}

	/**
	 * 充值金额最小金额
	 * 
	 * @param amount
	 * @return 低于最小金额时返回true
	 */
	public static boolean ischargeAmount(String amount) {
		// Double.parseDouble throws NumberFormatException on non-numeric text; "99.99" returns
		// true and "100" returns false.
		if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) < 100) {
			return true;
		}
		return false;
	}
	/**
	 * 团的充值的单笔最小金额10000
	 * @return 低于最小金额时返回true
	 */
	public static boolean ischargeAmountTuan(String amount){
		// Same test with a floor of 10000; "10000" itself returns false.
		if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) < 10000) {
			return true;
		}
		return false;
	}
}
