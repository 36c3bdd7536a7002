/*
 * Runs a one-time step for its host when the context becomes available, using the host's injected
 * flag so a repeated callback does nothing.
 */
package app.settings;

import android.content.Context;

import io.mimera.fenlenix.ui.legacy.settings.LikesActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

// Hilt 컨텍스트 사용 가능 리스너
public final class LikesContextListener implements OnContextAvailableListener {
  public final HiltLikesActivity host;

  public LikesContextListener(HiltLikesActivity host) {
    this.host = host;
  }

  @Override
  public final void onContextAvailable(Context context) {
    // The cast throws ClassCastException unless the host is actually a LikesActivity.
    if (!host.injected) {
      host.injected = true;
      // 주입 대상의 타입을 확인한다
      LikesActivity activity = (LikesActivity) host;
    }
  }
}
