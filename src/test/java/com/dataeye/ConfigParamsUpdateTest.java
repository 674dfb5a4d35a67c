/*
 * Checks that listeners registered through DCUnityConfigParams and DCCocos2dConfigParams are
 * notified once c.c() has been called: the Unity one sends one message to the object and method it
 * was given, and the Cocos2d one raises Cocos2dEngine.updates.
 */
package com.dataeye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dataeye.c.c;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigParamsUpdateTest {

    @Test
    public void unityListenerGetsMessageAfterRefresh() {
        // UnityPlayer.sent is static, so it is cleared to ignore messages from earlier tests.
        UnityPlayer.sent.clear();
        DCUnityConfigParams.setUpdateListener("GameRoot", "OnConfigParams");
        assertEquals(0, UnityPlayer.sent.size());

        c.c();
        assertEquals(1, UnityPlayer.sent.size());
        assertArrayEquals(new String[]{"GameRoot", "OnConfigParams", "DataeyeConfigParamsComplete"},
                UnityPlayer.sent.get(0));
    }

    @Test
    public void cocos2dListenerCallsEngineAfterRefresh() {
        UnityPlayer.sent.clear();
        // Counter is static and carries over, so the test compares against its value beforehand.
        int before = Cocos2dEngine.updates;
        DCCocos2dConfigParams.setUpdateListener();

        c.c();
        assertEquals(before + 1, Cocos2dEngine.updates);
        assertEquals(0, UnityPlayer.sent.size());
    }
}
