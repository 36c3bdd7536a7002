package io.mimera.fenlenix

import app.zalritor.continuations.getUserInfo
import io.mimera.exlib.client.dto.ExEmailData
import io.mimera.fenlenix.data.user.UserData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Signs in by e-mail on the backend stand-in and keeps the tokens, as the sign-in screen does. */
fun FenleNixApplication.signIn(email: String = "mina@example.com", password: String = "secret") {
    val token = component.exAuthClient.get().signInEmail(ExEmailData(email, password)).execute()
    component.exTokenStore.get().update(token.body()!!.data!!)
}

/** The signed-in user's profile as the server keeps it. */
fun FenleNixApplication.serverUser() = runBlocking { component.fenleNixRepository.get().getUserInfo().first().data as UserData }
