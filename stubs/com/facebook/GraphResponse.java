// Stand-in for the Facebook SDK's Graph API response (shrunk name c: getJSONObject).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /** getJSONObject */
    public JSONObject c() {
        return jsonObject;
    }
}
