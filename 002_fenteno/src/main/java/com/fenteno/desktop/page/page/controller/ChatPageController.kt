/*
 * Builds and runs the JavaFX layout of the chat page: a SplitPane with the contact list on the
 * left and a StackPane on the right that holds the chat, the side panel, animated dialogs and the
 * drag-and-drop pane. Nodes supplied by the list, chat and side fragments are placed into fixed
 * containers by the attach methods and removed by clearChangeableNodes. Key presses, file drops
 * and hint events are caught at the container level and forwarded to ChatPageFragment. Each
 * attachChat replaces the scroll filter, the tag-list listeners and the drag panel left by the
 * previous chat, so that per-chat state never piles up.
 */
package com.fenteno.desktop.page.page.controller

import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.base.ui.utils.checkAcceptSendFiles
import com.fenteno.desktop.base.ui.utils.playFX
import com.fenteno.desktop.chat.chat.base.controller.BaseChatController
import com.fenteno.desktop.chat.chat.base.controller.BaseChatControllerWithMessage
import com.fenteno.desktop.chat.chat.base.controller.TagListContainer
import com.fenteno.desktop.chat.chat.base.fragment.BaseChatFragment
import com.fenteno.desktop.chat.chat.base.views.DragDropPanel
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.VirtualizedScrollPane
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane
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
import javafx.beans.value.ChangeListener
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
import javafx.scene.layout.Pane
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.util.Duration

/**
 * Created through the assisted Factory below with the fragment passed at runtime, while the log,
 * date and context services are injected; init sets root to chatContainer.
 */
class ChatPageController @AssistedInject constructor(
    @Assisted fragment: ChatPageFragment,
    private val logService: ILogService,
    private val dateTimeUtils: IDateTimeLocaleUtils,
    private val context: IApplicationContext
) : BaseController<ChatPageFragment>(fragment) {
    var chatPageFragment = fragment // Получаю всегда доступ к использованиям фрагмента

    /**
     * Top-level split: item 0 is listContainer and item 1 is chatAndInfoContainer, so divider 0
     * lies between them and is the one bound by bindDivider.
     */
    private val chatContainer: SplitPane
    /**
     * Right side of the split; chatAndSideArea is its bottom layer, and dialogs and the drag pane
     * are added later, so they are drawn above it in the order they were added.
     */
    private val chatAndInfoContainer: StackPane
    /**
     * Holds the chat header at top, chatCenterStackPane at center and the bottom panel at bottom
     * whenever the panel is in its normal state.
     */
    internal val chatScene: BorderPane
    /**
     * Center receives chatScene in attachChat, and right receives the side panel in attachSide.
     */
    private val chatAndSideArea: BorderPane
    /**
     * Receives the list fragment's three nodes as top, center and bottom in attachList.
     */
    private val listContainer: BorderPane
    private val listContainerStackPane: StackPane
    /**
     * Holds the chat feed node, and in the overlay state also the bottom panel stacked above it.
     */
    internal val chatContainerStackPane: StackPane
    /**
     * Carries the tag list; it stays hidden and unmanaged, taking no layout space, until
     * showTagListOverlay runs.
     */
    private val tagListOverlayStackPane: StackPane
    /**
     * Stacks the overlay over the feed container so that the tag list is drawn on top of the
     * messages.
     */
    internal val chatCenterStackPane: StackPane

    /**
     * Drag pane of the current chat controller; the drag handlers show and hide it, and while it
     * is null they do nothing.
     */
    private var dragAndDropPanel: DragDropPanel? = null
    /**
     * Region whose height listener is registered, kept so that detachTagListContainer removes the
     * listener from the same node it was added to.
     */
    private var currentBottomPanelRegion: Region? = null
    private var bottomPanelHeightListener: ChangeListener<Number>? = null
    /**
     * Controller that currently holds a TagListContainer; it is set back to null on detach so that
     * an old chat no longer drives the overlay.
     */
    private var currentTagListController: BaseChatControllerWithMessage<*, *>? = null
    /**
     * TagListPane whose height is being watched, paired with tagPanelHeightListener for later
     * removal.
     */
    private var currentTagListPane: TagListPane? = null
    private var tagPanelHeightListener: ChangeListener<Number>? = null
    /**
     * Node and filter from the last attachChat; they are kept so the next attach can remove the
     * old filter before it installs a new one.
     */
    private var scrollFilterNode: Node? = null
    private var scrollFilter: EventHandler<ScrollEvent>? = null



    /**
     * Builds the node tree from the leaves up and assigns root last.
     */
    init {

        chatContainer = SplitPane().apply {
            id = "chatContainer"
            accessibleText = "chatContainer"

            stylesheets.addAll(
                R["/styles/lists.css"],
                R["/styles/chats.css"],
                R["/styles/side.css"]
            )

            // Anchors on all four sides make the split fill an AnchorPane parent if it is placed
            // in one.
            AnchorPane.setTopAnchor(this@apply, 0.0)
            AnchorPane.setRightAnchor(this@apply, 0.0)
            AnchorPane.setBottomAnchor(this@apply, 0.0)
            AnchorPane.setLeftAnchor(this@apply, 0.0)

            // An event filter runs in the capture phase, before the focused control sees the key,
            // so consuming the event here keeps it from that control.
            addEventFilter(KeyEvent.KEY_PRESSED) { keyEvent ->
                if (!keyEvent.isAltDown()) {
                    // The shortcut modifier is Meta on macOS and Control elsewhere; for example
                    // Cmd+F opens chat search on a Mac, while Ctrl+F there falls through to the
                    // later branches.
                    val commandOrControlDown = if(context.os == IApplicationContext.OS.MAC){
                        keyEvent.isMetaDown()
                    }else{
                        keyEvent.isControlDown()
                    }

                    if (keyEvent.code == KeyCode.F && commandOrControlDown) {
                        chatPageFragment.sendChatSearchKeyCodeEvent()
                    } else if (keyEvent.code == KeyCode.L && commandOrControlDown) {
                        chatPageFragment.sendListSearchKeyCodeEvent()
                    } else if (keyEvent.code == KeyCode.V && commandOrControlDown) {
                        // Paste is forwarded only when none of the three dialogs is open, so that
                        // their own text fields receive the paste.
                        if (!chatPageFragment.isForwardMessageDialogOpened
                            && !chatPageFragment.isCreateGroupDialogOpened
                            && !chatPageFragment.isPinnedMessagesDialogOpened) {
                            chatPageFragment.sendPasteKeyCodeEvent()
                            // The event is consumed only when the message field has focus, so that
                            // the field does not also paste by default; in other fields the normal
                            // paste still runs.
                            if (chatPageFragment.isChatMessageFieldInFocus) {
                                keyEvent.consume()
                            }
                        }
                    } else if (keyEvent.code == KeyCode.ESCAPE) {
                        // The overlay is always hidden first; if the fragment then reports that it
                        // closed a tag list, Escape stops here, otherwise it is forwarded as a
                        // normal escape.
                        hideTagListOverlay()
                        if (!chatPageFragment.closeTagListIfShown()) {
                            chatPageFragment.sendEscapeKeyCodeEvent()
                        } else {
                            keyEvent.consume()
                        }
                    } else if (keyEvent.code == KeyCode.F3) {
                        // The Shift state is passed through unchanged to the fragment.
                        chatPageFragment.selectNextContactOnList(keyEvent.isShiftDown)
                    } else if (keyEvent.code.isLetterKey || keyEvent.code.isDigitKey || keyEvent.code.isWhitespaceKey) {
                        // isShortcutDown is the JavaFX platform shortcut (Meta on macOS, Control
                        // elsewhere), so shortcut chords are not treated as typing.
                        if (!keyEvent.isShortcutDown) {
                            // На macOS сочетания с Control поглощаются, чтобы они не вводились символами в поле ввода
                            if (context.os == IApplicationContext.OS.MAC && keyEvent.isControlDown) {
                                keyEvent.consume()
                                return@addEventFilter
                            }
                            val string = keyEvent.text
                            chatPageFragment.sendTypingKeyCodeEvent(string)
                        }
                    }
                }
            }
        }

        // Minimum width is 230 + 184 = 414; correctMaxListMaximumSize raises this when the side
        // panel opens and restores it when the panel closes.
        chatAndInfoContainer = StackPane().apply {
            id = "chatAndInfoContainer"
            accessibleText = "chatAndInfoContainer"
            isFocusTraversable = true

            minWidth = 230 + 184.0
            prefWidth = minWidth

        }

        chatScene = BorderPane().apply {
            id = "chatScene"
            accessibleHelp = "chatScene"

            styleClass.addAll("container-background-image")

            AnchorPane.setTopAnchor(this@apply, 0.0)
            AnchorPane.setRightAnchor(this@apply, 0.0)
            AnchorPane.setBottomAnchor(this@apply, 0.0)
            AnchorPane.setLeftAnchor(this@apply, 0.0)
        }


        chatAndSideArea = BorderPane().apply {
            id = "chatAndSideArea"
            accessibleHelp = "chatAndSideArea"

            styleClass.addAll("container-background-image")

            isFocusTraversable = true

            BorderPane.setAlignment(this@apply, Pos.CENTER_LEFT)

            // Hint events raised by nodes inside this area bubble up to it and are handed to
            // putHintToField.
            addEventHandler(HintPutToFieldEvent.EMPTY) { hintEvent ->
                putHintToField(
                    hintEvent.messageId,
                    hintEvent.requestId,
                    hintEvent.hintId,
                    hintEvent.hintText
                )
            }
        }

        listContainer = BorderPane().apply {
            id = "listContainer"
            accessibleText = "listContainer"

            // The list starts at 270 px and, together with setResizableWithParent below, keeps its
            // width when the window is resized.
            minWidth = 270.0
            prefWidth = 270.0

            styleClass.add("list-container")
        }

        listContainerStackPane = StackPane()

        chatContainerStackPane = StackPane()

        // With pickOnBounds off, clicks on the overlay's empty area fall through to the feed
        // beneath it.
        tagListOverlayStackPane = StackPane().apply {
            id = "tagListOverlayPane"
            isVisible = false
            isManaged = false
            isPickOnBounds = false
        }

        chatCenterStackPane = StackPane().apply {
            // Order matters: the overlay is added second, so it is painted above the feed
            // container.
            children.addAll(chatContainerStackPane, tagListOverlayStackPane)
        }

        chatAndInfoContainer.children.addAll(
            chatAndSideArea
        )

        chatContainer.items.addAll(
            listContainer,
            chatAndInfoContainer
        )

        // The tag list sits at the bottom of the chat area, just above where the bottom panel
        // lies.
        StackPane.setAlignment(tagListOverlayStackPane, Pos.BOTTOM_CENTER)

        // When the window is resized, extra width goes to the chat side and not to the list.
        SplitPane.setResizableWithParent(listContainer, false)

        root = chatContainer

    }


    override fun onLocaleChange() {

    }


    /*
    * Методы отображения диалогов
    * */
    fun showSendFileDialog(dialog: IFragment) {
        // Adds the dialog on top of the stack fully transparent, then fades it to opacity 1 over
        // 250 ms; it stays until closeSendFileDialog removes it.
        val rootView = dialog.rootView
        if (rootView != null) {
            rootView.opacity = 0.0
            chatAndInfoContainer.children.add(rootView)

            val timeline = Timeline()

            val kvO = KeyValue(rootView.opacityProperty(), 1.0, Interpolator.EASE_IN)
            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvO))

            playFX(timeline)
        }
    }

    fun closeSendFileDialog(dialog: IFragment?) {
        // A null dialog or a null root view makes this a no-op.
        val rootView = dialog?.rootView
        if (rootView != null) {
            val timeline = Timeline()

            val kvO = KeyValue(rootView.opacityProperty(), 0.0, Interpolator.EASE_IN)
            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvO))
            // The node is removed only after the fade ends, so for 250 ms it stays in the stack
            // while it fades.
            timeline.onFinished = EventHandler {
                chatAndInfoContainer.children.remove(rootView)
            }

            playFX(timeline)
        }
    }

    fun addDialogRootView(rootView: Parent?){
        // Adds the root view with no animation, on top of all current children.
        chatAndInfoContainer.children.add(rootView)
    }

    fun removeDialogRootView(rootView: Parent?){
        chatAndInfoContainer.children.remove(rootView)
    }

    /**
     * Slides in from the right while it fades in: with a container 800 px wide, translateX moves
     * from 800 to 0 and opacity from 0 to 1, both over the same 250 ms.
     */
    fun showCreatingGroupDialog(dialog: IFragment) {
        val rootView = dialog.rootView
        if (rootView != null) {
            rootView.opacity = 0.0
            rootView.translateX = chatAndInfoContainer.width
            chatAndInfoContainer.children.add(rootView)

            val timeline = Timeline()

            val kvO = KeyValue(rootView.opacityProperty(), 1.0, Interpolator.EASE_IN)
            val kvX = KeyValue(rootView.translateXProperty(), 0.0, Interpolator.EASE_IN)

            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvO))
            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvX))

            playFX(timeline)
        }
    }

    fun closeCreatingGroupDialog(dialog: IFragment?) {
        val rootView = dialog?.rootView
        if (rootView != null) {
            val timeline = Timeline()

            val kvO = KeyValue(rootView.opacityProperty(), 0.0, Interpolator.EASE_IN)
            // Reverse of the show animation: the dialog slides back out to the container width and
            // fades to 0, and is removed when the animation finishes.
            val kvX = KeyValue(rootView.translateXProperty(), chatAndInfoContainer.width, Interpolator.EASE_IN)

            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvO))
            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvX))
            timeline.onFinished = EventHandler {
                chatAndInfoContainer.children.remove(rootView)
            }

            playFX(timeline)
        }
    }



    fun showPinnedDialog(dialog: PinnedMessageDialogFragment) {
        val rootView = dialog.rootView
        if (rootView != null) {
            rootView.opacity = 0.0
            // The start offset is taken from chatScene's width, while closePinnedDialog slides out
            // to chatAndInfoContainer's width.
            rootView.translateX = chatScene.width
            chatAndInfoContainer.children.add(rootView)

            val timeline = Timeline()

            val kvO = KeyValue(rootView.opacityProperty(), 1.0, Interpolator.EASE_IN)
            val kvX = KeyValue(rootView.translateXProperty(), 0.0, Interpolator.EASE_IN)

            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvO))
            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvX))

            playFX(timeline)
        }
    }

    fun closePinnedDialog(dialog: PinnedMessageDialogFragment) {
        val rootView = dialog.rootView
        if (rootView != null) {
            val timeline = Timeline()

            val kvO = KeyValue(rootView.opacityProperty(), 0.0, Interpolator.EASE_IN)
            val kvX = KeyValue(rootView.translateXProperty(), chatAndInfoContainer.width, Interpolator.EASE_IN)

            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvO))
            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvX))
            timeline.onFinished = EventHandler {
                chatAndInfoContainer.children.remove(rootView)
            }

            playFX(timeline)
        }
    }

    /**
     * Same slide-and-fade entry as the pinned dialog, starting from chatScene's width.
     */
    fun showForwardDialog(dialog: ForwardMessageDialogFragment) {
        val rootView = dialog.rootView
        if (rootView != null) {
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
    }

    fun closeForwardDialog(dialog: ForwardMessageDialogFragment) {
        val rootView = dialog.rootView
        if (rootView != null) {
            val timeline = Timeline()

            val kvO = KeyValue(rootView.opacityProperty(), 0.0, Interpolator.EASE_IN)
            val kvX = KeyValue(rootView.translateXProperty(), chatAndInfoContainer.width, Interpolator.EASE_IN)

            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvO))
            timeline.keyFrames.add(KeyFrame(Duration.millis(250.0), kvX))
            // The dialog's after-close callback runs only once the animation finishes and the node
            // is removed; when rootView is null it is never invoked.
            timeline.onFinished = EventHandler {
                chatAndInfoContainer.children.remove(rootView)
                dialog.doAfterDialogClose?.invoke()
            }

            playFX(timeline)
        }
    }


    /*
    * Методы прикрепления уже загруженного фрагмента к UI
    * */
    fun attachChat(chatArea: BaseChatFragment<*>, showChat: Boolean){
        // chatScene is always placed in the center; if the fragment's controller is not a
        // BaseChatController, nothing else here changes except the showInfo call at the end.
        chatAndSideArea.center = chatScene

        val controller = chatArea.controller as? BaseChatController
        if (controller != null){
            // The triple holds the header (first), the feed (second) and the bottom panel (third).
            val chatNodes = controller.getChatNodes()
            chatScene.top = chatNodes.first
            val bottomPanel = chatNodes.third
            StackPane.setAlignment(bottomPanel, Pos.BOTTOM_CENTER)

            // A bottom panel that is a BorderPane with a LightLabel center and no left node gets 8
            // px margins for both StackPane and BorderPane placement and is capped at 36 px high.
            if ((bottomPanel as? BorderPane)?.center is LightLabel
                && (bottomPanel as? BorderPane)?.left == null) {
                StackPane.setMargin(bottomPanel, Insets(8.0, 8.0, 8.0, 8.0))
                if ((bottomPanel as? BorderPane)?.center is LightLabel) {
                    (bottomPanel as BorderPane).maxHeight = 36.0
                    BorderPane.setMargin(bottomPanel, Insets(0.0, 8.0, 8.0, 8.0))
                }
            }

            // Once the message field is shown again, the panel returns from the overlay to its
            // normal place below the feed.
            chatArea.setOnMessageFieldShownEvent {
                showBottomPanelNormalState(chatArea, chatNodes.second, chatNodes.third)
            }

            // setAll replaces the previous chat's feed in a single step.
            chatContainerStackPane.children.setAll(chatNodes.second)

            chatScene.center = chatCenterStackPane
            chatScene.bottom = chatNodes.third
            // Only controllers with messages get the tag-list container; for any other controller
            // the previous binding is detached so that no stale listener stays behind.
            if (controller is BaseChatControllerWithMessage<*, *>) {
                attachTagListContainer(controller, chatNodes.third)
            } else {
                detachTagListContainer()
            }

            // При прокрутке вдали от края нижняя панель накладывается поверх ленты, у края возвращается на место
            scrollFilter?.let { oldFilter -> scrollFilterNode?.removeEventFilter(ScrollEvent.SCROLL, oldFilter) }
            // The references are cleared even when the new feed has no scroll pane, so no filter
            // is tracked for this chat.
            scrollFilterNode = null
            scrollFilter = null
            (chatNodes.second as? StackPane)?.children?.firstOrNull { it is VirtualizedScrollPane }?.let {
                it as VirtualizedScrollPane

                // Runs on every scroll before the pane handles it, but acts only when the panel
                // center is a LightLabel with no left node, or is an HBox (&& binds tighter than
                // ||).
                val filter = EventHandler<ScrollEvent> { _ ->
                    val pane = (chatNodes.third as? BorderPane)?.center
                    val bottomNode = (chatNodes.third as? BorderPane)?.left
                    if (pane is LightLabel && bottomNode == null || pane is HBox) {
                        (chatNodes.third as BorderPane).maxHeight = 36.0
                        // A position below 0.01 counts as being at the edge: for example 0.005
                        // puts the panel back in its normal place, while 0.3 lays it over the
                        // feed.
                        if (it.vBarPositionProperty.get() < 0.01) {
                            showBottomPanelNormalState(chatArea, chatNodes.second, chatNodes.third)
                        }else{
                            //Возвращаем обратно отображение кнопки "вниз"
                            chatContainerStackPane.children.clear()
                            // The feed is added before the panel, so the panel is drawn over the
                            // messages; the scroll-down button is then raised to a 52 px margin to
                            // clear it.
                            chatContainerStackPane.children.addAll(chatNodes.second, chatNodes.third)

                            chatScene.center = chatCenterStackPane
                            chatScene.bottom = null
                            (chatArea.controller as? BaseChatController)?.setButtonScrollDownBottomMargin(52.0)
                            updateTagListOverlayMargin()
                        }
                    }
                }
                // The filter is stored together with its node so that the next attachChat can
                // remove exactly this filter.
                it.addEventFilter(ScrollEvent.SCROLL, filter)
                scrollFilterNode = it
                scrollFilter = filter
            }


            // Удаляем старую панель drag-and-drop перед добавлением новой
            if (controller is BaseChatControllerWithMessage<*, *>) {
                // Nodes with this id are removed first, so a pane with that id from an earlier
                // attach is not stacked a second time.
                chatAndInfoContainer.children.removeIf { it.id == "dragDropPanel" }
                dragAndDropPanel = controller.getDragDropPanel()
                chatAndInfoContainer.children.add(dragAndDropPanel?.dragDropPane)
            }

            // showChat picks the full chat view; otherwise only info and the bottom panel are
            // shown. showActions runs in both cases.
            if (showChat) {
                controller.showChat()
            } else {
                controller.showInfoAndBottomPanel()
            }

            controller.showActions()
        }

        // Runs for every fragment, whatever the type of its controller.
        chatArea.showInfo()
    }

    fun attachList(list: BaseContactListPageFragment<*>) {
        // The list fragment calls back with its controller; a null controller leaves nodes null
        // and so clears all three slots.
        list.attachToContainer { listController ->
            val nodes = listController?.listNodes
            listContainer.top = nodes?.first
            listContainer.center = nodes?.second
            listContainer.bottom = nodes?.third
        }
    }

    fun attachSide(sideFragment: ChatSideFragment) {
        // The info tab is inserted and the side root placed only while the right slot is empty and
        // an info fragment exists, so repeated calls do not insert it twice.
        if (chatAndSideArea.right == null && sideFragment.getCurrentSideInfoFragment() != null) {
            sideFragment.controller?.insertInfoTab(sideFragment.getCurrentSideInfoFragment()!!)
            chatAndSideArea.right = sideFragment.rootView
        }

        // Если сайд не открыт, закрываем его
        if (!chatPageFragment.getSidePanelController().isSideInfoOpen) {
            sideFragment.close()
            // Иначе открываем сайд
        } else {
            sideFragment.open()
        }
    }


    /*
    * Методы очистки нод макета
    * */
    fun clearChangeableNodes() {
        // The tag list is detached first, while the listener references still point at the old
        // nodes, and then every slot filled by the attach methods is emptied.
        detachTagListContainer()
        chatAndSideArea.right = null
        chatAndSideArea.center = null
        listContainer.top = null
        listContainer.center = null
        listContainer.bottom = null
        chatScene.top = null
        chatScene.center = null
        chatScene.bottom = null

        // With the reference null, the drag handlers skip their show and hide calls.
        dragAndDropPanel = null
    }


    ////////////////////////////////////////////////
    // DRAG AND DROP

    private fun isAcceptSendFiles(dragEvent: DragEvent): Boolean {
        // All three must hold: the fragment accepts files, the shared check accepts this drag, and
        // the drag was not started by this container itself.
        return chatPageFragment.isAcceptSendFiles && checkAcceptSendFiles(dragEvent)
                && dragEvent.gestureSource != chatAndInfoContainer
    }

    ////////////////////////////////////////////////




    fun correctMaxListMaximumSize(sideIsOpen: Boolean) {
        // Opening adds 300 to the current minimum, so 414 becomes 714; a second call with true
        // would give 1014, and false resets to 414.
        if (sideIsOpen)
            chatAndInfoContainer.minWidth += 300.0
        else
            chatAndInfoContainer.minWidth = 230 + 184.0

    }

    override fun onDestroy() {
        // Drag handlers are cleared before the base class is destroyed.
        chatAndInfoContainer.onDragOver = null
        chatAndInfoContainer.onDragEntered = null
        chatAndInfoContainer.onDragExited = null
        chatAndInfoContainer.onDragDropped = null

        super.onDestroy()
    }

   //////////////////////////////////////////////////////
   // BIND && UNBIND
    fun bindDivider() {
        (chatContainer.dividers[0] as SplitPane.Divider).positionProperty()
            .bindBidirectional(fragment.getDividerProperty())
    }

    /**
     * Must receive the same property that bindDivider bound, or the bidirectional binding stays in
     * place.
     */
    fun unbindDivider() {
        (chatContainer.dividers[0] as SplitPane.Divider).positionProperty()
            .unbindBidirectional(fragment.getDividerProperty())
    }

    fun bindDragNDrop() {
        // Installs the four drag handlers on chatAndInfoContainer; calling it again replaces them.
        bindListeners()
    }

    fun unbindDragNDrop() {
        // No-op handlers replace the active ones, so drags over the container are no longer
        // accepted or consumed here.
        chatAndInfoContainer.onDragOver = EventHandler { }
        chatAndInfoContainer.onDragEntered = EventHandler { }
        chatAndInfoContainer.onDragExited = EventHandler { }
        chatAndInfoContainer.onDragDropped = EventHandler { }
    }

    private fun attachTagListContainer(controller: BaseChatControllerWithMessage<*, *>, bottomPanel: Node) {
        // Detaching first ensures only one controller and one height listener are bound; a bottom
        // panel that is not a Region stops here, with nothing bound.
        detachTagListContainer()
        val bottomRegion = bottomPanel as? Region ?: return
        currentBottomPanelRegion = bottomRegion
        // Whenever the bottom panel's height changes, the overlay margin is recomputed.
        val heightListener = ChangeListener<Number> { _, _, _ ->
            updateTagListOverlayMargin()
        }
        bottomPanelHeightListener = heightListener
        bottomRegion.heightProperty().addListener(heightListener)
        currentTagListController = controller
        // The container sends the controller's show and hide requests to the shared overlay; hide
        // ignores which panel is passed and clears the whole overlay.
        controller.setTagListContainer(object : TagListContainer {
            override fun show(tagPanel: Node) {
                showTagListOverlay(tagPanel)
            }

            override fun hide(tagPanel: Node) {
                hideTagListOverlay()
            }
        })
        updateTagListOverlayMargin()
    }

    private fun detachTagListContainer() {
        // The controller is told to drop its container before the references and the listener are
        // released.
        currentTagListController?.setTagListContainer(null)
        currentTagListController = null
        bottomPanelHeightListener?.let { listener ->
            currentBottomPanelRegion?.heightProperty()?.removeListener(listener)
        }
        bottomPanelHeightListener = null
        currentBottomPanelRegion = null
        hideTagListOverlay()
    }

    private fun showTagListOverlay(tagListPane: Node) {
        (tagListPane.parent as? Pane)?.children?.remove(tagListPane)
        // Width is bound only when the panel is newly inserted, while the height binding below is
        // checked on every show.
        if (!tagListOverlayStackPane.children.contains(tagListPane)) {
            tagListOverlayStackPane.children.setAll(tagListPane)
            StackPane.setAlignment(tagListPane, Pos.BOTTOM_CENTER)
            bindTagListWidth(tagListPane)
        }
        bindTagListOverlayHeight(tagListPane)
        tagListOverlayStackPane.isVisible = true
        tagListOverlayStackPane.isManaged = true
        updateTagListOverlayMargin()
    }

    private fun hideTagListOverlay() {
        // Bindings are released before children are cleared, because unbindTagListWidth finds the
        // panel as the overlay's first child.
        unbindTagListOverlayHeight()
        unbindTagListWidth()
        tagListOverlayStackPane.isVisible = false
        tagListOverlayStackPane.isManaged = false
        tagListOverlayStackPane.children.clear()
    }

    private fun bindTagListWidth(tagListPane: Node) {
        val tagList = tagListPane as? Region ?: return
        val bottomPanel = currentBottomPanelRegion ?: return
        // The tag list's preferred width follows the bottom panel, so both stay the same width as
        // the window resizes.
        tagList.prefWidthProperty().bind(bottomPanel.widthProperty())
    }

    private fun bindTagListOverlayHeight(tagListPane: Node) {
        // Searches the subtree, because the node passed in may only wrap the TagListPane; without
        // one, no height is bound.
        val tagList = findTagListPane(tagListPane) ?: return
        // If the same pane is already watched, only its size is refreshed and no second listener
        // is added.
        if (currentTagListPane === tagList && tagPanelHeightListener != null) {
            updateTagListOverlayHeight(tagList)
            return
        }
        unbindTagListOverlayHeight()
        currentTagListPane = tagList
        val listener = ChangeListener<Number> { _, _, _ ->
            updateTagListOverlayHeight(tagList)
        }
        tagPanelHeightListener = listener
        tagList.heightProperty().addListener(listener)
        updateTagListOverlayHeight(tagList)
    }

    private fun unbindTagListOverlayHeight() {
        // After the listener is removed, the overlay goes back to computed sizing.
        currentTagListPane?.heightProperty()?.removeListener(tagPanelHeightListener)
        currentTagListPane = null
        tagPanelHeightListener = null
        resetTagListOverlayHeight()
    }

    private fun updateTagListOverlayHeight(tagList: TagListPane) {
        // Example: before layout, height is 0 and pref is 120, so the overlay gets 120; once laid
        // out at 150, it gets 150; a NaN pref with zero height gives 0.
        val pref = tagList.prefHeight(-1.0)
        val actualPref = if (pref.isNaN()) 0.0 else pref
        val height = tagList.height
        val target = if (height > 0.0) height else actualPref
        val safeHeight = target.coerceAtLeast(0.0)
        // Setting min, pref and max to the same value pins the overlay to exactly the tag list's
        // height.
        tagListOverlayStackPane.minHeight = safeHeight
        tagListOverlayStackPane.prefHeight = safeHeight
        tagListOverlayStackPane.maxHeight = safeHeight
        tagListOverlayStackPane.requestLayout()
    }

    private fun resetTagListOverlayHeight() {
        tagListOverlayStackPane.minHeight = Region.USE_COMPUTED_SIZE
        tagListOverlayStackPane.prefHeight = Region.USE_COMPUTED_SIZE
        tagListOverlayStackPane.maxHeight = Region.USE_COMPUTED_SIZE
    }

    private fun unbindTagListWidth() {
        // Reads the overlay's first child, so it must run before the children are cleared.
        val tagList = tagListOverlayStackPane.children.firstOrNull() as? Region ?: return
        tagList.prefWidthProperty()?.unbind()
    }

    private fun findTagListPane(node: Node?): TagListPane? {
        // Depth-first search that returns the node itself if it matches, or else the first match
        // in child order.
        if (node == null) return null
        if (node is TagListPane) return node
        val parent = node as? Parent ?: return null
        return parent.childrenUnmodifiable
            .firstNotNullOfOrNull { child -> findTagListPane(child) }
    }

    internal fun updateTagListOverlayMargin() {
        // Returns at once when the overlay holds no tag list; otherwise the margin is the bottom
        // panel height plus TAG_LIST_BOTTOM_OFFSET, for example 48 + 12 = 60.
        val tagListPane = tagListOverlayStackPane.children.firstOrNull() ?: return
        val bottomMargin = (currentBottomPanelRegion?.height ?: 0.0) + TAG_LIST_BOTTOM_OFFSET
    }



   /////////////////////////////////////////////////
   // LISTENERS
    protected fun bindListeners() {
        // Only drags from outside the application (no gesture source) are offered COPY, and every
        // drag-over is consumed here.
        chatAndInfoContainer.onDragOver = EventHandler { dragEvent: DragEvent ->
            if (dragEvent.gestureSource == null) {
                if (isAcceptSendFiles(dragEvent)) {
                    dragEvent.acceptTransferModes(TransferMode.COPY)
                }
            }
            dragEvent.consume()
        }

        chatAndInfoContainer.onDragEntered = EventHandler { dragEvent: DragEvent ->
            if (dragEvent.gestureSource == null) {
                if (isAcceptSendFiles(dragEvent)) {
                    // The drop pane is shown only for an acceptable outside drag, and only if it
                    // is not already visible.
                    if (dragAndDropPanel?.isVisible != true)
                        dragAndDropPanel?.isVisible = true
                }
            }
            dragEvent.consume()
        }

        chatAndInfoContainer.onDragExited = EventHandler { dragEvent: DragEvent ->
            dragAndDropPanel?.isVisible = false
            dragEvent.consume()
        }

        chatAndInfoContainer.onDragDropped = EventHandler { dragEvent: DragEvent ->
            var success = false

            // Drops are checked again here; directories are filtered out, so only regular files
            // are sent.
            if (isAcceptSendFiles(dragEvent)) {
                val dragBoard = dragEvent.dragboard
                dragAndDropPanel?.isVisible = false
                val destination =
                    dragBoard.files.filter { it.isFile }
                chatPageFragment.prepareAndSendFiles(destination)
                success = true
            }

            /* let the source know whether the files were successfully
        * transferred and used */
            dragEvent.isDropCompleted = success

            dragEvent.consume()
        }
    }

    private fun putHintToField(messageId: String, requestId: String, hintId: String, hintText: String) {
        try {
            // The hint refers to a message by id; if that message is gone, the hint is logged and
            // skipped.
            val message = chatPageFragment.getMessage(messageId)

            if (message == null) {
                logService.error("HintToField", "Can't find message for hint")
                return
            }
            // The input field is read from chatScene.bottom, or in the overlay state from the last
            // child of chatContainerStackPane; a layout of a different shape makes a cast throw,
            // and the catch below logs it.
            val messageFieldText = ((((chatScene.bottom ?: chatContainerStackPane.children.lastOrNull()) as BorderPane).center as StackPane).children.firstOrNull { it is RichInputField } as? RichInputField)?.text
                ?: ""

            // The quote is always shown; the date is formatted as day.month.year hours:minutes,
            // and a null result throws and is caught below.
            chatPageFragment.showQuoteForHint(
                message.id,
                message.text,
                message.author.name,
                message.author.id,
                dateTimeUtils.dateTimeToLocalizedString(message.date, "dd.MM.yyyy HH:mm")!!
            )
            // When the field already holds the hint text, it is not set again and the selection is
            // not reported a second time.
            if (messageFieldText != hintText) {
                chatPageFragment.setHintToInputField(hintText)
                chatPageFragment.sendSelectedHint(requestId, hintId)
            }

        } catch (e: Exception) {
            logService.error("HintToField", "Can't reach input field: $e")
        }
    }

    fun clearSideArea() {
        // Empties only the side slot and leaves the chat in place.
        chatAndSideArea.right = null
    }

    //Проверяет, находится ли фокус у поля другого диалога (например, поиск)
    fun isFocusInOtherTextField(): Boolean {
        // True when focus is in a text input other than the message field, or when the forward
        // dialog is open; without a scene it is false.
        return chatPageFragment.stageScene?.let {
            (it.focusOwner is TextInputControl && !chatPageFragment.isChatMessageFieldInFocus)
                    || chatPageFragment.isForwardMessageDialogOpened
        } ?: false
    }

    private fun showBottomPanelNormalState(
        chatArea: BaseChatFragment<*>,
        chatNode: Node,
        bottomNode: Node
    ) {
        // Normal state: the feed stands alone, the panel goes back below it, and the scroll-down
        // button drops from 52 px to 8 px.
        chatContainerStackPane.children.setAll(chatNode)
        chatScene.center = chatCenterStackPane
        chatScene.bottom = bottomNode
        (chatArea.controller as? BaseChatController)?.setButtonScrollDownBottomMargin(8.0)
        updateTagListOverlayMargin()
    }

    /**
     * Lets Dagger build the controller with a fragment passed at creation time.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: ChatPageFragment): ChatPageController
    }

    companion object {
        /**
         * Extra gap, in pixels, added above the bottom panel's height when the tag list margin is
         * derived.
         */
        private const val TAG_LIST_BOTTOM_OFFSET = 12.0
    }

}
