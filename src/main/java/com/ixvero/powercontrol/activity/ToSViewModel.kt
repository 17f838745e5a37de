/*
 * Loads the terms-of-service Markdown from the app assets once at construction, renders it with
 * Markwon and publishes the rendered text on tosStream. A file named after the device language is
 * tried first, for example "tos-de.md" for a German device, and "tos.md" is read if that attempt
 * throws. Acceptance is only written to a boolean preference.
 */
package com.ixvero.powercontrol.activity

import android.content.SharedPreferences
import android.content.res.AssetManager
import android.text.Spanned
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BaseViewModel
import com.go.away.nothing.interesing.here.BooleanPreference
import com.go.away.nothing.interesing.here.ValueSubject
import io.noties.markwon.Markwon
import rx.Observable
import java.io.InputStreamReader
import java.util.Locale

class ToSViewModel(
    private val markwon: Markwon,
    preferences: SharedPreferences, assets: AssetManager
) : BaseViewModel() {

    /**
     * Stored under the key "tos"; it reads false until acceptToS runs.
     */
    private val hasAcceptedTos = BooleanPreference(preferences, "tos", false)
    private val _tosStream = ValueSubject<Spanned>()
    val tosStream: Observable<Spanned> = _tosStream.asObservable()

    init {
        // Prefer the terms for the device language, fall back to the default file
        try {
            val locale = Locale.getDefault()
            val filename = "tos-${locale.language}.md"
            AppLogger.log("trying $filename")
            val inputStream = assets.open(filename)
            val string = InputStreamReader(inputStream, Charsets.UTF_8).use { it.readText() }
            _tosStream.emit(markwon.toMarkdown(string))
        } catch (e: Throwable) {
            // The fallback has no handler of its own, so a missing "tos.md" throws out of the
            // constructor.
            val inputStream = assets.open("tos.md")
            val string = InputStreamReader(inputStream, Charsets.UTF_8).use { it.readText() }
            _tosStream.emit(markwon.toMarkdown(string))
        }

    }

    fun acceptToS() {
        hasAcceptedTos.setValue(true)
    }
}
