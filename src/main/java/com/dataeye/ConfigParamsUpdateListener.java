/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.dataeye;

public interface ConfigParamsUpdateListener {

    void callback();
}
