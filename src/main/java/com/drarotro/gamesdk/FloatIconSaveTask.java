package com.drarotro.gamesdk;

import com.drarotro.gamesdk.storage.SdkDataManager;
import com.drarotro.gamesdk.utils.SharedPreferencesUtils;

/**
 * Runs on the UI thread once every float icon has downloaded. It replaces the mine menu list and
 * stores it with its version, so the next fetchFloatIcons sends that version.
 */
class FloatIconSaveTask implements Runnable{
    final FloatIconDownloadThread downloadThread;

    FloatIconSaveTask(FloatIconDownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override
    public void run() {
        if(SdkDataManager.getInstance().getMineMenuList()!=null){
            // The old list is emptied in place before the swap, so anything still holding it sees
            // no items.
            SdkDataManager.getInstance().getMineMenuList().clear();
        }
        SdkDataManager.getInstance().setMineMenuList(downloadThread.items);
        String json=ApiConstantsKeys.toJsonString(SdkDataManager.getInstance().getMineMenuList());
        SharedPreferencesUtils.setString(downloadThread.handler.activity, ApiConstantsKeys.FLOAT_LIST_KEY,json);
        SharedPreferencesUtils.setString(downloadThread.handler.activity, ApiConstantsKeys.FLOAT_ICON_VERSION_KEY, downloadThread.version);

    }
}
