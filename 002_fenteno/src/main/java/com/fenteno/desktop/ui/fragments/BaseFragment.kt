/*
 * Ties a fragment to its typed controller: the root view is the controller's root, and
 * locale-change and destroy events reach the controller before ParentBaseFragment's handling. The
 * window size and position hooks are empty defaults for subclasses.
 */
package com.fenteno.desktop.ui.fragments

import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IFragment
import com.fenteno.desktop.ui.utils.IWindowDimension
import javafx.scene.Parent
import javafx.stage.Screen

abstract class BaseFragment<TController : BaseController<*>> : ParentBaseFragment(), IFragment {

    override val rootView: Parent?
        get() = controller.root

    /**
     * Narrows IFragment's controller to TController, so subclasses get their concrete controller
     * type.
     */
    abstract override val controller: TController


    override fun setWindowMinSize(needCorrectPosition: Boolean) {}

    override fun onLocaleChange() {
        controller.onLocaleChange()
        super.onLocaleChange()
    }

    open override fun setPositionAndSize() {}

    override fun restoreMaximizedAndFullscreen() {}

    override fun defaultMinSize(screen: Screen?) {}

    open override fun onStageDimensionChange(size: IWindowDimension) {}


    override fun onDestroy() {
        controller.onDestroy()
        super.onDestroy()
    }

}
