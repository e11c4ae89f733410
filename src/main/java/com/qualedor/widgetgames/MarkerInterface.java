package com.qualedor.widgetgames;

/**
 * Marker interface.
 */
public interface MarkerInterface {

}
