/*
 * Each level method checks the message for null and hands the call to the BaseLogger given to
 * setLogger, doing nothing while none is set. tag stores a tag in the delegate's thread-local
 * explicit tag. The four-argument log runs tag and then the three-argument log, in that order.
 */
package app.logging;

import kotlin.jvm.internal.Intrinsics;

/**
 * Logger that forwards every call to the logger set with {@link #setLogger}.
 */
public class TaggingLogger extends BaseLogger {
	private BaseLogger delegate;
	/**
	 * Only setLogger synchronizes on this object.
	 */
	private Object lock = new Object();

	@Override
	public void d(final String message, final Throwable throwable) {
		Intrinsics.checkParameterIsNotNull(message, "message");
		// The field is read once into a local, so the null check and the call use the same
		// delegate even if setLogger swaps it meanwhile.
		final BaseLogger baseLogger = this.delegate;
		if (baseLogger != null) {
			baseLogger.d(message, throwable);
			return;
		}
	}

	@Override
	public void e(final String message, final Throwable throwable) {
		Intrinsics.checkParameterIsNotNull(message, "message");
		final BaseLogger baseLogger = this.delegate;
		if (baseLogger != null) {
			baseLogger.e(message, throwable);
			return;
		}
	}

	@Override
	public void log(final int priority, final String message, final Throwable throwable) {
		Intrinsics.checkParameterIsNotNull(message, "message");
		final BaseLogger baseLogger = this.delegate;
		if (baseLogger != null) {
			baseLogger.log(priority, message, throwable);
			return;
		}
	}

	/**
	 * Null is rejected, so once a delegate is set it cannot be cleared back to the do-nothing
	 * state.
	 */
	public final void setLogger(final BaseLogger baseLogger) {
		if (baseLogger == null) {
			throw new NullPointerException("loggerKind == null");
		}
		synchronized (this.lock) {
			this.delegate = baseLogger;
		}
	}

	/**
	 * Returns this logger rather than the delegate, so calls chain as tag(...).d(...). With no
	 * delegate, or no thread-local on it, the tag is dropped.
	 */
	public final BaseLogger tag(final String tag) {
		final ThreadLocal<String> explicitTag;
		Intrinsics.checkParameterIsNotNull(tag, "tag");
		final BaseLogger baseLogger = this.delegate;
		if (!(baseLogger == null || (explicitTag = baseLogger.getExplicitTag()) == null)) {
			explicitTag.set(tag);
		}
		return this;
	}

	@Override
	public void v(final String message, final Throwable throwable) {
		Intrinsics.checkParameterIsNotNull(message, "message");
		final BaseLogger baseLogger = this.delegate;
		if (baseLogger != null) {
			baseLogger.v(message, throwable);
			return;
		}
	}

	@Override
	public void w(final String message, final Throwable throwable) {
		Intrinsics.checkParameterIsNotNull(message, "message");
		final BaseLogger baseLogger = this.delegate;
		if (baseLogger != null) {
			baseLogger.w(message, throwable);
			return;
		}
	}

	@Override
	public void log(final int priority, final String tag, final String message, final Throwable throwable) {
		Intrinsics.checkParameterIsNotNull(message, "message");
		// A null tag leaves any tag already stored for this thread in place.
		if (tag != null) {
			tag(tag);
		}
		log(priority, message, throwable);
	}
}
