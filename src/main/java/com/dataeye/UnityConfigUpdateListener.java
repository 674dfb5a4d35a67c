/*
 * Relays the config-parameters update callback to Unity by sending a DataeyeConfigParamsComplete
 * message to the configured object and function.
 */
package com.dataeye;

import com.unity3d.player.UnityPlayer;

class UnityConfigUpdateListener implements ConfigParamsUpdateListener{

    public  void callback(){
        UnityPlayer.UnitySendMessage(DCUnityConfigParams.unity_object, DCUnityConfigParams.unity_function, "DataeyeConfigParamsComplete");
    }




}
