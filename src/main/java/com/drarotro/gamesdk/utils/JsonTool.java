/*
 * Thin org.json wrappers plus two readers: parseMenuItemEntity builds one menu item from its JSON,
 * and toBean fills a new object's own int and String fields by reflection from keys of the same
 * names.
 */
package com.drarotro.gamesdk.utils;

import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.entity.http.StringHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTool {

    public static JSONObject parse(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static JSONArray parseJSONArray(String json) throws JSONException {
        return new JSONArray(json);
    }

    /**
     * Reads one menu item; "data"."uri" becomes its menu action. Returns null for a bad item.
     */
    public static MenuItemEntity parseMenuItemEntity(String json) {
        try {
            JSONObject object = parse(json);
            MenuItemEntity item = new MenuItemEntity();
            // key is the only required field; its absence throws and the whole item comes back
            // null, while the optString fields default to empty.
            item.setKey(object.getString("key"));
            item.setTitle(object.optString("title"));
            item.setIcon(object.optString("icon"));
            item.setMode(object.optString("mode"));
            if (object.has("imgPath")) {
                item.setImgPath(object.getString("imgPath"));
            }
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                // A data object without uri gives an action with an empty value; with no data,
                // setMenuAction is never called.
                item.setMenuAction(new StringHolder(data.optString("uri")));
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the declared fields of a new T from the keys of the same name.
     */
    public static <T> T toBean(String json, Class<T> type) throws Exception {
        JSONObject object = parse(json);
        // newInstance needs a no-argument constructor that this class can reach.
        T bean = type.newInstance();
        // Only fields declared on type itself are filled; inherited fields and fields of other
        // types are skipped.
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            if (field.getType() == int.class) {
                field.setInt(bean, object.getInt(field.getName()));
            } else if (field.getType() == String.class) {
                // JSON null becomes Java null instead of the text null, and numbers become text,
                // so 12 gives "12".
                field.set(bean, object.isNull(field.getName()) ? null : object.getString(field.getName()));
            }
        }
        return bean;
    }
}
