/*
 * Holds the current ThemeEntry, which pairs colors and typography, in an AtomicReference that
 * starts as null, plus a SuspendLock created for each instance. ThemeEntry bundles both values, so
 * a single reference write replaces them together.
 */
package compose.material;

import java.util.concurrent.atomic.AtomicReference;

import coroutines.Typography;
import foundation.ThemeColors;
import sync.SuspendLock;
import sync.SuspendLocks;

public final class ThemeHolder {

    public final AtomicReference<ThemeEntry> current;
    public final SuspendLock lock;


    public ThemeHolder() {
        this.current = new AtomicReference(null);
        this.lock = SuspendLocks.create();
    }

    public static final class ThemeEntry {

        public final ThemeColors colors;
        public final Typography typography;

        public ThemeEntry(ThemeColors colors, Typography typography) {
            this.colors = colors;
            this.typography = typography;
        }

    }
}
