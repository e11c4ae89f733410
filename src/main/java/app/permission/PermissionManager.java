/*
 * Process-wide singleton that gathers the names of the platform's declared permissions and
 * receives permission results from an activity. The Companion creates the instance on first
 * getInstance, and its constructor fills permissionNames by reflection over Manifest.permission.
 * onRequestPermissionsResult passes the arrays to dispatchResults, which walks the pending
 * requests under the instance lock. The remaining ActivityCallbacks hooks use the do-nothing
 * defaults.
 */
package app.permission;

import android.Manifest;
import android.content.Intent;
import android.view.MenuItem;

import app.base.DefaultActivityCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.qualedor.widgetgames.AppLog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;

public final class PermissionManager implements DefaultActivityCallbacks {
	public static final class Companion {
		private Companion() {
		}

		/**
		 * Creates the instance on the first call and returns that same object on later calls.
		 */
		public final PermissionManager getInstance() {
			if (PermissionManager.instance == null) {
				PermissionManager.instance = new PermissionManager(null);
			}
			PermissionManager current = PermissionManager.instance;
			if (current != null) {
				return current;
			}
			Intrinsics.throwNpe();
			throw null;
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	private static PermissionManager instance;

	/**
	 * Static shortcut so Java callers can skip the Companion.
	 */
	public static PermissionManager getInstance() {
		return Companion.getInstance();
	}

	public static final Companion Companion = new Companion(null);

	/**
	 * Requests waiting for a permission result. Membership depends on the group and the
	 * WeakReference object, so two requests with equal groups that share one reference collapse to
	 * a single entry.
	 */
	private final HashSet<PermissionPendingRequest> pendingRequests = new HashSet();

	/**
	 * Names of all permissions declared in Manifest.permission
	 */
	private final HashSet<String> permissionNames = new HashSet(1);

	/**
	 * Reads each public field of Manifest.permission and stores its value as text. Field.get
	 * ignores its argument for static fields. A field that cannot be read is logged and skipped,
	 * and the loop goes on.
	 */
	private final synchronized void loadPermissionNames() {
		Field[] fields = Manifest.permission.class.getFields();
		Intrinsics.checkExpressionValueIsNotNull(fields, "Manifest.permission::class.java.fields");
		for (Field field : fields) {
			try {
				this.permissionNames.add(field.get("").toString());
			} catch (IllegalAccessException | IllegalArgumentException e) {
				AppLog.logger.e("Could not access field", e);
			}
		}
	}

	/**
	 * The two arrays are paired only up to the shorter length; with 3 names and 2 results, length
	 * is 2.
	 */
	private final synchronized void dispatchResults(String[] permissions, int[] grantResults) {
		int length = permissions.length;
		if (grantResults.length < length) {
			length = grantResults.length;
		}
		Iterator<PermissionPendingRequest> it = this.pendingRequests.iterator();
		Intrinsics.checkExpressionValueIsNotNull(it, "mPendingRequests.iterator()");
        while (it.hasNext()) {
            PermissionPendingRequest permissionPendingRequest = it.next();
            Intrinsics.checkExpressionValueIsNotNull(permissionPendingRequest, "iterator.next()");
            // With no paired results, each request is removed through the iterator, which lets the
            // set change during the walk. Its action then runs with the request's group if the
            // weak reference still holds it.
            if (length <= 0) {
                it.remove();
                Function1<PermissionGroup, Unit> action = permissionPendingRequest.getAction().get();
                if (action != null) {
                    action.invoke(permissionPendingRequest.getPermission());
                }
            } else {
                final PermissionGroup permission = permissionPendingRequest.getPermission();
                permission.getPermissionArray();
                throw null;
            }
        }
        return;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DefaultActivityCallbacks.DefaultImpls.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public boolean onBackPressed(int level) {
		return DefaultActivityCallbacks.DefaultImpls.onBackPressed(this, level);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Intrinsics.checkParameterIsNotNull(permissions, "permissions");
		Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
		// Both arrays are checked before dispatchResults reads their lengths.
		dispatchResults(permissions, grantResults);
	}


	/**
	 * The name set is filled once per instance, here.
	 */
	private PermissionManager() {
		loadPermissionNames();
	}

	/**
	 * The marker is ignored; this constructor delegates to the private one so the Companion can
	 * build the instance.
	 */
	public PermissionManager(DefaultConstructorMarker marker) {
		this();
	}

	@Override
	public void clearResources() {
		DefaultActivityCallbacks.DefaultImpls.clearResources(this);
	}

	@Override
	public boolean onActivityOptionsItemSelected(MenuItem menuItem) {
		// Checks the item before the default, which checks it again and returns false.
		Intrinsics.checkParameterIsNotNull(menuItem, "item");
		return DefaultActivityCallbacks.DefaultImpls.onActivityOptionsItemSelected(this, menuItem);
	}
}
