package io.mimera.fenlenix

import org.junit.rules.ExternalResource
import stubs.server.BackendStub

/** The backend stand-in on the port the app's settings name, for one test. */
class BackendRule : ExternalResource() {
    lateinit var server: BackendStub

    override fun before() {
        server = BackendStub.start(8089)
    }

    override fun after() = server.stop()
}
