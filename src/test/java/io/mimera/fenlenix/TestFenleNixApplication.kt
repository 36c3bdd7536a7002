package io.mimera.fenlenix

import actionstore.ExLibConfig

/**
 * The application the tests run: Robolectric makes a new one for every test in one class loader,
 * so the Ex library's once-per-process set-up is reset first, as a new process would find it.
 */
class TestFenleNixApplication : FenleNixApplication() {
    override fun onCreate() {
        ExLibConfig.initialized = false
        super.onCreate()
    }
}
