/*
 * Builds one filter row: a title label beside a drop-down of (id, name) options, headed by an
 * "any" entry that clears the choice. The choice lives in selectedId and selectedName. Every pick,
 * reset or new item list rebuilds the whole menu through listToMenu. Each rebuild restyles the
 * chosen entry, sets the clipped button text, adds a separator that depends on tooltipType, and
 * may invoke onValueChanged. Hovering the button fires tooltip show and hide events that carry the
 * full selected name.
 */
package com.fenteno.desktop.ticketpage.dialogs.filter

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.chat.events.TicketsTooltipEvent.Type
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.services.locale.ILocale
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.OverrunStyle
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

class FilterCellViewHolder(
    internal val tooltipType: Type,
    private val currentValueId: String?,
    private val anySelectionLocale: String,
    private var list: List<Pair<String?, String?>>,
    private val localeService: ILocale,
) : HBox() {
    /**
     * This is set through setOnValueChanged. The init rebuild runs before any callback can be set,
     * so the first build never invokes it.
     */
    private var onValueChanged: (() -> Unit)? = null
    private var selectedId: String? = null
    /**
     * Holds the unclipped name. While it is null, hovering shows no tooltip.
     */
    internal var selectedName: String? = null

    private val titleLabel = Label().apply {
        styleClass.addAll("size-14")
        maxWidth = Double.MAX_VALUE

        HBox.setHgrow(this, Priority.ALWAYS)
        HBox.setMargin(this, Insets(10.0, 0.0, 0.0, 15.0))
    }

    private val menuButton = MenuButton().apply {
        id = "buttonFilterSelect"
        isMnemonicParsing = false
        styleClass.addAll("menu-button", "color-blue", "medium", "size-14")

        HBox.setMargin(this, Insets(10.0, 14.0, 0.0, 0.0))
        cursor = javafx.scene.Cursor.HAND
        setOnMouseEntered {
            selectedName?.let { menuTitle ->
                fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.SHOW, tooltipType, menuTitle, it))
            }
        }
        setOnMouseExited {
            fireEvent(TicketsTooltipEvent(TicketsTooltipEvent.State.HIDE, tooltipType, "", it))
        }
    }

    init {
        selectedId = currentValueId
        // If currentValueId matches no entry, both no menu item and selectedName stay unmatched,
        // so the button text is left unset.
        selectedName = list.firstOrNull { it.first == selectedId }?.second

        styleClass.addAll("filter-dialog-cell")

        minHeight = 41.0
        maxHeight = 41.0

        children.setAll(titleLabel, menuButton)

        listToMenu()
    }

    fun setTitleLabel(title: String) {
        titleLabel.text = title
    }

    fun setOnValueChanged(event: () -> Unit) {
        onValueChanged = event
    }

    fun resetToDefault() {
        // Returns to the "any" entry; the rebuild can fire onValueChanged.
        selectedId = null
        selectedName = null
        listToMenu()
    }

    private fun listToMenu() {
        menuButton.items.clear()

        val menuItems = mutableListOf<MenuItemIndexed>()

        // The "any" entry has a null index, so it matches whenever selectedId is null and then
        // puts the translated label on the button.
        val selectedMenuItem = MenuItemIndexed(null, localeService.tr(anySelectionLocale))
            .apply {
                setOnAction {
                    menuButton.text = displayName(name)
                    selectedName = null
                    selectedId = null
                    // The menu is rebuilt so that the "selected" style moves to the new choice.
                    listToMenu()
                }
            }
        menuItems.add(selectedMenuItem)

        // With no options, returning here skips the separator and the callback.
        if (list.isEmpty()) {
            menuButton.items.setAll(menuItems)
            return
        }

        // Entries with a null id or a null name are dropped without notice.
        list.filter { it.first != null && it.second != null }
            .map { MenuItemIndexed(it.first!!, it.second!!) }.forEach { menuItem ->
                menuItem.setOnAction {
                    menuButton.text = displayName(menuItem.name)
                    selectedName = menuItem.name
                    selectedId = menuItem.index
                    listToMenu()
                }
                menuItems.add(menuItem)
            }

        // Duplicate ids would each get the selected style.
        menuItems.forEach {
            if (it.index == selectedId) {
                it.styleClass.addAll("selected", "medium")
                menuButton.text = displayName(selectedName)
            }
        }
        menuButton.items.setAll(menuItems)

        insertSeparators()

        // The list is non-empty at this point, so this check is false only when every entry was
        // dropped for nulls.
        if (menuItems.size > 1) {
            onValueChanged?.invoke()
        }
    }

    /**
     * STATUS puts its separator after the "any" entry and two options. Every other listed type
     * puts it directly after "any".
     */
    private fun insertSeparators() {
        when (tooltipType) {
            Type.STATUS -> {
                menuButton.items.add(3, SeparatorMenuItem())
            }

            Type.PRIORITY -> {
                menuButton.items.add(1, SeparatorMenuItem())
            }

            Type.CHANNEL -> {
                menuButton.items.add(1, SeparatorMenuItem())
            }

            Type.LINE -> {
                menuButton.items.add(1, SeparatorMenuItem())
            }

            Type.KIND -> {
                menuButton.items.add(1, SeparatorMenuItem())
            }

            Type.TYPE -> {
                menuButton.items.add(1, SeparatorMenuItem())
            }

            Type.EXECUTOR -> {
                menuButton.items.add(1, SeparatorMenuItem())
            }

            Type.INITIATOR_COUNTERPART -> {
                menuButton.items.add(1, SeparatorMenuItem())
            }

            else -> {
            }
        }
    }

    // Clips the name with an ellipsis when title and name together exceed the cell width.
    private fun displayName(name: String?): String {
        // Example: a title 100 px wide plus a name 300 px wide plus 20 px padding is 420, which
        // exceeds 367. The name is then clipped with "..." to fit 367 - 100 - 20 = 247 px.
        val titleLabelWidth = computeTextWidth(FontUtils.FONT_14, titleLabel.text, 0.0)
        val menuButtonPadding = 20.0
        val maxWidth = 367.0
        val realNameWidth = computeTextWidth(FontUtils.FONT_14, name, 0.0)

        return if (name.isNotNullOrEmpty() && titleLabelWidth + realNameWidth + menuButtonPadding > maxWidth) {
            computeClippedText(
                FontUtils.FONT_14,
                name!!,
                OverrunStyle.ELLIPSIS,
                "...",
                maxWidth - titleLabelWidth - menuButtonPadding
            )
        } else {
            // A null name falls back to the translated "any" label, while an empty name comes back
            // unchanged.
            name ?: localeService.tr(anySelectionLocale)
        }
    }

    /**
     * A null value means the "any" entry is in effect, which is what defaultValueSelected reports.
     */
    fun getSelectedIndex(): String? = selectedId

    fun setItemsList(items: List<Pair<String?, String?>>) {
        list = items
        // Only a non-null constructor id is reapplied. Otherwise the existing selection carries
        // over, even if its id is absent from the new list.
        if (currentValueId != null) {
            val elem = list.firstOrNull { it.first == currentValueId }

            menuButton.text = displayName(elem?.second)
            selectedId = currentValueId
            // Takes the full name of the matching entry, or null when the id isn't found.
            selectedName = elem?.second
        }

        // Because a callback may already be set here, this rebuild can fire onValueChanged.
        listToMenu()
    }

    /**
     * This may be the clipped text rather than the full selectedName.
     */
    fun getCurrentMenuButtonText(): String = menuButton.text

    fun defaultValueSelected() = selectedId == null
}
