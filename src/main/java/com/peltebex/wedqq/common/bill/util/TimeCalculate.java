/*
 * Turns timestamps into display strings and does small date arithmetic on yyyy-MM-dd text.
 * getTime(Context, String) is the main path. It asks caculateDate which calendar-day bucket a
 * creation time falls in relative to now, then builds a relative phrase from string resources. It
 * uses getTime(long) for the clock part and timeToDate for older dates. The 3-to-7-day bucket
 * passes its day count through the static field day, so those two calls share state. The other
 * helpers each parse, shift, format or count dates on their own, and getTimeByFormat renders a
 * count of seconds as hours, minutes and seconds.
 */
package com.peltebex.wedqq.common.bill.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.peltebex.wedqq.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeCalculate {

	/**
	 * Millisecond lengths of a day, hour, minute and second; each product fits in int range before
	 * being widened to long.
	 */
	private static long oneDay = 1000 * 60 * 60 * 24;
	private static long oneHour = 1000 * 60 * 60;
	private static long oneMinute = 1000 * 60;
	private static long oneSecond = 1000;
	/**
	 * Day count written only by caculateDate's 3-to-7-day branch and read by getTime's case 3;
	 * being static, it is shared by every caller.
	 */
	private static int day;

	public static String getTime(Context context,
			String created_at) {
		long Otime = System.currentTimeMillis();
		// created_at is taken as whole seconds, and appending three zeros makes milliseconds, e.g.
		// "1500" becomes 1500000.
		long createTime = Long.parseLong(created_at + "000");
		// time is the calendar-day bucket from caculateDate; -1 matches no case, so the result
		// stays an empty string.
		int time = caculateDate(createTime, Otime);
		String text = "";
		switch (time) {
		case 0:
			// Same calendar day: a 45-minute gap gives 45 >= 30 and so the half-hour text, while a
			// 90-minute gap passes 60 minutes and gives 90 / 60 = 1 hour.
			long sec = (Otime - createTime);
			if ((sec / oneSecond) < 60) {
				text = (int) (sec / oneSecond) +
						context.getString(R.string.second)
						+ context.getString(R.string.before);
			} else if ((sec / oneMinute) < 30) {
				text = (int) (sec / oneMinute)
						+context.getString(R.string.minute)
						+ context.getString(R.string.before);
			} else if (((sec / oneMinute) <= 60) && ((sec / oneMinute) >= 30)) {
				text = context.getString(R.string.half) +context.getString(R.string.hour)+ context.getString(R.string.before);
			} else {
				if ((sec / oneHour) < 24) {
					text = (int) (sec / oneHour)
							+ context.getString(R.string.hour)
							+ context.getString(R.string.before);
				}
			}
			break;
		case 1:
			// Yesterday and the day before append a tab and the creation clock time as HH:mm.
			text = context.getString(R.string.yesterday) + "\t" + getTime(createTime);
			break;
		case 2:
			text = context.getString(R.string.before_yesterday) + "\t" + getTime(createTime);
			break;
		case 3:
			// day is the value caculateDate stored during this same call, so caculateDate has to
			// run before this read.
			text = day + context.getString(R.string.day) + context.getString(R.string.before);
			break;
		case 4:
			text = timeToDate(createTime);
			break;
		default:
			break;
		}
		return text;
	}

	private static String timeToDate(long time) {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		result = sdf.format(time);
		return result;
	}

	/**
	 * Formatting each instant to yyyy-MM-dd and parsing it back drops the clock time, so diff is
	 * the gap between the two local midnights. The result is 0 for the same day, 1 or 2 for
	 * exactly one or two days, 3 for 3 to 7 days and 4 beyond 7. It is -1 when d1 is on a later
	 * day than d2 or parsing fails.
	 */
	public static int caculateDate(long d1, long d2) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date1 = sdf.format(d1);
		String date2 = sdf.format(d2);
		try {
			Date createdate = sdf.parse(date1);
			Date nowdate = sdf.parse(date2);
			long diff = nowdate.getTime() - createdate.getTime();
			if ((diff - 0) < oneDay && (diff - 0) >= 0) {
				return 0;
			} else if ((nowdate.getTime() - createdate.getTime()) == oneDay) {
				return 1;
			} else if ((nowdate.getTime() - createdate.getTime()) == oneDay * 2) {
				return 2;
			} else if (((nowdate.getTime() - createdate.getTime()) > oneDay * 2)
					&& ((nowdate.getTime() - createdate.getTime()) <= oneDay * 7)) {
				// E.g. a creation time five days before today gives diff = 5 * oneDay, so day = 5
				// and the result is 3.
				day = (int) ((nowdate.getTime() - createdate.getTime()) / oneDay);
				return 3;
			} else if ((nowdate.getTime() - createdate.getTime()) > oneDay * 7) {
				return 4;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Clock time of the instant in 24-hour form, each part padded to two digits, e.g. 9:05 gives
	 * "09:05".
	 */
	public static String getTime(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		String min = cal.get(Calendar.MINUTE) < 10 ? "0"
				+ cal.get(Calendar.MINUTE) : ""
				+ String.valueOf(cal.get(Calendar.MINUTE));
		String hour = cal.get(Calendar.HOUR_OF_DAY) < 10 ? "0"
				+ cal.get(Calendar.HOUR_OF_DAY) : ""
				+ String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		return hour + ":" + min;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getBeforeDate(int day, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(date));
			calendar.add(Calendar.DATE, day);
			return sdf.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取当前系统的日期
	 */
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	public static String getTodayDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1; month and day are not zero-padded, so
		// single digits stay one character.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return year + "-" + month + "-" + day;
	}

	/**
	 * 格式化时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTime(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(date));
			return sdf.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 计算两个日期之间的天数
	 */
	@SuppressLint("SimpleDateFormat")
	public static int daysBetween(String dateStrBefore, String dateStrAfter) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long day = 0;
		try {
			Date dateBefore = sdf.parse(dateStrBefore);
			Date dateAfter = sdf.parse(dateStrAfter);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateBefore);
			long time1 = cal.getTimeInMillis();
			cal.setTime(dateAfter);
			long time2 = cal.getTimeInMillis();
			day = (time2 - time1) / (24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The long result is turned into an int by way of its decimal text.
		return Integer.parseInt(String.valueOf(day));
	}

	//获取当前日期
	public static String getCurrentDate(){
		Calendar c = Calendar.getInstance();
		String date = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		return date;
	}

	//根据月份获取中文月份名称
	public static String getMonth(String date) {
		String text = null;
		switch (date) {
			case "01":
				text = "一月";
				break;
			case "02":
				text = "二月";
				break;
			case "03":
				text = "三月";
				break;
			case "04":
				text = "四月";
				break;
			case "05":
				text = "五月";
				break;
			case "06":
				text = "六月";
				break;
			case "07":
				text = "七月";
				break;
			case "08":
				text = "八月";
				break;
			case "09":
				text = "九月";
				break;
			case "10":
				text = "十月";
				break;
			case "11":
				text = "十一";
				break;
			case "12":
				text = "十二";
				break;
		}
		return text;
	}

	/**
	 * 根据传过来的秒数获取相应的时分秒
	 */
	public static String getTimeByFormat(String options) {
		String formatTime="";
		// The parsed int is widened to long by way of its text.
		long second=Long.parseLong(ParseUtils.parseInt(options)+"");//秒
		long hour=second/3600;//计算得到小时
		if(hour>0){
            formatTime=hour+"时";
        }
		long minute=(second%3600)/60;//得到分钟
		if(minute>0){
            formatTime=formatTime+minute+"分";
        }
		second=second%60;//得到秒
		if(second>0){
			formatTime=formatTime+second+"秒";
        }

		return formatTime;
	}
}
