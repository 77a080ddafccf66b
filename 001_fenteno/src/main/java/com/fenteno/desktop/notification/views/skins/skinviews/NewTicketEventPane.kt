/*
 * A movable popup that shows one title line with a count of new ticket messages, plus a close
 * button. The init block builds a fixed-size AnchorPane holding the title label and close icon,
 * loads stylesheets, puts the pane into the popup content, and then wires the mouse handlers.
 * Callers assign the two callback properties and call updateTitle with a count. The count is kept
 * so that setupLabels can rebuild the same text with the current translations. Hover enter and
 * exit on the pane are forwarded to the inherited hoverListener.
 */
package com.fenteno.desktop.notification.views.skins.skinviews

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.Constants
import com.fenteno.desktop.base.ui.utils.getShortClassName
import com.fenteno.desktop.commonutils.TranslateFormattedLabels
import com.fenteno.desktop.commonutils.formatWordCountedForm
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R

import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.Region

class NewTicketEventPane(private val localeService: ILocale) : MovablePopup() {
    private val messagePanel: AnchorPane
    private val titleAppName: Label
    private val closeButton: IconButton
    /**
     * Both callbacks are optional; while null, clicks still consume the event, and the close click
     * still hides the popup.
     */
    var setOnMessagePanelClicked : (() -> Unit)? = null
    var setOnCloseButtonClick : (() -> Unit)? = null

    override val contentID: String = NewTicketEventPane::class.java.getShortClassName()

    private var countOfTickets = 0

    private fun setupHandlers() {
        closeButton.setOnMouseClicked { event: MouseEvent ->
            if (event.button == MouseButton.PRIMARY) {
                event.consume()
                // The callback runs before hide(), so it sees the popup while it is still showing.
                setOnCloseButtonClick?.invoke()
                this.hide()
            }
        }
        // Consuming the press as well stops it from propagating to parent handlers.
        closeButton.setOnMousePressed { event: MouseEvent -> event.consume() }
        messagePanel.setOnMouseClicked { onNotificationPaneClicked(it) }
        messagePanel.onMouseEntered = EventHandler { hoverListener?.onHoverOn(this) }
        messagePanel.onMouseExited = EventHandler { hoverListener?.onHoverOff(this) }
    }

    private fun onNotificationPaneClicked(event: MouseEvent) {
        if (event.button == MouseButton.PRIMARY) {
            // Only a single primary click triggers the callback; the second click of a double
            // click has clickCount 2, returns unconsumed, and does not fire the callback again.
            if (event.clickCount == 1) event.consume() else return
            setOnMessagePanelClicked?.invoke()
        }
    }

    init {
        messagePanel = AnchorPane()
        // Min and max are tied to the preferred size, so the pane stays exactly 311 by 30, which
        // contentHeight reports.
        messagePanel.setMinWidth(Region.USE_PREF_SIZE)
        messagePanel.setMinHeight(Region.USE_PREF_SIZE)
        messagePanel.setMaxWidth(Region.USE_PREF_SIZE)
        messagePanel.setMaxHeight(Region.USE_PREF_SIZE)
        messagePanel.setPrefWidth(311.0)
        messagePanel.setPrefHeight(30.0)
        messagePanel.opaqueInsets = Insets(0.0)

        // Shadow and rounded-corner classes are added only when transparent windows are supported.
        if (Constants.TRANSPARENT_WINDOW_SUPPORT) {
            messagePanel.styleClass.addAll("new-tickets-events-pane", "drop-shadow-content", "content-rounded-7")
        } else {
            messagePanel.styleClass.add("new-tickets-events-pane")
        }


        titleAppName = Label()
        titleAppName.styleClass.addAll("color-white")
        AnchorPane.setLeftAnchor(titleAppName, 12.0)
        titleAppName.setFont(FontUtils.getFont(FontUtils.Style.SEMIBOLD, 14.0))
        AnchorPane.setTopAnchor(titleAppName, 5.0)
        // Clicks on the label pass through to messagePanel, so the whole pane stays clickable.
        titleAppName.isMouseTransparent = true
        titleAppName.textOverrun = OverrunStyle.ELLIPSIS
        // Text longer than 270 px is cut with an ellipsis, leaving room for the close button.
        titleAppName.maxWidth = 270.0


        closeButton = IconButton().apply { 
            id = "notificationButtonClose"
            accessibleText = "notificationButtonClose"
        }
        closeButton.icon = Icons["close-small-white"]


        AnchorPane.setTopAnchor(closeButton, 5.0)
        AnchorPane.setRightAnchor(closeButton, 8.0)

        // STYLES
        scene.root.stylesheets.addAll(
            R["/styles/fonts.css"],
            R["/styles/colors.css"],
            R["/styles/general.css"],
            R["/styles/floating_notifications.css"]
        )

        messagePanel.children.addAll(titleAppName, closeButton)
        // The popup stays open until the close button is used: no auto-hide, no Escape, and no
        // repositioning to keep it on screen.
        isAutoHide = false
        setHideOnEscape(false)
        setAutoFix(false)

        content.add(messagePanel)

        // This runs last because the handlers reference the panel and button assigned above.
        setupHandlers()

        opacity = 1.0
    }

    fun updateTitle(chatCount : Int) {
        countOfTickets = chatCount

        val isRussianLanguage = localeService.currentLanguage()==ILocale.LANGUAGE.RU

        val formattedLabelsNewMessages = TranslateFormattedLabels(
            localeService.tr("title_new_messages.count_one"),
            localeService.tr("title_new_messages.count_few"),
            localeService.tr("title_new_messages.count_many")
        )

        // Tickets reuse the count_many text for the "few" slot, so only two forms are distinct.
        val formattedLabelsTickets = TranslateFormattedLabels(
            localeService.tr("title_new_messages.ticket.count_one"),
            localeService.tr("title_new_messages.ticket.count_many"),
            localeService.tr("title_new_messages.ticket.count_many")
        )

        // The first word form is always chosen for the fixed count 3; only the second follows
        // chatCount. For chatCount 5, the arguments are the form for 3, then 5, then the ticket
        // form for 5.
        titleAppName.text = localeService.tr("app.name") + ": " + localeService.tr("new_messages.tickets.notification.pane.title",
            formatWordCountedForm(3, formattedLabelsNewMessages, isRussianLanguage),
            chatCount,
            formatWordCountedForm(chatCount, formattedLabelsTickets, isRussianLanguage)
        )
    }

    override val contentHeight: Double get() {
        return messagePanel.prefHeight
    }

    override fun setupLabels() {
        // Rebuilds the title from the stored count, which is 0 until updateTitle is first called.
        updateTitle(countOfTickets)
    }
}
