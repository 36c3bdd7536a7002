package firebase.installations

import java.util.concurrent.atomic.AtomicInteger

import Ia.e_2

import Sa.i_2

import Ua.f_2

import Va.m_2

import Ya.g_2

import ga.z_2

import hb.c

// Holds either a package fragment provider with its cache, or two atomic counters.
class ClassResolver {
  /**
   * Typed Any because the f_2 constructor stores an f_2 here, while the no-argument constructor
   * stores an AtomicInteger.
   */
  @JvmField val moduleResolver: Any
  @JvmField val counter: Any

  constructor(moduleResolver: f_2) {
    this.moduleResolver = moduleResolver
    this.counter = i_2.a
  }

  constructor() {
    this.moduleResolver = AtomicInteger()
    this.counter = AtomicInteger()
  }

  // A nested class is looked up in its outer class, any other one in the package of its parent name.
  fun findClass(javaType: g_2): e_2? {
    val fqName: c = javaType.c()
    val outerClass = javaType.o()
    if (outerClass != null) {
      val outerDescriptor = findClass(outerClass)
      val classifier = outerDescriptor?.t0()?.f(javaType.name, Qa.c.FROM_JAVA_LOADER)
      return classifier as? e_2
    }
    // The cast means findClass only works on instances built with the f_2 constructor; otherwise
    // it throws ClassCastException.
    val fragment: m_2? = z_2.t0((moduleResolver as f_2).b(fqName.e()))
    return fragment?.let { it.t.d.w(javaType.name, javaType) }
  }
}
