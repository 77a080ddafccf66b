/*
 * Gives access to the CookieManager that the web preference code uses.
 */
package com.fenteno.desktop.domain.domain.interactors.preference

import java.net.CookieManager

interface WebPreferenceInteractor {
    fun getCookieManager(): CookieManager
}
