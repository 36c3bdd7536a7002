/*
 * Two direct platform calls: reading the top-right rounded corner of window insets (position 1)
 * and setting extras on a ContentInfo.Builder.
 */
package app.compat;

import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class ContentInfoExtrasCompat {

    public static RoundedCorner getTopRightRoundedCorner(WindowInsets insets) {
        return insets.getRoundedCorner(1);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
