/*
 * Wraps another converter factory so that every decoded response body passes through one extra
 * step. Request conversion goes straight to the delegate. Each response converter the delegate
 * supplies is wrapped in a lambda that runs it and then calls update() on any BaseRepo result. Any
 * other result is returned unchanged.
 */
package io.channel.plugin.android.network

import Lb.C_2
import Lb.f_2

import com.dordavel.channel.plugin.android.model.repo.BaseRepo

import java.io.IOException
import java.lang.reflect.Type

import qb.A_2
import qb.D_2

class BaseRepoConverterFactory(
  private val delegate: f_2.a_2
) : f_2.a_2() {

  override fun requestBodyConverter(
    type: Type,
    parameterAnnotations: Array<out Annotation>,
    methodAnnotations: Array<out Annotation>,
    retrofit: C_2
  ): f_2<*, A_2>? {
    return delegate.requestBodyConverter(
      type,
      parameterAnnotations,
      methodAnnotations,
      retrofit
    )
  }

  override fun responseBodyConverter(
    type: Type,
    annotations: Array<out Annotation>,
    retrofit: C_2
  ): f_2<D_2, *>? {
    // When the delegate has no converter for this type, null is returned at once rather than
    // wrapping nothing.
    val converter =
      delegate.responseBodyConverter(
        type,
        annotations,
        retrofit
      ) ?: return null
    return f_2<D_2, Any?> { body -> convertResponseBody(converter, body) }
  }

  companion object {
    @JvmStatic
    @Throws(IOException::class)
    private fun convertResponseBody(converter: f_2<D_2, *>, body: D_2): Any? {
      val response = converter.a(body)
      if (response is BaseRepo) {
        response.update()
      }
      return response
    }
  }
}
