package com.jaltevel.smarthomeapi.scene;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <pre>
 * 定时任务事件
 * 
 * </pre>
 */
public class ScheduleEvent extends Event {
	private static final long serialVersionUID = 4973720045376033737L;
	// 日期格式化
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());
	static SimpleDateFormat daysdf = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());
	static SimpleDateFormat timesdf = new SimpleDateFormat("HH:mm:ss",
			Locale.getDefault());

	/**
	 * 开始时间
	 */
	private String startTime;
	/**
	 * 截止时间
	 */
	private String endTime;
	/**
	 * 重复周期
	 */
	private byte week;
	/**
	 * 日期
	 */
	private String day;
	/**
	 * 时间
	 */
	private String time;
	/**
	 * 重复触发次数
	 */
	private int repeatCount;
	/**
	 * 重复触发间隔
	 */
	private int repeatInterval;

	{
		// Empty strings and zeros are the defaults; the parser writes the same values when fields
		// are missing.
		startTime = "";
		endTime = "";
		week = 0;
		day = "";
		time = "";
		repeatCount = 0;
		repeatInterval = 0;
	}

	/**
	 * The default constructor leaves all schedule fields at their initializer values, with only
	 * the SCHEDULE type set.
	 */
	public ScheduleEvent() {
		super(EnumEventType.SCHEDULE);
	}

	/**
	 * 时间事件构造函数
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            截止时间
	 * @param week
	 *            重复周期
	 * @param day
	 *            日期
	 * @param time
	 *            时间
	 * @param repeatcount
	 *            重复触发次数
	 * @param repeatinterval
	 *            重复触发间隔
	 * 
	 */
	public ScheduleEvent(String id, String startTime, String endTime,
			byte week, String day, String time, int repeatcount,
			int repeatinterval) {
		super(id, EnumEventType.SCHEDULE);
		this.startTime = startTime;
		this.endTime = endTime;
		this.week = week;
		this.day = day;
		this.time = time;
		this.repeatCount = repeatcount;
		this.repeatInterval = repeatinterval;
	}

	public String getDay() {
		return day;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	/**
	 * @return repeatInterval
	 */
	public int getRepeatInterval() {
		return repeatInterval;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * @return time
	 */
	public String getTime() {
		return time;
	}

	public byte getWeek() {
		return week;
	}

	/**
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param dayOfMonth
	 *            日
	 */
	public void setDay(int year, int month, int dayOfMonth) {
		// Formats the date as year-month-day, with month and day padded to two digits; for example
		// 2024, 3, 5 becomes "2024-03-05". The values are not range-checked.
		day = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month,
				dayOfMonth);
	}

	/**
	 * @param day
	 *            日期
	 */
	public void setDay(String day) {
		this.day = day;
	}

	/**
	 * @param date
	 *            日期
	 */
	public void setDay(Date date) {
		// Uses the default time zone of the JVM, like the other Date setters.
		setDay(daysdf.format(date));
	}

	/**
	 * @param endTime
	 *            截止时间
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @param date
	 *            截止时间
	 */
	public void setEndTime(Date date) {
		// End and start times use the full "yyyy-MM-dd HH:mm:ss" pattern; day and time are stored
		// separately.
		setEndTime(sdf.format(date));
	}

	/**
	 * @param repeatcount
	 *            重复触发次数
	 */
	public void setRepeatCount(int repeatcount) {
		this.repeatCount = repeatcount;
	}

	/**
	 * @param repeatInterval
	 *            要设置的 repeatInterval
	 */
	public void setRepeatInterval(int repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	/**
	 * @param startTime
	 *            开始时间
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @param date
	 *            开始时间
	 */
	public void setStartTime(Date date) {
		setStartTime(sdf.format(date));
	}

	/**
	 * @param hour
	 *            时
	 * @param minute
	 *            分
	 * @param second
	 *            秒
	 */
	public void setTime(int hour, int minute, int second) {
		// For example 7, 5, 0 becomes "07:05:00". Out-of-range values such as 25 are passed
		// through unchanged.
		time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour,
				minute, second);
	}

	/**
	 * @param time
	 *            时间
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * @param date
	 *            时间
	 */
	public void setTime(Date date) {
		setTime(timesdf.format(date));
	}

	/**
	 * @param week
	 *            重复周期
	 */
	public void setWeek(byte week) {
		this.week = week;
	}

	@Override
	public String toString() {
		return "ScheduleEvent [startTime=" + startTime + ", endTime=" + endTime
				+ ", week=" + week + ", day=" + day + ", time=" + time
				+ ", repeatCount=" + repeatCount + ", repeatInterval="
				+ repeatInterval + ", toString()=" + super.toString() + "]";
	}

}
