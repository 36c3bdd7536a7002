/*
 * Builds a property descriptor for a declaration. Modality, visibility and source come from the
 * getter, the name comes from the property, annotations are empty, and whether a setter exists is
 * passed on as a flag.
 */
package descriptor.impl

import annotations.Annotations
import descriptors.CallableMember
import descriptors.ClassDescriptor
import descriptors.FunctionDescriptor
import descriptors.PropertyDescriptor

class ParameterDescriptorImpl(
    ownerDescriptor: ClassDescriptor,
    val getter: FunctionDescriptor,
    val setter: FunctionDescriptor?,
    val property: PropertyDescriptor
) : PropertyDescriptorBase(
    ownerDescriptor, Annotations.EMPTY, getter.modality, getter.visibility,
    setter != null, property.name,
    getter.source, null, CallableMember.Kind.DECLARATION, false, null)
