/*
 * Wraps one raw, initially empty LinkedHashMap; T does not type it.
 */
package compose.material;

import java.util.LinkedHashMap;

public final class IndexedCache<T> {
    public final LinkedHashMap entries;

    public IndexedCache() {
        this.entries = new LinkedHashMap();
    }
}
