/*
 * Implementers refresh their locale-dependent content when onLocaleChange is called.
 */
package com.fenteno.desktop.ui.interfaces

interface Localizable {
    fun onLocaleChange()
}
