/*
 * Builds and manages the chat page: a SplitPane with the contact list on the left and, on the
 * right, a StackPane that holds the chat and side area with any open dialogs stacked above it.
 * Fragments put their nodes into the fixed slots through the attach methods, and
 * clearChangeableNodes empties those slots before new content is attached. Key presses anywhere in
 * the page are caught at the SplitPane and passed to ChatPageFragment as search, paste, escape,
 * next-contact and typing events. Dialogs fade in, or fade and slide in, over 250 ms, and closing
 * removes them only when the animation ends. Files dragged in from outside show the DragDropPanel
 * of the attached chat controller and are handed to the fragment on drop.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.toLocalizedString
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.base.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatController
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.DragDropPanel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.hints.event.HintPutToFieldEvent
import com.sun.jna.Platform
import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.Parent
import javafx.scene.control.SplitPane
import javafx.scene.control.TextInputControl
import javafx.scene.input.DragEvent
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.StackPane
import javafx.util.Duration

/**
 * Owns every layout container of the page and keeps them for its whole life. Only the contents of
 * the slots change, so the same node tree is reused each time another chat or list is shown.
 */
class ChatPageController(fragment: ChatPageFragment) :
    BaseController<ChatPageFragment>(fragment) {
    /**
     * Holds the same fragment as the constructor parameter. The key filter, the drag checks and
     * the hint handler read its dialog and focus flags and send their events to it.
     */
    var chatPageFragment: ChatPageFragment = fragment
    /**
     * Root node of the page. Its items are added in init, list first and chat second, so
     * dividers[0] is the divider between the two.
     */
    private val chatContainer: SplitPane = SplitPane().apply {
        id = "chatContainer"
        accessibleText = "chatContainer"
        stylesheets.addAll(R.get("/styles/lists.css"), R.get("/styles/chats.css"), R.get("/styles/side.css"))
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
        // An event filter runs in the capture phase, before the focused node gets the key, so a
        // consume here keeps the key from that node. Nothing is handled while Alt is held.
        addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
            if (!keyEvent.isAltDown) {
                // Command is the meta key on macOS, and Control is used on other platforms.
                val isCommandOrControl = if (Platform.isMac()) keyEvent.isMetaDown else keyEvent.isControlDown
                val isShortcutDown = keyEvent.isShortcutDown
                if (keyEvent.code == KeyCode.F && isCommandOrControl) {
                    chatPageFragment.sendChatSearchKeyCodeEvent()
                } else if (keyEvent.code == KeyCode.L && isCommandOrControl) {
                    chatPageFragment.sendListSearchKeyCodeEvent()
                } else if (keyEvent.code == KeyCode.V && isCommandOrControl) {
                    // Paste is passed on only when the forward, create-group and pinned dialogs
                    // are all closed. The key is consumed only when the chat message field has
                    // focus, so other text fields still do their normal paste.
                    if (!chatPageFragment.isForwardMessageDialogOpened
                        && !chatPageFragment.isCreateGroupDialogOpened
                        && !chatPageFragment.isPinnedMessagesDialogOpened
                    ) {
                        chatPageFragment.sendPasteKeyCodeEvent()
                        if (chatPageFragment.isChatMessageFieldInFocus)
                            keyEvent.consume()
                    }
                } else if (keyEvent.code == KeyCode.ESCAPE) {
                    chatPageFragment.sendEscapeKeyCodeEvent()
                } else if (keyEvent.code == KeyCode.F3) {
                    // The Shift state is passed as the flag, so F3 and Shift+F3 reach the fragment
                    // as two separate cases.
                    chatPageFragment.selectNextContactOnList(keyEvent.isShiftDown)
                } else if ((keyEvent.code.isLetterKey || keyEvent.code.isDigitKey || keyEvent.code.isWhitespaceKey) && !isShortcutDown) {
                    // On macOS, Control plus a letter is consumed and not passed on, so the
                    // focused field does not get it either.
                    if (Platform.isMac() && keyEvent.isControlDown) {
                        keyEvent.consume()
                    } else {
                        val char = keyEvent.text
                        chatPageFragment.sendTypingKeyCodeEvent(char)
                    }
                }
            }
        }
    }
    /**
     * Stack for the chat and side area and every dialog or drop panel on top of it. Children added
     * later are drawn above earlier ones. The 414 minimum width is restored by
     * correctMaxListMaximumSize.
     */
    private val chatAndInfoContainer: StackPane = StackPane().apply {
        id = "chatAndInfoContainer"
        accessibleText = "chatAndInfoContainer"
        minWidth = 414.0
        prefWidth = 414.0
    }
    /**
     * Holds the attached chat controller's three nodes as top, center and bottom. putHintToField
     * expects bottom to be a BorderPane whose center is a StackPane.
     */
    private val chatScene: BorderPane = BorderPane().apply {
        id = "chatScene"
        accessibleHelp = "chatScene"
        styleClass.addAll("container-background-image")
        AnchorPane.setTopAnchor(this, 0.0)
        AnchorPane.setRightAnchor(this, 0.0)
        AnchorPane.setBottomAnchor(this, 0.0)
        AnchorPane.setLeftAnchor(this, 0.0)
    }
    /**
     * Chat scene in the center and side fragment on the right. HintPutToFieldEvent from any node
     * inside it bubbles up to this handler.
     */
    private val chatAndSideArea: BorderPane = BorderPane().apply {
        id = "chatAndSideArea"
        accessibleHelp = "chatAndSideArea"
        styleClass.addAll("container-background-image")
        BorderPane.setAlignment(this, Pos.CENTER_LEFT)
        addEventHandler(HintPutToFieldEvent.EMPTY) { event ->
            putHintToField(
                event.messageId,
                event.requestId,
                event.hintId,
                event.hintText
            )
        }
    }
    /**
     * List pane with three slots filled by attachList from the list controller's listNodes.
     */
    private val listContainer: BorderPane = BorderPane().apply {
        id = "listContainer"
        accessibleText = "listContainer"
        minWidth = 270.0
        prefWidth = 270.0
        styleClass.add("list-container")
    }

    /**
     * Null until a chat with a BaseChatControllerWithMessage is attached, and reset by
     * clearChangeableNodes. Every drag handler uses safe calls, so a null panel is simply skipped.
     */
    private var dragAndDropPanel: DragDropPanel? = null

    /**
     * chatAndSideArea is added first, so it stays at the bottom of the stack under every dialog.
     * The list is not resized with the parent, so extra window width goes to the chat side.
     */
    init {
        chatAndInfoContainer.children.addAll(chatAndSideArea)
        chatContainer.items.addAll(listContainer, chatAndInfoContainer)
        SplitPane.setResizableWithParent(listContainer, false)
        root = chatContainer
    }

    /**
     * The pane starts fully transparent and is put on top of the stack, then fades to full opacity
     * in 250 ms. A null rootView does nothing.
     */
    fun showSendFileDialog(dialog: IFragment) {
        dialog.rootView?.let { pane ->
            pane.opacity = 0.0
            chatAndInfoContainer.children.add(pane)
            Timeline().apply {
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.opacityProperty(), 1.0, Interpolator.EASE_IN)
                    )
                )
            }.playFX()
        }
    }


    /**
     * Fades out first and removes the pane only in setOnFinished, so it stays visible during the
     * animation. A null dialog or rootView does nothing.
     */
    fun closeSendFileDialog(dialog: IFragment?) {
        dialog?.rootView?.let { pane ->
            Timeline().apply {
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.opacityProperty(), 0.0, Interpolator.EASE_IN)
                    )
                )
                setOnFinished { chatAndInfoContainer.children.remove(pane) }
            }.playFX()
        }
    }

    /**
     * Adds the view on top of the stack at once, with no animation. removeDialogRootView is the
     * matching call.
     */
    fun addDialogRootView(rootView: Parent?) {
        chatAndInfoContainer.children.add(rootView)
    }

    fun removeDialogRootView(rootView: Parent?) {
        chatAndInfoContainer.children.remove(rootView)
    }

    /**
     * Starts one container width to the right and slides to 0 while fading in. For example, with a
     * width of 800 translateX goes from 800 to 0 in 250 ms.
     */
    fun showCreatingGroupDialog(dialog: IFragment) {
        dialog.rootView?.let { pane ->
            pane.opacity = 0.0
            pane.translateX = chatAndInfoContainer.width
            chatAndInfoContainer.children.add(pane)
            Timeline().apply {
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.opacityProperty(), 1.0, Interpolator.EASE_IN)
                    )
                )
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.translateXProperty(), 0.0, Interpolator.EASE_IN)
                    )
                )
            }.playFX()
        }
    }

    /**
     * Reverse of showCreatingGroupDialog: it fades out, slides right by the current container
     * width, and is removed only when the animation finishes.
     */
    fun closeCreatingGroupDialog(dialog: IFragment?) {
        dialog?.rootView?.let { pane ->
            Timeline().apply {
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.opacityProperty(), 0.0, Interpolator.EASE_IN)
                    )
                )
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.translateXProperty(), chatAndInfoContainer.width, Interpolator.EASE_IN)
                    )
                )
                setOnFinished { chatAndInfoContainer.children.remove(pane) }
            }.playFX()
        }
    }

    /**
     * The start offset is taken from chatScene's width, while closePinnedDialog slides out by
     * chatAndInfoContainer's width.
     */
    fun showPinnedDialog(dialog: PinnedMessageDialogFragment) {
        dialog.rootView?.let { pane ->
            pane.opacity = 0.0
            pane.translateX = chatScene.width
            chatAndInfoContainer.children.add(pane)
            Timeline().apply {
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.opacityProperty(), 1.0, Interpolator.EASE_IN)
                    )
                )
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.translateXProperty(), 0.0, Interpolator.EASE_IN)
                    )
                )
            }.playFX()
        }
    }

    /**
     * Runs the same fade and slide-out as the other closes. The pane is removed only when the
     * animation ends.
     */
    fun closePinnedDialog(dialog: PinnedMessageDialogFragment) {
        dialog.rootView?.let { pane ->
            Timeline().apply {
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.opacityProperty(), 0.0, Interpolator.EASE_IN)
                    )
                )
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.translateXProperty(), chatAndInfoContainer.width, Interpolator.EASE_IN)
                    )
                )
                setOnFinished { chatAndInfoContainer.children.remove(pane) }
            }.playFX()
        }
    }

    /**
     * Same entrance as the pinned dialog: it starts transparent and offset by chatScene's width,
     * then slides and fades in over 250 ms.
     */
    fun showForwardDialog(dialog: ForwardMessageDialogFragment) {
        dialog.rootView?.let { pane ->
            pane.opacity = 0.0
            pane.translateX = chatScene.width
            chatAndInfoContainer.children.add(pane)
            Timeline().apply {
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.opacityProperty(), 1.0, Interpolator.EASE_IN)
                    )
                )
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.translateXProperty(), 0.0, Interpolator.EASE_IN)
                    )
                )
            }.playFX()
        }
    }

    /**
     * Animates the dialog out, and removal waits for the animation to finish.
     */
    fun closeForwardDialog(dialog: ForwardMessageDialogFragment) {
        dialog.rootView?.let { pane ->
            Timeline().apply {
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.opacityProperty(), 0.0, Interpolator.EASE_IN)
                    )
                )
                keyFrames.add(
                    KeyFrame(
                        Duration.millis(250.0),
                        KeyValue(pane.translateXProperty(), chatAndInfoContainer.width, Interpolator.EASE_IN)
                    )
                )
                // The dialog's doAfterDialogClose callback runs only after the pane has left the
                // stack, and only if it is set.
                setOnFinished {
                    chatAndInfoContainer.children.remove(pane)
                    dialog.doAfterDialogClose?.invoke()
                }
            }.playFX()
        }
    }

    /**
     * Puts chatScene in the center and fills its three slots from the controller's chatNodes
     * triple (first to top, second to center, third to bottom). A null controller skips this
     * block, but chatArea.showInfo still runs.
     */
    fun attachChat(chatArea: BaseChatFragment<*>, showChat: Boolean) {
        chatAndSideArea.center = chatScene
        (chatArea.controller as BaseChatController?)?.let { controller ->
            controller.chatNodes.run {
                chatScene.top = first
                chatScene.center = second
                chatScene.bottom = third
            }

            if (controller is BaseChatControllerWithMessage) {
                // Any earlier drop panel is taken out by its id before the new controller's pane
                // is added, so chats attached one after another do not pile up panels.
                chatAndInfoContainer.children.removeIf { it.id == "dragDropPanel" }
                dragAndDropPanel = controller.dragDropPanel
                chatAndInfoContainer.children.add(dragAndDropPanel?.dragDropPane)
            }

            // showChat chooses between the full chat and only the info and bottom panel.
            // showActions is called in both cases.
            if (showChat) controller.showChat() else controller.showInfoAndBottomPanel()
            controller.showActions()
        }
        chatArea.showInfo()
    }

    /**
     * The list fragment calls back with its controller. If that controller is null, all three list
     * slots are set to null.
     */
    fun attachList(list: BaseContactListPageFragment<*, *>) {
        list.attachToContainer { controller ->
            val nodes = controller?.listNodes
            listContainer.top = nodes?.first
            listContainer.center = nodes?.second
            listContainer.bottom = nodes?.third
        }
    }

    /**
     * The side view is inserted only when the right slot is empty, so attaching again keeps the
     * current side view. Open or close is still applied on every call, following
     * navigator.isSideInfoOpen.
     */
    fun attachSide(sideFragment: ChatSideFragment) {
        if (chatAndSideArea.right == null) {
            sideFragment.currentSideInfoFragment?.let { chatSideFragment ->
                sideFragment.controller?.insertInfoTab(chatSideFragment)
                chatAndSideArea.right = sideFragment.rootView
            }
        }
        if (!chatPageFragment.navigator.isSideInfoOpen) sideFragment.close() else sideFragment.open()
    }

    /**
     * Empties every slot that the attach methods fill and drops the panel reference. Dialogs and
     * drop panes stacked in chatAndInfoContainer are not removed here.
     */
    fun clearChangeableNodes() {
        chatAndSideArea.right = null
        chatAndSideArea.center = null
        listContainer.top = null
        listContainer.center = null
        listContainer.bottom = null
        chatScene.top = null
        chatScene.center = null
        chatScene.bottom = null
        dragAndDropPanel = null
    }

    /**
     * All three conditions must hold: the fragment allows sending files, checkAcceptSendFiles
     * accepts the drag, and the drag did not start from chatAndInfoContainer itself.
     */
    private fun isAcceptSendFiles(dragEvent: DragEvent): Boolean {
        return chatPageFragment.isAcceptSendFiles && checkAcceptSendFiles(dragEvent) && dragEvent.gestureSource != chatAndInfoContainer
    }

    /**
     * Opening the side adds 300 to the current minimum width, for example 414 to 714. Each further
     * true call adds 300 again, and false resets it to 414.
     */
    fun correctMaxListMaximumSize(sideIsOpen: Boolean) {
        if (sideIsOpen) {
            chatAndInfoContainer.minWidth += 300
        } else {
            chatAndInfoContainer.minWidth = 414.0
        }
    }

    /**
     * dividers[0] exists because init adds two items. The binding keeps the divider position and
     * fragment.dividerProperty in sync both ways.
     */
    fun bindDivider() {
        chatContainer.dividers[0].positionProperty()
            .bindBidirectional(fragment.dividerProperty)
    }

    fun unbindDivider() {
        chatContainer.dividers[0].positionProperty()
            .unbindBidirectional(fragment.dividerProperty)
    }

    /**
     * Installs the working drag handlers again after unbindDragNDrop replaced them.
     */
    fun bindDragNDrop() {
        bindListeners()
    }

    // Replaces the drag handlers with ones that ignore every event
    fun unbindDragNDrop() {
        // None of these handlers accepts a transfer mode, so a drop here is refused.
        chatAndInfoContainer.onDragOver = EventHandler {

        }
        chatAndInfoContainer.onDragEntered = EventHandler {

        }
        chatAndInfoContainer.onDragExited = EventHandler {

        }
        chatAndInfoContainer.onDragDropped = EventHandler {

        }
    }

    override fun bindListeners() {
        chatAndInfoContainer.apply {
            // A null gestureSource means the drag started outside this application. Only such
            // drags can get COPY, and the event is consumed in every case.
            onDragOver = EventHandler {
                if (it.gestureSource == null) {
                    if (isAcceptSendFiles(it)) {
                        it.acceptTransferModes(TransferMode.COPY)
                    }
                }
                it.consume()
            }

            // Shows the drop panel on entry, under the same rule of outside source and accepted
            // files.
            onDragEntered = EventHandler {
                if (it.gestureSource == null) {
                    if (isAcceptSendFiles(it)) {
                        if (dragAndDropPanel?.isVisible != true) {
                            dragAndDropPanel?.isVisible = true
                        }
                    }
                }
                it.consume()
            }

            // Hides the panel on every exit, whatever the drag source.
            onDragExited = EventHandler {
                dragAndDropPanel?.isVisible = false
                it.consume()
            }

            // JavaFX delivers a drop only after a transfer mode was accepted in onDragOver. Only
            // regular files are sent, so dropped directories are filtered out, and isDropCompleted
            // reports whether anything was handed over.
            onDragDropped = EventHandler {
                var success = false
                if (isAcceptSendFiles(it)) {
                    val dragboard = it.dragboard
                    dragAndDropPanel?.isVisible = false
                    val destination = dragboard.files.filter { file -> file.isFile }
                    chatPageFragment.prepareAndSendFiles(destination)
                    success = true
                }
                it.isDropCompleted = success
                it.consume()
            }
        }
    }

    /**
     * Runs when a hint is picked in the side area. It shows the quoted source message and puts the
     * hint text in the input field.
     */
    private fun putHintToField(messageId: String, requestId: String, hintId: String, hintText: String) {
        try {
            val chatMessage = chatPageFragment.getMessage(messageId)
            // If the message id is not found, the error is logged and nothing else changes.
            if (chatMessage == null) {
                LogUtils.error("HintToField", "Can't find message for hint")
                return@putHintToField
            }
            // Reads the current text of the RichInputField inside chatScene's bottom slot, and
            // uses "" if none is there. If the bottom slot does not have the expected shape, the
            // cast throws and the catch below logs it.
            val messageFieldText =
                ((chatScene.bottom as BorderPane).center as StackPane)
                    .children.firstOrNull { it is RichInputField }?.let { (it as RichInputField).text }
                    ?: ""
            // The quote is refreshed on every call, even when the field text already matches the
            // hint.
            chatPageFragment.showQuoteForHint(
                chatMessage.id,
                chatMessage.text,
                chatMessage.author.name,
                chatMessage.author.id,
                chatMessage.date.toLocalizedString("dd.MM.yyyy HH:mm")
            )
            // The hint is set and reported only when the field does not already hold it. For
            // example, choosing the same hint twice sends sendSelectedHint once.
            if (messageFieldText != hintText) {
                chatPageFragment.setHintToInputField(hintText)
                chatPageFragment.sendSelectedHint(requestId, hintId)
            }
        } catch (e: Exception) {
            LogUtils.error("HintToField", "Can't reach input field: $e")
        }
    }

    /**
     * Removes only the side view and leaves the chat center in place.
     */
    fun clearSideArea() {
        chatAndSideArea.right = null
    }

    override fun onLocaleChange() {
    }

    /**
     * Removes the drag handlers so the container no longer calls back into this controller, then
     * runs the base cleanup.
     */
    override fun onDestroy() {
        chatAndInfoContainer.onDragOver = null
        chatAndInfoContainer.onDragEntered = null
        chatAndInfoContainer.onDragExited = null
        chatAndInfoContainer.onDragDropped = null
        super.onDestroy()
    }

    /**
     * Returns true when a text input other than the chat message field has focus, or when the
     * forward dialog is open. Returns false when the fragment has no scene.
     */
    fun isFocusInOtherTextField(): Boolean {
        return chatPageFragment.stageScene?.run {
            (focusOwner is TextInputControl && !chatPageFragment.isChatMessageFieldInFocus)
                    || chatPageFragment.isForwardMessageDialogOpened
        } ?: false
    }
}
