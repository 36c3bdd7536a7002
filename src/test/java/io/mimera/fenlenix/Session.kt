package io.mimera.fenlenix

import app.zalritor.continuations.getUserInfo
import com.google.gson.JsonObject
import android.content.Intent
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.WeatherData
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity
import org.robolectric.Robolectric
import io.mimera.fenlenix.repository.network.dto.request.ReqUpdateLetter
import io.mimera.exlib.client.dto.ExEmailData
import io.mimera.fenlenix.data.user.UserData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.util.TimeZone

/** Signs in by e-mail on the backend stand-in and keeps the tokens, as the sign-in screen does. */
fun FenleNixApplication.signIn(email: String = "mina@example.com", password: String = "secret") {
    val token = component.exAuthClient.get().signInEmail(ExEmailData(email, password)).execute()
    component.exTokenStore.get().update(token.body()!!.data!!)
}

/** Signs in a user who recorded today's mood ("Good"), as the profile pages and the mood check leave one: the garden opens. */
fun FenleNixApplication.signInWithTodaysMood() {
    signIn()
    userInfo.update(serverUser())
    weatherInfo.update(WeatherData("today", 4, emptyList()))
}

/** The settings screen, as My page's Settings row opens it. */
fun FenleNixApplication.openSettings(): SettingsActivity = Robolectric.buildActivity(
    SettingsActivity::class.java, Intent(this, SettingsActivity::class.java).putExtra("argStartScreen", SettingsRoute.Settings),
).setup().get()

/** The signed-in user's profile as the server keeps it. */
fun FenleNixApplication.serverUser() = runBlocking { component.fenleNixRepository.get().getUserInfo().first().data as UserData }

/** The signed-in user's programme records and letters of [type] as the server keeps them. */
fun FenleNixApplication.serverHistory(type: String): List<HistoryData> = component.fenleNixRepository.get().let { api ->
    runBlocking { api.request { api.mgApi.getProgramHistory(JsonObject(), type) } }.data!!.list
}

/** Sends a letter of the server's first letter template, arriving in a week, as the letter screen does; its uid. */
fun FenleNixApplication.sendLetter(content: String): String = component.fenleNixRepository.get().let { api ->
    val letter = ReqUpdateLetter("letter-1", "SEVEN_DAYS", TimeZone.getDefault().id, content)
    runBlocking { api.request { api.mgApi.addLetter(letter) } }.data!!.uid!!
}
