/*
 * On start, a FAST_LOGIN intent logs in straight away with the last saved user's ticket, if that
 * user exists and has one. Otherwise the username view is shown. Every load method clears
 * contentPanel before inflating, so only one view is live at a time, and mobileInput refers to the
 * latest username view. showAccountList anchors its popup on mobileInput, so it only works after
 * loadUsernameView. Removing a saved account in the popup sends handler message 1, which reloads
 * the list. The bind dialog and the REQUEST_BIND_MOBILE result both end in notifyLoginResult.
 */
package com.drarotro.gamesdk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UserAccountApi;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.entity.local.LoginInfoEntity;
import com.drarotro.gamesdk.storage.UserDao;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.AccountListAdapter;

import java.util.ArrayList;

/**
 * Login screen. Its views (username, phone + SMS code, set password) are swapped in and out of
 * contentPanel; UserAccountApi calls loadUsernameView, loadSetPasswordView and
 * showTempUserBindDialog back on it.
 */
public class AuthActivity extends BaseActivity {

    /**
     * Request code for the mobile-binding screen opened from the trial-account dialog.
     */
    private static final int REQUEST_BIND_MOBILE = 1;

    private ViewGroup contentPanel;
    private EditText mobileInput;
    private PopupWindow accountPopup;
    private AccountListAdapter accountAdapter;
    private ArrayList<LoginInfoEntity> accounts;

    // Message 1 comes from AccountListAdapter after an account was removed.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The adapter check skips messages that arrive before showAccountList has built the
            // popup.
            if (msg.what == 1 && accountAdapter != null) {
                // Refills the same list object handed to the adapter, then notifies the adapter.
                // Once the last saved account is gone, the popup is closed.
                accounts.clear();
                accounts.addAll(UserDao.getInstance(context).listAllUsers());
                accountAdapter.notifyDataSetChanged();
                if (accounts.isEmpty()) {
                    accountPopup.dismiss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_activity_login"));
        contentPanel = findViewById(ApiConstantsKeys.getResourceId(context, "id", "contentPanel"));
        LoginInfoEntity lastUser = UserDao.getInstance(context).findLastLoginUser();
        // All three conditions must hold. If fast login is taken, nothing is inflated here, and
        // the token-login result decides what happens next.
        if (getIntent().getBooleanExtra("FAST_LOGIN", false) && lastUser != null && !TextUtils.isEmpty(lastUser.ticket)) {
            UserAccountApi.tokenLogin(context, lastUser);
        } else {
            loadUsernameView();
        }
    }

    /**
     * With attachToRoot true, inflate returns contentPanel itself, not the new child, so find
     * searches inside contentPanel. That only works because removeAllViews leaves just the new
     * view there.
     */
    private View showView(String layoutName) {
        contentPanel.removeAllViews();
        return LayoutInflater.from(context).inflate(ApiConstantsKeys.getResourceId(context, "layout", layoutName), contentPanel, true);
    }

    private View find(View parent, String idName) {
        return parent.findViewById(ApiConstantsKeys.getResourceId(context, "id", idName));
    }

    /**
     * Phone + password login, the saved accounts, and the ways to the other logins.
     */
    public void loadUsernameView() {
        View view = showView("uuuo_activity_username_login");
        // Kept in a field because showAccountList sizes and anchors its popup on this input.
        mobileInput = (EditText) find(view, "es_mobile");
        final EditText passwordInput = (EditText) find(view, "password");
        find(view, "username_more").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountList();
            }
        });
        find(view, "login_game").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileInput.getText().toString();
                // Both checks must pass before a request is sent: a well-formed mobile number and
                // a non-empty password.
                if (TextUtils.isEmpty(mobile) || !ApiConstantsKeys.isMobileNumber(mobile)) {
                    ShowMessageUtils.show(context, "手机号格式不正确!");
                    return;
                }
                if (TextUtils.isEmpty(passwordInput.getText())) {
                    ShowMessageUtils.show(context, "密码不能为空");
                    return;
                }
                UserAccountApi.passwordLogin(context, mobile, passwordInput.getText().toString());
            }
        });
        find(view, "telephone_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTelephoneView();
            }
        });
        find(view, "txt_try_game").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trial login needs no input; its result may come back through
                // showTempUserBindDialog.
                UserAccountApi.quickLogin(context);
            }
        });
    }

    /**
     * Phone + SMS code: logs in, or registers a new phone (then loadSetPasswordView follows).
     */
    private void loadTelephoneView() {
        View view = showView("uuuo_activity_telephone_login");
        final EditText telephoneInput = (EditText) find(view, "telephone");
        final EditText authCodeInput = (EditText) find(view, "auth_code");
        final Button authCodeButton = (Button) find(view, "get_auth_code");
        // The shared listener validates the number in telephoneInput, starts the 60 s count-down
        // on the button and requests the SMS code.
        authCodeButton.setOnClickListener(ApiConstantsKeys.sendSmsCodeOnClick(context, telephoneInput, authCodeButton));
        find(view, "login_game").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = telephoneInput.getText().toString();
                String authCode = authCodeInput.getText().toString();
                if (TextUtils.isEmpty(mobile) || !ApiConstantsKeys.isMobileNumber(mobile)) {
                    ShowMessageUtils.show(context, "手机号格式不正确!");
                    return;
                }
                // The code must be exactly 6 characters; for example, "12345" or "1234567" is
                // rejected before any request.
                if (TextUtils.isEmpty(authCode) || authCode.length() != 6) {
                    ShowMessageUtils.show(context, "验证码错误!");
                    return;
                }
                UserAccountApi.mobileLogin(context, mobile, authCode);
            }
        });
        find(view, "other_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUsernameView();
            }
        });
    }

    /**
     * After a new phone registered: the password is set, then the login is reported.
     */
    public void loadSetPasswordView(final String userId, final String sessionToken) {
        // userId and sessionToken come from the registration step and are kept in the click
        // listener until the password is submitted.
        View view = showView("uuuo_activity_setting_password");
        final EditText passwordInput = (EditText) find(view, "password");
        find(view, "submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(passwordInput.getText())) {
                    ShowMessageUtils.show(context, "密码不能为空");
                    return;
                }
                UserAccountApi.setPassword(context, userId, sessionToken, passwordInput.getText().toString());
            }
        });
    }

    /**
     * A temporary (group "3") user may bind a phone first; either way the login is then reported.
     */
    public void showTempUserBindDialog(HttpDataMobile data) {
        final Dialog dialog = new Dialog(context, ApiConstantsKeys.getResourceId(context, "style", "uuuo_alert_dialog"));
        dialog.setContentView(ApiConstantsKeys.getResourceId(context, "layout", "uuuo_view_bind_pop"));
        // Not cancelable, so Back does not close it; the user must pick the bind button or the
        // trial button.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(ApiConstantsKeys.getResourceId(context, "id", "username")))
                .setText("试玩账号：" + data.getUser_id());
        dialog.findViewById(ApiConstantsKeys.getResourceId(context, "id", "btn_phone")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the bind screen opens; onActivityResult reports the
                // login when that screen returns.
                dialog.dismiss();
                startActivityForResult(new Intent(context, SetUserMobileActivity.class), REQUEST_BIND_MOBILE);
            }
        });
        dialog.findViewById(ApiConstantsKeys.getResourceId(context, "id", "btn_temp")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UserAccountApi.notifyLoginResult(context);
            }
        });
        dialog.show();
    }

    private void showAccountList() {
        // Saved accounts are re-read from UserDao on each open; with none saved, only a message is
        // shown and no popup is built.
        accounts = UserDao.getInstance(context).listAllUsers();
        if (accounts.isEmpty()) {
            ShowMessageUtils.show(context, "暂无登录过的账号");
            return;
        }
        ListView listView = (ListView) View.inflate(context, ApiConstantsKeys.getResourceId(context, "layout", "uuuo_view_editable_spinner"), null);
        accountAdapter = new AccountListAdapter(context, accounts, handler);
        listView.setAdapter(accountAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an account closes the popup and logs in with that account's saved
                // token.
                accountPopup.dismiss();
                UserAccountApi.tokenLogin(context, accountAdapter.getAccount(position));
            }
        });
        // The popup is as wide as the mobile input and drops down beneath it.
        accountPopup = new PopupWindow(listView, mobileInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountPopup.showAsDropDown(mobileInput);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login is reported for any result code, so cancelling the bind screen still completes
        // the login.
        if (requestCode == REQUEST_BIND_MOBILE) {
            UserAccountApi.notifyLoginResult(context);
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the popup here stops its window from outliving the activity.
        if (accountPopup != null) {
            accountPopup.dismiss();
        }
        super.onDestroy();
    }
}
