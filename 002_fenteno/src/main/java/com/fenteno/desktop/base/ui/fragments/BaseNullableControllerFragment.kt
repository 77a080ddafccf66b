/*
 * Forwards lifecycle events like BaseFragment, but the controller is nullable and is supplied
 * through setController. While it is null, locale changes and destroy reach only
 * ParentBaseFragment's child handling and coroutine cleanup.
 */
package com.fenteno.desktop.base.ui.fragments

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.interfaces.INullableControllerFragment

import javafx.scene.Parent

abstract class BaseNullableControllerFragment<TController: BaseController<*>, TFragment: INullableControllerFragment>
    : ParentBaseFragment<TFragment>(), INullableControllerFragment {

    abstract fun setController(controller: TController)
    abstract override val controller: TController?

    override fun onLocaleChange() {
        // The safe call skips the controller while none has been set.
        controller?.onLocaleChange()
        super<ParentBaseFragment>.onLocaleChange()
    }

    override  fun onDestroy() {
        controller?.onDestroy()
        super<ParentBaseFragment>.onDestroy()
    }

    override fun getRootView(): Parent? {
        return super.getRootView()
    }
}
