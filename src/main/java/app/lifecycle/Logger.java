package app.lifecycle;

/**
 * Tagged logging at the android.util.Log priorities; ConsoleLogger writes it to the console.
 */
public interface Logger {
  void v(String tag, String message);

  void d(String tag, String msg);

  void d(String tag, String msg, Throwable throwable);

  void i(String tag, String msg);

  void w(String tag, String msg);

  void w(String tag, String msg, Throwable throwable);

  void e(String tag, String msg);

  void e(String tag, String msg, Throwable throwable);

  boolean isLoggable(String tag, int logLevel);

  void log(int priority, String tag, String message);
}
