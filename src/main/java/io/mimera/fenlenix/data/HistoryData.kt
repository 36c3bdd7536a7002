/*
 * Models saved history records as a sealed hierarchy, so a `when` over its subclasses can cover
 * every kind of record without an else branch. The base class stores the fields all records share.
 * Each subclass adds the fields of its own content kind. Most subclasses require non-null values
 * for the shared fields the base declares nullable, while Letter keeps them nullable. Letter also
 * supplies its own copy, equality, hash and JSON toString.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

import io.mimera.fenlenix.data.state.ContentType

import java.io.Serializable

/**
 * The base does not override equals, so Talvomex, Action, Column and Breathe compare by reference.
 */
@Keep
sealed class HistoryData(
    val uid: String,
    val programType: ContentType?,
    val contentId: String?,
    val thumbnail: String?,
    val title: String?,
    val tags: String?,
    val recordedAt: Long,
    val revision: Int?,
) : Serializable {
    /**
     * isBookmarked is a var, so the bookmark state can change in place without building a new
     * record.
     */
    @Keep
    class Talvomex(
        uid: String,
        val contentType: String,
        val paid: String,
        val actType: String,
        val content: String,
        val author: String,
        val bgm: String,
        val contentImage: String,
        val recordedUrl: String,
        var isBookmarked: Boolean,
        programType: ContentType,
        contentId: String,
        thumbnail: String?,
        title: String,
        tags: String,
        recordedAt: Long,
        revision: Int
    ) : HistoryData(uid, programType, contentId, thumbnail, title, tags, recordedAt, revision)

    @Keep
    class Action(
        uid: String,
        val contentType: String,
        val paid: String,
        val subtitle: String,
        val backTitle: String,
        val background: String,
        val text: String,
        var isBookmarked: Boolean,
        programType: ContentType,
        contentId: String,
        thumbnail: String?,
        title: String,
        tags: String,
        recordedAt: Long,
        revision: Int
    ) : HistoryData(uid, programType, contentId, thumbnail, title, tags, recordedAt, revision)

    @Keep
    class Column(
        uid: String,
        uuid: String,
        val contentType: String,
        val paid: String,
        val content: String,
        val symptom: String,
        val contentImage: String,
        val footnote: String,
        var isBookmarked: Boolean,
        programType: ContentType,
        contentId: String,
        thumbnail: String?,
        title: String,
        tags: String,
        recordedAt: Long,
        revision: Int
    ) : HistoryData(uid, programType, contentId, thumbnail, title, tags, recordedAt, revision)

    @Keep
    class Breathe(
        uid: String,
        val contentType: String,
        val paid: String,
        val lottie: String,
        val bgm: String,
        var isBookmarked: Boolean,
        programType: ContentType,
        contentId: String,
        thumbnail: String?,
        title: String,
        tags: String,
        recordedAt: Long,
        revision: Int
    ) : HistoryData(uid, programType, contentId, thumbnail, title, tags, recordedAt, revision)

    /**
     * programType defaults to ContentType.Letter but stays nullable, so callers can still pass
     * null explicitly.
     */
    @Keep
    class Letter(
        uid: String,
        programType: ContentType? = ContentType.Letter,
        contentId: String?,
        thumbnail: String?,
        title: String?,
        tags: String?,
        revision: Int?,
        recordedAt: Long,
        val receivingTimestamp: Long,
        val content: String,
        val isRead: Boolean,
        val isReceived: Boolean,
        val backgroundColor: ColorSet?,
    ) : HistoryData(uid, programType, contentId, thumbnail, title, tags, recordedAt, revision) {
        // Only receivingTimestamp and isRead can be changed; every other field is carried over.
        // Arguments follow the constructor order, where revision comes before recordedAt.
        fun copy(
            receivingTimestamp: Long = this.receivingTimestamp,
            isRead: Boolean = this.isRead
        ): Letter = Letter(
            uid,
            programType,
            contentId,
            thumbnail,
            title,
            tags,
            revision,
            recordedAt,
            receivingTimestamp,
            content,
            isRead,
            isReceived,
            backgroundColor
        )

        // Compares only uid, receivingTimestamp and isRead, so letters that differ only in content
        // or title are equal, while marking a letter read makes it unequal to its old copy.
        override fun equals(other: Any?): Boolean =
            other is Letter &&
                    uid == other.uid &&
                    receivingTimestamp == other.receivingTimestamp &&
                    isRead == other.isRead

        // Mixes the same three fields as equals with factor 31, e.g. uid hash 5, timestamp 10,
        // unread: (5*31+10)*31 + false.hashCode() 1237 = 6352.
        override fun hashCode(): Int =
            (uid.hashCode() * 31 +
                    receivingTimestamp.hashCode()) * 31 +
                    isRead.hashCode()

        // Builds a new Gson on each call and returns JSON of this letter's fields, including those
        // inherited from HistoryData.
        override fun toString(): String =
            com.google.gson.Gson().toJson(this)
    }
}
