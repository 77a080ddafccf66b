/*
 * Shows a fixed-size notification bar with the app name, a translated count of tickets with new
 * messages, and a close button. The panel is built once, and its click and hover events are wired
 * to optional callbacks and the inherited hover listener. updateTitle stores the count and renders
 * the title. setupLabels renders the title again from that stored count.
 */
package com.fenteno.desktop.ui.stages.notification.views.skins.skinviews

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.utils.TranslateFormattedLabels
import com.fenteno.desktop.utils.formatWordCountedForm
import com.fenteno.desktop.utils.getShortClassName

import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseButton
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Region

class NewTicketEventPane : MovablePopup() {

    override val contentID: String = getShortClassName(javaClass)

    private val formattedLabelsNewMessages =
        TranslateFormattedLabels(
            "title_new_messages.count_one",
            "title_new_messages.count_few",
            "title_new_messages.count_many"
        )

    /**
     * The second key repeats the third, so a count that selects the middle form gets the same
     * ticket wording as the "many" form.
     */
    private val formattedLabelsTickets =
        TranslateFormattedLabels(
            "title_new_messages.ticket.count_one",
            "title_new_messages.ticket.count_many",
            "title_new_messages.ticket.count_many"
        )

    /**
     * The min and max sizes are pinned to the preferred size, so the panel is always 311 by 30,
     * and contentHeight reports that 30.
     */
    private val messagePanel = AnchorPane().apply {
        minWidth = Region.USE_PREF_SIZE
        minHeight = Region.USE_PREF_SIZE
        maxWidth = Region.USE_PREF_SIZE
        maxHeight = Region.USE_PREF_SIZE
        prefWidth = 311.0
        prefHeight = 30.0
        opaqueInsets = Insets(0.0)

        // Shadow and rounded-corner classes are added only when transparent windows are supported;
        // otherwise the panel gets just its base class.
        if (Constants.TRANSPARENT_WINDOW_SUPPORT)
            styleClass.addAll(
                "new-tickets-events-pane",
                "drop-shadow-content",
                "content-rounded-7"
            )
        else
            styleClass.add("new-tickets-events-pane")
    }

    private val titleAppName = Label().apply {
        AnchorPane.setTopAnchor(this, 5.0)
        AnchorPane.setLeftAnchor(this, 12.0)
        styleClass.addAll("color-white")
        font = FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0)
        // Clicks pass through the title to messagePanel, so clicking on the text still triggers
        // the panel callback.
        isMouseTransparent = true
        textOverrun = OverrunStyle.ELLIPSIS
        // The label starts 12 from the left, so 270 wide ends at 282 of the panel's 311 and stops
        // short of the close button; longer titles end in an ellipsis.
        maxWidth = 270.0
    }

    private val closeButton = IconButton().apply {
        id = "notificationButtonClose"
        accessibleText = id
        Icons.get("close-small-white").let { icon ->
            this.icon = icon
        }
        AnchorPane.setTopAnchor(this, 5.0)
        AnchorPane.setRightAnchor(this, 8.0)
    }

    var setOnCloseButtonClick: (() -> Unit)? = null
        set(value) {
            field = value
        }

    var setOnMessagePanelClicked: (() -> Unit)? = null
        set(value) {
            field = value
        }

    override val contentHeight: Double
        get() = messagePanel.prefHeight

    /**
     * Holds the last count so setupLabels can rebuild the title without the caller passing it
     * again.
     */
    private var countOfTickets = 0


    init {
        scene.root.stylesheets.addAll(
            R.get("/styles/fonts.css"),
            R.get("/styles/colors.css"),
            R.get("/styles/general.css"),
            R.get("/styles/floating_notifications.css")
        )
        messagePanel.children.addAll(titleAppName, closeButton)
        // With auto-hide and escape-to-hide off, the popup closes only when hide() is called, for
        // example through the close button.
        isAutoHide = false
        isHideOnEscape = false
        isAutoFix = false
        content.add(messagePanel)

        closeButton.onMouseClicked = EventHandler { event ->
            if (event?.button == MouseButton.PRIMARY) {
                // Consuming the event keeps the click from bubbling to messagePanel, so closing
                // does not also fire setOnMessagePanelClicked; the callback runs before hide().
                event?.consume()
                setOnCloseButtonClick?.invoke()
                hide()
            }
        }
        // The press is consumed so it does not bubble up to the panel.
        closeButton.setOnMousePressed { it.consume() }
        messagePanel.onMouseClicked = EventHandler { event ->
            if (event?.button == MouseButton.PRIMARY) {
                // Only the event with clickCount 1 is handled, so the second click of a
                // double-click does not call the callback again.
                if (event?.clickCount == 1) {
                    event?.consume()
                    setOnMessagePanelClicked?.invoke()
                }
            }
        }

        messagePanel.setOnMouseEntered {
            hoverListener?.onHoverOn(this)
        }
        messagePanel.setOnMouseExited {
            hoverListener?.onHoverOff(this)
        }

        opacity = 1.0
    }

    fun updateTitle(chatCount: Int) {
        countOfTickets = chatCount
        // The new-messages word form is always chosen for a count of 3, whatever chatCount is. The
        // ticket word form follows chatCount, so 1 selects the first ticket key.
        titleAppName.text = (
                "${tr("app.name")}: " +
                        tr(
                            "new_messages.tickets.notification.pane.title",
                            formatWordCountedForm(3, formattedLabelsNewMessages),
                            chatCount,
                            formatWordCountedForm(chatCount, formattedLabelsTickets)
                        )
                )
    }

    /**
     * Rebuilds the title from the stored count, which is 0 until updateTitle is first called.
     */
    override fun setupLabels() {
        updateTitle(countOfTickets)
    }
}
