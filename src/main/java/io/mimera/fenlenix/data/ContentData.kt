/*
 * An abstract Serializable base holds the fields shared by all content items, and each nested
 * subclass adds its own fields and passes a fixed ContentType as programType. Summary is the
 * exception and takes programType from its caller. isBookmarked is the base's only mutable field,
 * and Action and Summary rebuild instances around a new value of it through copy.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

import com.google.gson.Gson

import io.mimera.fenlenix.data.state.ContentType

import java.io.Serializable

@Keep
abstract class ContentData(
    val uid: String,
    val contentId: String,
    val contentType: String,
    val title: String,
    val thumbnail: String?,
    val feedImage: String?,
    val programType: ContentType,
    val tags: String,
    val paid: String,
    var isBookmarked: Boolean?,
    val revision: Int
) : Serializable {

    /**
     * Letter needs a non-null thumbnail even though the base accepts null, while its body, header
     * and colour fields may all be null.
     */
    @Keep
    class Letter(
        uid: String,
        contentId: String,
        contentType: String,
        title: String,
        thumbnail: String,
        feedImage: String?,
        tags: String,
        paid: String,
        isBookmarked: Boolean?,
        revision: Int,
        val thumbnailTitle: String?,
        val thumbnailDescription: String?,
        val thumbnailBanner: String?,
        val backgroundColor: ColorSet?,
        val description: String?,
        val contentHeader: String?,
        val content: String?
    ) : ContentData(
        uid,
        contentId,
        contentType,
        title,
        thumbnail,
        feedImage,
        ContentType.Letter,
        tags,
        paid,
        isBookmarked,
        revision
    ) {

        /**
         * Gson reflects over this object's fields, including the ones inherited from ContentData,
         * so the result is JSON rather than a class name and hash.
         */
        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    @Keep
    class Action(
        uid: String,
        contentId: String,
        contentType: String,
        title: String,
        thumbnail: String,
        feedImage: String?,
        tags: String,
        paid: String,
        isBookmarked: Boolean?,
        revision: Int,
        val subtitle: String,
        val backTitle: String,
        val background: String,
    ) : ContentData(
        uid,
        contentId,
        contentType,
        title,
        thumbnail,
        feedImage,
        ContentType.Action,
        tags,
        paid,
        isBookmarked,
        revision
    ) {
        /**
         * isFlip is not a constructor property, so copy does not carry it over and each new Action
         * starts with isFlip false.
         */
        var isFlip: Boolean = false

        override fun toString(): String {
            return Gson().toJson(this)
        }

        /**
         * Returns a new Action that keeps every constructor value except isBookmarked, and calling
         * copy() with no argument keeps the current bookmark value as well.
         */
        fun copy(isBookmarked: Boolean? = this.isBookmarked): Action {
            // thumbnail!! narrows the base type String? to the non-null String that the Action
            // constructor requires.
            return Action(
                uid,
                contentId,
                contentType,
                title,
                thumbnail!!,
                feedImage,
                tags,
                paid,
                isBookmarked,
                revision,
                subtitle,
                backTitle,
                background
            )
        }
    }

    /**
     * Unlike Letter and Action, Talvomex needs a non-null feedImage as well as a non-null
     * thumbnail, and it does not override toString with JSON.
     */
    @Keep
    class Talvomex(
        uid: String,
        contentId: String,
        contentType: String,
        title: String,
        thumbnail: String,
        feedImage: String,
        tags: String,
        paid: String,
        isBookmarked: Boolean?,
        revision: Int,
        val actType: String,
        val content: String,
        val bgm: String,
        val contentImage: String
    ) : ContentData(
        uid,
        contentId,
        contentType,
        title,
        thumbnail,
        feedImage,
        ContentType.Talvomex,
        tags,
        paid,
        isBookmarked,
        revision
    )

    /**
     * Column accepts null for both thumbnail and feedImage, but all four of its own fields must be
     * non-null.
     */
    @Keep
    class Column(
        uid: String,
        contentId: String,
        contentType: String,
        title: String,
        thumbnail: String?,
        feedImage: String?,
        tags: String,
        paid: String,
        isBookmarked: Boolean?,
        revision: Int,
        val content: String,
        val symptom: String,
        val contentImage: String,
        val footnote: String,
    ) : ContentData(
        uid,
        contentId,
        contentType,
        title,
        thumbnail,
        feedImage,
        ContentType.Column,
        tags,
        paid,
        isBookmarked,
        revision
    )

    /**
     * Breathe needs a non-null thumbnail and feedImage, and it pairs a lottie string with bgm.
     */
    @Keep
    class Breathe(
        uid: String,
        contentId: String,
        contentType: String,
        title: String,
        thumbnail: String,
        feedImage: String,
        tags: String,
        paid: String,
        isBookmarked: Boolean?,
        revision: Int,
        val lottie: String,
        val bgm: String
    ) : ContentData(
        uid,
        contentId,
        contentType,
        title,
        thumbnail,
        feedImage,
        ContentType.Breathe,
        tags,
        paid,
        isBookmarked,
        revision
    )

    /**
     * Summary is the only subclass whose programType comes from the caller, so a summary can carry
     * any ContentType, and its content may be null.
     */
    @Keep
    class Summary(
        uid: String,
        contentId: String,
        contentType: String,
        title: String,
        thumbnail: String?,
        feedImage: String?,
        programType: ContentType,
        tags: String,
        paid: String,
        isBookmarked: Boolean?,
        revision: Int,
        val createAt:Long,
        val content:String?,
    ) : ContentData(
        uid,
        contentId,
        contentType,
        title,
        thumbnail,
        feedImage,
        programType,
        tags,
        paid,
        isBookmarked,
        revision
    )
    {
        override fun toString(): String {
            return Gson().toJson(this)
        }
        // Keeps programType and the nullable thumbnail exactly as they are, so no null assertion
        // is needed, and replaces only isBookmarked.
        fun copy(isBookmarked: Boolean? = this.isBookmarked): Summary {
            return Summary(
                uid,
                contentId,
                contentType,
                title,
                thumbnail,
                feedImage,
                programType,
                tags,
                paid,
                isBookmarked,
                revision,
                createAt,
                content
            )
        }
    }
}
