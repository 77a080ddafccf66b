/*
 * Builds a settings row with a title and a wrapping description stacked vertically beside a
 * fixed-size toggle switch, and exposes the switch state as valueSwitch. The labels show titleStr
 * and descriptionStr only after onLocaleChange, because both fields are still empty when the
 * labels are initialised.
 */
package com.fenteno.rda.ui.aspia.setting.views

import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/**
 * When onChangeState is given, it receives the new value on every change of the switch's state
 * property; null registers no listener.
 */
class ItemMenuWithSwitch(onChangeState: ((Boolean) -> Unit)? = null) : StackPane() {
    var titleStr = ""
    var descriptionStr = ""
    private val saveLabel = Label().also {
        it.styleClass.addAll(
            "size-14",
            "color-grey-90"
        )
        it.text = titleStr
    }
    private val saveDescriptionLabel = Label().also {
        it.styleClass.addAll(
            "size-14",
            "color-grey-80"
        )
        it.isWrapText = true
        it.text = descriptionStr
    }
    private val switch_ = ToggleSwitch().also {
        it.prefWidth = 28.0
        it.maxWidth = 28.0
        it.prefHeight = 18.0
        it.maxHeight = 18.0
        HBox.setMargin(it, Insets(1.2, 16.0, 0.0, 8.0))
    }
    private var vBox = VBox().also {
        it.children.addAll(saveLabel, saveDescriptionLabel)
        it.spacing = 7.0
        it.prefWidth = 510.0
    }
    private var hBox = HBox().also {
        it.children.addAll(vBox, switch_)
        setMargin(it, Insets(0.0,0.0,0.0,16.0))
    }
    var valueSwitch: Boolean
        get() = switch_.state
        set(value) {
            switch_.state = value
        }
    init {
        // Lets the row grow to whatever width its parent allows.
        prefWidth = Double.MAX_VALUE
        onChangeState?.let { valueChange -> switch_.stateProperty().addListener { observable, oldValue, newValue -> valueChange(newValue) } }
        this.children.addAll(hBox)
    }

    fun onLocaleChange() {
        saveLabel.text = titleStr
        saveDescriptionLabel.text = descriptionStr
    }
}
