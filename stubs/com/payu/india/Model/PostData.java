// Stand-in for the PayU SDK's post data (shrunk names as the code calls them): a code (0 when valid) and a result.
package com.payu.india.Model;

public class PostData {
    private final int code;
    private final String result;

    public PostData(int code, String result) {
        this.code = code;
        this.result = result;
    }

    /** getCode */
    public int a() {
        return code;
    }

    /** getResult */
    public String b() {
        return result;
    }
}
