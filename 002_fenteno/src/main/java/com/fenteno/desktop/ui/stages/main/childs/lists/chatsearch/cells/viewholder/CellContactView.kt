/*
 * Builds the contact block of the chat search list as a vertical stack: a section label, a fixed
 * 48 px row with avatar, name and subtitle, then three message-section labels of which the state
 * setters keep exactly one shown. The owner fills the contact fields through the setters, then
 * calls one state method per binding. Each state method re-applies the translated section texts
 * before toggling visibility. Only the found-results state computes a count text, choosing a
 * plural form from the number.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.chatsearch.cells.viewholder

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.utils.getFirstLetterForAvatar
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.ui.custom.controls.avatars.Avatar

import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

import kotlin.math.abs

class CellContactView : VBox(), CoroutineScope {
    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    private val chatSearchLabel: Label
    private val contactContainer: HBox
    private val contactAvatar: Avatar
    private val contactInfoContainer: VBox
    private val title: Label
    private val subTitle: Label
    private val messagesSearchLabel: Label
    private val messagesFoundLabel: Label
    private val messagesNotFoundLabel: Label

    private var totalCount: Int = 0

    init {
        chatSearchLabel = Label().apply {
            this.id = "chatSearchLabel"
            accessibleText = "chatSearchLabel"
            styleClass += listOf("size-14", "medium", "color-grey-80")
            VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
        }

        contactContainer = HBox().apply {
            this.id = "contactContainer"
            spacing = 12.0
            VBox.setMargin(this, Insets(15.0, 15.0, 15.0, 16.0))
            prefHeight = 48.0
            // Pinning min and max to the preferred 48 keeps the row height fixed regardless of
            // text size.
            minHeight = prefHeight
            maxHeight = prefHeight
        }

        contactAvatar = Avatar().apply {
            this.id = "contactAvatar"
            HBox.setMargin(this, Insets(1.0, 0.0, 0.0, 0.0))
        }

        contactInfoContainer = VBox().apply {
            this.id = "contactInfoContainer"
            spacing = 1.0
            HBox.setMargin(this, Insets(3.0, 0.0, 0.0, 0.0))
            prefHeight = 48.0
            minHeight = prefHeight
            maxHeight = prefHeight
        }

        title = Label().apply {
            this.id = "title"
            accessibleText = "title"
            styleClass += listOf("size-14", "medium", "color-grey-90")
            maxHeight = Double.MAX_VALUE
            textOverrun = OverrunStyle.ELLIPSIS
            isWrapText = false
        }

        subTitle = Label().apply {
            this.id = "subTitle"
            accessibleText = "subTitle"
            styleClass += listOf("size-14", "color-grey-80")
            maxHeight = Double.MAX_VALUE
            textOverrun = OverrunStyle.ELLIPSIS
            isWrapText = false
        }

        messagesSearchLabel = Label().apply {
            this.id = "messagesSearchLabel"
            accessibleText = "messagesSearchLabel"
            styleClass += listOf("size-14", "medium", "color-grey-80")
            VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
        }

        messagesFoundLabel = Label().apply {
            this.id = "messagesFoundLabel"
            accessibleText = "messagesFoundLabel"
            styleClass += listOf("size-14", "medium", "color-grey-80")
            VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
            // Hidden at start, so until a state method runs only the messages search label shows
            // below the contact row.
            setVisibleAndManaged(this, false)
        }

        messagesNotFoundLabel = Label().apply {
            this.id = "messagesNotFoundLabel"
            accessibleText = "messagesNotFoundLabel"
            styleClass += listOf("size-14", "medium", "color-grey-80")
            VBox.setMargin(this, Insets(16.0, 16.0, 8.0, 16.0))
            setVisibleAndManaged(this, false)
        }

        contactInfoContainer.children.addAll(title, subTitle)

        contactContainer.children.addAll(contactAvatar, contactInfoContainer)

        children.addAll(
            chatSearchLabel, contactContainer, messagesSearchLabel, messagesFoundLabel, messagesNotFoundLabel
        )

        // Max width is the cell width minus the avatar width plus 44. The avatar width is read
        // once here and not tracked, so a 400 px cell with a 40 px avatar at this moment gives 316
        // px; longer text is ellipsized.
        title.maxWidthProperty()
            .bind(widthProperty().subtract(contactAvatar.width + 32.0 + 12.0))
        subTitle.maxWidthProperty()
            .bind(widthProperty().subtract(contactAvatar.width + 32.0 + 12.0))
    }

    /**
     * Builds the found-count text from the count and its plural word, and stores the count.
     */
    private fun setTotalCount(value: Int) {
        messagesFoundLabel.text =
            tr("list.section_header.found_count", value, formatFoundMessages(value))
        this.totalCount = value
    }

    /**
     * Picks a plural key from the absolute count: endings 11–19 take "many", otherwise last digit
     * 1 takes "single", 2–4 take "few", and anything else takes "many". For example, 1 and 21 give
     * single, 11 and 112 give many, 3 and -3 give few, and 0 and 25 give many.
     */
    private fun formatFoundMessages(count: Int): String {
        val absCount = abs(count)
        val lastTwoDigits = absCount % 100
        // Checked first so that 11, 12 and 14 do not match the last-digit rules below.
        if (lastTwoDigits in 11..19) {
            return tr("list.section_header.found_count_many")
        }

        val lastDigit = absCount % 10
        if (lastDigit == 1) {
            return tr("list.section_header.found_count_single")
        }

        return if (lastDigit in 2..4) {
            tr("list.section_header.found_count_few")
        } else {
            tr("list.section_header.found_count_many")
        }
    }

    /**
     * Sets the fixed section texts via tr; every state method calls it, so they are refreshed on
     * each binding.
     */
    private fun setupLabels() {
        chatSearchLabel.text = tr("list.section_header.chat_search")
        messagesSearchLabel.text = tr("list.section_header.search_on_messages")
        messagesNotFoundLabel.text = tr("list.section_header.not_found")
    }

    /**
     * Same key, avatar and first-letter filling as the drawn row, but applied to the Avatar node.
     */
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
     * Shows the same labels as the in-progress state: only the messages search label.
     */
    fun setDefaultSearchState() {
        setupLabels()
        setVisibleAndManaged(messagesSearchLabel, true)
        setVisibleAndManaged(messagesFoundLabel, false)
        setVisibleAndManaged(messagesNotFoundLabel, false)
    }

    fun setSearchInProgressState() {
        setupLabels()
        setVisibleAndManaged(messagesSearchLabel, true)
        setVisibleAndManaged(messagesFoundLabel, false)
        setVisibleAndManaged(messagesNotFoundLabel, false)
    }

    /**
     * Only the not-found label is shown, and no count is set.
     */
    fun setNotFoundChatState() {
        setupLabels()
        setVisibleAndManaged(messagesSearchLabel, false)
        setVisibleAndManaged(messagesFoundLabel, false)
        setVisibleAndManaged(messagesNotFoundLabel, true)
    }

    /**
     * The count text is set before the found label is made visible; the other two message labels
     * are hidden.
     */
    fun setFoundResultsChatState(countResults: Int) {
        setupLabels()
        setTotalCount(countResults)
        setVisibleAndManaged(messagesSearchLabel, false)
        setVisibleAndManaged(messagesFoundLabel, true)
        setVisibleAndManaged(messagesNotFoundLabel, false)
    }
}
