/*
 * Builds a two-line, centered consent notice in which the second and fourth labels act as links.
 * Each link runs its own optional callback on a primary-button click. Every label shows a "."
 * placeholder until setupLabels fills in the translated text, and the trailing dot label keeps its
 * "." so it closes the second line.
 */
package com.fenteno.desktop.ui.stages.auth.views

import com.fenteno.desktop.base.ui.utils.tr
import javafx.scene.input.MouseButton
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox

class ConfidenceLabel():  VBox() {

    /**
     * Read when the click happens, so it can be set or replaced after construction; while it is
     * null, clicking the link does nothing.
     */
    var onOfferClicked: (()->Unit)? = null
    var onPrivacyClicked: (()->Unit)? = null

    private val rulesLabelFirst = styledLabel("color-grey-80")
    private val rulesLabelSecond = styledLabel("link")
    private val rulesLabelThird = styledLabel("color-grey-80")
    private val rulesLabelFourth = styledLabel("link")
    private val rulesDot = styledLabel("color-grey-80")
    private val rulesFirstString = HBox(rulesLabelFirst, rulesLabelSecond).apply { alignment = Pos.CENTER  }
    private val rulesSecondString = HBox(rulesLabelThird, rulesLabelFourth, rulesDot).apply { alignment = Pos.CENTER  }

    init {
        styleClass.addAll("size-14", "color-grey-80")
        alignment = Pos.CENTER
        spacing = 1.0
        children.addAll(rulesFirstString, rulesSecondString)

        rulesLabelSecond.setOnMouseClicked { if (it.button == MouseButton.PRIMARY) onOfferClicked?.let { it() } }
        rulesLabelFourth.setOnMouseClicked { if (it.button == MouseButton.PRIMARY) onPrivacyClicked?.let { it() } }

    }

    /**
     * Only sets text, so calling it again just rereads the four keys; the dot label is never
     * changed.
     */
    fun setupLabels(){
        rulesLabelFirst.text = (tr("auth_stage.rules_1"))
        rulesLabelSecond.text = (tr("auth_stage.rules_2"))
        rulesLabelThird.text = (tr("auth_stage.rules_3"))
        rulesLabelFourth.text = (tr("auth_stage.rules_4"))
    }

    /**
     * Every label gets the size-14 class first and then the given classes, such as "link" for the
     * two clickable parts.
     */
    private fun styledLabel(vararg styles: String): Label{
        return Label(".").also {
            it.styleClass.add("size-14")
            it.styleClass.addAll(*styles)
        }
    }

}
