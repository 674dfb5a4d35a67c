/*
 * Relays the config-parameters update callback to the Cocos2d side by calling
 * DCCocos2dConfigParams.updateComplete.
 */
package com.dataeye;

class Cocos2dConfigUpdateListener implements ConfigParamsUpdateListener{

    public  void callback(){
        DCCocos2dConfigParams.updateComplete();
    }




}
