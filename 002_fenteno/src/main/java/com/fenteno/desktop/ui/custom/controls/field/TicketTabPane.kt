/*
 * Builds a three-tab panel: a fixed-height row of clickable header boxes above a content area that
 * shows one of the three nodes passed to the constructor. A primary-button press on a header calls
 * setSelectedTab, which ignores the tab already selected and otherwise runs onSelectTab.
 * onSelectTab swaps the content node, restyles the headers and fades the new node in. The selected
 * header carries the "medium" style class on its label and the "selected" pseudo-class on its box,
 * and init applies both to the description tab.
 */
package com.fenteno.desktop.ui.custom.controls.field

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.utils.fadeIn
import javafx.css.PseudoClass
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/**
 * Only one of the three content nodes is attached to contentBox at a time; the other two are held
 * here until their tab is chosen.
 */
class TicketTabPane(
    private val descriptionContent: Node,
    private val parametersContent: Node,
    private val filesContent: Node,
) : VBox() {
    enum class SelectedTab {
        DESCRIPTION,
        PARAMETERS,
        FILES
    }
    
    /**
     * Starts as DESCRIPTION to match init's header styling and contentBox's first child, so
     * changing this default alone would leave the view showing the description tab.
     */
    private var selectedTab: SelectedTab = SelectedTab.DESCRIPTION
    
    private val descriptionLabel = Label(tr("tickets.label_description")).apply {
        styleClass.addAll("size-14")
        StackPane.setAlignment(this, Pos.CENTER)
        // Being mouse transparent lets presses on the text reach the enclosing box's handler.
        this.isMouseTransparent = true
    }

    private val descriptionBox = StackPane(descriptionLabel).apply {
        // Equal min, pref and max widths pin the header at 90 pixels whatever the label text
        // length.
        minWidth = 90.0
        prefWidth = 90.0
        maxWidth = 90.0
        styleClass += "label-tab"
        setOnMousePressed { 
            // Only a press with the primary button down switches tabs; other buttons are ignored.
            if (it.isPrimaryButtonDown) {
                setSelectedTab(SelectedTab.DESCRIPTION)
            }
        }
    }
    
    private val parametersLabel = Label(tr("tickets.tab.parameters_label")).apply {
        styleClass.addAll("size-14")
        StackPane.setAlignment(this, Pos.CENTER)
        this.isMouseTransparent = true
    }

    private val parameterBox = StackPane(parametersLabel).apply {
        minWidth = 100.0
        prefWidth = 100.0
        maxWidth = 100.0
        styleClass += "label-tab"
        setOnMousePressed { 
            if (it.isPrimaryButtonDown) {
                setSelectedTab(SelectedTab.PARAMETERS)
            }
        }
    }
    
    private val filesLabel = Label(tr("tickets.tab.files_label")).apply {
        styleClass.addAll("size-14")
        StackPane.setAlignment(this, Pos.CENTER)
        this.isMouseTransparent = true
    }

    private val filesBox = StackPane(filesLabel).apply {
        minWidth = 70.0
        prefWidth = 70.0
        maxWidth = 70.0
        styleClass += "label-tab"
        setOnMousePressed { 
            if (it.isPrimaryButtonDown) {
                setSelectedTab(SelectedTab.FILES)
            }
        }
    }
    
    private val headersBox = HBox().apply {
        minHeight = 38.0
        prefHeight = 38.0
        maxHeight = 38.0
        children.addAll(
            descriptionBox,
            parameterBox,
            filesBox
        )
        spacing = 12.0
        // Insets are in top, right, bottom, left order, so the header row gets 2 pixels above and
        // 16 on each side.
        VBox.setMargin(this, Insets(2.0, 16.0, 0.0, 16.0))
    }
    
    private val contentBox = StackPane().apply {
        id = "contentBoxTicketTabPane"
        
        children += descriptionContent
        
        // Lets the content area take all vertical space left under the 38-pixel header row.
        VBox.setVgrow(this, Priority.ALWAYS)
    }

    init {
        id = "ticketLabeledTabPane"
        styleClass.add("ticket-labeled-tab-pane")
        spacing = 1.0
        
        descriptionLabel.styleClass.add("medium")
        descriptionBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true)
        
        children += listOf(
            headersBox,
            contentBox,
        )
    }
    
    internal fun setSelectedTab(value: SelectedTab) {
        // Selecting the current tab does nothing, so content is not cleared and faded again. This
        // check also ends the call back from onSelectTab, since selectedTab already equals value
        // by then.
        if (selectedTab != value) {
            selectedTab = value
            
            onSelectTab(value)
        }
    }
    
    private fun onSelectTab(newSelectedTab: SelectedTab) {
        
        val children = contentBox.children
        
        // Clearing first keeps contentBox at exactly one child after the node is added below.
        children.clear()
        
        val content: Node = when (newSelectedTab) {
            SelectedTab.DESCRIPTION -> {
                descriptionLabel.styleClass.add("medium")
                descriptionBox.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), true)
                
                // removeIf drops every "medium" entry, so a label left with repeated entries is
                // still fully reset.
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
        children += content
        
        // After the clear and single add, the first child is the node just chosen, faded in over
        // 150.
        contentBox.children.firstOrNull()?.let {
            it.fadeIn(150.0)
        }
        
        // selectedTab already holds this value, so this call returns at once without re-entering
        // onSelectTab.
        setSelectedTab(newSelectedTab)
    }
    
    fun selectTab(newSelectedTab: SelectedTab) {
        setSelectedTab(newSelectedTab)
    }
    
    /**
     * Replaces the three header texts set from tr at construction; selection and styling are left
     * unchanged.
     */
    fun setupLabels(
        descriptionText: String,
        parametersText: String,
        filesText: String
    ) {
        descriptionLabel.text = descriptionText
        parametersLabel.text = parametersText
        filesLabel.text = filesText
    }
}
