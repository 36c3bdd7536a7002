package core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** A short message; callable from the web bridge's thread (it is shown on the main thread). */
fun toast(context: Context, text: String) {
    Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
}
