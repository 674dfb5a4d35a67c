package com.dataeye;

import com.dataeye.c.c;

public class DCCocos2dConfigParams {

    /**
     * Called from Cocos2d: updateComplete runs once the config parameters are updated.
     */
    public static void setUpdateListener() {
        c.a(new Cocos2dConfigUpdateListener());
    }

    static void updateComplete() {
        Cocos2dEngine.updateComplete();
    }
}
