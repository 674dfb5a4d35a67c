/*
 * Splits a list of menu items into ViewPager pages of eight items, one GridView per page, and when
 * there are at least two pages adds one indicator dot per page that follows the selected page.
 * setupPages builds everything; the click listener is read at click time, so it can be set before
 * or after. A grid click clears the item's unread count, hides its badge and updates the floating
 * view's unread flag.
 */
package com.drarotro.gamesdk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.adapter.MenuGridAdapter;
import com.drarotro.gamesdk.adapter.MenuPagerAdapter;
import com.drarotro.gamesdk.entity.http.MenuItemEntity;
import com.drarotro.gamesdk.storage.SdkDataManager;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class MenuPageController {
	private ViewPager viewPager;
	private LinearLayout dotContainer;
	private Context context;
	private LinkedList<MenuItemEntity> items;
	/**
	 * Items per page; MenuGridAdapter gets the same value, so the click index arithmetic lines up
	 * with what each grid shows.
	 */
	private int pageSize = 8;
	/**
	 * Index of the page on screen; the dot listener keeps it current and item clicks use it to
	 * locate the item.
	 */
	private int currentPage = 0;
	private int pageCount;
	private LayoutInflater inflater;
	private ArrayList<GridView> pages;
	private MenuItemClickListener listener;
	
	public MenuPageController(Context context, ViewPager viewPager, LinearLayout dotContainer,LinkedList<MenuItemEntity> items){
		this.context = context;
		this.viewPager = viewPager;
		this.dotContainer = dotContainer;
		this.items = items;
	}
	
	/**
	 * Called only when pageCount is above one, so child 0 exists when the first dot is marked
	 * selected.
	 */
	private void initDots(){
		for(int i = 0; i < pageCount; i++){
			View dot = inflater.inflate(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_menu_dot"), null);
			dotContainer.addView(dot);
		}
		dotContainer.getChildAt(0).findViewById(ApiConstantsKeys.getResourceId(context, "id", "v_dot")).setBackgroundResource(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_dot_selected"));

		//添加监听事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Unmarks the previous page's dot before marking the newly selected one.
				dotContainer.getChildAt(currentPage).findViewById(ApiConstantsKeys.getResourceId(context, "id", "v_dot")).setBackgroundResource(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_dot_normal"));
				dotContainer.getChildAt(position).findViewById(ApiConstantsKeys.getResourceId(context, "id", "v_dot")).setBackgroundResource(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_dot_selected"));
				currentPage = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void setupPages(int gridLayoutId, int gridItemId){
		if(items == null){
			ShowMessageUtils.showInLogCat("LinkedList<MenuItemEntity> is null");
			return;
		}
		inflater = LayoutInflater.from(context);
		// Rounds up, e.g. 17 items give 17/8 = 2.125, so 3 pages, the last holding one item; an
		// empty list gives 0 pages and no dots.
		pageCount = (int) Math.ceil(items.size() * 1.0 / pageSize);
		pages = new ArrayList<GridView>();
		MenuGridAdapter adapter = null;
		GridView gridView = null;
		for(int i = 0; i < pageCount; i++){
			gridView = (GridView) inflater.inflate(gridLayoutId, viewPager,false);
			adapter = new MenuGridAdapter(context, items, i, pageSize, gridItemId);
			gridView.setAdapter(adapter);
			pages.add(gridView);
			
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Turns the grid position into a list index, e.g. position 3 on page 2 is item
					// 2*8+3 = 19; with a single page currentPage stays 0.
					position = currentPage * pageSize + position;
					MenuItemEntity item = items.get(position);
					item.setUnreadCount(0);
					view.findViewById(ApiConstantsKeys.getResourceId(context, "id", "float_unread")).setVisibility(View.GONE);
					
					boolean isHasUnread = false;
					// The floating view's flag reflects whether any entry in SdkDataManager's main
					// menu list still has unread items; that list is read here, not this
					// controller's items.
					for(MenuItemEntity itemEntity : SdkDataManager.getInstance().getMainMenuList()){
						if(itemEntity.getUnreadCount() > 0){
							isHasUnread = true;
							break;
						}
					}
					
					if(UGameSDK.getInstance().getFloatView() != null){
						if(isHasUnread){
							UGameSDK.getInstance().getFloatView().setHasUnread(true);
						}else{
							UGameSDK.getInstance().getFloatView().setHasUnread(false);
						}
					}
					
					if(listener != null){
						listener.onPageGridItemClick(item);
					}
				}
			});
			
		}
		
		// Pages are handed over in order, so page i shows items i*8 through i*8+7.
		viewPager.setAdapter(new MenuPagerAdapter(pages));
		
		if(pageCount > 1){
			initDots();
		}
	}
	
	public void setOnGridItemClickListener(MenuItemClickListener listener){
		this.listener = listener;
	}
	
	public interface MenuItemClickListener{
		public void onPageGridItemClick(MenuItemEntity item);
	}

}
