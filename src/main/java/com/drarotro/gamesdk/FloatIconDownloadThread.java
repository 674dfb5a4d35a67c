/*
 * Downloads the icon of each float menu entry from a server list on a background thread. If no
 * download came back empty, it then posts FloatIconSaveTask to the activity's UI thread to store
 * the result. FloatIconResponseHandler builds and starts this thread. The save task reads items,
 * version and the handler's activity from it once run has finished adding items.
 */
package com.drarotro.gamesdk;

import android.text.TextUtils;

import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;

import java.util.LinkedList;

import org.json.JSONArray;

class FloatIconDownloadThread extends Thread{
    final JSONArray array;
    int count;
    final String version;
    final FloatIconResponseHandler handler;
    boolean downloadFailed=false;
    LinkedList<MenuItemEntity> items;

    FloatIconDownloadThread(FloatIconResponseHandler handler,JSONArray array,String version){
        count =array.length();
        items=new LinkedList<MenuItemEntity>();
        this.handler=handler;
        this.array=array;
        this.version=version;
    }

    @Override
    public void run() {
        super.run();
        // a missing item or a failed download stops the thread without saving; other errors skip the item
        for (int i = 0; i <count ; i++) {
            try {
                MenuItemEntity item= JsonTool.parseMenuItemEntity(array.getString(i));
                if(item==null){
                    return;
                }
                // The index is the item's position in the server array, so after an item is
                // skipped by an exception the saved indexes have a gap, e.g. 0 and 2 with no 1.
                item.setItemIndex(i);

                String imgPath= HttpUtils.downloadFile(item.getIcon(), ApiConstantsKeys.CACHE_DIR);

                if(!TextUtils.isEmpty(imgPath)){
                    item.setImgPath("file:///"+imgPath);
                    // Appending in loop order keeps the icons in server order, also after a skipped item.
                    items.add(item);
                }else{
                    downloadFailed=true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if(!downloadFailed){
            handler.activity.runOnUiThread(new FloatIconSaveTask(this));
        }
    }
}
