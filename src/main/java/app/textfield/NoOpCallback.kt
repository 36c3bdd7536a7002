/*
 * Shared do-nothing time callback, used as MgTimePicker's default onTimeChanged.
 */
package app.textfield

internal object NoOpCallback : (Int, Int, String?) -> Unit {

    override fun invoke(hour: Int, minute: Int, amPm: String?) {
        // do nothing
    }
}
