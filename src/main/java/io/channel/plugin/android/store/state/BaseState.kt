package io.channel.plugin.android.store.state

import W9.t_2
import Y9.a_2
import aa.b_2
import ja.c_2

/**
 * Subclasses supply get and reset; post pushes the current get value to subscribers, and attach
 * buffers those values and delivers them on the main-thread scheduler.
 */
abstract class BaseState<E>() {

    abstract fun reset()

    private val publishSubject = c_2.create<E>()

    fun post() {
        this.publishSubject.onNext(get())
    }

    fun attach(action: b_2<E>): t_2 {
        return publishSubject
            .onBackpressureBuffer()
            .observeOn(a_2.mainThread())
            .subscribe(action)
    }

    abstract fun get(): E
}
