/*
 * Defines anything that exposes an ILocale and reacts when the locale changes.
 */
package com.fenteno.desktop.base.ui.interfaces

import com.fenteno.desktop.services.locale.ILocale

interface Localizable {
    val locale: ILocale
    fun onLocaleChange()
}
