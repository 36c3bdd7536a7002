/*
 * A mutable property with two receivers. Its setter is made lazily by SetterLazyInitializer and
 * then cached. Both set and Setter.invoke call through that cached setter.
 */
package kotlin.reflect.impl

import descriptors.PropertyDescriptor
import kotlin.reflect.KMutableProperty2

internal class MutableProperty2Impl<D, E, V>(
    container: ContainerImpl,
    descriptor: PropertyDescriptor
) : Property2Impl<D, E, V>(container, descriptor), KMutableProperty2<D, E, V> {

    /**
     * With PUBLICATION, threads racing here may each run the initializer, but only the first value
     * stored is kept.
     */
    private val setterLazy = lazy(LazyThreadSafetyMode.PUBLICATION, SetterLazyInitializer(this))
    override val setter: MutableProperty2Impl.Setter<D, E, V>
        get() = setterLazy.value

    override fun set(receiver1: D, receiver2: E, value: V) { setter.call(receiver1, receiver2, value) }

    class Setter<D, E, V>(
        private val property: MutableProperty2Impl<D, E, V>
    ) : PropertyImpl.Setter<V>(), (D, E, V) -> Unit {
        override fun invoke(d: D, e: E, v: V) { property.setterLazy.value.call(d, e, v) }
        override fun ownerProperty(): MutableProperty2Impl<D, E, V> { return property }
    }
}
