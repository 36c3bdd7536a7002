/*
 * Adds an Accept-Language value from the current language setting to each outgoing request that
 * lacks one, then passes the rebuilt request on down the chain.
 */
package io.channel.plugin.android.network.interceptor

import io.channel.plugin.android.store.SettingsStore

import java.io.IOException

import qb.B_2
import qb.r_2

import ub.f_2

class LanguageInterceptor: r_2 {

  @Throws(IOException::class)
  override fun intercept(chain: r_2.a_2): B_2 {
    val realInterceptorChain = chain as f_2
    val original = realInterceptorChain.e
    val language = original.a()
    // A value the caller already set wins; the stored setting is only a fallback.
    if (original.c.c("Accept-Language") == null) {
      val _language = SettingsStore.get().language.get()
      language.c.c("Accept-Language", _language.toString())
    }

    val request = language.a()
    return realInterceptorChain.a(request)
  }
}
