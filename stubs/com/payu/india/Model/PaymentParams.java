// Stand-in for the PayU SDK's payment parameters: values under PayU's post names.
package com.payu.india.Model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentParams {
    public final Map<String, String> values = new LinkedHashMap<>();

    private void set(String name, String value) {
        values.put(name, value);
    }

    public void setAmount(String amount) { set("amount", amount); }

    public void setBankCode(String bankCode) { set("bankcode", bankCode); }

    public void setCardName(String cardName) { set("card_name", cardName); }

    public void setCardNumber(String cardNumber) { set("ccnum", cardNumber); }

    public void setCardToken(String cardToken) { set("store_card_token", cardToken); }

    public void setCvv(String cvv) { set("ccvv", cvv); }

    public void setEmail(String email) { set("email", email); }

    public void setExpiryMonth(String expiryMonth) { set("ccexpmon", expiryMonth); }

    public void setExpiryYear(String expiryYear) { set("ccexpyr", expiryYear); }

    public void setFirstName(String firstName) { set("firstname", firstName); }

    public void setFurl(String furl) { set("furl", furl); }

    public void setHash(String hash) { set("hash", hash); }

    public void setKey(String key) { set("key", key); }

    public void setNameOnCard(String nameOnCard) { set("ccname", nameOnCard); }

    public void setProductInfo(String productInfo) { set("productinfo", productInfo); }

    public void setSurl(String surl) { set("surl", surl); }

    public void setTxnId(String txnId) { set("txnid", txnId); }

    public void setUdf1(String udf1) { set("udf1", udf1); }

    public void setUdf2(String udf2) { set("udf2", udf2); }

    public void setUdf3(String udf3) { set("udf3", udf3); }

    public void setUdf4(String udf4) { set("udf4", udf4); }

    public void setUdf5(String udf5) { set("udf5", udf5); }

    @Override
    public String toString() {
        return values.toString();
    }
}
