/*
 * Runs a one-time step for its host once the context is available, using the host's injected flag
 * as the guard.
 */
package app.settings;

import android.content.Context;

import io.mimera.fenlenix.ui.legacy.settings.NoticeActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

// Hilt 컨텍스트 사용 가능 리스너
public final class NoticeContextListener implements OnContextAvailableListener {
  public final HiltNoticeActivity host;

  public NoticeContextListener(HiltNoticeActivity host) {
    this.host = host;
  }

  @Override
  public final void onContextAvailable(Context context) {
    // The flag is set before the cast, and the cast fails with ClassCastException if the host is
    // not a NoticeActivity.
    if (!host.injected) {
      host.injected = true;
      // 주입 대상의 타입을 확인한다
      NoticeActivity activity = (NoticeActivity) host;
    }
  }
}
