// Stand-in for the Juspay payment SDK: initiate succeeds; every process call fails, unless a test sets paid.
package in.juspay.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import in.juspay.hypersdk.ui.HyperPaymentsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HyperServices {
    private static boolean paidForTest;
    private final FragmentActivity activity;
    private HyperPaymentsCallback callback;

    public HyperServices(FragmentActivity activity) {
        this.activity = activity;
    }

    /** For tests only: makes the process calls that follow answer "charged" (true) or "failure" (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Empty here; the SDK's preFetch downloads its assets ahead of initiate.
     */
    public static void preFetch(Context context, JSONObject payload) {
    }

    public void initiate(JSONObject request, HyperPaymentsCallback callback) {
        this.callback = callback;
        answer(request, "initiate_result", false, "success", "initiate");
    }

    public void process(JSONObject request) {
        JSONObject payload = request.optJSONObject("payload");
        String action = payload != null ? payload.optString("action") : "";
        // No payment page opens: the answer comes at once, failure unless a test set paid.
        answer(request, "process_result", !paidForTest, paidForTest ? "charged" : "failure", action);
    }

    private void answer(JSONObject request, String event, boolean error, String status, String action) {
        final JSONObject response = new JSONObject();
        try {
            JSONObject payload = new JSONObject();
            payload.put("status", status);
            payload.put("action", action);
            response.put("requestId", request.optString("requestId"));
            response.put("service", request.optString("service"));
            response.put("event", event);
            response.put("error", error);
            response.put("payload", payload);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final HyperPaymentsCallback target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onEvent(response, null);
            }
        });
    }
}
