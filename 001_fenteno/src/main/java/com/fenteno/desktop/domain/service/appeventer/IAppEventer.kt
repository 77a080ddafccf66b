/*
 * Start and stop contract for a background source of periodic application events.
 */
package com.fenteno.desktop.domain.service.appeventer

interface IAppEventer {
    fun startListener()
    fun stopListener()
}
