/*
 * Checks whole strings against regular expressions; for example "13812345678" passes and
 * "12812345678" fails.
 */
package com.dalrivio.app.utils;

import java.util.regex.Pattern;

public class Validate {

	/** 手机号: 1开头, 第二位3-9, 共11位 */
	public static boolean is_Phonenumber(String phone) {
		return Pattern.matches("1[3-9]\\d{9}", phone);
	}

	/** 微信号: 6-20位, 字母开头, 可用字母、数字、下划线和减号 */
	public static boolean isWxNumValide(String wxNum) {
		return Pattern.matches("[a-zA-Z][a-zA-Z0-9_-]{5,19}", wxNum);
	}
}
