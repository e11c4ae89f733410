/*
 * Declares no members, so implementing it adds only the type.
 */
package app.permission;

public interface PermissionMarker {

}
