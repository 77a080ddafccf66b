/*
 * Builds the visual tree for a MessageDialog, choosing one of two layouts while the init block
 * runs. Text headers and contents become wrapped labels in a scroll pane inside a padded
 * container. That container is followed by an optional apply-to-all checkbox row and a row of
 * buttons. Fragment or node values go into a bare anchor pane instead. Creating that pane sets
 * hasNodeContent, and at the end of init this flag makes the anchor pane the skin's only child. A
 * primary click on a button passes its 1-based position and the checkbox state to buttonClick,
 * which fades the dialog out before calling the dialog's callback.
 */
package com.fenteno.desktop.base.ui.custom.dialog

import com.fenteno.desktop.base.ui.controls.checkbox.CheckBox
import com.fenteno.desktop.base.ui.controls.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.playFX
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.event.ActionEvent
import javafx.event.Event
import javafx.event.EventHandler
import javafx.geometry.Bounds
import javafx.geometry.Insets
import javafx.geometry.Point2D
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.ScrollPane
import javafx.scene.control.SkinBase
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.util.Duration

class MessageDialogSkin<Header, Content>(control: MessageDialog<Header, Content>) :
    SkinBase<MessageDialog<Header, Content>>(control) {
    private var dialogContainer: VBox? = null
    private var scroll: ScrollPane? = null
    private var headerText: Label? = null
    private var contentText: Label? = null
    /**
     * Only getNodeLayout sets this to true, when it first creates the anchor pane. The flag
     * decides the final children in init and which pane getDialogBounds measures.
     */
    private var hasNodeContent = false
    private var nodeLayout: AnchorPane? = null
    private var textLayout: VBox? = null
    private var buttonsLayout: HBox? = null
    /**
     * Left-aligned buttons collect here. getButtonsLayout lets this box grow horizontally, which
     * pushes the right-hand box to the far edge.
     */
    private val leftButtonLayout = HBox().apply {
        spacing = 8.0
        alignment = Pos.CENTER_LEFT
    }
    private val rightButtonLayout = HBox().apply {
        spacing = 8.0
        alignment = Pos.CENTER_RIGHT
    }

    init {
        // A fragment header gets lifecycle calls around its insertion: onFirstAttach and
        // onBeforeShow before its root view joins the anchor pane, then onAfterShow after. Any
        // value that is neither a fragment nor a node is shown through toString as a wrapped
        // label.
        val header = this.skinnable.headerProperty().get()
        if (header != null) {
            if (header is IFragment) {
                (header as IParentFragment).onFirstAttach()
                (header as IParentFragment).onBeforeShow()
                this.getNodeLayout().children.add((header as IFragment).getRootView())
                (header as IParentFragment).onAfterShow()
            } else if (header is Node) {
                this.getNodeLayout().children.add(header)
            } else {
                val label = Label(header.toString())
                label.styleClass.addAll("dialog-text-header", "medium", "size-20")
                label.isWrapText = true
                this.headerText = label
                // The first call to getTextLayout builds the scrollable container. The header
                // label is added before the content label, so it sits above it.
                this.getTextLayout().children.add(this.headerText)
            }
        }
        val content = this.skinnable.contentProperty().get()
        if (content != null) {
            if (content is IFragment) {
                (content as IParentFragment).onFirstAttach()
                (content as IParentFragment).onBeforeShow()
                this.getNodeLayout().children.add((content as IFragment).getRootView())
                (content as IParentFragment).onAfterShow()
            } else if (content is Node) {
                this.getNodeLayout().children.add(content)
            } else {
                val label1 = Label(content.toString())
                label1.styleClass.addAll("dialog-text-content")
                label1.alignment = Pos.CENTER_LEFT
                label1.isWrapText = true
                this.contentText = label1
                this.getTextLayout().children.add(this.contentText)
            }
        }
        // Both container calls below are null-safe, so the checkbox row only appears when a text
        // container was built. Once it exists, the container's spacing drops from 28 to 10.
        if (this.skinnable.checkBox) {
            val top = HBox()
            VBox.setMargin(top, Insets(0.0, 0.0, 0.0, 2.0))
            top.spacing = 13.0
            val checkBox = CheckBox()
            checkBox.onAction = EventHandler<ActionEvent> {
                this.applyForAll = checkBox.isSelected
            }
            val label2: Label = Label(tr("rda.file.transfer.file.message.all"))
            label2.styleClass.addAll("dialog-check-box")
            // Clicking the caption fires the checkbox, which toggles it and runs its onAction, so
            // applyForAll follows caption clicks too.
            label2.onMouseClicked = EventHandler<MouseEvent> {
                checkBox.fire()
            }
            top.children.addAll(checkBox, label2)
            this.dialogContainer?.spacing = 10.0
            this.dialogContainer?.children?.add(top)
        }
        if (!this.skinnable.buttonsArray.isEmpty()) {
            // Positions count from 1 in array order across both alignment groups. With three
            // buttons where only the second is left-aligned, that button still reports 2.
            var index = 1
            for (btn in this.skinnable.buttonsArray) {
                val btnModel = btn as DialogButtonModel
                // The copy is needed because a Kotlin lambda capturing index itself would see its
                // final value, so every button would report the button count plus one.
                val i = index
                val button = Button(btnModel.text.uppercase())
                button.styleClass.addAll("dialog-button", "medium")
                button.textFill = btnModel.color
                button.onMouseEntered = EventHandler<MouseEvent> {
                    button.textFill = btnModel.colorHover
                }
                button.onMouseExited = EventHandler<MouseEvent> {
                    button.textFill = btnModel.color
                }
                button.onMouseClicked = EventHandler<MouseEvent> {
                    if (it.button == MouseButton.PRIMARY) {
                        // The checkbox state is read at click time, not when the button was built.
                        this.buttonClick(i, this.applyForAll)
                    }
                }
                if (btnModel.align == ButtonAlign.ALIGN_LEFT) {
                    this.leftButtonLayout.children.add(button)
                } else {
                    this.rightButtonLayout.children.add(button)
                }
                ++index
            }
            this.dialogContainer?.children?.add(this.getButtonsLayout())
        }
        // Node content replaces the text layout entirely
        if (this.hasNodeContent) {
            // Drops the text-mode references and clears the dialog's callback. The anchor pane
            // then replaces whatever children getTextLayout had added.
            this.textLayoutFree()
            this.children.setAll(this.getNodeLayout())
        }
    }

    /**
     * Text content reports the dialog container; otherwise calling this creates the node layout
     * if it is missing, which also sets hasNodeContent.
     */
    fun getDialogBounds(): Pair<Point2D, Bounds> {
        val layout: Pane = if (this.hasNodeContent) this.getNodeLayout() else this.dialogContainer ?: this.getNodeLayout()
        // The position is the layout's layoutX and layoutY within its parent, paired with the
        // layout's own layoutBounds.
        val dialogCoordinate = Point2D(layout.layoutX, layout.layoutY)
        return Pair(dialogCoordinate, layout.layoutBounds)
    }

    /**
     * Builds the anchor pane lazily. Max sizes of negative infinity equal Region.USE_PREF_SIZE, so
     * the pane never grows past its preferred size.
     */
    private fun getNodeLayout(): AnchorPane {
        return if (this.nodeLayout == null) {
            this.hasNodeContent = true
            this.nodeLayout = AnchorPane().apply {
                id = "anyNodeContainer"
                accessibleText = "anyNodeContainer"
                styleClass.add("dialog-container")
                maxWidth = Double.NEGATIVE_INFINITY
                maxHeight = Double.NEGATIVE_INFINITY
            }
            this.nodeLayout!!
        } else this.nodeLayout!!
    }

    /**
     * Lazily builds the chain of dialogContainer, scroll and textLayout, and adds the container to
     * the skin's children. This is the only place dialogContainer and scroll receive non-null
     * values.
     */
    private fun getTextLayout(): VBox {
        return if (this.textLayout == null) {
            this.dialogContainer = VBox().apply {
                id = "dialogContainer"
                accessibleText = "dialogContainer"
                padding = this@MessageDialogSkin.skinnable.dialogPadding
                styleClass.addAll("dialog-container", "text-content")
                maxWidth = Double.NEGATIVE_INFINITY
                maxHeight = Double.NEGATIVE_INFINITY
                // The container stays at least 560 wide and otherwise sizes to its preferred size.
                minWidth = 560.0
                spacing = 28.0
            }
            this@MessageDialogSkin.scroll = ScrollPane().apply {
                styleClass.addAll("scroll-container")
                AnchorPane.setTopAnchor(this, 0.0)
                AnchorPane.setLeftAnchor(this, 0.0)
                AnchorPane.setRightAnchor(this, 0.0)
            }
            this.textLayout = VBox().apply {
                id = "textLayout"
                accessibleText = "textLayout"
                styleClass.addAll("text-container")
                spacing = 6.0
            }
            this.scroll!!.content = this.textLayout
            this.dialogContainer!!.children.add(this.scroll)
            children.add(this.dialogContainer)
            this.textLayout!!
        } else textLayout!!
    }

    /**
     * Height is fixed at 40 because the min and max heights both use the preferred size. Insets of
     * -8 on the left and right place the button groups 8 pixels beyond each side of the box.
     */
    private fun getButtonsLayout(): HBox {
        return if (this.buttonsLayout == null) {
            this.buttonsLayout = HBox().apply {
                id = "dialogButtonsContainer"
                accessibleText = "dialogButtonsContainer"
                spacing = 8.0
                prefHeight = 40.0
                minHeight = Double.NEGATIVE_INFINITY
                maxHeight = Double.NEGATIVE_INFINITY
                padding = Insets(0.0, -8.0, 0.0, -8.0)
                AnchorPane.setBottomAnchor(this, 0.0)
                AnchorPane.setLeftAnchor(this, 0.0)
                AnchorPane.setRightAnchor(this, 0.0)
                children.addAll(leftButtonLayout, rightButtonLayout)
                HBox.setHgrow(leftButtonLayout, Priority.ALWAYS)
            }
            this@MessageDialogSkin.buttonsLayout!!
        } else buttonsLayout!!
    }

    /**
     * Besides dropping the text references, this sets the dialog's callback to null, and
     * buttonClick does nothing while the callback is null.
     */
    private fun textLayoutFree() {
        this.headerText = null
        this.contentText = null
        this.scroll = null
        this.dialogContainer = null
        this.skinnable.callback = null
    }

    /**
     * Mirrors the checkbox's selected state through its onAction handler, and stays false when no
     * checkbox is shown.
     */
    private var applyForAll = false

    /**
     * Runs only when the dialog has a callback. It first fires an event of the dialog's
     * onCloseDialogEvent type. Then, only if the dialog's parent is a Pane, it fades the dialog's
     * opacity to 0 over 250 ms. If the parent is missing or not a Pane, the event still fires but
     * the callback is never invoked.
     */
    internal fun buttonClick(i: Int, checkBoxValue: Boolean) {
        this.skinnable?.let { skinnable ->
            skinnable.callback?.let { callback ->
                skinnable.fireEvent(Event(skinnable.onCloseDialogEvent))
                skinnable.parent?.let { parent ->
                    (parent as? Pane)?.let { root ->
                        playFX(
                            Timeline(
                                KeyFrame(
                                    Duration.millis(250.0),
                                    KeyValue(skinnable.opacityProperty(), 0.0, Interpolator.EASE_IN)
                                )
                            ).apply {
                                // The dialog is removed from its Pane and the callback receives
                                // the button position and checkbox state only after the fade
                                // finishes.
                                this.onFinished = EventHandler<ActionEvent> {
                                    root.children?.remove(skinnable)
                                    callback.invoke(i, checkBoxValue)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

}
