/*
 * Describes one menu entry: its position, key, title, icon, mode, image path, an unread count and
 * an action string. It is Serializable, and so is the action field's type, so a whole item can be
 * serialized. toString leaves out the action.
 */
package com.drarotro.gamesdk.entity.http;

import java.io.Serializable;

public class MenuItemEntity implements Serializable {
    private int itemIndex;
    
    private String key;
    private String title;
    private String icon;
    private String mode;
    private String imgPath;

    /**
     * Starts at 0 and changes only through setUnreadCount.
     */
    private int unreadCount = 0;
    
    /**
     * Kept as a mutable holder rather than a String, so any code sharing the same StringHolder
     * sees a change to its value without a call to setMenuAction.
     */
    private StringHolder menuAction;

    public MenuItemEntity() {
    }

    public String getKey() {
        return key;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setMenuAction(StringHolder menuAction) {
        this.menuAction = menuAction;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public StringHolder getMenuAction() {
        return menuAction;
    }

    @Override
    public String toString() {
        return "MenuItemEntity{" +
                "itemIndex=" + itemIndex +
                ", key='" + key + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", mode='" + mode + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", unreadCount=" + unreadCount +
                '}';
    }
}
