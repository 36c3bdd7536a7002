/*
 * Lazily builds one shared holder whose manager defaults to AppManager's instance.
 */
package app.manager

class ManagerHolder(val manager: Manager = AppManager.Companion.instance.value) {
    companion object {
        val instance : Lazy<ManagerHolder> = lazy {
            ManagerHolder()
        }
    }

}
