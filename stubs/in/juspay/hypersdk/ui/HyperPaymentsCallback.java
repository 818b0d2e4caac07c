// Stand-in for the Juspay SDK's callback: the methods the merchant implements.
package in.juspay.hypersdk.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import in.juspay.hypersdk.core.MerchantViewType;
import in.juspay.hypersdk.data.JuspayResponseHandler;

import org.json.JSONObject;

public interface HyperPaymentsCallback {
    void onStartWaitingDialogCreated(View view);

    void onEvent(JSONObject event, JuspayResponseHandler handler);

    View getMerchantView(ViewGroup parent, MerchantViewType viewType);

    WebViewClient createJuspaySafeWebViewClient();

    void onWebViewReady(JuspayWebView webView);
}
