package app.bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
	public static final boolean isSameDay(Date date, Date date2) {
		Intrinsics.checkParameterIsNotNull(date, "$this$isSameDay");
		Intrinsics.checkParameterIsNotNull(date2, "date");

		Calendar instance = Calendar.getInstance();
		Intrinsics.checkExpressionValueIsNotNull(instance, "cal");
		instance.setTimeInMillis(date.getTime());
		Calendar instance2 = Calendar.getInstance();
		Intrinsics.checkExpressionValueIsNotNull(instance2, "calCheck");
		instance2.setTimeInMillis(date2.getTime());
		// Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. They are compared in the
		// default time zone, so day boundaries follow the device zone.
		if (instance2.get(1) == instance.get(1) && instance2.get(2) == instance.get(2) && instance2.get(5) == instance.get(5)) {
			return true;
		}
		return false;
	}
}
