/*
 * Fills the account home license card from license data. It logs the data and shows the device
 * SID. For a present license it shows the license layout with an expiry date, title and phrase
 * chosen by whether the license is B2C and by its status. With no data, or when bound ends up
 * null, it shows the no-license layout instead.
 */
package license.ui

import android.view.View
import androidx.core.content.res.ResourcesCompat
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment
import java.util.Calendar
import java.util.Locale
import app.util.AppLogger

internal class LicenseDataBinder(
    private val fragment: AccountHomeFragment
) : (LicenseData?) -> Unit {

    override fun invoke(data: LicenseData?) {
        // [1] 로그 출력
        AppLogger.e("LicenseData=$data")

        // [2] 디바이스 SID 설정
        val binding = fragment.binding!!
        // The device_sid string is a format pattern that receives the SID from the view model's
        // user info, formatted with the default locale.
        binding.sidText.text = String.format(
            Locale.getDefault(),
            fragment.getString(R.string.device_sid),
            fragment.homeViewModel.userInfo().sid
        )

        // [3] 라이선스 데이터 분기
        val bound: Unit? = if (data != null) {
            // 데이터가 존재하는 경우
            binding.noLicenseLayout.visibility = View.GONE
            binding.licenseLayout.visibility = View.VISIBLE

            // 만료 일시 설정
            val endAtDate = Calendar.getInstance().apply { timeInMillis = data.endAt }
            binding.expireDateText.text = String.format(Locale.getDefault(), "%d.%02d.%02d", 
                endAtDate.get(Calendar.YEAR), 
                endAtDate.get(Calendar.MONTH) + 1, 
                endAtDate.get(Calendar.DAY_OF_MONTH))

            // B2C licenses start with the product title and expire_phrase3; the status switch
            // below may replace the phrase and always sets the date color.
            if (data.isB2C) {
                // 일반 라이선스 (B2C)
                binding.productTitleText.text = data.productTitle
                binding.programTypeText.text = fragment.getString(R.string.program_license)
                binding.expirePhraseText.text = fragment.getString(R.string.expire_phrase3)

                // Statuses 2 and 3 share expire_phrase2 and the time-left color; any status other
                // than 2, 3 or 4 keeps expire_phrase3 with the normal text color.
                when (data.status) {
                    3 -> {
                        binding.expirePhraseText.text = fragment.getString(R.string.expire_phrase2)
                        binding.expireDateText.setTextColor(ResourcesCompat.getColor(fragment.resources, R.color.ui_color_license_time_left, null))
                    }
                    4 -> {
                        // 정지 상태
                        binding.expirePhraseText.text = fragment.getString(R.string.expire_phrase4)
                        binding.expireDateText.setTextColor(ResourcesCompat.getColor(fragment.resources, R.color.ui_color_license_time_left, null))
                        
                        // 자동 재개 시각이 있으면 그 날짜를 표시하고, 없으면 라이선스 없음 화면으로 넘어갑니다.
                        data.autoResumeTimestamp?.let { timestamp ->
                            val resumeDate = Calendar.getInstance().apply { timeInMillis = timestamp.toLong() }
                            // With a resume time, the expiry date text is overwritten with that
                            // date in the same year.month.day form.
                            binding.expireDateText.text = String.format(Locale.getDefault(), "%d.%02d.%02d",
                                resumeDate.get(Calendar.YEAR),
                                resumeDate.get(Calendar.MONTH) + 1,
                                resumeDate.get(Calendar.DAY_OF_MONTH))
                        }
                    }
                    2 -> {
                        binding.expirePhraseText.text = fragment.getString(R.string.expire_phrase2)
                        binding.expireDateText.setTextColor(ResourcesCompat.getColor(fragment.resources, R.color.ui_color_license_time_left, null))
                    }
                    else -> {
                        binding.expireDateText.setTextColor(ResourcesCompat.getColor(fragment.resources, R.color.ui_color_license_text, null))
                    }
                }
            } else {
                // Demo 라이선스
                binding.productTitleText.text = fragment.getString(R.string.license_demo)
                // Non-B2C licenses are shown as demo licenses with fixed strings and the normal
                // text color, whatever their status.
                binding.programTypeText.text = fragment.getString(R.string.program_demo)
                binding.expirePhraseText.text = fragment.getString(R.string.expire_phrase)
                binding.expireDateText.setTextColor(ResourcesCompat.getColor(fragment.resources, R.color.ui_color_license_text, null))
            }
        } else {
            null
        }

        // bound is null when data is null, and also in the status-4 case with no resume time,
        // because that branch's let yields null; every other path yields Unit.
        if (bound == null) {
            // 데이터 부재 시
            binding.noLicenseLayout.visibility = View.VISIBLE
            binding.licenseLayout.visibility = View.GONE
        }
    }
}
