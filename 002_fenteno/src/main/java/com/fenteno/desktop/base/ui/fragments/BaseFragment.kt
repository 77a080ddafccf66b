/*
 * Binds a fragment to a controller that is always present. On locale change and destroy the
 * controller is handled first, then ParentBaseFragment updates or tears down the children.
 */
package com.fenteno.desktop.base.ui.fragments

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.interfaces.IParentFragment

import javafx.scene.Parent

abstract class BaseFragment<TController: BaseController<*>, TFragment: IParentFragment>
    : ParentBaseFragment<TFragment>(), IFragment {

    abstract override val controller: TController

    override fun onLocaleChange() {
        controller.onLocaleChange()
        super<ParentBaseFragment>.onLocaleChange()
    }

    override fun onDestroy() {
        // The controller is destroyed before ParentBaseFragment cancels this scope and closes
        // bgSingleDispatcher.
        controller.onDestroy()
        super<ParentBaseFragment>.onDestroy()
    }

    override fun getRootView(): Parent? {
        return super.getRootView()
    }

    override fun setWindowMinSize(needCorrectPosition: Boolean) {
        super.setWindowMinSize(needCorrectPosition)
    }
}
