/*
 * Holds one shared log tag: this object's simple class name plus a fixed suffix.
 */
package app.mireren

object MirerenLog {
    internal val TAG: String = MirerenLog::class.java.simpleName + "Mireren: "
}
