/*
 * Adapts a job to Binder: unbind cancels the wrapped job by passing null, and isRunning reports
 * its isActive state.
 */
package com.dordavel.channel.plugin.android.bind

import coroutines.SettingsRadioListenerD

class JobBinder(private val job: SettingsRadioListenerD) : Binder() {
    override fun unbind() {
        job.cancel(null)
    }

    override fun isRunning(): Boolean {
        return job.isActive()
    }
}
