/*
 * A client-side API exception that keeps its reason enum and its message when parcelled.
 */
package app.auth.error

import android.os.Parcel
import android.os.Parcelable

/**
 * When msg is omitted, it comes from the ErrorMessage annotation on the enum constant named
 * reason.name, or is "Client-side error" if that constant has none.
 */
data class ClientError(
    val reason: AuthErrorReason,
    val msg: String = AuthErrorReason::class.java.getField(reason.name).getAnnotation(ErrorMessage::class.java)
        ?.value ?: "Client-side error"
) : ApiException(msg), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(reason.name)
        out.writeString(msg)
    }

    companion object CREATOR : Parcelable.Creator<ClientError> {
        override fun createFromParcel(parcel: Parcel): ClientError {
            // The reason travels as its constant name and valueOf restores it; a name
            // AuthErrorReason does not define throws.
            return ClientError(AuthErrorReason.valueOf(parcel.readString()!!), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ClientError?> {
            return arrayOfNulls(size)
        }
    }
}
