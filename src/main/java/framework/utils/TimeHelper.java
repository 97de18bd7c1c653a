/*
 * Formats a timestamp as relative text or as a date.
 */
package framework.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeHelper {

	/**
	 * 根据时间戳判断时间是哪天的
	 * @param uTimeLong
	 * @param context
	 * @return
	 */
	public static String getTimeDisplay(Long uTimeLong, Context context) {
		return getTimeDisplay(uTimeLong, context,true);
	}

	/**
	 * 根据时间戳判断时间是哪天的
	 * @param uTimeLong
	 * @param context
	 * @param timeZone
	 * @return
	 */
	public static String getTimeDisplay(Long uTimeLong, Context context,
			boolean timeZone) {

		// The timestamp is compared with the current system time.
		Date getDate = new Date(uTimeLong);
		long currTime = System.currentTimeMillis();
		Date formatSysDate = new Date(currTime);

		@SuppressWarnings("deprecation")
		int sysMonth = formatSysDate.getMonth() + 1;

		@SuppressWarnings("deprecation")
		int sysYear = formatSysDate.getYear();

		String timeShow = "";

		// A timestamp 90 minutes old gives second 5400, minute 90, hour 1 and day 0, so the hour
		// branch shows 1 followed by the hour suffix.
		long second = (currTime - uTimeLong) / 1000;
		long minute = second / 60;
		long hour = minute / 60;
		long day = hour / 24;
		// Uses the length of the current month, and a month length of 0 would make this division
		// fail.
		long month = day / calculationDaysOfMonth(sysYear, sysMonth);

		// Any gap of a full day or more shows the yyyy-MM-dd date of the timestamp.
		if (month / 12 > 0 || month > 0 || day > 0) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			timeShow = simpleDateFormat.format(getDate);
		} else {
			if (hour > 0) {

				timeShow = hour + "小时"+"前";
			}else if(minute>0){
				timeShow = minute + "分钟"+"前";
			} else {
				// Zero or negative gaps, such as timestamps at now or later, take the fixed
				// one-minute text.
				if (second > 0) {
					timeShow = "1秒"+"前";
				} else {
					timeShow = "1分钟"+"前";
				}

			}
		}

		return timeShow;

	}

	public static SimpleDateFormat getFormat(String partten) {

		return new SimpleDateFormat(partten);
	}

	/**
	 * Returns 28 or 29 for month 2 by the leap-year rules, 30 or 31 for other months 1 to 12, and
	 * 0 for any other month.
	 */
	private static int calculationDaysOfMonth(int year, int month) {
		int day = 0;
		switch (month) {
		case 2:
			if (year % 100 != 0) {
				if (year % 4 == 0) {
					day = 29;
				} else {
					day = 28;
				}
			} else {
				if (year % 400 == 0) {
					day = 29;
				} else {
					day = 28;
				}
			}
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			day = 30;
			break;
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		}
		return day;

	}

}
