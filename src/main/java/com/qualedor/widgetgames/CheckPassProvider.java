package com.qualedor.widgetgames;

/**
 * Exposes the outcome of a check as a single boolean.
 */
public interface CheckPassProvider {

    /**
     * @return True if the check passed, false otherwise
     */
    public boolean getCheckPass();

}
