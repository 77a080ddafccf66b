/*
 * Builds a fixed-size 364×272 stack that puts a QR code dialog view under a small loading spinner.
 * Click callbacks and the initial update-icon flag go straight to the view. updateDialogState
 * shows the spinner only for the Loading state and forwards the state to the view.
 * setQrCodeDialogModel clears the view's states before copying every field of a loaded model onto
 * it.
 */
package com.fenteno.desktop.settings.childs.devicepage.dialog

import com.fenteno.desktop.base.ui.controls.views.qr.QrCodeDialogState
import com.fenteno.desktop.base.ui.controls.views.qr.QrCodeDialogView
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.StackPane

class QrCodeDialogContainer(
    isNeedUpdateQrCodeIcon: Boolean,
    onUpdateQrCodeIconClick:(()-> Unit)? = null,
    onCloseDialogIconClick:(()-> Unit)? = null,
    onDownloadMobileAppLinkClick:(()-> Unit)? = null
) : StackPane() {

    /**
     * Min, pref and max are all 44, so the spinner never resizes.
     */
    private val progressIndicator = ProgressIndicator().apply {
        minWidth = PROGRESS_INDICATOR_SIZE
        minHeight = PROGRESS_INDICATOR_SIZE
        prefWidth = PROGRESS_INDICATOR_SIZE
        prefHeight = PROGRESS_INDICATOR_SIZE
        maxWidth = PROGRESS_INDICATOR_SIZE
        maxHeight = PROGRESS_INDICATOR_SIZE
    }.also {
        // Starts hidden and takes no layout space until the Loading state.
        it.setVisibleAndManaged(false)
        StackPane.setAlignment(it, Pos.TOP_CENTER)
        // Pinned to the top centre with an 84-pixel top offset inside the 272-pixel height.
        StackPane.setMargin(it, Insets(84.0, 0.0, 0.0, 0.0))
    }
    private val qrCodeDialogView = QrCodeDialogView(
        onUpdateQrCodeIconClick,
        onCloseDialogIconClick,
        onDownloadMobileAppLinkClick
    ).also {
        StackPane.setAlignment(it, Pos.CENTER)
        it.isNeedUpdateQrCodeIcon = isNeedUpdateQrCodeIcon
    }


    init {
        // The spinner is added last, so it is drawn above the dialog view.
        children.addAll(
            qrCodeDialogView,
            progressIndicator
        )
    }

    internal fun updateDialogState(newState: QrCodeDialogState){
        progressIndicator.setVisibleAndManaged(newState == QrCodeDialogState.Loading)
        qrCodeDialogView.dialogState = newState
    }

    fun setQrCodeDialogModel(newModel: QrCodeDialogContainerLoadedModel){
        // Clearing first keeps no state from an earlier model when the new values are applied.
        clearStates()
        qrCodeDialogView.apply {
            isNeedUpdateQrCodeIcon = newModel.isNeedUpdateQrCodeIcon
            linkTextToHighlight = newModel.linkTextToHighlight
            labelText = newModel.labelText
            errorText = newModel.errorText
            qrCodeImage = newModel.qrCodeImage
            labelWrapWidth = newModel.labelWrapWidth
            qrCodeTopPadding = newModel.qrCodeTopPadding
            labelTextTopPadding = newModel.labelTextTopPadding
        }
    }
    fun clearStates(){
        qrCodeDialogView.clearStates()
    }

    /**
     * Min, pref and max widths and heights all return the constants, so parents cannot stretch or
     * shrink the container.
     */
    override fun computeMinWidth(height: Double): Double = CONTAINER_WIDTH
    override fun computePrefWidth(height: Double): Double= CONTAINER_WIDTH
    override fun computeMaxWidth(height: Double): Double = CONTAINER_WIDTH

    override fun computeMinHeight(width: Double): Double = CONTAINER_HEIGHT
    override fun computePrefHeight(width: Double): Double = CONTAINER_HEIGHT
    override fun computeMaxHeight(width: Double): Double = CONTAINER_HEIGHT

    companion object {
        private const val CONTAINER_WIDTH = 364.0
        private const val CONTAINER_HEIGHT = 272.0
        private const val PROGRESS_INDICATOR_SIZE = 44.0
    }
}
