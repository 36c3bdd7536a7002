/*
 * Models the short form of content as five sealed variants that keep uid, title and the bookmark
 * flag in ContentItem and paid in the base class. ContentDetail.toSummary produces four of them,
 * Action, Letter, Meditation and Talk, while Column has no conversion in ContentDetail. Each
 * variant offers copy, which returns a new instance that can differ only in isBookmarked, and a
 * Gson-based toString.
 */
package io.mimera.fenlenix.data.content

import androidx.annotation.Keep
import com.google.gson.Gson
import model.ContentItem
import io.mimera.fenlenix.data.ColorSet
import io.mimera.fenlenix.data.state.ContentType
import java.io.Serializable

@Keep
sealed class ContentSummary(
    uid: String,
    title: String,
    isBookmarked: Boolean,
    val paid: String,
) : ContentItem(uid, title, isBookmarked), Serializable {
    /**
     * Summaries built by ContentDetail.Action.toSummary always receive 0 for createAt.
     */
    @Keep
    class Action(
        uid: String,
        title: String,
        isBookmarked: Boolean,
        paid: String,
        val programType: ContentType,
        val createAt: Int,
    ) : ContentSummary(uid, title, isBookmarked, paid) {
        /**
         * The parameter defaults to the current flag, so copy() returns a new instance with equal
         * values, and copy(true) or copy(false) sets the bookmark.
         */
        fun copy(isBookmarked: Boolean = this.isBookmarked): Action =
            Action(uid, title, isBookmarked, paid, programType, createAt)

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    /**
     * Column has no programType or createAt, and its like is the only nullable Int among these
     * summaries.
     */
    @Keep
    class Column(
        uid: String,
        title: String,
        isBookmarked: Boolean,
        paid: String,
        val contentId: String,
        val contentType: String,
        val content: String,
        val symptom: String,
        val thumbnail: String,
        val contentImage: String,
        val footnote: String,
        val tags: String,
        val revision: Int,
        val like: Int?,
    ) : ContentSummary(uid, title, isBookmarked, paid) {
        /**
         * contentId through tags are all String and positional, so their order must match the
         * constructor or values swap silently.
         */
        fun copy(isBookmarked: Boolean = this.isBookmarked): Column =
            Column(
                uid,
                title,
                isBookmarked,
                paid,
                contentId,
                contentType,
                content,
                symptom,
                thumbnail,
                contentImage,
                footnote,
                tags,
                revision,
                like
            )

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    /**
     * Unlike the detail Letter, tags and feedImage are non-null here, which is why
     * ContentDetail.Letter.toSummary substitutes "" for null. description stays nullable, although
     * that conversion never passes null into it.
     */
    @Keep
    class Letter(
        uid: String,
        title: String,
        isBookmarked: Boolean,
        paid: String,
        val programType: ContentType,
        val contentId: String,
        val thumbnail: String,
        val contentType: String,
        val tags: String,
        val revision: Int,
        val like: Int,
        val feedImage: String,
        val content: String?,
        val cts: Long?,
        val mts: Long?,
        val thumbnailTitle: String?,
        val thumbnailDescription: String?,
        val thumbnailBanner: String?,
        val backgroundColor: ColorSet?,
        val description: String?,
        val contentHeader: String?,
        val createAt: Int,
    ) : ContentSummary(uid, title, isBookmarked, paid) {
        /**
         * Positional rebuild of all twenty-two fields, with only isBookmarked replaced.
         */
        fun copy(isBookmarked: Boolean = this.isBookmarked): Letter =
            Letter(
                uid,
                title,
                isBookmarked,
                paid,
                programType,
                contentId,
                thumbnail,
                contentType,
                tags,
                revision,
                like,
                feedImage,
                content,
                cts,
                mts,
                thumbnailTitle,
                thumbnailDescription,
                thumbnailBanner,
                backgroundColor,
                description,
                contentHeader,
                createAt
            )

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }


    /**
     * tags, description and feedImage are non-null; ContentDetail.Meditation.toSummary fills them
     * with "" when the detail had null.
     */
    @Keep
    class Meditation(
        uid: String,
        title: String,
        isBookmarked: Boolean,
        paid: String,
        val programType: ContentType,
        val tags: String,
        val description: String,
        val feedImage: String,
        val durationMinute: Int,
        val revision: Int,
        val createAt: Int,
    ) : ContentSummary(uid, title, isBookmarked, paid) {
        fun copy(isBookmarked: Boolean = this.isBookmarked): Meditation =
            Meditation(
                uid,
                title,
                isBookmarked,
                paid,
                programType,
                tags,
                description,
                feedImage,
                durationMinute,
                revision,
                createAt
            )

        /**
         * As in every toString here, a new Gson is created per call and the JSON of the fields is
         * returned.
         */
        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    @Keep
    class Talk(
        uid: String,
        title: String,
        isBookmarked: Boolean,
        paid: String,
        val programType: ContentType,
        val createAt: Int,
    ) : ContentSummary(uid, title, isBookmarked, paid) {
        /**
         * Talk holds the same fields as Action but is a separate type, so a when over the sealed
         * class still tells the two apart.
         */
        fun copy(isBookmarked: Boolean = this.isBookmarked): Talk =
            Talk(uid, title, isBookmarked, paid, programType, createAt)

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }


}
