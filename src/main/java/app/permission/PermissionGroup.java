/*
 * Groups permissions; a pending request carries one and passes it to its action.
 */
package app.permission;

import java.util.List;

public class PermissionGroup {
	public final List<Object> getPermissionArray() {
		throw null;
	}
}
