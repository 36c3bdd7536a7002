package app.compat;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class StatusBarCompat {

    public static void setLightStatusBar(Window window, boolean isLight) {
        // API 30+ sets whether the decor view fits system windows directly
        if (Build.VERSION.SDK_INT >= 30) {
            Api30Impl.setLightStatusBarApi30(window, isLight);
            return;
        }

        // Older releases toggle the layout-stable, hide-navigation and fullscreen layout flags (0x700)
        View decorView = window.getDecorView();
        // Read-modify-write keeps every visibility bit outside 0x700.
        int flags = decorView.getSystemUiVisibility();
        if (isLight) {
            flags &= ~0x700;
        } else {
            // Example: flags 0x1 become 0x701 when not light, and return to 0x1 when light.
            flags |= 0x700;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static final class Api30Impl {
        public static void setLightStatusBarApi30(Window window, boolean isLight) {
            // On this path the legacy visibility flags are left untouched, because the method
            // returns early.
            window.setDecorFitsSystemWindows(isLight);
        }
    }
}
