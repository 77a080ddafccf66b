/*
 * Contract for a navigator that shows or hides the app, logs out, and runs dialogs. Blocking
 * dialogs are suspend functions that return the result, while non-blocking ones report through an
 * optional onRequest callback.
 */
package com.fenteno.desktop.base.ui.navigation

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.ui.stages.BaseStage

import javafx.scene.Parent
import javafx.stage.Stage

interface IBasedNavigator {
    fun showApp()
    fun hideApp()
    fun logout(onLogoutEvent: (() -> Unit)?)
    fun isDialogShowing(): Boolean
    fun stageToFront()
    fun closeDialog(
        setOnFinished: (() -> Unit)? = null,
    )
    fun closeNestedDialog()

    suspend fun nestedBlockingDialog(
        parent: Parent?,
        header: Any?,
        content: Any?,
        buttons: Array<out DialogButtonModel>,
        closeOnOverlayClick: Boolean
    ): Int

    fun nonBlockingDialog(
        header: Any?,
        content: Any?,
        checkBoxContent: Any?,
        buttons: Array<out DialogButtonModel>,
        onRequest: ((Int, Boolean) -> Unit)? = null,
        closeOnOverlayClick: Boolean
    )

    /**
     * Suspending counterpart of nonBlockingDialog with the same parameters except onRequest. It
     * returns an Int and Boolean pair, the same shape onRequest receives.
     */
    suspend fun blockingDialog(
        header: Any?,
        content: Any?,
        checkBoxContent: Any?,
        buttons: Array<out DialogButtonModel>,
        closeOnOverlayClick: Boolean
    ): Pair<Int, Boolean>

    /**
     * Takes a suspending callback returning Boolean?, or null. requestNavigation returns that same
     * nullable Boolean type.
     */
    fun setRequestNavigation(value: (suspend () -> Boolean?)?)
    suspend fun requestNavigation(): Boolean?
    val invisibleStage: Stage
    val stage: BaseStage<*>
    var onLogout: (() -> Unit)?
}
