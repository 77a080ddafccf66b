/*
 * Defines the localization contract: reading and switching the language, watching switches through
 * invalidation listeners, getting the active Locale and bundle, and translating keys. LANGUAGE
 * lists the supported languages, each with a language_COUNTRY string.
 */
package com.fenteno.desktop.services.locale

import java.util.Locale
import java.util.ResourceBundle
import javafx.beans.InvalidationListener
import kotlin.enums.EnumEntries
import org.jetbrains.annotations.PropertyKey

interface ILocale {
    fun currentLanguage(): LANGUAGE
    fun changeLanguage(newLang: LANGUAGE)
    fun addLanguageListener(listener: InvalidationListener)
    fun removeLanguageListener(listener: InvalidationListener)
    fun getLocale(): Locale
    fun getBundle(): ResourceBundle
    fun getAllLanguages(): EnumEntries<LANGUAGE>
    fun detectWordLanguage(word: String): LANGUAGE

    fun tr(@PropertyKey(resourceBundle = "bundles.locale") key: String, vararg params: Any) : String

    enum class LANGUAGE(val value: String) {
        EN("en_US"), RU("ru_RU")
    }
}
