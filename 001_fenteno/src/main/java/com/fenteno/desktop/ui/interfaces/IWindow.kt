/*
 * Window contract around a JavaFX Stage: start and stop bound its lifetime, showStage and
 * hideStage toggle visibility, and the focused and iconified properties let callers observe it;
 * moveToTop and moveToDown do nothing by default.
 */
package com.fenteno.desktop.ui.interfaces

import com.fenteno.desktop.context.IApplicationContext
import javafx.beans.property.ReadOnlyBooleanProperty
import javafx.stage.Stage

interface IWindow : Localizable {
    val stage: Stage
    val stageName: String
    val focusedProperty: ReadOnlyBooleanProperty
    val iconifiedProperty: ReadOnlyBooleanProperty
    val context: IApplicationContext
    var windowHandle: Long
    fun start()

    fun stop()
    fun moveToTop() {}
    fun moveToDown() {}
    fun hideStage()
    fun showStage()
    fun stageIsShowing(): Boolean
    fun stageIsIconified(): Boolean
    fun prepareExit()
}
