/*
 * Carries an error code and an optional description across Android Parcel boundaries, writing and
 * reading the two strings in one fixed order.
 */
package app.auth.error

import android.os.Parcel
import android.os.Parcelable

data class AuthErrorResponse(
    val error: String,
    val errorDescription: String?
) : Parcelable  {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(error)
        out.writeString(errorDescription)
    }

    companion object CREATOR : Parcelable.Creator<AuthErrorResponse> {
        override fun createFromParcel(parcel: Parcel): AuthErrorResponse {
            // Reads back in the order writeToParcel wrote; error is never null, so the assertion
            // holds for parcels this class wrote.
            return AuthErrorResponse(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<AuthErrorResponse?> {
            return arrayOfNulls(size)
        }
    }
}
