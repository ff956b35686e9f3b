/*
 * Checks FormatDate's conversions in the default time zone: one-digit and padded fields parse to
 * the same local midnight, output is zero-padded, and weekdays run from Monday 1 to Sunday 7.
 */
package com.alsavex.pb.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FormatDateTest {

	@Test
	public void readsOneDigitMonthsAndDaysAsTheDayTheyName() {
		long millis = new GregorianCalendar(2012, Calendar.MARCH, 5).getTimeInMillis();
		assertEquals(millis, FormatDate.formatDateString("2012-3-5"));
		assertEquals(millis, FormatDate.formatDateString("2012-03-05"));
		assertEquals(millis, FormatDate.formatStringDate("2012-3-5").getTime());
	}

	@Test
	public void writesZeroPaddedYearMonthDay() {
		assertEquals("2012-03-05", FormatDate.formateStrFromDate(new GregorianCalendar(2012, Calendar.MARCH, 5).getTime()));
	}

	@Test
	public void weekDaysRunFromMondayOneToSundaySeven() {
		// 2026-12-14 is a Monday and 2026-12-20 a Sunday.
		assertEquals(1, FormatDate.getWeekDay("2026-12-14"));
		assertEquals(2, FormatDate.getWeekDay("2026-12-15"));
		assertEquals(7, FormatDate.getWeekDay("2026-12-20"));
	}
}
