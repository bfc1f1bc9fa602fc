/*
 * Turns a Unix timestamp in seconds, given as a string, into an English phrase such as "3 Days
 * Ago". The private constructor and getInstance keep one lazily created instance. Elapsed time is
 * split into seconds, minutes, hours, days and weeks. Month and year counts instead come from
 * differences between calendar fields.
 */
package privaza.android.baselib.tasks;

import java.util.Calendar;
import java.util.Date;

public class TimeFormatter
{
	private static TimeFormatter instance;

    private TimeFormatter() {

	}

	public static TimeFormatter getInstance() {
		if(instance == null) {
			instance = new TimeFormatter();
		}
		return instance;
	}

	public String formatTimeAgo(String timestampSeconds) {
		// A null or non-numeric string makes parseLong throw NumberFormatException.
		long timeStamp = Long.parseLong(timestampSeconds);
		String timeAgo = "";
		Date now=new Date();
		Date date=new Date(timeStamp*1000L);
		Calendar nowcal=Calendar.getInstance();
		nowcal.setTime(now);
		Calendar datecal=Calendar.getInstance();
		datecal.setTime(date);
		// A future timestamp gives a negative diff, which fails every positive check below, so it
		// yields "Just Now".
		long diff=(nowcal.getTimeInMillis()-datecal.getTimeInMillis())/1000;
		int sec= (int) (diff%60);
		int min= (int) ((diff/60)%60);
		int hour= (int) ((diff/(60*60))%24);
		// Total elapsed days, not reduced modulo anything, so the week and threshold checks see
		// the full span.
		int day= (int) ((diff/(60*60))/24);
		int week=day/7;
		// These are differences between calendar fields, not elapsed spans. For example, from
		// November to March gives 2-10 = -8, which the month branch turns into 4 by adding 12.
		int month=nowcal.get(Calendar.MONTH)-datecal.get(Calendar.MONTH);
		int year=nowcal.get(Calendar.YEAR)-datecal.get(Calendar.YEAR);
		// 364 in a common year and 365 in a leap year. Spans at least this long take the year
		// branch, which leaves the result empty when both dates fall in the same calendar year.
		int maxYearDays=nowcal.getActualMaximum(Calendar.DAY_OF_YEAR)-1;
		int maxMonthDays=nowcal.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (day >= maxYearDays) {
            //Year
            if (year > 0) timeAgo = year==1?"1 Year Ago":year+" Years Ago";
        }else if (day >= maxMonthDays) {
            //Month
            if (month>0) timeAgo = month==1?"1 Month Ago":month+" Months Ago";
            else timeAgo = (month+12)==1?"1 Month Ago":(month+12)+" Months Ago";
        } else {

            // Spans of 7 days or more, up to the month threshold, are shown in weeks, so 13 days
            // reads "1 Week Ago"; the day wording covers only 1 to 6 days.
            if (week > 0) {
                //Week
                timeAgo = week == 1 ? "1 Week Ago" : week + " Weeks Ago";
            } else if (day > 0) {
                //Day
                timeAgo = day == 1 ? "1 Day Ago" : day + " Days Ago";
            } else if (hour > 0) {
                //Hour
                timeAgo = hour == 1 ? "1 Hour Ago" : hour + " Hours Ago";
            } else if (min > 0) {
                //Minute
                timeAgo = min == 1 ? "1 Minute Ago" : min + " Minutes Ago";
            } else if (sec > 0) {
                //Second
                timeAgo = sec == 1 ? "1 Second Ago" : sec + " Seconds Ago";
            } else {
                //None
                timeAgo = "Just Now";
            }

        }

		return (timeAgo);
	}

}
