/*
 * Enabled and RequireConfirm are single bits (1, 2); None is 0; allOptions holds all three.
 */
package app.login

import java.util.EnumSet

enum class SmartLoginOption(val value: Long) {
    None(0),
    Enabled(1),
    RequireConfirm(1L shl 1);

    companion object {
        val allOptions: EnumSet<SmartLoginOption> = EnumSet.allOf(SmartLoginOption::class.java)
    }
}
