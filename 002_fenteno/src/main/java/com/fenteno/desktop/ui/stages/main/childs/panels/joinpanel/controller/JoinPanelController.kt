/*
 * Builds a 48-pixel-high bar, inset 56 from the left of its anchor parent, that shows a centred
 * notice label and a right-aligned clickable label. Clicking the right label asks the owning
 * JoinPanelFragment to join the talk. Both labels start empty and get their text from tr keys in
 * setupLabels, which runs once at construction and again on each locale change.
 */
package com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.fragment.JoinPanelFragment
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox

class JoinPanelController(fragment: JoinPanelFragment) : BaseController<JoinPanelFragment>(fragment) {
    /**
     * Top-level node that becomes root. Its anchors place it inside the parent's AnchorPane.
     * talkBox and btnBox are both anchored on all sides within it, so they overlap: one centres
     * its content and the other pushes its content right.
     */
    private val anchorPane = AnchorPane().apply {
        minHeight = AnchorPane.USE_COMPUTED_SIZE
        prefHeight = 48.0
        AnchorPane.setLeftAnchor(this, 56.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setTopAnchor(this, 0.0)
    }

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

    private val btnBox = HBox().apply {
        prefHeight = 100.0
        prefWidth = 150.0
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        // The 10-pixel right anchor keeps the join label off the bar's right edge.
        AnchorPane.setRightAnchor(this, 10.0)
        AnchorPane.setTopAnchor(this, 0.0)
        alignment = Pos.CENTER_RIGHT
    }

    private val btnTalkJoin = Label("").apply {
        id = "btnTalkJoin"
        styleClass.addAll("size-12", "medium", "color-blue-pale")
    }

    init {

        anchorPane.children.addAll(talkBox, btnBox)
        talkBox.children.add(labelTalkInProcess)
        btnBox.children.add(btnTalkJoin)

        root = anchorPane

        bindListeners()

        // Without this call the labels would stay empty until the first locale change.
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

    override fun onLocaleChange() {
        setupLabels()
    }

    private fun setupLabels() {
        labelTalkInProcess.text = tr("joinpanel.have_a_talk")
        btnTalkJoin.text = tr("joinpanel.join_to_talk")
    }
}
