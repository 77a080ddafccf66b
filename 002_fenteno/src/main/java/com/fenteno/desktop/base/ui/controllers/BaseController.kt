/*
 * Base for JavaFX controllers tied to a fragment: when FXML loading calls initialize, the
 * controller tells its fragment through onFirstAttach. Subclasses must supply bindListeners and
 * may override onDestroy and onLocaleChange.
 */
package com.fenteno.desktop.base.ui.controllers

import com.fenteno.desktop.base.ui.interfaces.IController
import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import java.net.URL
import java.util.ResourceBundle
import javafx.fxml.Initializable
import javafx.scene.Parent

abstract class BaseController<TFragment : IParentFragment>(
    val fragment: TFragment,
    private val layout: String = ""
) : IController, Initializable {
    var root: Parent? = null

    override fun initialize(location: URL?, resource: ResourceBundle?) {

        // JavaFX calls initialize after injecting the FXML fields, so the fragment sees a fully
        // loaded controller.
        fragment.onFirstAttach()
    }

    protected abstract fun bindListeners()

    /**
     * Выполняется при разрушение. Надо определить в каждом контроллере, который будет зависеть от жизненного цикла
     */
    open fun onDestroy() {
    }

    override fun dispose() {
        super.dispose()
    }

    open fun onLocaleChange() {

    }
}
