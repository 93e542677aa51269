package com.dallanex.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BCDateFormatter {

    /**
     * Reparses a dd/MM/yyyy string into desiredFormat. For example, "05/03/2021" with "yyyy-MM-dd"
     * gives "2021-03-05". Input that fails to parse is returned unchanged.
     */
    public static String formatDate(String desiredFormat, String currentDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date date = sdf.parse (currentDate);
            sdf.applyPattern(desiredFormat);
            return sdf.format(date);
        } catch (ParseException e) {
            return currentDate;
        }
    }

    public static int TODAY_DATE = 0;
    public static int YESTERDAY_DATE = 1;
    public static int OTHER_DATE = 2;

    /**
     * Classifies a dd/MM/yyyy date against the current device date as TODAY_DATE, YESTERDAY_DATE
     * or OTHER_DATE. Future dates and unparseable text count as OTHER_DATE.
     */
    public static int daysAgo(String messageDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date date = sdf.parse(messageDate);
            Date today = new Date();

            if (isSameDay(date, today) ) {
                return TODAY_DATE;
            } else if (isYesterday(date, today)) {
                return YESTERDAY_DATE;
            } else {
                return OTHER_DATE;
            }
        } catch (ParseException e) {
            return OTHER_DATE;
        }
    }


    private static boolean isSameDay (Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        // Compares year and day of year only, so the time of day is ignored.
        boolean sameDay = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);

        return sameDay;
    }

    private static boolean isYesterday (Date date, Date compareTo) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime (compareTo);
        // add() rolls over year boundaries. For example, 1 January minus one day becomes 31
        // December of the previous year.
        calendar.add(Calendar.DAY_OF_YEAR, -1);

        Date yesterday = calendar.getTime();
        return isSameDay(date, yesterday);
    }
}
