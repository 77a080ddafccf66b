/*
 * Builds the visual tree for a MessageDialog from its header, content and checkbox content, and
 * turns its button models into buttons. Each of the three values is routed one of two ways.
 * Fragments and nodes go into an anchor-pane layout, and any other value becomes a label in a
 * scrollable text column inside a padded container. Both containers are built lazily by their
 * getters. Building the node layout sets hasNodeContent, and at the end of init that flag makes
 * the node layout the skin's only child. A button click fades the dialog out, removes it from its
 * parent Pane and passes the 1-based button number and the checkbox state to the dialog's one-shot
 * callback.
 */
package com.fenteno.desktop.base.ui.controls.dialog

import com.fenteno.desktop.base.ui.controls.checkbox.CheckBox
import com.fenteno.desktop.base.ui.controls.dialog.models.ButtonAlign
import com.fenteno.desktop.base.ui.controls.dialog.models.DialogButtonModel
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.ui.interfaces.IFragment
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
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
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Pane
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.VBox
import javafx.util.Duration

@Suppress("MemberVisibilityCanBePrivate")
class MessageDialogSkin<Header, Content, CheckBoxContent>(
    control: MessageDialog<Header, Content, CheckBoxContent>
) : SkinBase<MessageDialog<Header, Content, CheckBoxContent>>(control) {

    /**
     * Outer text-path container that holds the scroll pane and, when there are buttons, the
     * buttons row. It is set by getTextLayout and cleared by textLayoutFree.
     */
    private var dialogContainer: VBox? = null
    private var scroll: ScrollPane? = null
    private var headerText: Label? = null
    private var contentText: Label? = null
    /**
     * Becomes true the first time getNodeLayout builds the node layout, including a call from
     * getDialogBounds. Init reads it to pick which layout the skin shows.
     */
    private var hasNodeContent: Boolean = false
    private var nodeLayout: AnchorPane? = null
    private var textLayout: VBox? = null
    private var buttonsLayout: HBox? = null
    /**
     * Receives buttons whose model is ALIGN_LEFT, while every other alignment goes to
     * rightButtonLayout.
     */
    private val leftButtonLayout: HBox = HBox().apply {
        this.spacing = 8.0
        this.alignment = Pos.CENTER_LEFT
    }
    private val rightButtonLayout: HBox = HBox().apply {
        this.spacing = 8.0
        this.alignment = Pos.CENTER_RIGHT
    }
    /**
     * Follows the checkbox selection through its action handler. It is passed to the callback as
     * it stands at click time, and is false if the box was never toggled.
     */
    var applyForAll = false

    init {

        // For a fragment, onFirstAttach and onBeforeShow run before its root view is added and
        // onAfterShow runs after, so the after-show step finds the view already in the node
        // layout.
        skinnable.headerProperty().get()?.let { headerTemp ->
            if (headerTemp is IFragment) {
                headerTemp.onFirstAttach()
                headerTemp.onBeforeShow()
                getNodeLayout().children.add(headerTemp.rootView)
                headerTemp.onAfterShow()
            } else if (headerTemp is Node) {
                getNodeLayout().children.add(headerTemp)
            } else {
                getTextLayout().children.add(
                    Label(headerTemp.toString()).apply {
                        styleClass.addAll("dialog-text-header", "medium", "size-20")
                        isWrapText = true
                        headerText = this
                    }
                )
            }
        }

        skinnable.contentProperty().get()?.let { contentTemp ->
            if (contentTemp is IFragment) {
                contentTemp.onFirstAttach()
                contentTemp.onBeforeShow()
                getNodeLayout().children.add(contentTemp.rootView)
                contentTemp.onAfterShow()
            } else if (contentTemp is Node) {
                getNodeLayout().children.add(contentTemp)
            } else {
                getTextLayout().children.add(
                    Label(contentTemp.toString()).apply {
                        styleClass.addAll("dialog-text-content")
                        alignment = Pos.CENTER_LEFT
                        isWrapText = true
                        contentText = this
                    }
                )
            }
        }

        // Uses the same three-way dispatch as header and content. A plain value becomes a checkbox
        // with its text label beside it.
        skinnable.checkBoxContentProperty().get()?.let { checkBoxContentTemp ->
            if (checkBoxContentTemp is IFragment) {
                checkBoxContentTemp.onFirstAttach()
                checkBoxContentTemp.onBeforeShow()
                getNodeLayout().children.add(checkBoxContentTemp.rootView)
                checkBoxContentTemp.onAfterShow()
            } else if (checkBoxContentTemp is Node) {
                getNodeLayout().children.add(checkBoxContentTemp)
            } else {
                getTextLayout().children.add(
                    HBox().apply {
                        spacing = 8.0
                    }.let { checkBoxContainer ->
                        CheckBox().let { checkBox ->
                            checkBox.setOnAction { applyForAll = checkBox.isSelected }
                            Label(checkBoxContentTemp.toString()).apply {
                                styleClass.addAll("dialog-check-box")
                                // Clicking the label fires the checkbox, which toggles it and runs
                                // its action handler, so applyForAll stays in step whichever part
                                // is clicked.
                                setOnMouseClicked {
                                    checkBox.fire()
                                }
                            }.also { checkBoxLabel ->
                                checkBoxContainer.children.addAll(checkBox, checkBoxLabel)
                            }
                        }
                        checkBoxContainer
                    }
                )
            }
        }

        if (skinnable.buttonsArray.isNotEmpty()) {
            // Buttons are built in list order, and index is the position in buttonsArray.
            skinnable.buttonsArray.forEachIndexed { index: Int, dialogButtonModel: DialogButtonModel ->
                Button(dialogButtonModel.text.uppercase()).apply {
                    styleClass.addAll("dialog-button", "medium")
                    textFill = dialogButtonModel.color

                    // Hover switches the text to colorHover, and leaving restores the model's
                    // normal color.
                    setOnMouseEntered {
                        textFill = dialogButtonModel.colorHover
                    }

                    setOnMouseExited {
                        textFill = dialogButtonModel.color
                    }
                    setOnMouseClicked {
                        // Only the primary mouse button triggers a click, so other mouse buttons
                        // are ignored.
                        if (it.button == MouseButton.PRIMARY) {
                            // Button numbers passed to the callback start at 1
                            buttonClick(index + 1, applyForAll)
                        }
                    }
                }.also {
                    if (dialogButtonModel.align == ButtonAlign.ALIGN_LEFT) {
                        leftButtonLayout.children.add(it)
                    } else {
                        rightButtonLayout.children.add(it)
                    }
                }
            }
            // The buttons row is added only when the text container exists. With only node
            // content, dialogContainer is null and the buttons are not placed in the tree.
            dialogContainer?.children?.add(getButtonsLayout())
        }

        // When any value took the node path, setAll makes the node layout the only skin child,
        // replacing a text container added earlier, and the text-path references are dropped.
        if (hasNodeContent) {
            textLayoutFree()
            children.setAll(getNodeLayout())
        }

    }

    /**
     * Uses the node layout, else the text container; the node layout is created only if neither
     * exists yet.
     */
    fun getDialogBounds(): Pair<Point2D, Bounds> {
        // Prefers the node layout and falls back to the text container. The returned pair holds
        // the layout position and its layout bounds.
        val layout: Region = nodeLayout ?: dialogContainer ?: getNodeLayout()
        return Pair(
            Point2D(
                layout.layoutX,
                layout.layoutY
            ),
            layout.layoutBounds
        )
    }

    private fun getNodeLayout(): AnchorPane {
        // Built once and cached, with later calls returning the same pane. It is not added to the
        // skin children here; init does that.
        return nodeLayout ?: run {
            hasNodeContent = true
            AnchorPane().apply {
                id = "anyNodeContainer"
                accessibleText = "anyNodeContainer"
                styleClass.add("dialog-container")
                // USE_PREF_SIZE caps the container at its preferred size, so it does not stretch
                // to fill a larger parent.
                maxWidth = Region.USE_PREF_SIZE
                maxHeight = Region.USE_PREF_SIZE
            }.also {
                nodeLayout = it
            }
        }
    }

    private fun getTextLayout(): VBox {
        // The first call nests textLayout inside the scroll pane inside dialogContainer and adds
        // dialogContainer to the skin children. Later calls return the cached textLayout.
        return textLayout ?: run {
            VBox().apply {
                id = "dialogContainer"
                accessibleText = "dialogContainer"
                padding = skinnable.getDialogPadding()
                styleClass.addAll("dialog-container", "text-content")
                maxWidth = Region.USE_PREF_SIZE
                maxHeight = Region.USE_PREF_SIZE
                // Keeps the text dialog at least 560 wide, even for short messages.
                minWidth = 560.0
            }.also {
                dialogContainer = it
            }

            scroll = ScrollPane().apply {
                styleClass.addAll("scroll-container")
                AnchorPane.setTopAnchor(this, 0.0)
                AnchorPane.setLeftAnchor(this, 0.0)
                AnchorPane.setRightAnchor(this, 0.0)
            }

            VBox().apply {
                id = "textLayout"
                accessibleText = "textLayout"
                styleClass.addAll("text-container")
                spacing = 12.0
            }.also {
                textLayout = it
            }

            scroll?.content = textLayout

            // dialogContainer was assigned just above in this same branch, so the non-null
            // assertion holds.
            dialogContainer!!.children.add(scroll)

            children.add(dialogContainer!!)

            textLayout!!
        }
    }

    private fun getButtonsLayout(): HBox {
        return buttonsLayout ?: run {
            HBox().apply {
                id = "dialogButtonsContainer"
                accessibleText = "dialogButtonsContainer"
                spacing = 8.0
                prefHeight = 40.0
                // With min and max both 56, the preferred height of 40 is clamped up, so the row
                // ends up 56 high.
                minHeight = 56.0
                maxHeight = 56.0
                padding = Insets(0.0, -8.0, 0.0, -8.0)
                AnchorPane.setBottomAnchor(this, 0.0)
                AnchorPane.setLeftAnchor(this, 0.0)
                AnchorPane.setRightAnchor(this, 0.0)
                children.addAll(
                    leftButtonLayout,
                    rightButtonLayout,
                )
                // The left group takes all spare width, which pushes the right group to the far
                // edge.
                HBox.setHgrow(leftButtonLayout, Priority.ALWAYS)
            }.also {
                buttonsLayout = it
            }
        }
    }

    /**
     * Clears the text-path references and the dialog's callback once the node layout has replaced
     * the text container.
     */
    private fun textLayoutFree() {
        headerText = null
        contentText = null
        scroll = null
        dialogContainer = null
        skinnable.callback = null
    }

    @Suppress("UNCHECKED_CAST")
    internal fun buttonClick(i: Int, checkBoxValue: Boolean) {
        // The callback is read and set to null before anything else. Once one click has taken it,
        // later clicks, including clicks during the 250 ms fade, find null and do nothing.
        skinnable?.let { dialog ->
            dialog.callback?.let { callback ->
                dialog.callback = null
                // The close event fires at once, before the fade starts.
                dialog.fireEvent(Event(dialog.onCloseDialogEvent))
                (dialog.parent as? Pane)?.let { parent ->
                    Timeline().apply {
                        keyFrames.add(
                            KeyFrame(
                                Duration.millis(250.0),
                                KeyValue(dialog.opacityProperty(), 0.0, Interpolator.EASE_IN)
                            )
                        )
                        // The dialog is removed from its parent before the callback runs. For
                        // example, clicking the second button calls callback(2, applyForAll) after
                        // the dialog has left the tree.
                        onFinished = EventHandler {
                            parent.children?.remove(dialog)
                            callback.invoke(i, checkBoxValue)
                        }
                        playFX()
                    }
                }
            }
        }
    }

}
