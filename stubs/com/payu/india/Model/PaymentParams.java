// Stand-in for the PayU SDK's payment parameters (shrunk setters as called): values under PayU's post names.
package com.payu.india.Model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentParams {
    public final Map<String, String> values = new LinkedHashMap<>();

    private void set(String name, String value) {
        values.put(name, value);
    }

    public void j0(String amount) { set("amount", amount); }

    public void l0(String bankCode) { set("bankcode", bankCode); }

    public void m0(String cardName) { set("card_name", cardName); }

    public void n0(String cardNumber) { set("ccnum", cardNumber); }

    public void o0(String cardToken) { set("store_card_token", cardToken); }

    public void p0(String cvv) { set("ccvv", cvv); }

    public void q0(String email) { set("email", email); }

    public void r0(String expiryMonth) { set("ccexpmon", expiryMonth); }

    public void s0(String expiryYear) { set("ccexpyr", expiryYear); }

    public void t0(String firstName) { set("firstname", firstName); }

    public void u0(String furl) { set("furl", furl); }

    public void v0(String hash) { set("hash", hash); }

    public void w0(String key) { set("key", key); }

    public void x0(String nameOnCard) { set("ccname", nameOnCard); }

    public void y0(String productInfo) { set("productinfo", productInfo); }

    public void z0(String surl) { set("surl", surl); }

    public void A0(String txnId) { set("txnid", txnId); }

    public void B0(String udf1) { set("udf1", udf1); }

    public void C0(String udf2) { set("udf2", udf2); }

    public void D0(String udf3) { set("udf3", udf3); }

    public void E0(String udf4) { set("udf4", udf4); }

    public void F0(String udf5) { set("udf5", udf5); }

    @Override
    public String toString() {
        return values.toString();
    }
}
