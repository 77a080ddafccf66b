/*
 * Draws one settings row that is 62 px high and 270 px wide, with a medium title at y 12, a grey
 * subtitle at y 33 and a bottom separator line. The constructor and setModels read the same model
 * flags, so a view built for one item can be refilled for another. The separator is shown only for
 * rows that are not last. The scale-insets style class follows isEvenAndScreenScaled.
 */
package com.fenteno.desktop.settings.cells

import com.fenteno.desktop.settings.model.SettingsItemModel
import com.fenteno.desktop.style.Colors
import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane
import javafx.scene.shape.Line

/**
 * Вью итемов списка в настройках
 * @param model данные, отображаемые в entry
 */
internal class SettingsItemView(model: SettingsItemModel?) : AnchorPane() {

    private val title: Label = Label().apply {
        id = "title"
        styleClass.addAll("size-14", "medium")
        layoutX = 0.0
        layoutY = 12.0
        text = model?.title?.get()
        AnchorPane.setLeftAnchor(this, 16.0)
        AnchorPane.setRightAnchor(this, 16.0)
    }
    private val subTitle: Label = Label().apply {
        id = "subTitle"
        styleClass.addAll("size-14", "color-grey-80")
        layoutX = 0.0
        layoutY = 33.0
        text = model?.subtitle?.get()
        AnchorPane.setLeftAnchor(this, 16.0)
        AnchorPane.setRightAnchor(this, 16.0)
    }
    /**
     * Starts at x 13. Its end is bound to the row width in init, so it stretches when the row
     * resizes.
     */
    private val bottomLineCell = Line().apply {
        id = "bottomLineCell"
        stroke = Colors.GREY_50
        startX = 13.0
        AnchorPane.setBottomAnchor(this, 0.0)
    }

    init {
        id = "settingsContainer"
        maxHeight = 62.0
        prefHeight = maxHeight
        minHeight = maxHeight
        minWidth = 270.0
        prefWidth = minWidth
        children.addAll(title, subTitle)
        // With a null model the comparison to false fails, so no separator is added, and the title
        // and subtitle text stay null.
        if (model?.isLastLine?.get() == false) {
            children.add(bottomLineCell)
        }
        changeEvenCellScaleInsets(model)
        bottomLineCell.endXProperty().bind(widthProperty())
    }

    /**
     * Adds scale-insets only when the flag is true and the class is absent, so repeated calls
     * never duplicate it. A null model or a false flag removes it.
     */
    private fun changeEvenCellScaleInsets(model: SettingsItemModel?) {
        if (model?.isEvenAndScreenScaled?.get() == true) {
            if (!styleClass.contains("scale-insets")) {
                styleClass.add("scale-insets")
            }
        } else {
            styleClass.removeIf { it == "scale-insets" }
        }
    }

    fun setModels(model: SettingsItemModel) {
        title.text = model.title.get()
        subTitle.text = model.subtitle.get()
        if (!model.isLastLine.get()) {
            // Checks membership first, because JavaFX rejects adding a node that is already among
            // the children.
            if (children.all { it != bottomLineCell }) {
                children.add(bottomLineCell)
            }
        } else {
            children.remove(bottomLineCell)
        }
        changeEvenCellScaleInsets(model)
    }

}
