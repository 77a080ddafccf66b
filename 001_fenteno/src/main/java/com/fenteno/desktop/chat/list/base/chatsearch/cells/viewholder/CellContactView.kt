/*
 * Builds the fixed header block shown for a contact match in chat search. From top to bottom it
 * shows a chat search label, an avatar with name and subtitle, and one of three message-search
 * headers. The state setters switch which of those three headers is visible. Every state setter
 * first reloads the localized header texts. The found-results state also fills in a count, using a
 * plural word chosen by Slavic-style rules.
 */
package com.fenteno.desktop.chat.list.base.chatsearch.cells.viewholder

import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.services.locale.ILocale

import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

import kotlin.math.abs

class CellContactView(
    private val localeService: ILocale
) : VBox(), CoroutineScope {

    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    private val chatSearchLabel = Label().apply {
        id = "chatSearchLabel"
        accessibleText = id
        styleClass.addAll("size-14", "medium", "color-grey-80")
        VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
    }

    private val contactContainer = HBox().apply {
        id = "contactContainer"
        spacing = 12.0
        VBox.setMargin(this, Insets(15.0, 15.0, 15.0, 16.0))
        prefHeight = 48.0
        minHeight = prefHeight
        maxHeight = prefHeight
    }

    private val contactAvatar = Avatar().apply {
        id = "contactAvatar"
        HBox.setMargin(this, Insets(1.0, 0.0, 0.0, 0.0))
    }

    private val contactInfoContainer = VBox().apply {
        id = "contactInfoContainer"
        spacing = 1.0
        HBox.setMargin(this, Insets(3.0, 0.0, 0.0, 0.0))
        prefHeight = 48.0
        minHeight = prefHeight
        maxHeight = prefHeight
    }

    private val title = Label().apply {
        id = "title"
        accessibleText = id
        styleClass.addAll("size-14", "medium", "color-grey-90")
        maxHeight = Double.MAX_VALUE
        textOverrun = OverrunStyle.ELLIPSIS
        isWrapText = false
    }

    private val subTitle = Label().apply {
        id = "subTitle"
        accessibleText = id
        styleClass.addAll("size-14", "color-grey-80")
        maxHeight = Double.MAX_VALUE
        textOverrun = OverrunStyle.ELLIPSIS
        isWrapText = false
    }

    private val messagesSearchLabel = Label().apply {
        id = "messagesSearchLabel"
        accessibleText = id
        styleClass.addAll("size-14", "medium", "color-grey-80")
        VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
    }

    private val messagesFoundLabel = Label().apply {
        id = "messagesFoundLabel"
        accessibleText = id
        styleClass.addAll("size-14", "medium", "color-grey-80")
        VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
        // Found and not-found headers start hidden, so a fresh view shows the "search on messages"
        // header.
        setVisibleAndManaged(false)
    }
    private val messagesNotFoundLabel = Label().apply {
        id = "messagesNotFoundLabel"
        accessibleText = id
        styleClass.addAll("size-14", "medium", "color-grey-80")
        VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
        setVisibleAndManaged(false)
    }

    private var totalCount = 0
    /**
     * Passes both the raw count and the plural word to the locale key; for 5 the word comes from
     * the "many" key.
     */
    private fun setTotalCount(value: Int) {
        messagesFoundLabel.text =
            localeService.tr(
                "list.section_header.found_count",
                value,
                formatFoundMessages(value)
            )
        totalCount = value
    }

    /**
     * Picks the plural form of the word for the given count of found messages
     */
    private fun formatFoundMessages(count: Int): String {
        // Worked examples: 1, 21 and 101 give single; 2, 23 and -3 give few; 0, 5, 11, 12 and 111
        // give many. The hundreds remainder of 111 is 11, so it counts as many even though it ends
        // in 1.
        val count = abs(count)
        val count100 = count % 100
        // The 11..19 check must come before the last-digit checks, otherwise 12 would match the
        // few branch and 11 the single branch.
        if (count100 in 11..19) return localeService.tr("list.section_header.found_count_many")
        val count10 = count % 10
        if (count10 == 1) return localeService.tr("list.section_header.found_count_single")
        if (count10 in 2..4) return localeService.tr("list.section_header.found_count_few")
        return localeService.tr("list.section_header.found_count_many")
    }

    init {
        contactInfoContainer.children.addAll(title, subTitle)
        contactContainer.children.addAll(contactAvatar, contactInfoContainer)

        // Child order fixes the vertical order of the header, the contact row and the three
        // message headers.
        children.addAll(
            chatSearchLabel,
            contactContainer,
            messagesSearchLabel,
            messagesFoundLabel,
            messagesNotFoundLabel
        )

        // The avatar width is read once here, while the constant 32 + 12 is subtracted from the
        // live width of this view.
        title.maxWidthProperty()
            .bind(this.widthProperty().subtract(contactAvatar.width + 32 + 12))
        subTitle.maxWidthProperty()
            .bind(this.widthProperty().subtract(contactAvatar.width + 32 + 12))
    }

    /**
     * Texts are reloaded on every state change rather than only once, so a locale change shows up
     * on the next bind.
     */
    private fun setupLabels() {
        chatSearchLabel.text = localeService.tr("list.section_header.chat_search")
        messagesSearchLabel.text = localeService.tr("list.section_header.search_on_messages")
        messagesNotFoundLabel.text = localeService.tr("list.section_header.not_found")
    }

    fun setAvatar(key: String, avatar: String?, text: String) {
        contactAvatar.key = key
        contactAvatar.avatar = avatar
        contactAvatar.avatarLetter = text.getFirstLetterForAvatar()
    }

    fun setContactName(name: String) {
        title.text = name
    }

    fun setSubtitle(value: String) {
        subTitle.text = value
    }

    /**
     * Default and in-progress states show the same header; both leave only messagesSearchLabel
     * visible.
     */
    fun setDefaultSearchState() {
        setupLabels()
        messagesSearchLabel.setVisibleAndManaged(true)
        messagesFoundLabel.setVisibleAndManaged(false)
        messagesNotFoundLabel.setVisibleAndManaged(false)
    }

    fun setSearchInProgressState() {
        setupLabels()
        messagesSearchLabel.setVisibleAndManaged(true)
        messagesFoundLabel.setVisibleAndManaged(false)
        messagesNotFoundLabel.setVisibleAndManaged(false)
    }

    /**
     * Only the not-found header stays visible; managed false also removes the hidden labels from
     * layout.
     */
    fun setNotFoundChatState() {
        setupLabels()
        messagesSearchLabel.setVisibleAndManaged(false)
        messagesFoundLabel.setVisibleAndManaged(false)
        messagesNotFoundLabel.setVisibleAndManaged(true)
    }

    /**
     * The count is set before the label becomes visible, so the header never appears with stale
     * text.
     */
    fun setFoundResultsChatState(countResults: Int) {
        setupLabels()
        setTotalCount(countResults)
        messagesSearchLabel.setVisibleAndManaged(false)
        messagesFoundLabel.setVisibleAndManaged(true)
        messagesNotFoundLabel.setVisibleAndManaged(false)
    }
}
