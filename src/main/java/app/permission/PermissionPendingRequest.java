/*
 * Pairs a permission group with a weakly held callback that dispatchResults invokes with that
 * group. Equality, hash and text all come from both fields.
 */
package app.permission;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class PermissionPendingRequest {

	/**
	 * Held weakly, so the callback can be collected once nothing else references it; callers must
	 * check get() for null.
	 */
	private WeakReference<Function1<PermissionGroup, Unit>> action;
	private PermissionGroup permission;

	public final WeakReference<Function1<PermissionGroup, Unit>> getAction() {
		return this.action;
	}

	public final PermissionGroup getPermission() {
		return this.permission;
	}

	@Override
	public final boolean equals(Object obj) {
		// WeakReference compares by identity, so two requests match only when they share the same
		// reference object and have equal groups.
		return this == obj || ((obj instanceof PermissionPendingRequest) && Intrinsics.areEqual(this.permission, ((PermissionPendingRequest) obj).permission) && Intrinsics.areEqual(this.action, ((PermissionPendingRequest) obj).action));
	}

	@Override
	public final int hashCode() {
		// A null field contributes 0, so with a null permission the result is just the action's
		// hash.
		return ((this.permission != null ? this.permission.hashCode() : 0) * 31) + (this.action != null ? this.action.hashCode() : 0);
	}

	@Override
	public final String toString() {
		return "PermissionPendingRequest(permission=" + this.permission + ", action=" + this.action + ")";
	}
}
