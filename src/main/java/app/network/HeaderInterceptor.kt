package app.network

import Vb.C_2
import Vb.t_2

import ac.f_2

import android.content.Context

import java.io.IOException
import java.util.Locale

import actionstore.ExLibConfig

class HeaderInterceptor(private val context: Context) : t_2 {
    @Throws(IOException::class)
    override fun a(chain: f_2): C_2 {
        synchronized(this) {
            return chain.c(chain.e.b().apply {
                a("X-App-Name", context.packageName)
                a("X-App-Version", ExLibConfig.getVersionName())
                a("X-App-Agent", "aos")
                a("Accept-Language", Locale.getDefault().toString())
            }.b()
            )
        }
    }
}
