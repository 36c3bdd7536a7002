/*
 * Two direct platform calls: reading the top-left rounded corner of window insets (position 0) and
 * setting a ContentInfo.Builder's link Uri.
 */
package app.compat;

import android.net.Uri;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class ContentInfoUriCompat {

    public static RoundedCorner getTopLeftRoundedCorner(WindowInsets wi) {
        return wi.getRoundedCorner(0);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }
}
