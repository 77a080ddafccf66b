/*
 * Keeps the current UI language in an observable property and loads the matching resource bundle
 * from bundles/locale. The constructor and changeLanguage both build a Locale from the lower-cased
 * enum name and then load that bundle.
 */
package com.fenteno.desktop.services.locale

import java.util.Locale
import java.util.ResourceBundle

import javafx.beans.InvalidationListener
import javafx.beans.property.SimpleObjectProperty

class LocaleService(private val osName: String, currentLanguage: ILocale.LANGUAGE): ILocale {


    private var language: SimpleObjectProperty<ILocale.LANGUAGE> = SimpleObjectProperty(currentLanguage)

    private val bundleName = "bundles/locale"

    /**
     * Must be initialised before the init block, which reads it to load the first bundle; EN
     * becomes Locale("en").
     */
    private var locale = Locale(language.get().name.lowercase())
    private var bundle: ResourceBundle

    override fun currentLanguage(): ILocale.LANGUAGE {
        return language.get()
    }

    override fun getAllLanguages() = ILocale.LANGUAGE.entries

    override fun detectWordLanguage(word: String): ILocale.LANGUAGE {
        val englishLetters: String = "[A-Za-z]+"

        // The whole word must be one or more ASCII letters, so "Hello" gives EN, while "" or
        // "don't" gives RU.
        return if(word.matches(englishLetters.toRegex())) {
            ILocale.LANGUAGE.EN
        }else{
            ILocale.LANGUAGE.RU
        }
    }


    override fun changeLanguage(newLang: ILocale.LANGUAGE) {
        this.locale = Locale(newLang.name.lowercase())
        this.bundle = ResourceBundle.getBundle(bundleName, locale)

        // Set after the locale and bundle are replaced, so invalidation listeners already see the
        // new bundle.
        this.language.set(newLang)
    }

    override fun addLanguageListener(listener: InvalidationListener) {
        language.addListener(listener)
    }
    override fun removeLanguageListener(listener: InvalidationListener) {
        language.removeListener(listener)
    }

    override fun getLocale(): Locale = locale
    override fun getBundle(): ResourceBundle = bundle
    override fun getOsNameStr(): String = osName

    init {
        bundle = ResourceBundle.getBundle(bundleName, locale)
    }

    companion object {
        private val TAG: String = "LocaleService"


        val DEFAULT_LANGUAGE: ILocale.LANGUAGE = ILocale.LANGUAGE.EN

        /**
         * Case-insensitive, so "Ru" matches RU; unknown or empty strings return false.
         */
        fun checkLocale(lang: String): Boolean {
            var correctedlang = lang.lowercase()

            ILocale.LANGUAGE.entries.forEach {
                if (correctedlang == it.name.lowercase()) {
                    return true
                }
            }
            return false
        }
    }
}
