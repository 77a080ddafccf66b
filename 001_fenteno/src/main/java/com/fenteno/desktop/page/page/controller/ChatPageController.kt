/*
 * Builds and runs the JavaFX layout of the chat page. A SplitPane holds the contact list on the
 * left and, on the right, a StackPane that layers the chat-and-side BorderPane under overlay
 * dialogs and a drag-drop panel. The init block builds this node tree once and installs a key
 * filter that routes shortcuts to ChatPageFragment. attachList, attachChat and attachSide fill the
 * changeable slots, and clearChangeableNodes empties them. Dialogs are added with a 250 ms fade or
 * slide Timeline, and their close animations remove them when they finish. A scroll filter on the
 * chat feed moves the bottom panel between the scene bottom and the feed stack, and drag handlers
 * pass dropped files to the fragment.
 */
package com.fenteno.desktop.page.page.controller

import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.VirtualizedScrollPane
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.hints.event.HintPutToFieldEvent
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.page.list.fragments.BaseContactListPageFragment
import com.fenteno.desktop.page.page.fragment.ChatPageFragment
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.animation.Interpolator
import javafx.animation.KeyFrame
import javafx.animation.KeyValue
import javafx.animation.Timeline
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.SplitPane
import javafx.scene.control.TextInputControl
import javafx.scene.input.DragEvent
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.input.TransferMode
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane
import javafx.util.Duration

/**
 * Built through the assisted Factory at the end of the class: the fragment is passed at runtime,
 * while Dagger supplies the log service, date utils and application context.
 */
@Suppress("MemberVisibilityCanBePrivate")
class ChatPageController @AssistedInject constructor(
    @Assisted fragment: ChatPageFragment,
    private val logService: ILogService,
    private val dateTimeUtils: IDateTimeLocaleUtils,
    private val context: IApplicationContext
) : BaseController<ChatPageFragment>(fragment) {

    /**
     * Starts as the same instance given to the base class. The key filter, drag handlers and hint
     * handling call this var, but bindDivider reads the base class's fragment, so reassigning this
     * var does not move the divider binding.
     */
    var chatPageFragment = fragment
    /**
     * Root SplitPane with listContainer as the first item and chatAndInfoContainer as the second;
     * init sets it as root.
     */
    private val chatContainer: SplitPane
    /**
     * Its first child is chatAndSideArea, and every overlay is pushed after it. A StackPane paints
     * later children on top, so each dialog and the drag-drop pane covers the chat.
     */
    private val chatAndInfoContainer: StackPane
    /**
     * Holds the chat header, feed and bottom panel; attachChat places it in the center of
     * chatAndSideArea.
     */
    internal val chatScene: BorderPane
    /**
     * Its center gets chatScene and its right slot gets the side fragment's root.
     */
    private val chatAndSideArea: BorderPane
    /**
     * attachList fills its top, center and bottom from the list's nodes.
     */
    private val listContainer: BorderPane
    private val listContainerStackPane: StackPane
    /**
     * Holds the chat feed. While the feed is scrolled, the scroll filter also puts the bottom
     * panel here, as an overlay on the feed.
     */
    internal val chatContainerStackPane: StackPane

    /**
     * Comes from a message-capable chat controller. clearChangeableNodes resets it to null, and
     * the drag handlers then skip showing or hiding it.
     */
    private var dragAndDropPanel: DragDropPanel? = null
    /**
     * The feed node and the filter are stored together so that the next attachChat can remove the
     * old filter. This keeps this controller's scroll filter on only one feed at a time.
     */
    private var scrollFilterNode: Node? = null
    private var scrollFilter: EventHandler<ScrollEvent>? = null

    init {
        //задаем главную панель
        val rootPane = SplitPane().apply {
            id = "chatContainer"
            accessibleText = "chatContainer"
            stylesheets.addAll(R.get("/styles/lists.css"), R.get("/styles/chats.css"), R.get("/styles/side.css"))
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            // An event filter on the root runs in the capture phase, before the focused control's
            // handlers, so these shortcuts are seen even while a text field has focus. Any key
            // pressed with Alt held is ignored entirely.
            addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
                if (keyEvent.isAltDown) {
                    return@addEventFilter
                }

                // On macOS the Command key reports as meta; on other systems Control is used.
                // Example: Cmd+F on a Mac gives true, while Ctrl+F on a Mac gives false.
                val commandOrControlDown = if (context.os == IApplicationContext.OS.MAC) {
                    keyEvent.isMetaDown
                } else {
                    keyEvent.isControlDown
                }

                when {
                    keyEvent.code == KeyCode.F && commandOrControlDown -> {
                        chatPageFragment.sendChatSearchKeyCodeEvent()
                    }
                    keyEvent.code == KeyCode.L && commandOrControlDown -> {
                        chatPageFragment.sendListSearchKeyCodeEvent()
                    }
                    // Paste is forwarded only when none of the three dialogs is open. The key is
                    // consumed only when the message field has focus, so the field's own paste
                    // does not also run. Everywhere else the key still reaches its target.
                    keyEvent.code == KeyCode.V && commandOrControlDown -> {
                        if (
                            !chatPageFragment.isForwardMessageDialogOpened()
                            && !chatPageFragment.isCreateGroupDialogOpened()
                            && !chatPageFragment.isPinnedMessagesDialogOpened()
                        ) {
                            chatPageFragment.sendPasteKeyCodeEvent();
                            if(chatPageFragment.isChatMessageFieldInFocus()) {
                                keyEvent.consume();
                            }
                        }
                    }
                    // Escape is forwarded whatever modifiers are held.
                    keyEvent.code == KeyCode.ESCAPE -> {
                        chatPageFragment.sendEscapeKeyCodeEvent()
                    }
                    keyEvent.code == KeyCode.F3 -> {
                        // The Shift state is passed on as the flag to selectNextContactOnList.
                        chatPageFragment.selectNextContactOnList(keyEvent.isShiftDown)
                    }
                    (keyEvent.code.isLetterKey || keyEvent.code.isDigitKey || keyEvent.code.isWhitespaceKey) && !keyEvent.isShortcutDown -> {
                        // On a Mac, Control is not the shortcut key, so Ctrl+letter reaches this
                        // branch. It is swallowed instead of being sent as typed text.
                        if (context.os == IApplicationContext.OS.MAC && keyEvent.isControlDown) {
                            keyEvent.consume()
                        } else {
                            val text = keyEvent.text
                            chatPageFragment.sendTypingKeyCodeEvent(text)
                        }
                    }
                }
            }
        }
        chatContainer = rootPane
        //задаем панель для хранения панелей с диалогами и чатом
        val chatAndInfo = StackPane().apply {
            id = "chatAndInfoContainer"
            accessibleText = "chatAndInfoContainer"
            isFocusTraversable = true
            // 414 is also the width that correctMaxListMaximumSize restores when the side panel
            // closes.
            minWidth = 414.0
            prefWidth = 414.0
        }
        chatAndInfoContainer = chatAndInfo
        //задаем панель для чата и информации о чате
        val chatScene = BorderPane().apply {
            id = "chatScene"
            accessibleHelp = "chatScene"
            styleClass.addAll("container-background-image")
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
        }
        this.chatScene = chatScene
        //задаем панель для меняющихся панелей с бокового фрагмента
        val chatAndSideArea = BorderPane().apply {
            id = "chatAndSideArea"
            accessibleHelp = "chatAndSideArea"
            styleClass.addAll("container-background-image")
            isFocusTraversable = true
            BorderPane.setAlignment(this, Pos.CENTER_LEFT)
            // Hint events fired from nodes inside this area are handled here and fill the message
            // field.
            addEventHandler(HintPutToFieldEvent.EMPTY) {
                putHintToField(it.messageId, it.requestId, it.hintId, it.hintText)
            }
        }
        this.chatAndSideArea = chatAndSideArea
        //задаем панель для меняющихся панелей списка
        val listContainer = BorderPane().apply {
            id = "listContainer"
            accessibleText = "listContainer"
            // The list starts and stays at a minimum width of 270.
            minWidth = 270.0
            prefWidth = 270.0
            styleClass.add("list-container")
        }
        this.listContainer = listContainer
        listContainerStackPane = StackPane()
        chatContainerStackPane = StackPane()

        // chatAndSideArea is the bottom layer; dialogs and the drag-drop pane are later stacked
        // above it.
        chatAndInfoContainer.children.addAll(
           chatAndSideArea
        )
        chatContainer.items.addAll(listContainer, chatAndInfoContainer)
        // When the window is resized, the list keeps its width and the chat side takes up the
        // change.
        SplitPane.setResizableWithParent(listContainer, false)

        root = chatContainer
    }

    /**
     * The view starts fully transparent, is added on top of the chat, and fades to opaque over 250
     * ms. A dialog whose rootView is null is ignored.
     */
    fun showSendFileDialog(dialog: IFragment) {
        val element = dialog.rootView
        if (element != null) {
            element.opacity = 0.0
            chatAndInfoContainer.children.add(element)
            val timeline = Timeline()

            val kvO = KeyValue(element.opacityProperty(),1.0, Interpolator.EASE_IN)

            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0),kvO))
            playFX(timeline)
        }
    }

    /**
     * The view is removed only in onFinished, so it stays visible while it fades out. A null
     * dialog or a null rootView does nothing.
     */
    fun closeSendFileDialog(dialog: IFragment?) {
        val element = dialog?.rootView
        if (element != null) {
            val timeline = Timeline()
            val kvO = KeyValue(element.opacityProperty(),0.0, Interpolator.EASE_IN)

            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0),kvO))
            timeline.setOnFinished {
                chatAndInfoContainer.children.remove(element)
            }
            playFX(timeline)
        }
    }

    /**
     * These two methods add or remove a view at once, with no animation.
     */
    fun addDialogRootView(rootView: Parent?) {
        chatAndInfoContainer.children.add(rootView)
    }

    fun removeDialogRootView(rootView: Parent?) {
        chatAndInfoContainer.children.remove(rootView)
    }

    /**
     * The view starts off the right edge, at the container's width, and slides to 0 while fading
     * in. Both key frames sit at 250 ms, so both run together. Example: with a width of 900 it
     * moves from 900 to 0.
     */
    fun showCreatingGroupDialog(dialog: IFragment) {
        val element = dialog.rootView
        if (element != null) {
            element.opacity = 0.0
            element.translateX = chatAndInfoContainer.width
            chatAndInfoContainer.children.add(element)
            val timeline = Timeline()

            val kvO = KeyValue(element.opacityProperty(),1.0, Interpolator.EASE_IN)
            val kvX = KeyValue(element.translateXProperty(),0.0, Interpolator.EASE_IN)

            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0),kvO))
            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0),kvX))
            playFX(timeline)
        }
    }

    /**
     * This reverses showCreatingGroupDialog: the view fades out while sliding back to the
     * container's current width, and it is detached when the animation ends.
     */
    fun closeCreatingGroupDialog(dialog: IFragment?) {
        val element = dialog?.rootView
        if (element != null) {
            val timeline = Timeline()
            val kvO = KeyValue(element.opacityProperty(),0.0, Interpolator.EASE_IN)
            val kvX = KeyValue(element.translateXProperty(),chatAndInfoContainer.width, Interpolator.EASE_IN)

            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0),kvO))
            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0),kvX))
            timeline.setOnFinished {
                chatAndInfoContainer.children.remove(element)
            }
            playFX(timeline)
        }
    }

    /**
     * Uses the same fade and slide as the group dialog, but the starting offset is chatScene's
     * width.
     */
    fun showPinnedDialog(dialog: PinnedMessageDialogFragment) {
        val rootView = dialog.rootView
        if (rootView == null) {
            return
        }
        rootView.opacity = 0.0
        rootView.translateX = chatScene.width
        chatAndInfoContainer.children.add(rootView)
        val timeline = Timeline()

        val kvO = KeyValue(rootView.opacityProperty(), 1.0, Interpolator.EASE_IN)
        val kvX = KeyValue(rootView.translateXProperty(), 0.0, Interpolator.EASE_IN)

        timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvO))
        timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvX))
        playFX(timeline)
    }

    /**
     * The view slides out to chatAndInfoContainer's width and is removed from the stack when the
     * timeline finishes.
     */
    fun closePinnedDialog(dialog: PinnedMessageDialogFragment) {
        val rootView = dialog.rootView
        if (rootView == null) {
            return
        }
        val timeline = Timeline()
        val kvO = KeyValue(rootView.opacityProperty(), 0.0, Interpolator.EASE_IN)
        val kvX = KeyValue(rootView.translateXProperty(), chatAndInfoContainer.width, Interpolator.EASE_IN)

        timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvO))
        timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvX))
        timeline.setOnFinished {
            chatAndInfoContainer.children.remove(rootView)
        }
        playFX(timeline)
    }

    fun showForwardDialog(dialog: ForwardMessageDialogFragment) {
        val rootView = dialog.rootView
        if (rootView == null) {
            return
        }
        rootView.opacity = 0.0
        rootView.translateX = chatScene.width
        chatAndInfoContainer.children.add(rootView)
        val timeline = Timeline()

        val kvO = KeyValue(rootView.opacityProperty(), 1.0, Interpolator.EASE_IN)
        val kvX = KeyValue(rootView.translateXProperty(), 0.0, Interpolator.EASE_IN)

        timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvO))
        timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvX))
        playFX(timeline)
    }

    /**
     * After the view is removed, the dialog's doAfterDialogClose callback runs, if one is set.
     */
    fun closeForwardDialog(dialog: ForwardMessageDialogFragment) {
        val rootView = dialog.rootView
        if (rootView == null) {
            return
        }
        val timeline = Timeline()
        val kvO = KeyValue(rootView.opacityProperty(), 0.0, Interpolator.EASE_IN)
        val kvX = KeyValue(rootView.translateXProperty(), chatAndInfoContainer.width, Interpolator.EASE_IN)

        timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvO))
        timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvX))
        timeline.setOnFinished {
            chatAndInfoContainer.children.remove(rootView)
            dialog.doAfterDialogClose?.invoke()
        }
        playFX(timeline)
    }

    /**
     * The chat controller's node triple is used as header (first), feed stack (second) and bottom
     * panel (third). If the fragment has no controller, only showInfo runs.
     */
    fun attachChat(chatArea: BaseChatFragment<*>, showChat: Boolean) {
        var topNode: javafx.scene.Node?
        var panelNodes  = arrayOf<javafx.scene.Node>()
        var bottomNode: javafx.scene.Node?

        chatAndSideArea.center = chatScene

        val controller = chatArea.controller
        if (controller != null) {
            val nodes = controller.getChatNodes()
            //Устанавливаем верхнюю часть окна чата
            topNode = nodes.first
            //Установка кнопки вниз
            chatScene.top = topNode
            // This alignment takes effect only while the bottom panel sits inside
            // chatContainerStackPane.
            StackPane.setAlignment(nodes.third, Pos.BOTTOM_CENTER)
            // A bottom panel that is a BorderPane with a LightLabel center and no left node is
            // treated as a compact bar. It gets an 8 px margin in the stack, a max height of 36
            // and margins of 0, 8, 8, 8 inside its parent BorderPane.
            if ((nodes.third as? BorderPane)?.center is LightLabel
                && (nodes.third as? BorderPane)?.left == null) {
                StackPane.setMargin(nodes.third, Insets(8.0))
                if ((nodes.third as? BorderPane)?.center is LightLabel) {
                    (nodes.third as BorderPane).maxHeight = 36.0
                    BorderPane.setMargin(nodes.third, Insets(0.0, 8.0, 8.0, 8.0))
                }
            }
            //Центральная и нижняя часть чата
            panelNodes = arrayOf(nodes.second)
            bottomNode = nodes.third

            // Whenever the message field is shown again, the bottom panel goes back to the scene
            // bottom.
            chatArea.setOnMessageFieldShownEvent {
                showBottomPanelNormalState(chatArea, nodes.second, nodes.third)
            }


            // On attach, only the feed goes into the stack, and the bottom panel goes to the scene
            // bottom.
            chatContainerStackPane.children.clear()
            chatContainerStackPane.children.addAll(*panelNodes)
            chatScene.center = chatContainerStackPane
            chatScene.bottom = bottomNode

            // This is the first VirtualizedScrollPane child of the feed StackPane. It is null when
            // the second node is not a StackPane or has no such child, and then no filter is
            // installed.
            val chatFeed = (nodes.second as? StackPane)?.children?.firstOrNull { it is VirtualizedScrollPane<*> }
            scrollFilter?.let { scrollFilterNode?.removeEventFilter(ScrollEvent.SCROLL, it) }
            // The condition groups as (LightLabel center and no left) or HBox center; other bottom
            // panels leave the layout unchanged. Example: at a bar position of 0.005 the panel
            // returns to the scene bottom. At 0.3 it moves into the stack over the feed, and the
            // scroll-down button gets a 52 px margin.
            val filter = EventHandler<ScrollEvent> {
                if ((nodes.third as? BorderPane)?.center is LightLabel
                    && (nodes.third as? BorderPane)?.left == null
                    || (nodes.third as? BorderPane)?.center is HBox) {
                    (nodes.third as BorderPane).maxHeight = 36.0

                    if ((chatFeed as VirtualizedScrollPane<*>).vBarPositionProperty.get() < 0.01) {
                        showBottomPanelNormalState(chatArea, nodes.second, nodes.third)
                    } else {
                        chatContainerStackPane.children.clear()
                        chatContainerStackPane.children.addAll(nodes.second, nodes.third)
                        chatScene.center = chatContainerStackPane
                        chatScene.bottom = null
                        chatArea.controller?.setButtonScrollDownBottomMargin(52.0)
                    }
                }
            }
            chatFeed?.addEventFilter(ScrollEvent.SCROLL, filter)
            scrollFilterNode = chatFeed
            scrollFilter = filter

            // Any existing child with id dragDropPanel is removed first, so repeated attaches do
            // not stack several drop panes.
            if (controller is BaseChatControllerWithMessage) {
                chatAndInfoContainer.children.removeIf { it.id == "dragDropPanel" }
                dragAndDropPanel = controller.getDragDropPanel()
                chatAndInfoContainer.children.add(dragAndDropPanel?.dragDropPane)
            }

            // showChat selects showChat; otherwise only the info and bottom panel are shown. The
            // actions are shown in both cases.
            if (showChat) {
                controller.showChat()
            } else {
                controller.showInfoAndBottomPanel()
            }

            controller.showActions()
        }

        chatArea.showInfo()
    }

    /**
     * The list supplies its controller through the callback. A null controller puts null into all
     * three slots.
     */
    fun attachList(list: BaseContactListPageFragment<*>) {
        list.attachToContainer {
            val nodes = it?.getListNodes()
            listContainer.top = nodes?.first
            listContainer.center = nodes?.second
            listContainer.bottom = nodes?.third
        }

    }

    /**
     * The info tab is inserted and the side root placed only when the right slot is empty and an
     * info fragment exists. The side is then opened or closed on every call, following
     * isSideInfoOpen.
     */
    fun attachSide(sideFragment: ChatSideFragment) {
        if (chatAndSideArea.right == null && sideFragment.currentSideInfoFragment != null) {
            sideFragment.controller?.insertInfoTab(sideFragment.currentSideInfoFragment!!)
            chatAndSideArea.right = sideFragment.rootView
        }
        if (!chatPageFragment.sidePanelController.isSideInfoOpen) sideFragment.close() else sideFragment.open()
    }

    /**
     * This empties every slot filled by the attach methods and drops the drag panel. Overlays in
     * chatAndInfoContainer and the feed's scroll filter stay in place.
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
     * All three must hold: the fragment allows sending files, checkAcceptSendFiles passes for the
     * event, and the drag did not start from chatAndInfoContainer itself.
     */
    private fun isAcceptSendFiles(dragEvent: DragEvent): Boolean {
        return chatPageFragment.isAcceptSendFiles()
                && checkAcceptSendFiles(dragEvent)
                && dragEvent.gestureSource != chatAndInfoContainer
    }

    /**
     * Each call with true adds 300 to the current minimum (414 → 714); false resets it to 414.
     */
    fun correctMaxListMaximumSize(sideIsOpen: Boolean) {
        if (sideIsOpen) {
            chatAndInfoContainer.minWidth += 300.0
        } else {
            chatAndInfoContainer.minWidth = 414.0
        }
    }

    fun bindDivider() {
        // Index 0 exists because the SplitPane always has two items. The bidirectional binding
        // also copies user drags of the divider into the fragment's property.
        chatContainer.dividers[0].positionProperty().bindBidirectional(fragment.getDividerProperty())
    }

    fun unbindDivider() {
        chatContainer.dividers[0].positionProperty().unbindBidirectional(fragment.getDividerProperty())
    }

    fun bindDragNDrop() {
        bindListeners()
    }

    /**
     * The handlers are replaced with no-ops rather than nulls; onDestroy sets them to null
     * instead.
     */
    fun unbindDragNDrop() {
        chatAndInfoContainer.onDragOver = EventHandler {}
        chatAndInfoContainer.onDragEntered = EventHandler {}
        chatAndInfoContainer.onDragExited = EventHandler {}
        chatAndInfoContainer.onDragDropped = EventHandler {}
    }


    override fun onLocaleChange() {}

    /**
     * Returns true when a text input other than the message field owns focus, or when the forward
     * dialog is open. Returns false when the fragment has no scene.
     */
    fun isFocusInOtherTextField(): Boolean {
        val stageScene = chatPageFragment.getStageScene() ?: return false
        return stageScene.focusOwner is TextInputControl && !chatPageFragment.isChatMessageFieldInFocus()
                || chatPageFragment.isForwardMessageDialogOpened()
    }

    /**
     * In JavaFX, gestureSource is null for drags that come from outside the application. So over
     * and entered react only to external drags, while exited always hides the panel.
     */
    override fun bindListeners() {
        val chatPlace = chatAndInfoContainer
        //дропать файлы на окно можно также, как и в поле для сообщения
        chatPlace.onDragOver = EventHandler {
            if (it.gestureSource == null) {
                if (isAcceptSendFiles(it))
                    // Accepting COPY is what lets the drop event fire on this node.
                    it.acceptTransferModes(TransferMode.COPY)
            }
            it.consume()
        }
        chatPlace.onDragEntered = EventHandler {
            if (it.gestureSource == null) {
                if (isAcceptSendFiles(it)) {
                    // The panel's visibility is written only when it is not already visible.
                    if (dragAndDropPanel?.isVisible != true)
                        dragAndDropPanel?.isVisible = true
                }
            }
            it.consume()
        }
        chatPlace.onDragExited = EventHandler {
            dragAndDropPanel?.isVisible = false
            it.consume()
        }
        //при даропе на рабочую область передаем файлы в поле отправки файлов
        chatPlace.onDragDropped = EventHandler {
            var success = false
            if (isAcceptSendFiles(it)) {
                val dragBoard = it.dragboard
                dragAndDropPanel?.isVisible = false
                // Only regular files are passed on; directories in the dragboard are dropped.
                // isDropCompleted reports whether the files were accepted.
                chatPageFragment.prepareAndSendFiles(
                    dragBoard.files.filter { file ->
                        file.isFile
                    }
                )
                success = true
            }
            it.isDropCompleted = success
            it.consume()
        }
    }

    /**
     * Finds the message, reads the current input text, shows the message as a quote and then
     * inserts the hint. Any failure, including a failed cast or a null formatted date from the
     * assertion, is caught and logged.
     */
    private fun putHintToField(messageId: String, requestId: String, hintId: String, hintText: String) {
        try {
            val message = chatPageFragment.getMessage(messageId)
            if (message == null) {
                logService.error("HintToField", "Can't find message for hint")
                return
            }

            // These casts assume the bottom panel is a BorderPane with a StackPane center; while
            // scrolled away from the edge it sits last in the chat stack instead of the scene bottom.
            val bottom = (chatScene.bottom ?: chatContainerStackPane.children.lastOrNull()) as BorderPane
            // If the input field is absent, messageFieldText becomes an empty string.
            val stackPanel = bottom.center as StackPane
            val messageFieldText = stackPanel.children.firstOrNull { it is RichInputField }?.let {
                (it as RichInputField).text
            } ?: ""

            // The quote is shown even when the hint text is already in the field.
            chatPageFragment.showQuoteForHint(
                message.id,
                message.text,
                message.author.name,
                message.author.id,
                dateTimeUtils.dateTimeToLocalizedString(message.date, "dd.MM.yyyy HH:mm")!!
            )
            // The hint is written and reported through sendSelectedHint only when it differs from
            // the field's text, so choosing the same hint again does not send it a second time.
            if (messageFieldText != hintText) {
                chatPageFragment.setHintToInputField(hintText)
                chatPageFragment.sendSelectedHint(requestId, hintId)
            }
        } catch (e: Exception) {
            logService.error("HintToField", "Can't reach input field: $e")
        }
    }

    /**
     * This clears only the side slot; chatScene and the list remain.
     */
    fun clearSideArea() {
        chatAndSideArea.right = null
    }

    /**
     * The drag handlers are detached before the base teardown runs.
     */
    override fun onDestroy() {
        chatAndInfoContainer.onDragOver = null
        chatAndInfoContainer.onDragEntered = null
        chatAndInfoContainer.onDragExited = null
        chatAndInfoContainer.onDragDropped = null
        super.onDestroy()
    }

    /**
     * The feed becomes chatScene's center directly, which takes it out of chatContainerStackPane.
     * The bottom panel returns to the scene bottom, and the scroll-down button margin drops back
     * to 8.
     */
    private fun showBottomPanelNormalState(chatArea: BaseChatFragment<*>, second: javafx.scene.Node, third: javafx.scene.Node) {
        chatScene.center = second
        chatScene.bottom = third
        chatArea.controller?.setButtonScrollDownBottomMargin(8.0)
    }

    /**
     * Dagger generates the implementation; create is the only way to pass the fragment into the
     * constructor.
     */
    @AssistedFactory
    interface Factory {
        fun create(fragment: ChatPageFragment): ChatPageController
    }
}
