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
		// Year, month and day are compared in the default time zone, so day boundaries follow the
		// device zone.
		if (instance2.get(Calendar.YEAR) == instance.get(Calendar.YEAR) && instance2.get(Calendar.MONTH) == instance.get(Calendar.MONTH) && instance2.get(Calendar.DAY_OF_MONTH) == instance.get(Calendar.DAY_OF_MONTH)) {
			return true;
		}
		return false;
	}
}
