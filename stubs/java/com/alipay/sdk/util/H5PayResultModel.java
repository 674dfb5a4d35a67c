// Stand-in for the Alipay SDK's H5 pay result (a billing service's answer).
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String resultCode;
    private String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
