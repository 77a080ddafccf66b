/*
 * A settings row with a title and a wrapping description stacked in a VBox, and a fixed 28 by 18
 * toggle switch beside it in an HBox. An optional callback receives each new switch state. The two
 * string fields reach the labels only through onLocaleChange.
 */
package com.fenteno.rda.ui.viewer.setting.views

import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class ItemMenuWithSwitch(onChangeState: ((Boolean) -> Unit)? = null): StackPane() {

    var titleStr = ""

    var descriptionStr = ""

    private val saveLabel: Label = Label().apply {
        this.styleClass.addAll("size-14", "color-grey-90")
        // titleStr is still empty here, so the label stays blank until onLocaleChange runs.
        this.text = titleStr
    }

    private val saveDescriptionLabel: Label = Label().apply {
        this.styleClass.addAll("size-14", "color-grey-80")
        this.text = descriptionStr
        this.isWrapText = true
    }

    private val switch: ToggleSwitch = ToggleSwitch().apply {
        this.prefWidth = 28.0
        this.maxWidth = 28.0

        this.prefHeight = 18.0
        this.maxHeight = 18.0

        HBox.setMargin(this, Insets(1.2, 16.0, 0.0, 8.0))
    }

    private var vBox: VBox = VBox().apply {
        children.addAll(saveLabel, saveDescriptionLabel)
        spacing = 7.0
        // The fixed 510 width pushes the switch to the row's right side.
        prefWidth = 510.0
    }

    private var hBox: HBox = HBox().apply {
        children.addAll(vBox, switch)
        StackPane.setMargin(this, Insets(0.0, 0.0, 0.0, 16.0))
    }

    init {
        // A preferred width of Double.MAX_VALUE lets the row take all the width its parent offers.
        this.prefWidth = Double.MAX_VALUE
        if (onChangeState != null) {
            // When the callback is null, no listener is attached.
            switch.stateProperty().addListener { _, _, newValue ->
                onChangeState(newValue)
            }
        }

        this.children.addAll(hBox)
    }

    /**
     * A state change made here also reaches the listener added in init.
     */
    fun setValueSwitch(state: Boolean) {
        switch.state = state
    }

    fun getValueSwitch(): Boolean {
        return switch.state
    }

    fun onLocaleChange() {
        saveLabel.text = titleStr
        saveDescriptionLabel.text = descriptionStr
    }
}
