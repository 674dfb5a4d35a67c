/*
 * Runs on the UI thread after every main menu icon has downloaded. It empties the current main
 * menu list and puts the downloaded items in its place. It then stores their JSON under
 * MENU_LIST_KEY and the version under MENU_ICON_VERSION_KEY, which is the version fetchMenuIcons
 * sends next.
 */
package com.drarotro.gamesdk;

import com.drarotro.gamesdk.storage.SdkDataManager;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;

class MenuIconSaveTask implements Runnable {
    final MenuIconDownloadThread downloadThread;

    MenuIconSaveTask(MenuIconDownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override
    public void run() {
        if (SdkDataManager.getInstance().getMainMenuList() != null) {
            SdkDataManager.getInstance().getMainMenuList().clear();
        }
        SdkDataManager.getInstance().setMainMenuList(downloadThread.items);
        String json = ApiConstantsKeys.toJsonString(SdkDataManager.getInstance().getMainMenuList());
        SharedPreferencesUtils.setString(downloadThread.handler.activity, ApiConstantsKeys.MENU_LIST_KEY, json);
        SharedPreferencesUtils.setString(downloadThread.handler.activity, ApiConstantsKeys.MENU_ICON_VERSION_KEY, downloadThread.version);
    }
}
