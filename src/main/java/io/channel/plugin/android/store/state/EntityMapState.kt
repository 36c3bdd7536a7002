package io.channel.plugin.android.store.state

import com.dordavel.channel.plugin.android.model.entity.UpdatableEntity
import com.dordavel.channel.plugin.android.util.CompareUtils
import io.channel.plugin.android.model.entity.Entity

/**
 * A map state keyed by entity id by default. canUpdate refuses an update only when both entities
 * are UpdatableEntity and CompareUtils.compare of the stored updatedAt against the new one is
 * positive, so an equal timestamp still replaces the entry.
 */
class EntityMapState<E : Entity>(callback: (E) -> String = { it.id }) :
    MapState<String, E>(callback = callback) {

    override fun canUpdate(oldbie: E, newbie: E): Boolean {
        if (oldbie is UpdatableEntity<*> && newbie is UpdatableEntity<*>) {
            return CompareUtils.compare(
                (oldbie as UpdatableEntity<*>).updatedAt,
                (newbie as UpdatableEntity<*>).updatedAt
            ) <= 0
        }
        return true
    }

}
