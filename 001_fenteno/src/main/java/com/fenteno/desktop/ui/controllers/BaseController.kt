/*
 * Base for JavaFX controllers tied to a fragment: FXMLLoader calls initialize, which forwards to
 * the fragment's onFirstAttach, and subclasses must supply bindListeners.
 */
package com.fenteno.desktop.ui.controllers

import com.fenteno.desktop.ui.interfaces.IController
import com.fenteno.desktop.ui.interfaces.IParentFragment

import java.net.URL
import java.util.ResourceBundle

import javafx.fxml.Initializable
import javafx.scene.Parent

abstract class BaseController<TFragment: IParentFragment>(
    val fragment: TFragment,
    private val layout: String = ""
): IController, Initializable {

    /**
     * Starts null, and nothing in this class ever assigns it.
     */
    var root: Parent? = null

    override fun initialize(location: URL?, resource: ResourceBundle?) {
        fragment.onFirstAttach()
    }

    open fun onLocaleChange() {
    }

    protected abstract fun bindListeners()

    open fun onDestroy(){

    }

    override fun dispose() {
        super<IController>.dispose()
    }
}
