package app.bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
	public static final boolean isSameDay(Date date, Date otherDate) {
		Intrinsics.checkParameterIsNotNull(date, "$this$isSameDay");
		Intrinsics.checkParameterIsNotNull(otherDate, "date");

		Calendar cal = Calendar.getInstance();
		Intrinsics.checkExpressionValueIsNotNull(cal, "cal");
		cal.setTimeInMillis(date.getTime());
		Calendar calCheck = Calendar.getInstance();
		Intrinsics.checkExpressionValueIsNotNull(calCheck, "calCheck");
		calCheck.setTimeInMillis(otherDate.getTime());
		// Year, month and day are compared in the default time zone, so day boundaries follow the
		// device zone.
		if (calCheck.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && calCheck.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && calCheck.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
			return true;
		}
		return false;
	}
}
