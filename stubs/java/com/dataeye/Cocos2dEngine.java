package com.dataeye;

/**
 * Stand-in for the Cocos2d engine's native side of DCCocos2dConfigParams.updateComplete
 * (a game's JNI code): counts the calls.
 */
public class Cocos2dEngine {

    public static int updates;

    static void updateComplete() {
        updates++;
    }
}
