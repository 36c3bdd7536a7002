package app.keys

import model.RequestOwner
import model.RequestType

/**
 * RequestKey
 *
 * The unique primary of request set.
 * It is composed of owner instance, request name and type.
 *
 * @property owner of request
 * @property name of request, if dissimilar then to be the another request.
 * @property type of request
 */
data class RequestKey(
    val owner: RequestOwner,
    val name: String?,
    val type: RequestType
) : BaseKey() {
    override fun equals(other: Any?): Boolean =
        (this === other) || ((other is RequestKey)
                && owner == other.owner
                && name == other.name
                && type == other.type)

    override fun hashCode(): Int =
        (owner.hashCode() * 31 + (name?.hashCode() ?: 0)) * 31 + type.hashCode()
}
