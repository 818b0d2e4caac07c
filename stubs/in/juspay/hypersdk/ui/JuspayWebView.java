// Stand-in for the Juspay SDK's web view.
package in.juspay.hypersdk.ui;

import android.content.Context;
import android.webkit.WebView;

public class JuspayWebView extends WebView {
    public JuspayWebView(Context context) {
        super(context);
    }
}
