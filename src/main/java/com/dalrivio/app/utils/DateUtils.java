/*
 * Date helpers built on SimpleDateFormat: comparing "yyyy-MM-dd" day strings, reformatting a date
 * string, testing expiry within a week and formatting second counts as mm:ss or hh:mm:ss. Every
 * call makes its own formatter, so no formatter is shared between threads. A ParseException never
 * reaches the caller; the methods fall back to false or to the input string.
 */
package com.dalrivio.app.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * 判断afterDate是否不早于beforeDate
	 * 
	 * @param beforeDate
	 * @param afterDate
	 * @return
	 */
	public static boolean isAfterDate(String beforeDate, String afterDate) {
		// Equal days count as after and return true; input that cannot be parsed, or null, returns
		// false.
		boolean isAfterCurrentDate = false;
		try {
			DateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date currentDate = destFormat.parse(beforeDate);
			Date checkDate = destFormat.parse(afterDate);

			if (checkDate.getTime() >= currentDate.getTime()) {
				isAfterCurrentDate = true;
			}
		} catch (Exception e) {

		}

		return isAfterCurrentDate;
	}

	/**
	 * 判断是否为当前日期之后
	 * 
	 * @param checkDate
	 * @return
	 */
	public static boolean isAfterCurrentDate(String checkDate) {
		DateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today is formatted and parsed again so both sides compare at midnight, which makes today
		// itself count as after.
		String currentDate = destFormat
				.format(System.currentTimeMillis());
		return isAfterDate(currentDate, checkDate);
	}

	public static String formatDate(String dateStr, String srcFormat,
			String destFormat) {
		SimpleDateFormat simpleDate = new SimpleDateFormat(srcFormat);

		SimpleDateFormat destDate = new SimpleDateFormat(destFormat);

		try {
			Date date = simpleDate.parse(dateStr);
			// On a parse failure the original string is returned unchanged.
			dateStr = destDate.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateStr;
	}

	/**
	 * 判断是否在一周内过期 日期格式必须为:"yyyy-MM-dd"
	 * 
	 * @param experidDateStr
	 * @return
	 */
	public static boolean checkExpiredWithWeek(String experidDateStr) {
		boolean isExpired = false;
		DateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// One week is added to now; the result is true when that moment is past midnight of the
		// expiry day, so a date exactly seven days ahead already counts, and an unparsable date
		// gives false.
		calendar.add(Calendar.WEEK_OF_MONTH, 1);
		Date curDate = calendar.getTime();

		try {
			Date experidDate = destFormat.parse(experidDateStr);
			if (curDate.getTime() > experidDate.getTime()) {
				isExpired = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return isExpired;
	}

	/**
	@description  获取当前日期
	 dateFormat 日期格式
	 */
	public static String getCurrentDate(String dateFormat) {
		DateFormat destFormat = new SimpleDateFormat(dateFormat);
		Date curDate = new Date(System.currentTimeMillis());
		return destFormat.format(curDate);
	}

	/**
	 * Integer division drops the leftover seconds: 125 gives "2".
	 */
	public static String secToMinute(int time) {
		int minute = 0;
		minute =  time/60;
		return String.valueOf(minute);
	}


	/**
	 * For example 125 gives "02:05"; 3725 gives 62 minutes, so hour 1, minute 2, second 5, which
	 * is "01:02:05"; from 100 hours up the result is capped at "99:59:59".
	 */
	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		// Zero or a negative count gives "00:00".
		if (time <= 0)
			return "00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
						+ unitFormat(second);
			}
		}
		return timeStr;
	}

	public static String unitFormat(int i) {
		String retStr = null;
		// Only 0 to 9 gain a leading zero: 7 gives "07", while 42 and negatives come back as they
		// are.
		if (i >= 0 && i < 10){
			retStr = "0" + Integer.toString(i);
		} else{
			retStr = "" + i;
		}
		return retStr;
	}
}
