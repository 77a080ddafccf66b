/*
 * Contract for starting and stopping the background application event source.
 */
package com.fenteno.desktop.data.services.appeventer

interface IAppEventer {
    fun startListener()
    fun stopListener()
}
