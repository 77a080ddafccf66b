/*
 * Defines how listeners for background update checks are registered: adding or removing one
 * listener, or clearing all at once.
 */
package com.fenteno.desktop.data.services.update

import com.fenteno.desktop.core.data.services.update.processors.IBackgroundCheckUpdateListener

interface IBackgroundCheckUpdate {
    fun addBackgroundCheckUpdateListener(listener: IBackgroundCheckUpdateListener)
    fun removeBackgroundCheckUpdateListener(listener: IBackgroundCheckUpdateListener)
    fun removeAllBackgroundCheckUpdateListeners()
}
