/*
 * Models the full data of one piece of content as four sealed variants, Meditation, Action, Letter
 * and Talk, which share the fields declared on ContentDetail and each add their own. Each variant
 * can make a new copy that differs only in its bookmark flag. Each can also shrink itself into the
 * ContentSummary variant of the same name for places that need less data. The base class's copy
 * and toSummary route by runtime type to these overrides, so code holding a plain ContentDetail
 * still gets the variant-specific result.
 */
package io.mimera.fenlenix.data.content

import androidx.annotation.Keep
import com.google.gson.Gson
import model.ContentItem
import io.mimera.fenlenix.data.ColorSet
import io.mimera.fenlenix.data.state.ContentType
import java.io.Serializable

@Keep
sealed class ContentDetail(
    uid: String,
    title: String,
    isBookmarked: Boolean,
    val paid: String,
    val programType: ContentType,
    val contentId: String,
    val thumbnail: String,
    val contentType: String,
    val tags: String?,
    val revision: Int,
    val like: Int,
    val feedImage: String?,
    val content: String?,
) : ContentItem(uid, title, isBookmarked), Serializable {
    @Keep
    class Meditation(
        uid: String,
        title: String,
        isBookmarked: Boolean,
        paid: String,
        programType: ContentType,
        contentId: String,
        thumbnail: String,
        contentType: String,
        tags: String?,
        revision: Int,
        like: Int,
        feedImage: String?,
        content: String?,
        val lottie: String,
        val bgm: String,
        val description: String?,
        val durationMinute: Int,
    ) : ContentDetail(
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
        content
    ) {
        /**
         * Rebuilds the object with every field passed through unchanged except isBookmarked, so
         * the original instance is not changed. The arguments are positional, so their order must
         * match the constructor exactly: swapping two String fields would still compile and would
         * silently exchange their values.
         */
        override fun copy(isBookmarked: Boolean): Meditation =
            Meditation(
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
                lottie,
                bgm,
                description,
                durationMinute,
            )

        /**
         * Nulls in tags, description and feedImage become empty strings because the summary
         * declares them non-null, and createAt is passed as 0. For example, a detail with tags =
         * null yields a summary whose tags is "". contentId, thumbnail, contentType, like,
         * content, lottie and bgm are not carried over.
         */
        override fun toSummary(): ContentSummary.Meditation =
            ContentSummary.Meditation(
                uid,
                title,
                isBookmarked,
                paid,
                programType,
                tags ?: "",
                description ?: "",
                feedImage ?: "",
                durationMinute,
                revision,
                0
            )

        /**
         * Creates a new Gson on each call and returns the object's fields as a JSON string, so
         * logging an instance shows its full data.
         */
        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    @Keep
    class Action(
        uid: String,
        title: String,
        isBookmarked: Boolean,
        paid: String,
        programType: ContentType,
        contentId: String,
        thumbnail: String,
        contentType: String,
        tags: String?,
        revision: Int,
        like: Int,
        feedImage: String?,
        content: String?,
        val subtitle: String,
        val backTitle: String,
        val contentImage: String,
        val background: String,
    ) : ContentDetail(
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
        content
    ) {
        /**
         * Same positional pattern as Meditation.copy, with only isBookmarked replaced.
         */
        override fun copy(isBookmarked: Boolean): Action = Action(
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
            subtitle,
            backTitle,
            contentImage,
            background
        )

        /**
         * Keeps only uid, title, isBookmarked, paid and programType; subtitle, the images, tags
         * and the rest are dropped, and createAt is 0.
         */
        override fun toSummary(): ContentSummary.Action = ContentSummary.Action(
            uid,
            title,
            isBookmarked,
            paid,
            programType,
            0
        )

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    @Keep
    class Letter(
        uid: String,
        title: String,
        isBookmarked: Boolean,
        paid: String,
        programType: ContentType,
        contentId: String,
        thumbnail: String,
        contentType: String,
        tags: String?,
        revision: Int,
        like: Int,
        feedImage: String?,
        content: String?,
        val cts: Long?,
        val mts: Long?,
        val thumbnailTitle: String?,
        val thumbnailDescription: String?,
        val thumbnailBanner: String?,
        val backgroundColor: ColorSet?,
        val description: String?,
        val contentHeader: String?,
    ) : ContentDetail(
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
        content
    ) {
        /**
         * cts and mts are both Long? and sit next to each other, so swapping them here would
         * compile without error.
         */
        override fun copy(isBookmarked: Boolean): Letter = Letter(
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
        )

        /**
         * The widest of the four conversions, carrying nearly every field across. tags, feedImage
         * and description fall back to "" when null, while content, cts, mts, the thumbnail texts
         * and contentHeader stay nullable; createAt is 0.
         */
        override fun toSummary(): ContentSummary.Letter = ContentSummary.Letter(
            uid,
            title,
            isBookmarked,
            paid,
            programType,
            contentId,
            thumbnail,
            contentType,
            tags ?: "",
            revision,
            like,
            feedImage ?: "",
            content,
            cts,
            mts,
            thumbnailTitle,
            thumbnailDescription,
            thumbnailBanner,
            backgroundColor,
            description ?: "",
            contentHeader,
            0
        )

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
        programType: ContentType,
        contentId: String,
        thumbnail: String,
        contentType: String,
        tags: String?,
        revision: Int,
        like: Int,
        feedImage: String?,
        content: String?,
        val actType: String,
        val author: String,
        val bgm: String,
        val contentImage: String
    ) : ContentDetail(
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
        content
    ) {
        /**
         * Positional rebuild with only isBookmarked replaced.
         */
        override fun copy(isBookmarked: Boolean): Talk = Talk(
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
            actType,
            author,
            bgm,
            contentImage
        )

        /**
         * Produces the same reduced shape as Action.toSummary: identity, bookmark, paid and
         * programType, with createAt 0.
         */
        override fun toSummary(): ContentSummary.Talk = ContentSummary.Talk(
            uid,
            title,
            isBookmarked,
            paid,
            programType,
            0
        )

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }


    /**
     * Each branch smart-casts and calls that variant's override; because all four subclasses
     * override copy, dynamic dispatch already lands there. The class is sealed, so the when needs
     * no else. A new variant must be listed here and must override copy, otherwise its branch
     * would call this same method again.
     */
    open fun copy(isBookmarked: Boolean): ContentDetail = when (this) {
        is Talk -> copy(isBookmarked)
        is Action -> copy(isBookmarked)
        is Letter -> copy(isBookmarked)
        is Meditation -> copy(isBookmarked)
    }

    /**
     * Same routing for toSummary, so a ContentDetail of any variant yields the ContentSummary
     * subtype with the same name.
     */
    open fun toSummary(): ContentSummary = when (this) {
        is Talk -> toSummary()
        is Action -> toSummary()
        is Letter -> toSummary()
        is Meditation -> toSummary()
    }
}
