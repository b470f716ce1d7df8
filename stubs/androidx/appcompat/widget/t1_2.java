// Stand-in for AppCompat's minified androidx.appcompat.widget.t1_2 (ViewUtils before API 29): the looked-up hidden method.
package androidx.appcompat.widget;

import java.lang.reflect.Method;

public class t1_2 {
    /** Whether the lookup ran; [b] is View.computeFitSystemWindows when it was found. */
    public static boolean a;
    public static Method b;
}
