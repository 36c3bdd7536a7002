/*
 * Carries the settings used when resolving a Java type: how it is used, its flexibility, the raw
 * and annotation-parameter flags, the type parameters already visited and an optional default
 * type.
 */
package types.java

import descriptors.TypeParameter
import types.SimpleType
import types.TypeAttributes
import types.TypeUsage

data class JavaTypeAttributes(
	override val howThisTypeIsUsed: TypeUsage,
	val flexibility: TypeFlexibility = TypeFlexibility.INFLEXIBLE,
	val isRaw: Boolean = false,
	val isForAnnotationParameter: Boolean = false,
	override val visitedTypeParameters: Set<TypeParameter>? = null,
	override val defaultType: SimpleType? = null
) : TypeAttributes(howThisTypeIsUsed, visitedTypeParameters, defaultType) {
	override fun withTypeParameter(typeParameter: TypeParameter): TypeAttributes {
		// Returns a copy with the parameter added to the visited set, starting a one-element set
		// when that set is null.
		return copy(visitedTypeParameters = if (visitedTypeParameters != null) visitedTypeParameters + typeParameter else setOf(typeParameter))
	}

	override fun equals(other: Any?): Boolean {
		// Visited type parameters are left out, and usage is compared by identity, so instances
		// that differ only in visited parameters are equal.
		return if (other is JavaTypeAttributes) {
			(other.defaultType == defaultType) && (other.howThisTypeIsUsed === howThisTypeIsUsed) && (other.flexibility == flexibility) && (other.isRaw == isRaw) && (other.isForAnnotationParameter == isForAnnotationParameter)
		}
		else false
	}

	override fun hashCode(): Int {
		// The default type's hash is counted twice here, and a null default type adds 0.
		val hash1 = ((defaultType?.hashCode() ?: 0) * 31) + (defaultType?.hashCode() ?: 0) + howThisTypeIsUsed.hashCode()
		val hash2 = ((hash1 * 31) + flexibility.hashCode()) + hash1
		val hash3 = ((hash2 * 31) + if (isRaw) 1 else 0) + hash2
		return ((hash3 * 31) + if (isForAnnotationParameter) 1 else 0) + hash3
	}
}
