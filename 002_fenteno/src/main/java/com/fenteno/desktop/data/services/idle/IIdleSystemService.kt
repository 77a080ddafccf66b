/*
 * Contract for starting or stopping automatic away status on user inactivity.
 */
package com.fenteno.desktop.data.services.idle

interface IIdleSystemService {
    fun checkAndWork()
    fun stop()
}
