/*
 * Wraps content-transfer details (a ClipData, its source, flags, an optional link Uri and extras)
 * behind one ContentInfoCompat type with two backings. BuilderApi31Impl fills a platform
 * ContentInfo.Builder through the small static helpers and wraps the built ContentInfo in
 * ContentInfoApi31Impl. BuilderImpl only stores values, and its build() hands itself to
 * ContentInfoCompatImpl, which validates them. Callers pick a builder, call the setters, then
 * build().
 */
package app.compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import util.StringBuilderHelper;

import java.util.Objects;

public final class ContentInfoCompat {

    public final ContentInfoImpl impl;

    public ContentInfoCompat(ContentInfoImpl impl) {
        this.impl = impl;
    }

    @Override
    public final String toString() {
        return this.impl.toString();
    }

    /**
     * Builder backed by a platform ContentInfo.Builder; clip and source are fixed at construction,
     * and each setter writes straight into the platform builder through a static helper.
     */
    public static final class BuilderApi31Impl implements Builder {
        public final ContentInfo.Builder builder;

        public BuilderApi31Impl(ClipData clip, int source) {
            this.builder = BuilderHelper.createBuilder(clip, source);
        }

        @Override
        public final void setFlags(int value) {
            FlagsHelper.setFlags(this.builder, value);
        }

        @Override
        public final void setExtras(Bundle extras) {
            ContentInfoExtrasCompat.setExtras(this.builder, extras);
        }

        @Override
        public final void setLinkUri(Uri linkUri) {
            ContentInfoUriCompat.setLinkUri(this.builder, linkUri);
        }

        @Override
        public final ContentInfoCompat build() {
            // Each call builds a fresh platform ContentInfo from the builder's current state and
            // wraps it.
            return new ContentInfoCompat(new ContentInfoApi31Impl(this.builder.build()));
        }
    }

    /**
     * Builder that only records values; nothing is checked until build() passes this object to
     * ContentInfoCompatImpl.
     */
    public static final class BuilderImpl implements Builder {
        /**
         * Has no setter in Builder, so it must be assigned directly before build(), which throws
         * NullPointerException when it is still null.
         */
        public ClipData clip;
        public Bundle extras;
        public int flags;
        public Uri uri;
        /**
         * Also set directly; it stays 0 unless assigned, which passes validation and prints as
         * SOURCE_APP.
         */
        public int source;

        @Override
        public final void setFlags(int value) {
            this.flags = value;
        }

        @Override
        public final void setExtras(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public final void setLinkUri(Uri linkUri) {
            this.uri = linkUri;
        }

        @Override
        public final ContentInfoCompat build() {
            // The impl copies the field values here, so later reassignments on this builder do not
            // reach it.
            return new ContentInfoCompat(new ContentInfoCompatImpl(this));
        }
    }

    public interface Builder {
        void setFlags(int flags);

        void setExtras(Bundle extras);

        void setLinkUri(Uri linkUri);

        ContentInfoCompat build();
    }

    public interface ContentInfoImpl {
        ClipData getClip();

        int getFlags();

        int getSource();

        ContentInfo getContentInfo();
    }

    public static final class ContentInfoApi31Impl implements ContentInfoImpl {
        public final ContentInfo contentInfo;

        public ContentInfoApi31Impl(ContentInfo contentInfo) {
            this.contentInfo = Objects.requireNonNull(contentInfo);
        }

        @Override
        public final ClipData getClip() {
            return this.contentInfo.getClip();
        }

        @Override
        public final int getFlags() {
            return this.contentInfo.getFlags();
        }

        @Override
        public final int getSource() {
            return this.contentInfo.getSource();
        }

        @Override
        public final ContentInfo getContentInfo() {
            return this.contentInfo;
        }

        @Override
        public final String toString() {
            return "ContentInfoCompat{" + this.contentInfo + "}";
        }
    }

    /**
     * Pure-Java backing: validates the BuilderImpl fields once and keeps them in final fields.
     */
    public static final class ContentInfoCompatImpl implements ContentInfoImpl {
        public final ClipData clip;
        public final Bundle extras;
        public final int flags;
        public final int source;
        public final Uri uri;

        public ContentInfoCompatImpl(BuilderImpl builderImpl) {
            this.clip = Objects.requireNonNull(builderImpl.clip);
            int source = builderImpl.source;
            // Source must lie in 0 to 5, the range the toString switch names; -1 hits the too-low
            // branch and 6 the too-high one.
            if (source < 0) {
                throw new IllegalArgumentException("source is out of range of [0, 5] (too low)");
            }
            if (source > 5) {
                throw new IllegalArgumentException("source is out of range of [0, 5] (too high)");
            }
            this.source = source;
            int flags = builderImpl.flags;
            // Only FLAG_CONVERT_TO_PLAIN_TEXT (0x1) is allowed
            if ((flags & 1) != flags) {
                // Worked: flags 0x3 gives 0x3 & 1 = 0x1, not equal to 0x3, so this throws citing
                // 0x3; flags 0 and 1 pass unchanged.
                throw new IllegalArgumentException("Requested flags 0x" + Integer.toHexString(flags) + ", but only 0x"
                        + Integer.toHexString(1) + " are allowed");
            }
            this.flags = flags;
            this.uri = builderImpl.uri;
            this.extras = builderImpl.extras;
        }

        @Override
        public final ClipData getClip() {
            return this.clip;
        }

        @Override
        public final int getFlags() {
            return this.flags;
        }

        @Override
        public final int getSource() {
            return this.source;
        }

        @Override
        public final ContentInfo getContentInfo() {
            // No platform ContentInfo exists for this backing, so callers must handle null here.
            return null;
        }

        @Override
        public final String toString() {
            String sourceName;
            StringBuilder append = new StringBuilder("ContentInfoCompat{clip=").append(this.clip.getDescription()).append(", source=");
            switch (this.source) {
                case 0:
                    sourceName = "SOURCE_APP";
                    break;
                case 1:
                    sourceName = "SOURCE_CLIPBOARD";
                    break;
                case 2:
                    sourceName = "SOURCE_INPUT_METHOD";
                    break;
                case 3:
                    sourceName = "SOURCE_DRAG_AND_DROP";
                    break;
                case 4:
                    sourceName = "SOURCE_AUTOFILL";
                    break;
                case 5:
                    sourceName = "SOURCE_PROCESS_TEXT";
                    break;
                default:
                    sourceName = String.valueOf(this.source);
                    break;
            }
            append = append.append(sourceName).append(", flags=");
            // Because the constructor only admits 0 or 1, this prints FLAG_CONVERT_TO_PLAIN_TEXT
            // for 1 and "0" for 0.
            append = append.append((this.flags & 1) != 0 ? "FLAG_CONVERT_TO_PLAIN_TEXT" : String.valueOf(this.flags));
            // Only the length of the Uri string is printed, so a 20-character Uri appears as ",
            // hasLinkUri(20)" without its contents.
            append = append.append(this.uri == null ? "" : ", hasLinkUri(" + this.uri.toString().length() + ")");
            // Extras are likewise reduced to a ", hasExtras" marker when non-null, followed by the
            // closing brace.
            return StringBuilderHelper.appendAndBuild(append, this.extras != null ? ", hasExtras" : "", "}");
        }
    }
}
