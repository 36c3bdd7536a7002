package app.subscription

/**
 * Adapts a () -> Unit lambda to the Function0 interface.
 */
class CallbackAdapter(val action: () -> Unit) : Function0<Unit> {
    /**
     * Runs the wrapped action on every call. Nothing is cached or skipped.
     */
    override fun invoke() {
        action()
    }
}
