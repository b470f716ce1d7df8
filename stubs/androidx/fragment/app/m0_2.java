// Stand-in for AndroidX Fragment's transition helper: its platform implementation slot.
package androidx.fragment.app;

public class m0_2 {
    public static Object a;
}
