/*
 * Builds one 384 px wide about row. A grey title label sits 8 px from the left and a
 * SelectableLabel value sits 8 px from the right. Both are filled through setText, which also
 * passes the title to the value label as its fieldTypeName.
 */
package com.fenteno.desktop.remotebycode.views

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.style.Colors
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane

internal class AboutItemPane(selectableFieldsCount: Int) : AnchorPane() {

    private val leftLabel = Label().apply {
        styleClass.addAll("regular", "size-14", "color-grey-90")
        AnchorPane.setLeftAnchor(this, 0.0)
    }
    private val rightLabel = SelectableLabel().apply {
        font = FontUtils.getFont(FontUtils.Style.REGULAR, 14.0)
        textColor = Colors.GREY_80
        AnchorPane.setRightAnchor(this, 0.0)
        needMultiLineSelection = true
        // The row's index among selectable fields is taken once from the constructor and is not
        // reassigned in this class.
        fieldIndex = selectableFieldsCount
        padding = Insets(0.0, 0.0, 0.0, 80.0)
    }

    init {
        setText("No name", "No value")
        // These anchors replace the 0.0 ones set inside apply, so the final inset on both sides is
        // 8 px.
        AnchorPane.setLeftAnchor(leftLabel, 8.0)
        AnchorPane.setRightAnchor(rightLabel, 8.0)
        children.addAll(leftLabel, rightLabel)
        prefWidth = 384.0
    }

    fun setText(title: String, value: String) {
        leftLabel.text = title
        rightLabel.text = value
        rightLabel.fieldTypeName = leftLabel.text
    }

}
