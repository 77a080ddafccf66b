/*
 * Builds the JavaFX view for a dialog that lists a chat's pinned messages. It has a header with a
 * back button and a title, a FlowlessView feed of message cells in the center, and a bottom "unpin
 * all" strip that is shown only when pins can be managed. Clicks in the feed, the header and the
 * strip are passed to the fragment, which does the work; this controller only lays out and wires
 * the nodes. The constructor builds the nodes, wires the callbacks, applies localized text, binds
 * the strip's handler and then sets root. onDestroy detaches those callbacks and destroys the feed
 * before the base teardown.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.chat.chat.base.cells.MessageCell
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.core.data.enums.QueryDirection
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.lang.ref.WeakReference

import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane

/**
 * The fragment is supplied per dialog through the assisted Factory, while the view factories and
 * the locale service are injected.
 */
class PinnedMessageDialogController @AssistedInject constructor(
    @Assisted fragment: PinnedMessageDialogFragment,
    flowlessViewFactory: FlowlessView.Factory,
    messageCellFactory: MessageCell.Factory,
    private val localeService: ILocale
) : BaseController<PinnedMessageDialogFragment>(fragment) {

    private val chatScene: BorderPane
    private val pageHeaderPane: AnchorPane
    private val dialogButtonBack: IconButton
    private val headerTitleLabel: Label
    private val chatFeedPane: StackPane
    /**
     * Public, so holders of the controller can reach the feed; setNewMessageInChatId and
     * updateFilePercentage also just delegate to it.
     */
    val chatFeed: FlowlessView
    /**
     * Fixed height of the unpin strip, applied to its min, max and pref heights whenever it is
     * visible.
     */
    private val bottomPanelHeight: Double
    private val bottomPane: StackPane
    private val bottomLabel: Label
    private val bottomIcon: IconButton
    private val bottomButton: HBox
    /**
     * Nullable because onDestroy clears it; the same instance must be passed to both
     * addEventHandler and removeEventHandler, or the removal does not match.
     */
    private var unpinAllMessage: EventHandler<MouseEvent>? = null

    init {
        // Chat Scene
        chatScene = BorderPane().apply {
            id = "chatScene"
            accessibleHelp = "chatScene"
        }
        chatScene.styleClass.addAll("container-background-image");
        // Zero anchors on all four sides stretch the scene over a parent AnchorPane.
        AnchorPane.setTopAnchor(chatScene, 0.0)
        AnchorPane.setRightAnchor(chatScene, 0.0)
        AnchorPane.setBottomAnchor(chatScene, 0.0)
        AnchorPane.setLeftAnchor(chatScene, 0.0)

        // Create Banner
        pageHeaderPane = AnchorPane().apply {
            id = "pageConferenceAddMembersHeaderPane"
            styleClass.add("container-header")
            prefHeight = 64.0
            minHeight = Double.NEGATIVE_INFINITY
        }.also {
            AnchorPane.setRightAnchor(it, 0.0)
            AnchorPane.setLeftAnchor(it, 0.0)
        }

        // Button back
        dialogButtonBack = IconButton().apply {
            id = "dialogConferenceAddMembersButtonBack"
            accessibleText = "dialogCreatingGroupButtonBack"
            prefWidth = 44.0
            prefHeight = 44.0
            icon = Icons.get("back-large")
        }.also {
            AnchorPane.setTopAnchor(it, 10.0)
            AnchorPane.setBottomAnchor(it, 10.0)
            AnchorPane.setLeftAnchor(it, 6.0)
            it.toFront()
        }

        // Header title label
        headerTitleLabel = Label().apply {
            id = "dialogConferenceAddMembersTitleLabel"
            styleClass.addAll("medium", "size-16", "alignment-center")
        }.also {
            AnchorPane.setTopAnchor(it, 20.5)
            AnchorPane.setRightAnchor(it, 6.0)
            AnchorPane.setLeftAnchor(it, 6.0)
        }

        // Chat Feed Pane for messages
        chatFeedPane = StackPane().apply {
            id = "chatFeedPane"
        }

        // Flow less Chat View
        chatFeed = flowlessViewFactory.create(
            chatId = fragment.chatId,
            chatType = fragment.chatType,
            messages = fragment.items,
            cellFactory = { messageModel ->
                val weakChatFeed = WeakReference(getCurrentChatFeed())

                return@create messageCellFactory.create(
                    messageModel,
                    items = fragment.items
                ) { weakChatFeed.get()!! }
            }
        ) {
            // The trailing lambda receives a name and records it as
            // "PinnedMessageDialogController:<name>" with the fragment's call monitor.
            fragment.functionCallMonitor.registerCall("PinnedMessageDialogController:$it")
        }

        // BOTTOM
        bottomPanelHeight = 52.0

        // Bottom Pane
        bottomPane = StackPane().apply {
            id = "chatFeedPane"
            // Starts at full height; setupBottomPanel below may collapse it to 0.
            minHeight = bottomPanelHeight
            maxHeight = bottomPanelHeight
            prefWidth = Double.MAX_VALUE
            styleClass.addAll("unpin-all-messages-pane")
            cursor = Cursor.HAND
        }

        // Bottom Label
        bottomLabel = Label().apply {
            styleClass.addAll("medium", "color-blue", "size-14")
        }

        // Bottom Icon
        bottomIcon = IconButton().apply {
            icon = Icons.get("unpin-all-message")
            prefHeight = 24.0
            prefWidth = 24.0
        }

        // Bottom Button
        bottomButton = HBox().apply {
            spacing = 4.0
            alignment = Pos.CENTER
            prefHeight = 24.0
        }.also {
            // The handler is only created here and is attached later, in bindListeners.
            unpinAllMessage = EventHandler<MouseEvent> {
                fragment.unpinAllMessageProcess()
            }
            it.children.addAll(bottomIcon, bottomLabel)
        }
        // A null canManagePins counts as false and collapses the strip. The check runs once here,
        // so the strip stays as it is until setupBottomPanel is called again.
        setupBottomPanel(fragment.canManagePins?.invoke() == true)
        dialogButtonBack.setOnMouseLeftClicked {
            fragment.closeDialog()
        }
        // The feed passes the anchor message and the direction in which more messages are needed;
        // the fragment loads them.
        chatFeed.onNeedHistory = { messageModel, queryDirection ->
            feedNeedHistory(messageModel, queryDirection)
        }
        chatFeed.setSystemAreaClick {
            fragment.systemAreaMessageClick(it)
        }
        chatFeed.setSystemAreaClick { fragment.systemAreaMessageClick(it) }
        chatFeed.setOnLinkClick {
            fragment.openLinkFromChat(it)
        }
        chatFeed.setOnEmailClick { fragment.onEmailClickFromChat(it) }
        chatFeed.setOnBrowseFileInDirectory {
            // Uses the linked file transfer id when the message carries link info, and the
            // message's own id otherwise.
            fragment.browseFile(
                it.linkInfo?.fileTransferId ?: it.id
            )
        }
        chatFeed.setOnFileDownloadEvent {
            fragment.downloadFile(it)
        }
        chatFeed.setOnFileSaveAsEvent {
            fragment.fileSaveAs(it)
        }
        // Every chat is reported as available for edit in this dialog.
        chatFeed.setAvailableChatForEdit { true }

        chatFeed.setOnUnpinMessageEvent {
            fragment.unpinMessageProcess(it)
        }

        chatFeed.setOnForwardMessageEvent {
            fragment.forwardMessages(it)
        }

        chatFeed.setOnGoToMessageEvent {
            fragment.goToMessage(it)
        }

        // Unlike the one-time check for the bottom strip, this lambda is evaluated each time the
        // feed asks.
        chatFeed.setCanManagePinsInTheChat { fragment.canManagePins?.invoke() == true }

        chatFeed.setPinnedMessageChat(true)

        // Populate Scene
        chatFeedPane.children.addAll(chatFeed.view);
        pageHeaderPane.children.addAll(headerTitleLabel, dialogButtonBack)
        chatScene.top = pageHeaderPane
        chatScene.center = chatFeedPane
        chatScene.bottom = bottomPane

        // Texts are set before first display. bindListeners relies on unpinAllMessage, which was
        // assigned above.
        onLocaleChange()
        bindListeners()
        root = chatScene
    }

    /**
     * When true, the strip is pinned to 52 px and shows the icon and label button. When false, it
     * is emptied and all three heights are set to 0, so the feed gets the space. Calling it
     * repeatedly gives the same result.
     */
    fun setupBottomPanel(canManagePins: Boolean) {
        if (canManagePins) {
            bottomPane.minHeight = bottomPanelHeight
            bottomPane.maxHeight = bottomPanelHeight
            bottomPane.prefHeight = bottomPanelHeight
            // Clearing first means repeated calls do not add bottomButton twice to the same
            // parent.
            bottomPane.children.clear()
            bottomPane.children.addAll(bottomButton)
        } else {
            bottomPane.children.clear()
            bottomPane.minHeight = 0.0
            bottomPane.prefHeight = 0.0
            bottomPane.maxHeight = 0.0
        }
    }

    fun setNewMessageInChatId(messageId: String) {
        this.chatFeed.setNewMessageInChatId(messageId)
    }

    private fun getCurrentChatFeed() : FlowlessView {
        return chatFeed
    }

    fun updateFilePercentage(id: String, progress: Int) {
        chatFeed.updateFilePercentage(id, progress)
    }

    /**
     * Forwarded unchanged to the fragment, which loads more messages around messageModel in
     * queryDirection.
     */
    private fun feedNeedHistory(messageModel: BaseMessageModel, queryDirection: QueryDirection) {
        fragment.emitMoreChatHistory(messageModel, queryDirection)
    }

    override fun bindListeners() {
        // Added with addEventHandler rather than setOnMouseClicked, so onDestroy must remove it
        // explicitly.
        bottomPane.addEventHandler(MouseEvent.MOUSE_CLICKED, unpinAllMessage)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        // Both keys are looked up again on every locale change, so the labels follow the current
        // language.
        bottomLabel.text = localeService.tr("messages.unpin_all_messages_pane")
        headerTitleLabel.text = localeService.tr("messages.header_pin_title")
    }

    override fun onDestroy() {
        dialogButtonBack.setOnMouseClicked(null)
        // Removed before the field is nulled; once it is nulled, the reference needed to remove
        // the handler would be gone.
        bottomPane.removeEventHandler(MouseEvent.MOUSE_CLICKED, unpinAllMessage)
        unpinAllMessage = null
        chatFeed.onNeedHistory = null
        chatFeed.browseFileInDirectoryEvent = null
        chatFeed.fileDownloadEvent = null
        chatFeed.fileSaveAsEvent = null
        chatFeed.isAvailableChat = null
        chatFeed.unpinMessageEvent = null
        chatFeed.forwardMessageEvent = null
        chatFeed.goToMessageEvent = null
        chatFeed.getCanManagePinsInTheChat = null
        // The feed is destroyed only after all of its callbacks into the fragment are cleared, and
        // the base teardown runs last.
        chatFeed.onDestroy()
        super.onDestroy()
    }

    /**
     * Dagger generates this factory; callers pass the fragment, and the remaining constructor
     * arguments come from injection.
     */
    @AssistedFactory
    interface Factory {
        fun create(fragment: PinnedMessageDialogFragment): PinnedMessageDialogController
    }
}
