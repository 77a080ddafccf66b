/*
 * Gives the root fragment a controller whose root is an empty Pane and which binds no listeners.
 */
package com.fenteno.rda.ui.rms.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.rda.ui.rms.fragments.BaseAccessRemoteRmsFragment

import javafx.scene.layout.Pane

class BaseAccessRemoteRmsController(fragment: BaseAccessRemoteRmsFragment): BaseController<BaseAccessRemoteRmsFragment>(fragment) {
    init {
        root = Pane()
    }

    override fun bindListeners() {
    }
}
