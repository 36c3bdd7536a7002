package contexts;

import android.content.Context;

/** What the Hilt-shaped fragment bases ask of their context. */
public final class ComponentUtils {
  private ComponentUtils() {}

  /**
   * Whether the fragment keeps its wrapped context after it is detached (Hilt's switch that turns
   * its get-context fix off). The app never turns the fix off.
   */
  public static boolean isHiltContext(Context context) {
    return false;
  }
}
