package app.logging;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Logger that forwards every call to the logger set with {@link #setLogger}.
 */
public class TaggingLogger extends BaseLogger {
	/**
	 * While no delegate is set, every logging call and tag() are silently dropped.
	 */
	private BaseLogger delegate;
	private Object lock = new Object();

	/**
	 * The message must not be null. The throwable may be null.
	 */
	@Override
	public void d(final String str, final Throwable th) {
		Intrinsics.checkParameterIsNotNull(str, "message");
		final BaseLogger baseLogger = this.delegate;
		if (baseLogger != null) {
			baseLogger.d(str, th);
			return;
		}
	}

	@Override
	public void e(final String str, final Throwable th) {
		Intrinsics.checkParameterIsNotNull(str, "message");
		final BaseLogger baseLogger = this.delegate;
		if (baseLogger != null) {
			baseLogger.e(str, th);
			return;
		}
	}

	@Override
	public void log(final int i, final String str, final Throwable th) {
		Intrinsics.checkParameterIsNotNull(str, "message");
		final BaseLogger baseLogger = this.delegate;
		if (baseLogger != null) {
			baseLogger.log(i, str, th);
			return;
		}
	}

	/**
	 * Replaces the delegate. Null is rejected before the lock is taken.
	 */
	public final void setLogger(final BaseLogger baseLogger) {
		if (baseLogger == null) {
			throw new NullPointerException("loggerKind == null");
		}
		synchronized (this.lock) {
			this.delegate = baseLogger;
			Unit unit = Unit.INSTANCE;
		}
	}

	/**
	 * The tag goes into the delegate's thread-local slot, so it affects only the calling thread.
	 * Returns this rather than the delegate.
	 */
	public final BaseLogger tag(final String str) {
		final ThreadLocal<String> threadLocal$zbtoolkit_release;
		Intrinsics.checkParameterIsNotNull(str, "tag");
		final BaseLogger baseLogger = this.delegate;
		if (!(baseLogger == null || (threadLocal$zbtoolkit_release = baseLogger.getExplicitTag()) == null)) {
			threadLocal$zbtoolkit_release.set(str);
		}
		return this;
	}

	@Override
	public void v(final String str, final Throwable th) {
		Intrinsics.checkParameterIsNotNull(str, "message");
		final BaseLogger baseLogger = this.delegate;
		if (baseLogger != null) {
			baseLogger.v(str, th);
			return;
		}
	}

	@Override
	public void w(final String str, final Throwable th) {
		Intrinsics.checkParameterIsNotNull(str, "message");
		final BaseLogger baseLogger = this.delegate;
		if (baseLogger != null) {
			baseLogger.w(str, th);
			return;
		}
	}

	/**
	 * The tag is set before logging so the next call on this thread picks it up. A null tag leaves
	 * any earlier tag in place.
	 */
	@Override
	public void log(final int i, final String str, final String str2, final Throwable th) {
		Intrinsics.checkParameterIsNotNull(str2, "message");
		if (str != null) {
			tag(str);
		}
		log(i, str2, th);
	}
}
