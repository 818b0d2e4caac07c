// Stand-in for Flutter's standard method codec (shrunk name f, its instance a).
package io.flutter.plugin.common;

public final class f_2 {
    public static final f_2 a = new f_2();
}
