// Stand-in for the PayU SDK's entry point (shrunk name d.f.a.a.a, Payu.setInstance): keeps the context it is given.
package d.f.a.a;

import android.content.Context;

public class a_2 {
    static Context context;

    /** setInstance */
    public static void c(Context context) {
        a_2.context = context;
    }
}
