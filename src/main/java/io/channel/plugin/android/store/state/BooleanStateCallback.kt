package io.channel.plugin.android.store.state

/**
 * Change test for Boolean states that passes only when the value flips.
 */
private object BooleanStateCallback : (Boolean, Boolean) -> Boolean {
    override fun invoke(oldbie: Boolean, newbie: Boolean): Boolean = oldbie != newbie
}
