/*
 * Holds the current language as an observable JavaFX property, with a Locale and ResourceBundle
 * that match it. changeLanguage reloads both before setting the property, so listeners read the
 * new bundle. tr looks up a key, puts the OS name in place of {os}, and formats with MessageFormat
 * only when parameters are passed.
 */
package com.fenteno.desktop.services

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.services.locale.ILocale.LANGUAGE
import java.text.MessageFormat
import java.util.Locale
import java.util.ResourceBundle
import javafx.beans.InvalidationListener
import javafx.beans.property.SimpleObjectProperty
import kotlin.enums.EnumEntries
import org.jetbrains.annotations.PropertyKey

class LocaleService(private val osName: String,
                    currentLanguage: LANGUAGE) :  ILocale {

    private val language : SimpleObjectProperty<LANGUAGE> = SimpleObjectProperty(currentLanguage)
    private val bundleName: String = "bundles/locale"
    /**
     * The locale comes from the enum name in lowercase (EN gives "en"), not from the enum's value
     * field.
     */
    private var locale: Locale = Locale(language.get().name.lowercase())
    private var bundle: ResourceBundle = ResourceBundle.getBundle(bundleName, locale)

    override fun currentLanguage(): LANGUAGE {
        return language.get()
    }

    override fun getAllLanguages(): EnumEntries<LANGUAGE> {
        return LANGUAGE.entries
    }

    override fun detectWordLanguage(word: String): LANGUAGE {
        // Only a word made entirely of ASCII letters counts as English, so empty, mixed, numeric
        // or Cyrillic input all give RU.
        return if (word.matches(Regex("[A-Za-z]+")))
            LANGUAGE.EN
        else
            LANGUAGE.RU
    }

    override fun changeLanguage(newLang: LANGUAGE) {
        locale = Locale(newLang.name.lowercase())
        bundle = ResourceBundle.getBundle(bundleName, locale)
        // This is set last so that invalidation listeners fired here already see the new locale
        // and bundle.
        language.value = newLang
    }
    override fun addLanguageListener(listener: InvalidationListener) {
        language.addListener(listener)
    }
    override fun removeLanguageListener(listener: InvalidationListener) {
        language.removeListener(listener)
    }
    override fun getLocale(): Locale = locale
    override fun getBundle(): ResourceBundle = bundle

    override fun tr(
        @PropertyKey(resourceBundle = "bundles.locale") key: String,
        vararg params: Any
    ): String {
        // ResourceBundle.getString throws MissingResourceException for an unknown key.
        var value = getBundle().getString(key)
        if (value.contains("{os}")) {
            value = value.replace("{os}", osName)
        }

        return if (params.isNotEmpty())
            MessageFormat.format(value, * params)
        else
            value
    }

    companion object {
        @Suppress("unused")
        private const val TAG = "LocaleService"

        val DEFAULT_LANGUAGE = LANGUAGE.EN

        /**
         * This is a case-insensitive match against enum names, so "ru" and "RU" both return true.
         */
        fun checkLocale(lang: String): Boolean {
            for (it in LANGUAGE.entries) {
                if (lang.lowercase() == it.name.lowercase()) {
                    return true
                }
            }
            return false
        }
    }
}
