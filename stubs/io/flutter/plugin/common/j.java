// Stand-in for Flutter's method channel under its shrunk name j (c: invokeMethod).
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;

public class j extends MethodChannel {
    public j(DartExecutor messenger, String name, f_2 codec) {
        super(messenger, name, codec);
    }

    /** invokeMethod */
    public void c(String method, Object arguments) {
        invokeMethod(method, arguments);
    }
}
