/*
 * Converts an amount in fen to a yuan string through BigDecimal with scale 2, which divides by 100
 * exactly.
 */
package com.dalrivio.app.utils;

import java.math.BigDecimal;

/**
 * 金额以分为单位, 转为元
 */
public class AmountUtils {

	/** 2900 为 "29", 2950 为 "29.5" */
	public static String changeF2Y(int amount) {
		return BigDecimal.valueOf(amount, 2).stripTrailingZeros().toPlainString();
	}

	/** 保留两位小数, 2900 为 "29.00" */
	public static String changeF2YWithDot(int amount) {
		return BigDecimal.valueOf(amount, 2).toPlainString();
	}
}
