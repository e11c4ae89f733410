/*
 * Forwards Android activity lifecycle events from the Application to ActivityLifecycleListener
 * objects. The registrar gets the Application from the given context. On API 14 (Ice Cream
 * Sandwich) and above it creates a CallbackRegistry, which wraps each listener in an
 * ActivityLifecycleCallbacks adapter, registers that adapter and keeps a record of it.
 * resetCallbacks unregisters every recorded adapter through the same registry. Below API 14 no
 * registry exists, so registration reports false and a reset does nothing.
 */
package app.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityCallbackRegistrar {

  private final Application application;

  private CallbackRegistry registry;

  public ActivityCallbackRegistrar(Context context) {
    // The cast throws ClassCastException if the application context is not an Application.
    application = (Application) context.getApplicationContext();

    // Application lifecycle callbacks exist only from API 14, so on older devices registry stays
    // null and the public methods below check for that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      this.registry = new CallbackRegistry(application);
    }
  }

  public boolean registerCallbacks(ActivityLifecycleListener listener) {
    // Returns false either below API 14 or when the registry holds no Application.
    return registry != null && registry.registerListener(listener);
  }

  public void resetCallbacks() {
    if (registry != null) {
      registry.unregisterAll();
    }
  }

  private static class CallbackRegistry {

    private final Application application;
    private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();

    CallbackRegistry(Application application) {
      this.application = application;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void unregisterAll() {
      for (Application.ActivityLifecycleCallbacks callback : callbacks) {
        application.unregisterActivityLifecycleCallbacks(callback);
      }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean registerListener(final ActivityLifecycleListener listener) {
      if (application != null) {
        // Each call builds a new adapter, so registering the same listener twice gives two
        // adapters, and that listener receives every event twice.
        Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {
          @Override
          public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            listener.onActivityCreated(activity, savedInstanceState);
          }

          @Override
          public void onActivityDestroyed(Activity activity) {
            listener.onActivityDestroyed(activity);
          }

          @Override
          public void onActivityPaused(Activity activity) {
            listener.onActivityPaused(activity);
          }

          @Override
          public void onActivityResumed(Activity activity) {
            listener.onActivityResumed(activity);
          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            listener.onActivitySaveInstanceState(activity, outState);
          }

          @Override
          public void onActivityStarted(Activity activity) {
            listener.onActivityStarted(activity);
          }

          @Override
          public void onActivityStopped(Activity activity) {
            listener.onActivityStopped(activity);
          }
        };
        application.registerActivityLifecycleCallbacks(callback);
        // Kept so that unregisterAll can later pass this exact instance back to the Application.
        callbacks.add(callback);
        return true;
      }

      return false;
    }

  }

  /**
   * Subclasses must implement created, resumed and started; the other four events do nothing by
   * default.
   */
  public static abstract class ActivityLifecycleListener {

    public abstract void onActivityCreated(Activity activity, Bundle savedInstanceState);

    public abstract void onActivityResumed(Activity activity);

    public abstract void onActivityStarted(Activity activity);

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

  }

}
