/*
 * Defines a fragment whose root view always comes from its non-null controller's root, with
 * setWindowMinSize doing nothing by default.
 */
package com.fenteno.desktop.base.ui.interfaces

import com.fenteno.desktop.base.ui.controllers.BaseController

import javafx.scene.Parent

interface IFragment: IParentFragment {

    val controller: BaseController<*>
    override fun getRootView(): Parent? {
        return controller.root
    }

    fun setWindowMinSize(needCorrectPosition: Boolean = true) {
    }
}
