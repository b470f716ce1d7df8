// Stand-in for AppCompat's minified androidx.appcompat.app.F_2 (the AppCompat delegate): its window and menu close.
package androidx.appcompat.app;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;

public class F_2 {
    public Window l;
    /** Content root; action-mode bar (v), its fade (y), popup (w) and show job (x); the mode (u) and its listener (n). */
    public ViewGroup A;
    public View v;
    public ViewPropertyAnimator y;
    public Object n, w;
    public Runnable x;
    public actionmode.ActionModeHandle u;
    /** Context (k); status guard (C) and whether the content keeps the top inset (H); fit-window insets scratch (Z0, a1). */
    public android.content.Context k;
    public View C;
    public boolean H;
    public android.graphics.Rect Z0, a1;
    private boolean closingMenu;

    /** Closes the action menu: tells the window callback once that panel 108 closed. */
    public void s(Menu menu) {
        if (closingMenu) return;
        closingMenu = true;
        Window.Callback callback = l.getCallback();
        // AppCompat first dismisses the decor popups and skips this call once destroyed.
        if (callback != null) callback.onPanelClosed(108, menu);
        closingMenu = false;
    }

    /** Lays the content out again once an action mode has ended. */
    public void J() {
        A.requestLayout();
    }
}
