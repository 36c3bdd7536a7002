package timeformat

import java.util.Locale

object TimeFormat {
    // Milliseconds as mm:ss. Minutes are not wrapped into hours, so 3600000 ms gives "60:00".
    fun formatMillis(millis: Int): String =
        String.format(Locale.getDefault(), "%02d:%02d", millis / 60000, millis % 60000 / 1000)
}
