/*
 * Adapter for one page of a menu grid, where page-local positions map to indexes in the shared
 * item list as page * pageSize + position. Each cell shows its title and an unread dot. Its icon
 * comes through Universal Image Loader, using one placeholder drawable for loading, empty uri and
 * failure, and a memory cache.
 */
package com.drarotro.gamesdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;

/**
 * 菜单的一页：显示 items 中第 page 页的 pageSize 项
 */
public class MenuGridAdapter extends BaseAdapter {

    private Context context;
    private LinkedList<MenuItemEntity> items;
    private int page;
    private int pageSize;
    private int itemLayoutId;
    private DisplayImageOptions options;

    public MenuGridAdapter(Context context, LinkedList<MenuItemEntity> items, int page, int pageSize, int itemLayoutId) {
        this.context = context;
        this.items = items;
        this.page = page;
        this.pageSize = pageSize;
        this.itemLayoutId = itemLayoutId;
        int loading = ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_menu_loading");
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loading)
                .showImageForEmptyUri(loading)
                .showImageOnFail(loading)
                .cacheInMemory(true)
                .build();
    }

    @Override
    public int getCount() {
        // Counts the items left from this page's start, capped at pageSize; with 10 items and
        // pageSize 8, page 0 gives 8 and page 1 gives 2.
        return Math.min(pageSize, items.size() - page * pageSize);
    }

    @Override
    public MenuItemEntity getItem(int position) {
        // Page 1, position 1 with pageSize 8 is list index 9; LinkedList.get walks the list to
        // reach it.
        return items.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the absolute list index, so ids stay distinct across pages.
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused; every field is set again below, so none keeps a previous
        // item's icon, title or dot.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        }
        MenuItemEntity item = getItem(position);
        ImageView icon = convertView.findViewById(ApiConstantsKeys.getResourceId(context, "id", "imageView"));
        TextView title = convertView.findViewById(ApiConstantsKeys.getResourceId(context, "id", "textView"));
        View unread = convertView.findViewById(ApiConstantsKeys.getResourceId(context, "id", "float_unread"));
        // 下载好的图标优先，否则用列表里的地址（默认列表为 drawable://）
        String uri = TextUtils.isEmpty(item.getImgPath()) ? item.getIcon() : item.getImgPath();
        ImageLoader.getInstance().displayImage(uri, icon, options);
        title.setText(item.getTitle());
        unread.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
