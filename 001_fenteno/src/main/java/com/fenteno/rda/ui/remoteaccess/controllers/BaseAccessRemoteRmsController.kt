/*
 * Gives the fragment a controller that holds no logic of its own; all dialog handling happens in
 * the fragment.
 */
package com.fenteno.rda.ui.remoteaccess.controllers

import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.rda.ui.remoteaccess.fragments.BaseAccessRemoteRmsFragment
import javafx.scene.layout.Pane

/** Controller of [BaseAccessRemoteRmsFragment]; its root is an empty pane. */
class BaseAccessRemoteRmsController(fragment: BaseAccessRemoteRmsFragment) :
    BaseController<BaseAccessRemoteRmsFragment>(fragment) {

    init {
        root = Pane()
    }

    /**
     * Nothing to bind, because the bare pane has no controls.
     */
    override fun bindListeners() {
    }
}
