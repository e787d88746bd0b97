/*
 * Static date helpers that build Calendars, compare days and format dates as strings. The Calendar
 * builders default to UTC. The formatters use SimpleDateFormat with the default locale and the
 * JVM's default time zone, and isSameDay compares in the device time zone, so a result can depend
 * on which helper produced its input.
 */
package best.dp.status.saver.utils;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private DateUtils() {
    }

    /**
     * Describes millis relative to now, such as "5 minutes ago"; because the resolution is one
     * minute, gaps shorter than a minute are still expressed in minutes.
     */
    public static String getTimeAgo(long millis){
        return android.text.format.DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Counts whole years in UTC, subtracting one when the end has not yet reached the start's
     * month and day. From the 15th of June to the 14th of June ten years later, diffYear is 10,
     * then diffMonth 0 and diffDay -1 reduce it to 9.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar startDate = getCalendar(first);
        Calendar endDate = getCalendar(last);
        int diffYear = endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR);
        int diffMonth = endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH);
        int diffDay = endDate.get(Calendar.DAY_OF_MONTH) - startDate.get(Calendar.DAY_OF_MONTH);
        if (diffMonth < 0 || (diffMonth == 0 && diffDay < 0)) {
            diffYear--;
        }
        return diffYear;
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    public static Calendar getCalendarCurrentTimezone() {
        return Calendar.getInstance();
    }

    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        return calendar;
    }

    /**
     * A null zone falls back to UTC rather than to the device zone.
     */
    public static Calendar getCalendar(long millis, @Nullable TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * A Date holds only an instant, so the UTC calendar has no effect here and the result is the
     * current time.
     */
    public static Date getTodayDate() {
        return new Date(getCalendar()
                .getTimeInMillis());
    }

    /**
     * Sets the clock fields in UTC on the UTC day of trainingDate and keeps its milliseconds;
     * hourOfDay 9, minute 30, second 0 yields 09:30:00 UTC of that day.
     */
    public static long getMillis(Date trainingDate, int hourOfDay, int minute, int second) {
        Calendar calendar = getCalendar(trainingDate);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTimeInMillis();
    }

    public static String getTrainingTime(Context context, @NonNull Date date) {
        SimpleDateFormat simpleDateFormat;
        // Follows the device's 24-hour setting, choosing "HH:mm" or "hh:mm a".
        if (DateFormat.is24HourFormat(context)) {
            simpleDateFormat = new SimpleDateFormat(TIME_FROMAT_24H, Locale.getDefault());
        } else {
            simpleDateFormat = new SimpleDateFormat(TIME_FROMAT_12H, Locale.getDefault());
        }
        return simpleDateFormat.format(date);
    }

    public static String getTrainingDate(@NonNull Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TRAINING_DATE_FORMAT, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String getGameInviteDateTime(@NonNull Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(GAME_INVITE_DATE_TIME_FORMAT, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String getChatDialogDate(@NonNull Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(CHAT_DIALOG_DATE_TIME_FORMAT, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * Both instants are placed in the device time zone before year and day of year are compared,
     * so two instants near midnight UTC can fall on different local days.
     */
    public static boolean isSameDay(long date1, long date2) {
        Calendar calendar1 = getCalendar(date1, TimeZone.getDefault());
        Calendar calendar2 = getCalendar(date2, TimeZone.getDefault());
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    public static String getFormatedDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mma - dd/MM/yy", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static void getTimeDifference(Date date) {

        Date today = getTodayDate();
        long difference = today.getTime() - date.getTime();

        int inDays = (int) (difference / (1000 * 60 * 60 * 24));
        int inHours = (int) (difference / (1000 * 60 * 60));
        int inMinutes = (int) (difference / (1000 * 60));
        difference -= inDays * (1000 * 60 * 60 * 24);

        inHours = (int) (difference / (1000 * 60 * 60));
        difference -= inHours * (1000 * 60 * 60);

        inMinutes = (int) (difference / (1000 * 60));
        difference -= inMinutes * (1000 * 60);

        int inSeconds = (int) (difference / (1000));
    }

    public static String getSimpleDate() {
        // hh is the 12-hour hour and no AM/PM marker is added; the default locale and time zone
        // apply.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
        return sdf.format(new Date());
    }

    private static final String TRAINING_DATE_FORMAT = "d MMMM yyyy";

    private static final String TIME_FROMAT_12H = "hh:mm a";

    private static final String TIME_FROMAT_24H = "HH:mm";

    private static final String GAME_INVITE_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private static final String CHAT_DIALOG_DATE_TIME_FORMAT = "MMM d";
}
