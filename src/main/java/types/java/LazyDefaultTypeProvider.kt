/*
 * Defers resolving a type parameter until invoked, then resolves it through the context's type
 * resolver.
 */
package types.java

import descriptors.TypeParameter
import resolve.Qualifiers
import types.UpperBoundsProvider

class LazyDefaultTypeProvider(
    private val context: TypeContext,
    private val typeParameter: TypeParameter,
    private val attributes: JavaTypeAttributes,
    private val upperBoundsProvider: UpperBoundsProvider,
    private val qualifiers: Qualifiers
) : () -> Any? {
    override fun invoke(): Any? {
        // The copied attributes take the classifier's default type, or null when there is no
        // classifier, and take the raw flag from the qualifiers.
        return context.typeResolver.resolve(typeParameter, attributes.copy(defaultType = upperBoundsProvider.getClassifier()?.getDefaultType()).copy(isRaw = qualifiers.isRaw()))
    }
}
