/*
 * Models content as a closed hierarchy in which every subtype carries type, title and tags, and
 * Music, Song and Video add a time field. The private base constructor lets only the nested
 * classes extend Program. Each subclass's companion builds placeholder instances with empty tags
 * and zero time where present.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

import io.mimera.fenlenix.data.state.ContentType

/**
 * type is a constructor argument and is not fixed by the subclass; each factory below passes the
 * ContentType that matches its class.
 */
@Keep
sealed class Program private constructor(
    val type: ContentType,
    val title: String,
    val tags: List<String>,
) {
    @Keep
    class Art(
        type: ContentType,
        title: String,
        tags: List<String>,
    ) : Program(type, title, tags) {
        companion object {
            /**
             * Returns the base type Program, so callers must cast to reach the subclass.
             */
            fun init(): Program {
                return Art(
                    type = ContentType.Image,
                    title = EMPTY_LABEL,
                    tags = emptyList(),
                )
            }
        }
    }

    @Keep
    class Music(
        type: ContentType,
        title: String,
        val time: Long,
        tags: List<String>,
    ) : Program(type, title, tags) {
        companion object {
            /**
             * Builds five separate placeholder objects, one per value in 1..5; the index itself is
             * ignored.
             */
            fun initList(): List<Music> {
                return (1..5).map {
                    Music(type = ContentType.Music, title = EMPTY_LABEL, time = 0, tags = emptyList())
                }
            }
        }
    }

    @Keep
    class Song(
        type: ContentType,
        title: String,
        val time: Long,
        tags: List<String>,
    ) : Program(type, title, tags) {
        companion object {
            /**
             * Declared as Program, so reading time requires a cast to Song.
             */
            fun init(): Program {
                return Song(type = ContentType.Song, title = EMPTY_LABEL, time = 0, tags = emptyList())
            }
        }
    }

    @Keep
    class Video(
        type: ContentType,
        title: String,
        val time: Long,
        tags: List<String>,
    ) : Program(type, title, tags) {
        companion object {
            fun init(): Program {
                return Video(type = ContentType.Video, title = "", time = 0, tags = emptyList())
            }
        }
    }
}
