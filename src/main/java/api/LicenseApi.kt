package api

import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.repository.network.dto.request.ReqLicense
import io.mimera.fenlenix.repository.network.dto.response.MgResponse
import nc.a_2
import nc.o

interface LicenseApi {

    /**
     * Shares ReqLicense with MgApi.registerLicense but returns LicenseData, not ResRegister.
     */
    @o(value = "v2/license/verify")
    suspend fun verify(@a_2 reqLicense: ReqLicense): MgResponse<LicenseData>
}
