// Stand-in for the PayU SDK's post-parameter builder: the url-encoded post data.
package com.payu.india.PostParams;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class PaymentPostParams {
    private final PaymentParams params;
    private final String paymentMode;

    public PaymentPostParams(PaymentParams params, String paymentMode) {
        this.params = params;
        this.paymentMode = paymentMode;
    }

    public PostData getPaymentPostParams() {
        for (String name : new String[]{"key", "txnid", "amount", "hash"}) {
            String value = params.values.get(name);
            if (value == null || value.length() == 0) {
                return new PostData(5, "Mandatory param " + name + " is missing");
            }
        }
        StringBuilder post = new StringBuilder("pg=" + paymentMode);
        try {
            for (Map.Entry<String, String> entry : params.values.entrySet()) {
                if (entry.getValue() != null) {
                    post.append('&').append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            return new PostData(5, e.getMessage());
        }
        return new PostData(0, post.toString());
    }
}
