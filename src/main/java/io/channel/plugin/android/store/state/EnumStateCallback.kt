package io.channel.plugin.android.store.state

/**
 * Change test for enum states that passes only when the constant differs.
 */
private object EnumStateCallback: (Enum<*>, Enum<*>) -> Boolean {
    override fun invoke(oldbie: Enum<*>, newbie: Enum<*>): Boolean = oldbie != newbie
}
