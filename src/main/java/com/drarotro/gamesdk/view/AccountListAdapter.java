/*
 * Feeds a list of saved login accounts to a list view and draws each row by the account's
 * category: username accounts, mobile accounts, and everything else shown as a guest entry keyed
 * by user id. Username and mobile rows show a remove icon that opens a ConfirmDialog. Confirming
 * posts message 1 to the caller's handler and deletes the user by id through UserDao. Rows recycle
 * their views through a ViewHolder kept in the view tag. The list is held by reference, not
 * copied.
 */
package com.drarotro.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.entity.local.LoginInfoEntity;
import com.drarotro.gamesdk.entity.local.UserHistoryEntity;
import com.drarotro.gamesdk.storage.UserDao;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<LoginInfoEntity> accounts;
	private Handler handler;
	
	public AccountListAdapter(Context context, ArrayList<LoginInfoEntity> accounts, Handler handler) {
		this.context = context;
		this.accounts = accounts;
		this.handler = handler;
	}
	
	/**
	 * Returns null when no list was supplied; otherwise a position outside 0..size-1 throws from
	 * ArrayList.get.
	 */
	public LoginInfoEntity getAccount(int position) {
		return accounts == null ? null : accounts.get(position);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return accounts == null ? 0 : accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return getAccount(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids shift when earlier entries are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Unlike getCount, this reads the list without a null check; it is only reached when
		// getCount returned a positive size.
		final LoginInfoEntity account = accounts.get(position);

		// Only a fresh row is inflated and given a holder; a recycled view already carries its
		// holder in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, ApiConstantsKeys.getResourceId(context, "layout", "uuuo_view_spinner_list_item"), null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// TextUtils.equals is null-safe, so an account with a null category falls through to the
		// guest branch.
		if (TextUtils.equals(account.category, UserHistoryEntity.KEY_USER_NAME)) {
			viewHolder.icon.setImageResource(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_user"));
			viewHolder.title.setText(account.userName);
			viewHolder.subtitle.setText(account.gameName == null ? "暂无游戏" : account.gameName);
			viewHolder.bindLabel.setVisibility(View.GONE);
			// A recycled row may come from a guest row, so every branch sets both the bind label
			// and the remove icon visibility.
			viewHolder.removeIcon.setVisibility(View.VISIBLE);
			viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ConfirmDialog confirmDialog = new ConfirmDialog(context, new DialogCallback() {
						
						@Override
						public void onDialogResult(Dialog dialog) {
							// Message 1 goes to the handler before the user is deleted from
							// storage; this adapter does not remove the entry from its own list.
							handler.sendEmptyMessage(1);
							UserDao.getInstance(context).deleteUser(account.userId);
						}
					}, null);
					// The setters run after show() because the dialog looks up its text views in
					// onCreate, which show() triggers; before that the views are null and the
					// setters do nothing.
					confirmDialog.show();
					confirmDialog.setHint("确定删除账户信息");
					confirmDialog.setUsername(account.userName);
					confirmDialog.setQuestionMark("?");
				}
			});
		} else if (TextUtils.equals(account.category, UserHistoryEntity.KEY_MOBILE)) {
			viewHolder.icon.setImageResource(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_username_black"));
			viewHolder.title.setText(account.mobile);
			viewHolder.subtitle.setText(account.gameName == null ? "暂无游戏" : account.gameName);
			viewHolder.bindLabel.setVisibility(View.GONE);
			viewHolder.removeIcon.setVisibility(View.VISIBLE);
			viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ConfirmDialog confirmDialog = new ConfirmDialog(context, new DialogCallback() {
						
						@Override
						public void onDialogResult(Dialog dialog) {
							handler.sendEmptyMessage(1);
							UserDao.getInstance(context).deleteUser(account.userId);
						}
					}, null);
					confirmDialog.show();
					confirmDialog.setHint("确定删除账户信息");
					// Mobile rows name the account by its phone number in the prompt.
					confirmDialog.setUsername(account.mobile);
					confirmDialog.setQuestionMark("?");
				}
			});
		} else {
			viewHolder.icon.setImageResource(ApiConstantsKeys.getResourceId(context, "drawable", "uuuo_visitor"));
			// Guest rows show the raw user id, reveal the bind label and hide the remove icon, so
			// they cannot be deleted from this list.
			viewHolder.title.setText(account.userId);
			viewHolder.subtitle.setText(account.gameName == null ? "暂无游戏" : account.gameName);
			viewHolder.bindLabel.setVisibility(View.VISIBLE);
			viewHolder.removeIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the five row views found by resource ids resolved by name at runtime, so recycled rows
	 * skip findViewById.
	 */
	protected class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView subtitle;
		public ImageView removeIcon;
		public TextView bindLabel;

		public ViewHolder(View v) {
			icon = v.findViewById(ApiConstantsKeys.getResourceId(context, "id", "game_item"));
			title = v.findViewById(ApiConstantsKeys.getResourceId(context, "id", "username"));
			subtitle = v.findViewById(ApiConstantsKeys.getResourceId(context, "id", "game_recent"));
			removeIcon = v.findViewById(ApiConstantsKeys.getResourceId(context, "id", "remove_username"));
			bindLabel = v.findViewById(ApiConstantsKeys.getResourceId(context, "id", "bind_username"));
		}
	}

}
