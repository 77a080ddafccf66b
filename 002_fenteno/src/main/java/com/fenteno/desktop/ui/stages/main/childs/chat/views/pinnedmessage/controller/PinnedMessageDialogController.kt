/*
 * Builds the JavaFX view of a pinned-messages dialog: a header with a back button and a title, a
 * chat feed in the centre, and an "unpin all" panel at the bottom. The constructor builds the node
 * tree, wires every feed callback to the fragment, sets the localized text and installs the
 * bottom-pane click handler, then publishes chatScene as root. The fragment provides the chat id,
 * contact type, the shared items list and the pin permission. It can later push changes through
 * the public methods: a new message id, file progress and the visibility of the bottom panel.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.ui.stages.main.childs.chat.cells.MessageCell
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.BaseMessageModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat.FlowlessView
import com.fenteno.desktop.ui.stages.main.childs.chat.views.pinnedmessage.fragment.PinnedMessageDialogFragment
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.StackPane

class PinnedMessageDialogController(fragment: PinnedMessageDialogFragment) :
    BaseController<PinnedMessageDialogFragment>(fragment) {
    private val chatScene: BorderPane
    private val pageHeaderPane: AnchorPane
    private val dialogButtonBack: IconButton
    private val headerTitleLabel: Label
    private val chatFeedPane: StackPane
    val chatFeed: FlowlessView

    private val bottomPanelHeight: Double
    private val bottomPane: StackPane
    private val bottomLabel: Label
    private val bottomIcon: IconButton
    private val bottomButton: HBox
    /**
     * Assigned once in init and registered on the whole bottomPane in bindListeners, so a click
     * anywhere on the pane triggers it, not only on bottomButton.
     */
    private var unpinAllMessage: EventHandler<MouseEvent>

    init {
        chatScene = BorderPane()
        chatScene.id = "chatScene"
        chatScene.accessibleHelp = "chatScene"
        chatScene.styleClass.addAll("container-background-image")
        // All four anchors are zero, so the scene stretches to fill an AnchorPane parent.
        AnchorPane.setTopAnchor(chatScene, 0.0)
        AnchorPane.setRightAnchor(chatScene, 0.0)
        AnchorPane.setBottomAnchor(chatScene, 0.0)
        AnchorPane.setLeftAnchor(chatScene, 0.0)

        pageHeaderPane = AnchorPane()
        pageHeaderPane.id = "pageConferenceAddMembersHeaderPane"
        pageHeaderPane.styleClass.add("container-header")
        pageHeaderPane.prefHeight = 64.0
        // In JavaFX, NEGATIVE_INFINITY is USE_PREF_SIZE, so the header's minimum height follows
        // its 64 preferred height.
        pageHeaderPane.minHeight = Double.NEGATIVE_INFINITY
        AnchorPane.setRightAnchor(pageHeaderPane, 0.0)
        AnchorPane.setLeftAnchor(pageHeaderPane, 0.0)

        dialogButtonBack = IconButton()
        dialogButtonBack.id = "dialogConferenceAddMembersButtonBack"
        dialogButtonBack.setAccessibleText("dialogCreatingGroupButtonBack")
        dialogButtonBack.prefWidth = 44.0
        dialogButtonBack.prefHeight = 44.0
        dialogButtonBack.setIcon(Icons.get("back-large"))
        // Anchors of 10 at top and bottom plus the 44 preferred height give 10 + 44 + 10 = 64,
        // which matches the header height.
        AnchorPane.setTopAnchor(dialogButtonBack, 10.0)
        AnchorPane.setBottomAnchor(dialogButtonBack, 10.0)
        AnchorPane.setLeftAnchor(dialogButtonBack, 6.0)
        dialogButtonBack.toFront()

        headerTitleLabel = Label()
        headerTitleLabel.id = "dialogConferenceAddMembersTitleLabel"
        headerTitleLabel.styleClass
            .addAll("medium", "size-16", "alignment-center")
        AnchorPane.setTopAnchor(headerTitleLabel, 20.5)
        AnchorPane.setRightAnchor(headerTitleLabel, 6.0)
        AnchorPane.setLeftAnchor(headerTitleLabel, 6.0)

        chatFeedPane = StackPane()
        chatFeedPane.id = "chatFeedPane"

        // The trailing lambda creates one MessageCell per entry. Each cell gets the same
        // fragment.items list and a supplier that returns this controller's feed through
        // currentChatFeed, which is evaluated only when the cell calls it.
        chatFeed =  FlowlessView(
            false,
            fragment.chatId,
            fragment.contactType,
            fragment.items,
            false,
            false
        ) {
            MessageCell(it, fragment.items) {
                currentChatFeed
            }
        }


        // Fixed height of the unpin panel; setupBottomPanel restores this value when the panel is
        // shown again.
        bottomPanelHeight = 52.0

        bottomPane = StackPane()
        bottomPane.id = "chatFeedPane"
        bottomPane.minHeight = bottomPanelHeight
        bottomPane.maxHeight = bottomPanelHeight
        bottomPane.prefWidth = Double.MAX_VALUE
        bottomPane.styleClass.addAll("unpin-all-messages-pane")
        bottomPane.cursor = Cursor.HAND

        bottomLabel = Label()
        bottomLabel.styleClass.addAll("medium", "color-blue", "size-14")

        bottomIcon = IconButton()
        bottomIcon.setIcon(Icons.get("unpin-all-message"))
        bottomIcon.prefHeight = 24.0
        bottomIcon.prefWidth = 24.0

        bottomButton = HBox()
        bottomButton.spacing = 4.0
        bottomButton.alignment = Pos.CENTER
        bottomButton.prefHeight = 24.0

        // The event itself is ignored; every click simply asks the fragment to run its unpin-all
        // process.
        unpinAllMessage = EventHandler { event: MouseEvent? -> fragment.unpinAllMessageProcess() }
        bottomButton.children.addAll(bottomIcon, bottomLabel)
        // Applies the permission as it stands at construction; the fragment must call
        // setupBottomPanel again if that permission changes.
        setupBottomPanel(
            fragment.canManagePins
        )
        dialogButtonBack.setOnMouseLeftClicked {
            fragment.closeDialog()
        }

        chatFeed.setOnNeedHistory { message: BaseMessageModel, queryDirection: QueryDirection ->
            feedNeedHistory(
                message,
                queryDirection
            )
        }
        chatFeed.setSystemAreaClick { messageModel ->
            fragment.systemAreaMessageClick(
                messageModel
            )
        }
        chatFeed.setOnLinkClick { link ->
            fragment.openLinkFromChat(
                link
            )
        }
        chatFeed.setOnEmailClick { email ->
            fragment.onEmailClickFromChat(
                email
            )
        }
        chatFeed.setOnBrowseFileInDirectory { messageModel ->
            // Linked messages refer to the original file transfer
            val linkInfo = messageModel.linkInfo
            // For example, a linked message whose linkInfo.fileTransferId is "t1" browses "t1". A
            // message without linkInfo browses its own id.
            val fileTransferId =
                linkInfo?.fileTransferId ?: messageModel.id
            fragment.browseFile(fileTransferId)
        }
        chatFeed.setOnFileDownloadEvent { messageModel ->
            fragment.downloadFile(messageModel)
        }
        chatFeed.setOnFileSaveAsEvent { messageModel ->
            fragment.fileSaveAs(messageModel)
        }
        // Editing is reported as available for every message in this feed, with no check of the
        // chat.
        chatFeed.setAvailableChatForEdit { true }
        chatFeed.setOnUnpinMessageEvent { messageModel -> fragment.unpinMessageProcess(messageModel) }
        chatFeed.setOnForwardMessageEvent { messageModels -> fragment.forwardMessages(messageModels) }
        chatFeed.setOnGoToMessageEvent { messageModel -> fragment.goToMessage(messageModel) }
        // The lambda reads fragment.canManagePins on each call, so the feed sees the current
        // value, unlike the bottom panel.
        chatFeed.setCanManagePinsInTheChat { fragment.canManagePins }
        chatFeed.isPinnedMessageChat = true

        chatFeedPane.children.addAll(chatFeed.view)

        // The back button is added after the label, which spans the full width between anchors of
        // 6, so the button is drawn above the label and receives clicks there.
        pageHeaderPane.children.addAll(headerTitleLabel, dialogButtonBack)
        chatScene.top = pageHeaderPane
        chatScene.center = chatFeedPane
        chatScene.bottom = bottomPane
        // The texts are set before bindListeners and before root is assigned, so the scene is
        // never published without labels.
        onLocaleChange()
        bindListeners()
        root = this.chatScene
    }

    // The "unpin all" panel is collapsed for users who cannot manage pins
    fun setupBottomPanel(canManagePins: Boolean) {
        if (canManagePins) {
            bottomPane.minHeight = bottomPanelHeight
            bottomPane.maxHeight = bottomPanelHeight
            bottomPane.prefHeight = bottomPanelHeight
            // Clearing first prevents a second call with true from adding bottomButton twice,
            // which JavaFX rejects as duplicate children.
            bottomPane.children.clear()
            bottomPane.children.addAll(bottomButton)
        } else {
            bottomPane.children.clear()
            // Zero heights collapse the pane, so the BorderPane gives the centre feed all the
            // remaining height.
            bottomPane.minHeight = 0.0
            bottomPane.prefHeight = 0.0
            bottomPane.maxHeight = 0.0
        }
    }

    fun setNewMessageInChatId(messageId: String) {
        chatFeed.setNewMessageInChatId(messageId)
    }

    private val currentChatFeed: FlowlessView
        get() = chatFeed

    fun updateFilePercentage(id: String, progress: Int) {
        chatFeed.updateFilePercentage(id, progress)
    }

    private fun feedNeedHistory(message: BaseMessageModel, queryDirection: QueryDirection) {
        // Throws NullPointerException if fragment is null when the feed requests history.
        fragment!!.emitMoreChatHistory(message, queryDirection)
    }

    override fun bindListeners() {
        // addEventHandler adds to any existing handlers rather than replacing them, so each extra
        // call to bindListeners registers the handler again.
        bottomPane.addEventHandler(
            MouseEvent.MOUSE_CLICKED, unpinAllMessage
        )
    }

    override fun onLocaleChange() {
        // Both labels are re-read from tr on every locale change, so switching language updates
        // them without rebuilding the view.
        super.onLocaleChange()
        bottomLabel.text = tr("messages.unpin_all_messages_pane")
        headerTitleLabel.text = tr("messages.header_pin_title")
    }
}
