/*
 * Three fixed-width clickable headers above a content area, showing one of three caller-supplied
 * nodes at a time. A primary-button press on a header, or a call to selectTab, goes through
 * setSelectedTab. setSelectedTab acts only when the tab actually changes, then onSelectTab
 * restyles the headers and swaps the visible node. The selected header gets the "medium" style
 * class on its label and the "selected" pseudo-class on its box. Label texts start empty until
 * setupLabels is called.
 */
package com.fenteno.desktop.base.ui.controls.field

import com.fenteno.desktop.base.ui.utils.fadeIn
import javafx.css.PseudoClass
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class TicketTabPane(
    private val descriptionContent: Node,
    private val parametersContent: Node,
    private val filesContent: Node
) : VBox() {

    enum class SelectedTab {
        DESCRIPTION,
        PARAMETERS,
        FILES
    }

    /**
     * Starts as DESCRIPTION, which matches the styling applied in init and the node initially
     * placed in contentBox.
     */
    private var selectedTab = SelectedTab.DESCRIPTION

    private val descriptionLabel = Label().apply {
        styleClass.addAll("size-14")
        StackPane.setAlignment(this, javafx.geometry.Pos.CENTER)
        // Mouse transparency lets presses on the text reach the surrounding StackPane's handler.
        isMouseTransparent = true
    }

    /**
     * Equal min, pref and max widths pin the header at 90, so it does not resize with the label
     * text.
     */
    private val descriptionBox = StackPane(descriptionLabel).apply {
        minWidth = 90.0
        prefWidth = 90.0
        maxWidth = 90.0
        styleClass.add("label-tab")
        // Only primary-button presses switch tabs. Other buttons are ignored.
        onMousePressed = EventHandler {
            if (it.isPrimaryButtonDown) {
                setSelectedTab(SelectedTab.DESCRIPTION)
            }
        }
    }

    private val parametersLabel = Label().apply {
        styleClass.addAll("size-14")
        StackPane.setAlignment(this, javafx.geometry.Pos.CENTER)
        isMouseTransparent = true
    }
    private val parameterBox = StackPane(parametersLabel).apply {
        minWidth = 100.0
        prefWidth = 100.0
        maxWidth = 100.0
        styleClass.add("label-tab")
        onMousePressed = EventHandler {
            if (it.isPrimaryButtonDown) {
                setSelectedTab(SelectedTab.PARAMETERS)
            }
        }
    }

    private val filesLabel = Label().apply {
        styleClass.addAll("size-14")
        StackPane.setAlignment(this, javafx.geometry.Pos.CENTER)
        isMouseTransparent = true
    }

    private val filesBox = StackPane(filesLabel).apply {
        minWidth = 70.0
        prefWidth = 70.0
        maxWidth = 70.0
        styleClass.add("label-tab")
        onMousePressed = EventHandler {
            if (it.isPrimaryButtonDown) {
                setSelectedTab(SelectedTab.FILES)
            }
        }
    }

    /**
     * Fixed 38 height with 16 side margins, so the header row does not grow with content.
     */
    private val headersBox = HBox().apply {
        minHeight = 38.0
        prefHeight = 38.0
        maxHeight = 38.0
        children.addAll(descriptionBox, parameterBox, filesBox)
        spacing = 12.0
        VBox.setMargin(this, Insets(2.0, 16.0, 0.0, 16.0))
    }

    /**
     * Grows vertically to fill the pane and holds exactly one content node at a time.
     */
    private val contentBox = StackPane().apply {
        id = "contentBoxTicketTabPane"
        children.add(descriptionContent)
        VBox.setVgrow(this, Priority.ALWAYS)
    }

    init {
        id = "ticketLabeledTabPane"
        styleClass.add("ticket-labeled-tab-pane")
        spacing = 1.0

        // Applies the DESCRIPTION styling directly, because onSelectTab is not run for the initial
        // tab.
        descriptionLabel.styleClass.add("medium")
        descriptionBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true)

        children.addAll(headersBox, contentBox)
    }

    /**
     * The guard makes re-selecting the current tab a no-op. It also turns the nested call at the
     * end of onSelectTab into a no-op, because selectedTab already equals the value by then.
     */
    internal fun setSelectedTab(value: SelectedTab) {
        if (selectedTab != value) {
            selectedTab = value
            onSelectTab(value)
        }
    }

    /**
     * Each branch marks one header and unmarks the other two. Because only a real change reaches
     * here, each label carries "medium" at most once.
     */
    private fun onSelectTab(newSelectedTab: SelectedTab) {
        //            модицифировать классы меток и стиль заднего фона в соответствии с выбранной вкладкой
        contentBox.children.clear()
        val nodeToShow = when (newSelectedTab) {
            SelectedTab.DESCRIPTION -> {
                descriptionLabel.styleClass.add("medium")
                descriptionBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true)
                parametersLabel.styleClass.removeIf { it == "medium" }
                parameterBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false)
                filesLabel.styleClass.removeIf { it == "medium" }
                filesBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false)

                descriptionContent
            }
            SelectedTab.PARAMETERS -> {
                parametersLabel.styleClass.add("medium")
                parameterBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true)
                descriptionLabel.styleClass.removeIf { it == "medium" }
                descriptionBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false)
                filesLabel.styleClass.removeIf { it == "medium" }
                filesBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false)

                parametersContent
            }
            SelectedTab.FILES -> {
                filesLabel.styleClass.add("medium")
                filesBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true)
                descriptionLabel.styleClass.removeIf { it == "medium" }
                descriptionBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false)
                parametersLabel.styleClass.removeIf { it == "medium" }
                parameterBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), false)

                filesContent
            }

        }

        // After clear, the shown node is the only child, so firstOrNull below fades in exactly
        // that node over 150.
        contentBox.children.add(nodeToShow)
        contentBox.children.firstOrNull()?.fadeIn(150.0)

        // selectedTab already holds this value, so this call returns without further work.
        setSelectedTab(newSelectedTab)
    }

    /**
     * Public entry point, since setSelectedTab is internal. It has the same no-op behavior for the
     * current tab.
     */
    fun selectTab(newSelectedTab: SelectedTab) {
        setSelectedTab(newSelectedTab)
    }

    /**
     * Sets the three header texts. Until this is called the labels are empty.
     */
    fun setupLabels(
        descriptionText: String,
        parametersText: String,
        filesText: String,
    ) {
        descriptionLabel.text = descriptionText
        parametersLabel.text = parametersText
        filesLabel.text = filesText
    }

}
