package com.qualedor.widgetgames;

/**
 * Marks an activity that hosts widget setup pages. BaseSetupFragment only checks for it when it
 * attaches and logs a warning when the host is something else; it declares no members.
 */
public interface SetupFragmentHost {
}
