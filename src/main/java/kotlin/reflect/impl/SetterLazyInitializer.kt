/*
 * Makes a new Setter bound to its owner. It serves as the initializer for the owner's setter lazy.
 */
package kotlin.reflect.impl

internal class SetterLazyInitializer<D, E, V>(
    private val owner: MutableProperty2Impl<D, E, V>
) : () -> MutableProperty2Impl.Setter<D, E, V> {
    override fun invoke(): MutableProperty2Impl.Setter<D, E, V> {
        return MutableProperty2Impl.Setter((owner))
    }
}
