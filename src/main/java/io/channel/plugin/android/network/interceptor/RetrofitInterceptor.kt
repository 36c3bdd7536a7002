/*
 * Attaches the session token from the global store as an x-session header on each outgoing
 * request, then forwards it.
 */
package io.channel.plugin.android.network.interceptor

import io.channel.plugin.android.store.GlobalStore

import java.io.IOException

import qb.B_2
import qb.r_2

import ub.f_2

class RetrofitInterceptor: r_2 {

  @Throws(IOException::class)
  override fun intercept(chain: r_2.a_2): B_2 {
    val realInterceptorChain = chain as f_2
    val original = realInterceptorChain.e
    val request = original.a()

    val jwtValue = GlobalStore.get().jwt.get()
    // With no token stored, the request is forwarded without any x-session value rather than with
    // an empty one.
    jwtValue?.let {
      request.c.c("x-session", it)
    }

    return realInterceptorChain.a(request.a())
  }
}
