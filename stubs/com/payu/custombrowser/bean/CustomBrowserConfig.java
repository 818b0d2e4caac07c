// Stand-in for the PayU custom browser's config: holds the values set.
package com.payu.custombrowser.bean;

public class CustomBrowserConfig {
    public final String merchantKey;
    public final String transactionId;
    public boolean viewPortWideEnable, autoApprove, autoSelectOTP, disableBackButtonDialog, merchantSMSPermission, magicRetry;
    public int storeOneClickHash, enableSurePay;
    public String merchantCheckoutActivityPath, postURL, payuPostData;

    public CustomBrowserConfig(String merchantKey, String transactionId) {
        this.merchantKey = merchantKey;
        this.transactionId = transactionId;
    }

    public void setViewPortWideEnable(boolean enable) {
        viewPortWideEnable = enable;
    }

    public void setAutoApprove(boolean autoApprove) {
        this.autoApprove = autoApprove;
    }

    public void setAutoSelectOTP(boolean autoSelectOTP) {
        this.autoSelectOTP = autoSelectOTP;
    }

    public void setDisableBackButtonDialog(boolean disable) {
        disableBackButtonDialog = disable;
    }

    public void setStoreOneClickHash(int storeOneClickHash) {
        this.storeOneClickHash = storeOneClickHash;
    }

    public void setMerchantSMSPermission(boolean permission) {
        merchantSMSPermission = permission;
    }

    public void setmagicRetry(boolean magicRetry) {
        this.magicRetry = magicRetry;
    }

    public void setEnableSurePay(int enableSurePay) {
        this.enableSurePay = enableSurePay;
    }

    public void setMerchantCheckoutActivityPath(String path) {
        merchantCheckoutActivityPath = path;
    }

    public void setPostURL(String postURL) {
        this.postURL = postURL;
    }

    public void setPayuPostData(String payuPostData) {
        this.payuPostData = payuPostData;
    }
}
