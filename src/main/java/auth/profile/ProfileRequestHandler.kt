/*
 * Builds and stores a user profile from a login Me response, and shortens stack traces by capping
 * how often a repeating run of frames is kept. The Me response becomes a UserProfile that is set
 * as current on the shared UserProfileStore instance; a missing JSON object or id only logs a
 * warning. packFloats and centerOf share one layout: the first float in the high 32 bits and the
 * second in the low 32 bits.
 */
package auth.profile

import account.RequestException
import account.UserProfile
import account.UserProfileStore
import android.net.Uri
import android.util.Log
import app.login.LoginRequests
import collection.SortedEntryList
import entry.IndexedEntry
import geometry.Offsets
import org.json.JSONObject
import reporting.ExceptionReporter
import java.util.HashMap

class ProfileRequestHandler : LoginRequests.LoginCallback, ExceptionReporter {

    override fun onMeResponse(json: JSONObject?) {
        // optString with a null fallback gives null for an absent key, so a missing id ends the
        // method; the one-argument calls below give an empty string instead.
        val googleId: String? = json?.optString("id", null)

        if (json == null || googleId == null) {
            Log.w("G", "No user ID returned on Me request")
            return
        }

        val link: String? = json.optString("link", null)
        val picture: String? = json.optString("profile_picture", null)

        // link and picture become Uri values only when present and stay null otherwise.
        val userProfile = UserProfile(
            googleId,
            json.optString("first_name"),
            json.optString("middle_name"),
            json.optString("last_name"),
            json.optString("name"),
            link?.let { Uri.parse(it) },
            picture?.let { Uri.parse(it) }
        )
        UserProfileStore.holder.getInstance().setCurrentProfile(userProfile, true)
    }

    override fun logUnexpectedException(exception: RequestException) {
        Log.e("G", "Got unexpected exception: $exception")
    }

    @Suppress("UNCHECKED_CAST")
    override fun collapseRepeatedFrames(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // foundAt holds the index at which each frame last began a step, so the gap to the current
        // index is the length of the candidate run.
        val foundAt: MutableMap<StackTraceElement, Int> = HashMap()
        val collected = arrayOfNulls<StackTraceElement>(elements.size)
        // How often the current run of frames has been kept; a run is kept at most ten times.
        var repeats = 1
        var pos = 0
        var i = 0
        while (i < elements.size) {
            val key = elements[i]
            val lastObserved = foundAt[key]
            var end = i

            // A run repeats when the frames since the last sighting of this frame follow again.
            var repeated = false
            val length = if (lastObserved != null) i - lastObserved else 0
            // Example: twelve equal frames give length 1 at each step after the first; frames 0
            // through 9 are kept while repeats climbs to 10, then frames 10 and 11 are dropped,
            // leaving ten.
            if (lastObserved != null && i + length <= elements.size) {
                repeated = true
                for (k in 0 until length) {
                    if (elements[lastObserved + k] != elements[i + k]) {
                        repeated = false
                        break
                    }
                }
            }

            if (repeated) {
                if (repeats < 10) {
                    System.arraycopy(elements, i, collected, pos, length)
                    pos += length
                    repeats++
                }
                end = length - 1 + i
            } else {
                collected[pos] = elements[i]
                pos++
                repeats = 1
            }
            foundAt[key] = i
            i = end + 1
        }
        val trimmed = arrayOfNulls<StackTraceElement>(pos)
        System.arraycopy(collected, 0, trimmed, 0, pos)

        // Every slot below pos is filled, so the cast hides no nulls; when nothing was dropped the
        // input array itself is returned.
        return if (pos < elements.size) trimmed as Array<StackTraceElement> else elements
    }

    companion object {
        // Packs two floats into one long: the first in the high 32 bits, the second in the low 32 bits.
        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            val high = first.toRawBits().toLong()
            // The mask is needed because toLong sign-extends: the bits 0xBF800000 of -1.0f would
            // otherwise become 0xFFFFFFFFBF800000 and overwrite the high half.
            return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        // Binary search over entries sorted by index; returns the position of the entry covering the given index.
        @JvmStatic
        fun findEntryPosition(index: Int, entries: SortedEntryList): Int {
            var high = entries.size - 1
            var low = 0
            while (low < high) {
                val mid = (high - low) / 2 + low
                val content = entries.content
                val midIndex = (content[mid] as IndexedEntry).index
                if (midIndex != index) {
                    if (midIndex >= index) {
                        high = mid - 1
                        continue
                    }
                    low = mid + 1
                    // If the next entry's index already exceeds the target, the middle entry is
                    // the answer. Example: indices 0, 5, 10 with target 7 return 1, target 12
                    // returns 2, and target 3 or an empty list return 0.
                    if (index >= (content[low] as IndexedEntry).index) {
                        continue
                    }
                }
                low = mid
                break
            }
            return low
        }

        // Returns the center point of a packed size.
        @JvmStatic
        fun centerOf(size: Long): Long {
            // One packed value counts as unspecified and throws; any other is split by the
            // packFloats layout and each half is halved, so a size of 100 by 40 gives offset 50,
            // 20.
            if (size == 9205357640488583168L) {
                throw IllegalStateException("Size is unspecified")
            }
            return Offsets.offset(
                Float.fromBits((size shr 32).toInt()) / 2.0f,
                Float.fromBits((size and 0xffffffffL).toInt()) / 2.0f
            )
        }
    }
}
