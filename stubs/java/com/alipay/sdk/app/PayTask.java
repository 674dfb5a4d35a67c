// Stand-in for the Alipay SDK's PayTask (a billing service): it finds an order only in an
// Alipay H5 pay address, and every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * The order info of an Alipay H5 pay address (its query), "" for any other address.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() != null && uri.getHost().endsWith("alipay.com") && uri.getQuery() != null) {
            return uri.getQuery();
        }
        return "";
    }

    /**
     * Always unpaid: result code 6001 (cancelled by the user) and no return address.
     */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel("6001", "");
    }
}
