/*
 * Plain public-field holder for one alarm row; it has no behaviour, so every rule about these
 * values lives in the code that fills and reads it.
 */
package pelmebex.so.com.android.records;

// 闹钟表u_clockInfo的一行
public final class AlarmClock {
	/**
	 * Shared constant 10 kept apart from the instances; a new object's interval field still starts
	 * at 0.
	 */
	public static final int defaultInterval = 10;
	public int id;
	public int flag;
	public int classId;
	public int type;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int yearEx;
	public int monthEx;
	public int dayEx;
	public int hourEx;
	public int minuteEx;
	public int secondEx;
	public int weekDay;
	public String title;
	public String des;
	public int status;
	public int timeCount;
	public int interval;
	public int current;
	public int shock;
	public int musicIndex;
	public String musicName;
	public int musicId;
	public int musicPlayType;
	public int clockCount;
	public int currentClockCount;
	public int clockTimeLong;
	public int actionId;
	public int isTiQian;
	public int tiQianTime;
	public String info;
	public int cycleDays;
	public int workDays;
	public int restDays;
}
