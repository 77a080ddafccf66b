/*
 * Builds a JavaFX bar in code, with a centred status label and a right-aligned join label laid
 * over each other in one AnchorPane. Clicking the join label calls JoinPanelFragment.joinTalk.
 * Both texts come from the locale service and are reloaded on each locale change.
 */
package com.fenteno.media.ui.joinpanel.controller

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox

class JoinPanelController(
    fragment: JoinPanelFragment,

    private val localeService: ILocale
): BaseController<JoinPanelFragment>(fragment) {

    /**
     * Root of the panel. A preferred height of 48 and a left anchor of 56 position it inside a
     * parent AnchorPane, and a minHeight of -1.0 is JavaFX's USE_COMPUTED_SIZE.
     */
    private val anchorPane = AnchorPane().apply {
        minHeight = -1.0
        prefHeight = 48.0
        AnchorPane.setLeftAnchor(this, 56.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
    }

    /**
     * Anchored on all four sides, so it fills anchorPane and centres the status label across the
     * full width. btnBox covers the same area, so the two boxes overlap.
     */
    private val talkBox = HBox().apply {
        prefHeight = 100.0
        prefWidth = 200.0

        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)

        alignment = Pos.CENTER
    }

    private val labelTalkInProcess = Label("").apply {
        id = "labelTalkInProcess"
        styleClass.addAll("size-12", "medium", "color-white")
    }

    /**
     * Uses the same full-size anchoring but stops 10 px short of the right edge, so CENTER_RIGHT
     * puts the join label 10 px in from the panel's right side.
     */
    private val btnBox = HBox().apply {
        prefHeight = 100.0
        prefWidth = 150.0

        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 10.0)
        AnchorPane.setTopAnchor(this, 0.0)

        alignment = Pos.CENTER_RIGHT
    }

    private val btnTalkJoin = Label("").apply {
        id = "btnTalkJoin"
        styleClass.addAll("size-12", "medium", "color-blue-pale")
    }

    init {
        // btnBox is added after talkBox, so it is drawn above talkBox where the two overlap.
        anchorPane.children.addAll(talkBox, btnBox)

        talkBox.children.add(labelTalkInProcess)
        btnBox.children.add(btnTalkJoin)

        root = anchorPane

        // The texts are filled in at construction, so the labels are not left empty until the
        // first locale change.
        bindListeners()
        setupLabels()
    }

    override fun bindListeners() {
        btnTalkJoin.setOnMouseClicked {
            onJoinTalkButtonClick()
        }
    }

    private fun onJoinTalkButtonClick() {
        fragment.joinTalk()
    }

    private fun setupLabels() {
        labelTalkInProcess.text = localeService.tr("joinpanel.have_a_talk")
        btnTalkJoin.text = localeService.tr("joinpanel.join_to_talk")
    }

    override fun onLocaleChange() {
        setupLabels()
    }
}
