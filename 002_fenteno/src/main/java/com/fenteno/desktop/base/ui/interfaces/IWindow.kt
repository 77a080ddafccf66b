/*
 * Defines a localizable window built on a JavaFX Stage, with its context, a name, read-only focus
 * and iconified properties, and a mutable native window handle. It covers start and stop, showing
 * and hiding, state queries and exit preparation, while moveToTop and moveToDown do nothing unless
 * overridden.
 */
package com.fenteno.desktop.base.ui.interfaces

import com.fenteno.desktop.base.utils.StageContext

import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.stage.Stage

interface IWindow: Localizable {
    val stage: Stage

    val context: StageContext

    val stageName: String

    val focusedProperty: ReadOnlyBooleanProperty

    val iconifiedProperty: ReadOnlyBooleanProperty

    var windowHandle: Long

    fun start()
    fun stop()

    fun moveToTop() = Unit

    fun moveToDown() = Unit

    fun hideStage()
    fun showStage()

    fun stageIsShowing(): Boolean
    fun stageIsIconified(): Boolean

    fun prepareExit()
}
