/*
 * Three orientation constants: PORTRAIT, LANDSCAPE and AUTO.
 */
package com.drarotro.gamesdk.open;

public enum UGameOrientation {
    PORTRAIT, LANDSCAPE, AUTO
}
