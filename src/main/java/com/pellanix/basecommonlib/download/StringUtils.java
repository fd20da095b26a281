/*
 * Static string helpers: blank checks, width counting that weighs ideographs in U+4E00 to U+9FA5
 * as double, regex validators for email, URLs, phone numbers, usernames, passwords, ID numbers and
 * names, lenient number parsing with fallbacks, and whitespace cleanup. Several helpers call
 * isEmpty or TextUtils.isEmpty first, so blank input returns early before any regex runs. The
 * three precompiled patterns are shared read-only state, while the other validators compile their
 * pattern again on each call.
 */
package com.pellanix.basecommonlib.download;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	
	
	private static final Pattern emailer = Pattern
			.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");


	/**
	 * With matches() the string must end in one of these lowercase words, so "a/b.png" passes and
	 * "a/b.PNG" does not.
	 */
	private static final Pattern IMG_URL = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)");

	private static final Pattern URL = Pattern
			.compile("^(https|http)://.*?$(net|com|.com.cn|org|me|)");

	/**
	 * Digits only, with no sign, so the parsers below return their default for "-5" or "+5".
	 */
	private static String NUM_MATCHES = "[0-9]+";

	/**
	 * 判断字符串的长度：中文算两个字符，英文算一个字符,结果向上取整
	 */
	public static int getLength(String str) {
		// Whitespace-only input also counts as empty here and gives 0.
		if (isEmpty(str)) {
			return 0;
		}
		double value = 0;
		for (int i = 0; i < str.length(); i++) {
			String temp = str.substring(i, i + 1);
			// Each char in the range adds 2 and any other char adds 1, so "ab中" gives 4.
			if (temp.matches("[\u4E00-\u9FA5]")) {
				value += 2.0;
			} else {
				value += 1.0;
			}
		}

		return (int) Math.ceil(value);

	}

	/**
	 * 按字符生成空格串：中文 4个空格 英文 2个空格
	 */
	public static String getLengthToKg(String str) {
		if (isEmpty(str)) {
			return "";
		}
		String str_space = "";
		for (int i = 0; i < str.length(); i++) {
			String temp = str.substring(i, i + 1);
			// "a中" gives 2 + 4 = 6 spaces, and the result grows by string concatenation once per
			// char.
			if (temp.matches("[\u4E00-\u9FA5]")) {
				str_space += "    ";
			} else {
				str_space += "  ";
			}
		}
		Paint paint = new Paint();
		paint.measureText(str);

		return str_space;

	}





	/**
	 * 判断字符串是否为空
	 * 
	 * @param s
	 *            要判断的字符串
	 * @return boolean true:为空 false：不为空
	 */
	public static boolean isEmpty(String s) {
		if (null == s || "".equals(s)) {
			return true;
		}
		// Only space, tab, CR and LF count as blank; any other char, including other whitespace
		// such as a form feed, makes the string non-empty.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断是否是邮箱地址
	 * 
	 * @param str
	 *            要判断的字符串
	 * 
	 * @return boolean true:是邮箱 false：不是邮箱
	 */
	public static boolean isEmail(String str) {
		// Whitespace-only input returns false without matching; trim is used only for this check,
		// so the pattern still sees the untrimmed string.
		if (null == str || str.trim().length() == 0)
			return false;
		return emailer.matcher(str).matches();
	}

	/**
	 * 判断是否是图片地址
	 * 
	 * @param str
	 *            要判断的字符串
	 * 
	 * @return boolean true:是图片地址 false：不是图片地址
	 */
	public static boolean isImgUrl(String str) {
		if (null == str || str.trim().length() == 0)
			return false;
		return IMG_URL.matcher(str).matches();
	}


	/**
	 * 判断是否是网络地址
	 * 
	 * @param str
	 * 
	 * @return boolean true:是URL false：不是URL
	 */
	public static boolean isUrl(String str) {
		if (null == str || str.trim().length() == 0)
			return false;
		return URL.matcher(str).matches();
	}

	public static int toInt(String str, int defValue) {
		try {
			// A null str throws inside the try and falls back to defValue, as does a digit string
			// too large for int such as "99999999999".
			if (str.matches(NUM_MATCHES)) {
				return Integer.parseInt(str);
			} else {
				return defValue;
			}
		} catch (Exception e) {

		}
		return defValue;
	}

	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		// The object is turned into text first, so Integer 7 gives 7 and any non-numeric object
		// gives 0.
		return toInt(obj.toString(), 0);
	}

	public static long toLong(String str) {
		try {
			// Same rules as toInt: null, signed or over-long input gives 0.
			if (str.matches(NUM_MATCHES)) {
				return Long.parseLong(str);
			} else {
				return 0;
			}
		} catch (Exception e) {

		}
		return 0;
	}

	public static boolean toBool(String str) {

		try {

			// Only "true" in any letter case gives true, and null gives false without throwing.
			return Boolean.parseBoolean(str);

		} catch (Exception e) {

		}

		return false;

	}

	public static long toLong(String str, long defValue) {
		try {
			// Same as the one-argument toLong, but returns the caller's default instead of 0.
			if (str.matches(NUM_MATCHES)) {
				return Long.parseLong(str);
			} else {
				return defValue;
			}
		} catch (Exception e) {

		}
		return defValue;
	}
	
	/** 隐藏电话号码中间4位数*/
	public static String hideTel(String tel) {
		if(TextUtils.isEmpty(tel)) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i< tel.length(); i++) {
			char temp = tel.charAt(i);
			// Positions 3 to 6 become '*': "13812345678" gives "138****5678", and the 5-char
			// string "12345" gives "123**".
			if(i >= 3 && i <= 6) {
				builder.append('*');
			} else {
				builder.append(temp);
			}
		}
		return builder.toString();
	}
	
	/** 检查电话号码是否有效 */
	public static boolean checkTel(String tel) {
		// A null tel makes matcher throw; a match needs 11 digits starting with 1, such as
		// "13812345678".
		Pattern pattern = Pattern.compile("^1(3[0-9]|4[57]|5[0-35-9]|8[0-9]|7[0-9])\\d{8}$");
		return pattern.matcher(tel).matches();
	}
	
	/** 检查用户名是否有效 */
	public static boolean checkUsername(String username) {
		//此处得到的是编译后的Pattern 类对象
		Pattern pattern = Pattern.compile("^[a-zA-Z]{1}[a-zA-Z0-9_-]{5,19}$");
		// One leading letter, then 5 to 19 letters, digits, '_' or '-', so 6 to 20 chars in all.
		return pattern.matcher(username).matches();
	}
	
	/** 检查密码是否有效 */
	public static boolean checkPassword(String password) {
		// 8 to 16 chars, not all digits, with at least one digit: "abcd1234" passes, while
		// "12345678" and "abcdefgh" fail.
		Pattern pattern = Pattern.compile("^(?!\\d+$)(?=.*\\d)(?=.*\\w).{8,16}$");
		return pattern.matcher(password).matches();
	}
	
	/** 检查身份证号码是否有效 */
	public static boolean isIdCard(String card) {
		if(TextUtils.isEmpty(card)) {
			return false;
		}
		Pattern pattern = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");
		// The first pattern accepts 15-digit numbers and the second accepts 18 chars whose last
		// may be an uppercase X; a lowercase x fails both.
		if(pattern.matcher(card).matches()) {
			return true;
		}
		Pattern pattern1 = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$");
		return pattern1.matcher(card).matches();
	}
	
	/** 检查真实姓名是否有效 */
	public static boolean isChineseName(String name) {
		if(TextUtils.isEmpty(name)) {
			return false;
		}
		int lenght = name.length();
		// Length counts chars, so a name has 1 to 15 characters, each within the ideograph range.
		if(lenght < 1 || lenght > 15) {
			return false;
		}
		Pattern pattern = Pattern.compile("^[\u4E00-\u9FA5]+$");
		return pattern.matcher(name).matches();
	}
	

	/**
	 * 将一段多行字符串中的连续多个空行（含有空格的空行也算）去掉成一个空行
	 * @param str
	 * @return String
	 */
	public static String replaceLineBlanks(String str) {
		if (str != null) {
			// \s also matches line breaks, so a break followed by any run of blank or
			// whitespace-only lines is one match: "a\n\n \nb" becomes "a\r\nb", while a lone "\n"
			// is left as it is.
			Pattern pattern = Pattern.compile ("(\r?\n(\\s*\r?\n)+)");
			Matcher matcher = pattern.matcher(str);
			return matcher.replaceAll("\r\n");
		}else{
			return "";
		}
	}


	/**是否包含英文字符*/
	public static boolean judgeContainsStr(String cardNum) {
		// A null cardNum throws, and only ASCII letters count.
		String regex=".*[a-zA-Z]+.*";
		Matcher m= Pattern.compile(regex).matcher(cardNum);
		return m.matches();
	}



	public static boolean isChinese(String str) {
		if(str == null)
			return false;
		char[] chars = str.toCharArray();
		for (char aChar : chars) {
			// Returns at the first char in range, so "abc中" gives true and "" gives false.
			if (isChinese(aChar))
				return true;
		}
		return false;
	}

	/**
	 * 判断字符是否为中文
	 *
	 * @return 中文, 返回true
	 */
	private static boolean isChinese(char c) {
		return c >= 0x4E00 && c <= 0x9FA5;// 根据字符编码范围判断
	}

	/**
	 * 过滤字符间的空格
	 */
	public static String stringTokenizer(String inString) {
		// Input with no space comes back unchanged; otherwise runs of spaces collapse and a space
		// follows every token, so "  a  b" gives "a b ". A null inString throws.
		if(!inString.contains(" ")){
			return inString;
		}
		StringTokenizer stringTokenizer = new StringTokenizer(inString," ");
		String outString = "";
		while (stringTokenizer.hasMoreTokens()){
			outString = outString + stringTokenizer.nextToken() + " ";
		}
		return outString;
	}

	/**
	 * 将null的变量转换为""字符串
	 */
	public static String getString(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

}
