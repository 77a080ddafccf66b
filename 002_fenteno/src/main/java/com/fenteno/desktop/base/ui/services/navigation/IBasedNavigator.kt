/*
 * Defines a navigator bound to a stage that shows dialogs and decides whether navigation may go
 * ahead. The blocking variants are suspend functions that return an Int result, paired with a
 * Boolean in the checkbox variant. The non-blocking variant hands its Int to an optional callback
 * instead. A nested variant also takes a parent node. A suspend predicate can be installed for
 * navigation checks.
 */
package com.fenteno.desktop.base.ui.services.navigation

import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.stages.BaseStage

import javafx.scene.Parent
import javafx.stage.Stage

interface IBasedNavigator {

    val stage: BaseStage<*>

    /**
     * Takes the buttons as an array; the vararg extensions in NavigationUtils build this array for
     * callers.
     */
    suspend fun blockingDialogWithCheckBox(
        header: Any?,
        content: Any?,
        buttons: Array<out DialogButtonModel>,
        closeOnOverlayClick: Boolean
    ): Pair<Int, Boolean>

    suspend fun blockingDialog(
        header: Any?,
        content: Any?,
        buttons: Array<out DialogButtonModel>,
        closeOnOverlayClick: Boolean
    ): Int

    /**
     * Returns at once; any result reaches the caller only through onRequest, which may be null.
     */
    fun nonBlockingDialog(
        header: Any?,
        content: Any?,
        buttons: Array<out DialogButtonModel>,
        onRequest: ((Int) -> Unit)?,
        closeOnOverlayClick: Boolean
    )

    suspend fun nestedBlockingDialog(
        parent: Parent?,
        header: Any?,
        content: Any?,
        buttons: Array<out DialogButtonModel>,
        closeOnOverlayClick: Boolean
    ): Int

    fun closeNestedDialog()

    fun closeDialog()

    /**
     * The value is a nullable suspend lambda that returns Boolean, matching the result type of
     * requestNavigation.
     */
    fun setRequestNavigation(value: (suspend () -> Boolean)?)

    suspend fun requestNavigation(): Boolean

    fun stageToFront()

    fun isDialogShowing(): Boolean

    val invisibleStage: Stage
}
