package app.lifecycle;

import android.util.Log;

/**
 * An implementation of the {@link Logger} interface that logs to the Android console.
 */
public class ConsoleLogger implements Logger {

  /**
   * Minimum android.util.Log priority that is logged without the per-tag platform check.
   */
  private int level;

  public ConsoleLogger(int level) {
    this.level = level;
  }

  /**
   * Defaults to INFO, so VERBOSE and DEBUG pass only when Log.isLoggable allows that tag.
   */
  public ConsoleLogger() {
    level = Log.INFO;
  }

  @Override
  public void v(String tag, String message) {
    // The two-argument forms all delegate with a null throwable.
    v(tag, message, null);
  }

  @Override
  public void d(String tag, String msg) {
    d(tag, msg, null);
  }

  @Override
  public void i(String tag, String msg) {
    i(tag, msg, null);
  }

  @Override
  public void w(String tag, String msg) {
    w(tag, msg, null);
  }

  @Override
  public void e(String tag, String msg) {
    e(tag, msg, null);
  }

  /**
   * Checks if the Logger is loggable based on the level set when the logger was created.
   *
   * @param tag
   *         The tag
   * @param logLevel
   *         The level for the logging command
   *
   * @return True if the method is loggable
   */
  @Override
  public boolean isLoggable(String tag, int logLevel) {
    // Passes when logLevel reaches the configured level, or when the platform enables the tag at
    // that level. Example: with level WARN, an INFO message is dropped unless Log.isLoggable(tag,
    // INFO) is true.
    return level <= logLevel || Log.isLoggable(tag, logLevel);
  }

  /**
   * Logs a message at level INFO and logs to the Android console.
   *
   * @param tag
   *         A tag used for categorizing the message
   * @param msg
   *         The message to be logged
   * @param throwable
   *         A throwable containing additional information with the message
   */
  public void i(String tag, String msg, Throwable throwable) {
    if (isLoggable(tag, Log.INFO)) {
      Log.i(tag, msg, throwable);
    }
  }

  /**
   * Logs a message at level WARNING and logs to the Android console.
   *
   * @param tag
   *         A tag used for categorizing the message
   * @param msg
   *         The message to be logged
   * @param throwable
   *         A throwable containing additional information with the message
   */
  @Override
  public void w(String tag, String msg, Throwable throwable) {
    if (isLoggable(tag, Log.WARN)) {
      Log.w(tag, msg, throwable);
    }
  }

  /**
   * Logs a message at level VERBOSE and logs to the Android console.
   *
   * @param tag
   *         A tag used for categorizing the message
   * @param msg
   *         The message to be logged
   * @param throwable
   *         A throwable containing additional information with the message
   */
  public void v(String tag, String msg, Throwable throwable) {
    if (isLoggable(tag, Log.VERBOSE)) {
      Log.v(tag, msg, throwable);
    }
  }

  /**
   * Logs a message at level ERROR and logs to the Android console.
   *
   * @param tag
   *         A tag used for categorizing the message
   * @param msg
   *         The message to be logged
   * @param throwable
   *         A throwable containing additional information with the message
   */
  @Override
  public void e(String tag, String msg, Throwable throwable) {
    if (isLoggable(tag, Log.ERROR)) {
      Log.e(tag, msg, throwable);
    }
  }

  /**
   * Logs a message at level DEBUG and logs to the Android console.
   *
   * @param tag
   *         A tag used for categorizing the message
   * @param msg
   *         The message to be logged
   * @param throwable
   *         A throwable containing additional information with the message
   */
  @Override
  public void d(String tag, String msg, Throwable throwable) {
    if (isLoggable(tag, Log.DEBUG)) {
      Log.d(tag, msg, throwable);
    }
  }

  @Override
  public void log(int priority, String tag, String message) {
    // Never forced, so it obeys isLoggable like the other methods.
    log(priority, tag, message, false);
  }

  /**
   * force skips isLoggable entirely. Output goes through Log.println, which takes no throwable.
   */
  public void log(int priority, String tag, String message, boolean force) {
    if (force || isLoggable(tag, priority)) {
      Log.println(priority, tag, message);
    }
  }
}
