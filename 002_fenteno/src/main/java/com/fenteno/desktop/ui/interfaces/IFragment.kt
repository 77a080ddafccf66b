/*
 * Contract for a fragment driven by a controller: rootView defaults to the controller's root, and
 * implementers supply the window position, size and stage-dimension hooks.
 */
package com.fenteno.desktop.ui.interfaces

import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.utils.IWindowDimension
import javafx.scene.Parent
import javafx.stage.Screen

interface IFragment : IParentFragment {
    val controller: BaseController<*>
    override val rootView: Parent?
        get() = controller.root

    /**
     * Callers that omit the argument pass true, and overrides keep this default.
     */
    fun setWindowMinSize(needCorrectPosition: Boolean =  true) {}

    fun setPositionAndSize()

    fun restoreMaximizedAndFullscreen()

    fun defaultMinSize(screen: Screen? = null)

    fun onStageDimensionChange(size: IWindowDimension)
}
