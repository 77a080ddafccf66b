/*
 * Holds one shared LocaleService; createInstance must run before localeService is read, or Kotlin
 * throws an uninitialized-property error.
 */
package com.fenteno.desktop

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.services.LocaleService

object LocaleInstance {
    lateinit var localeService: LocaleService

    fun createInstance(osName: String, currentLanguage: ILocale.LANGUAGE): ILocale {
        this.localeService = LocaleService(osName, currentLanguage)

        return this.localeService
    }
}
