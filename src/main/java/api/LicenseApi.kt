/*
 * Declares one Retrofit suspend call that posts a ReqLicense to the verify path and reads back
 * LicenseData in MgResponse.
 */
package api

import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.repository.network.dto.request.ReqLicense
import io.mimera.fenlenix.repository.network.dto.response.MgResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface LicenseApi {

    @POST(value = "v2/license/verify")
    suspend fun verify(@Body reqLicense: ReqLicense): MgResponse<LicenseData>
}
