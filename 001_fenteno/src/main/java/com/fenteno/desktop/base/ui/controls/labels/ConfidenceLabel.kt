/*
 * Shows a centred two-row consent notice in which the second and fourth labels act as links. The
 * texts come from the injected locale service once setupLabels is called. Primary-button clicks on
 * the link labels run the onOfferClicked and onPrivacyClicked callbacks.
 */
package com.fenteno.desktop.base.ui.controls.labels

import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.services.locale.ILocale
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javax.inject.Inject

class ConfidenceLabel : VBox() {

    @Inject
    lateinit var localeService: ILocale

    /**
     * Every label starts with the text "." and rulesDot keeps it, because setupLabels fills only
     * the four rules labels.
     */
    private val rulesLabelFirst: Label = styledLabel("color-grey-80")
    private val rulesLabelSecond: Label = styledLabel("link")
    private val rulesLabelThird: Label = styledLabel("color-grey-80")
    private val rulesLabelFourth: Label = styledLabel("link")
    private val rulesDot: Label = styledLabel("color-grey-80")

    private val rulesFirstString = HBox(rulesLabelFirst, rulesLabelSecond).apply { alignment = Pos.CENTER }
    private val rulesSecondString = HBox(rulesLabelThird, rulesLabelFourth, rulesDot).apply { alignment = Pos.CENTER }

    // Callbacks
    var onOfferClicked: (() -> Unit)? = null
    var onPrivacyClicked: (() -> Unit)? = null

    /**
     * Injection runs first, so localeService is set before any setupLabels call; calling tr before
     * injection would throw for the uninitialised lateinit property.
     */
    init {
        BaseUIComponent.baseUIComponent.inject(this)
        styleClass.addAll("size-14", "color-grey-80")
        alignment = Pos.CENTER
        spacing = 1.0
        children.addAll(rulesFirstString, rulesSecondString)

        // Обработчики кликов
        rulesLabelSecond.setOnMouseClicked {
            // Secondary and middle clicks are ignored, and a click does nothing while the callback
            // is unset.
            if (it.button == MouseButton.PRIMARY) onOfferClicked?.invoke()
        }
        rulesLabelFourth.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) onPrivacyClicked?.invoke()
        }
    }

    fun setupLabels() {
        rulesLabelFirst.text = localeService.tr("auth_stage.rules_1")
        rulesLabelSecond.text = localeService.tr("auth_stage.rules_2")
        rulesLabelThird.text = localeService.tr("auth_stage.rules_3")
        rulesLabelFourth.text = localeService.tr("auth_stage.rules_4")
    }

    private fun styledLabel(vararg classes: String): Label = Label(".").apply {
        styleClass.addAll("size-14", *classes)
    }
}
