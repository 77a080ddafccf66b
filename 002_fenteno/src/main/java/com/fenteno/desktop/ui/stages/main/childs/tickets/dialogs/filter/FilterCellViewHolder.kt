/*
 * Builds one row of the tickets filter dialog: a title label and a drop-down button offering an
 * "any value" entry plus every id/name pair whose parts are both non-null. The choice lives in
 * selectedId and selectedName. Each menu action updates them and then rebuilds the whole menu
 * through listToMenu, which marks the chosen entry, inserts a separator and notifies the
 * onValueChanged callback. Hovering over the button fires a tooltip show event carrying the chosen
 * name, and leaving it fires a hide event. setItemsList and resetToDefault replace the data or
 * clear the choice, then rebuild the same way.
 */
package com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.utils.isNotNullOrEmpty

import javafx.geometry.Insets
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.OverrunStyle
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

class FilterCellViewHolder(
    private val tooltipType: TicketsTooltipEvent.Type,
    val title: String,
    private val currentValueId: String?,
    private val anySelectionLocale: String,
    list: List<Pair<String?, String?>>
) : HBox() {

    private var list: List<Pair<String?, String?>> = list
    private var selectedId = currentValueId
    /**
     * Stays null when currentValueId is null or matches no pair, so the button starts on the "any
     * value" text.
     */
    internal var selectedName: String? = list.firstOrNull { pair -> pair.first == selectedId }?.second

    private var onValueChanged: (() -> Unit)? = null

    private val titleLabel = Label(title).apply {
        styleClass.addAll("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
        HBox.setMargin(this, Insets(10.0, 0.0, 0.0, 15.0))
    }

    /**
     * displayName reads titleLabel.text, so titleLabel must be declared above this property,
     * because initializers run in order.
     */
    private val menuButton = MenuButton(displayName(selectedName)).apply {
        id = "buttonFilterSelect"
        isMnemonicParsing = false
        styleClass.addAll("menu-button", "color-blue", "medium", "size-14")
        HBox.setMargin(this, Insets(10.0, 14.0, 0.0, 0.0))
        cursor = Cursor.HAND
        setOnMouseEntered { event ->
            selectedName?.let {
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.SHOW,
                        tooltipType,
                        it,
                        event
                    )
                )
            }
        }
        setOnMouseExited { event ->
            fireEvent(
                TicketsTooltipEvent(
                    TicketsTooltipEvent.State.HIDE,
                    tooltipType,
                    "",
                    event
                )
            )
        }
    }

    init {
        styleClass.addAll("filter-dialog-cell")
        minHeight = 41.0
        maxHeight = 41.0
        children.setAll(titleLabel, menuButton)
        // This first build runs before setOnValueChanged can be called, so no callback fires here.
        listToMenu()
    }

    fun setOnValueChanged(event: () -> Unit) {
        onValueChanged = event
    }

    fun resetToDefault() {
        selectedId = null
        selectedName = null
        listToMenu()
    }

    private fun listToMenu() {
        menuButton.items.clear()
        val togetherMenuItems = ArrayList<MenuItemIndexed>()

        // The first item stands for "any value" and clears the selection
        val defaultItem = MenuItemIndexed(null, tr(anySelectionLocale))
        defaultItem.setOnAction {
            menuButton.text = displayName(defaultItem.name)
            selectedName = null
            selectedId = null
            listToMenu()
        }
        togetherMenuItems += defaultItem

        // With an empty list the menu is left with no items at all and the button text is not
        // touched.
        if (list.isEmpty()) {
            return
        }
        togetherMenuItems.addAll(list
            .filter { pair -> pair.first != null && pair.second != null }
            .map {
                val innerItem = MenuItemIndexed(it.first!!, it.second!!)
                innerItem.setOnAction {
                    menuButton.text = displayName(innerItem.name)
                    selectedName = innerItem.name
                    selectedId = innerItem.index
                    listToMenu()
                }
                innerItem
            })

        // Matching is by id, so the null-id default item matches when nothing is chosen; if
        // several pairs share the chosen id, each one is styled as selected.
        for (item in togetherMenuItems) {
            if (item.index == selectedId) {
                item.styleClass.addAll("selected", "medium")
                menuButton.text = displayName(selectedName)
            }
        }

        menuButton.items.setAll(togetherMenuItems)
        insertSeparators()
        // The callback fires on every rebuild that has at least one real entry, including rebuilds
        // from setItemsList and resetToDefault, not only on a user pick.
        if (togetherMenuItems.size > 1) {
            onValueChanged?.invoke()
        }
    }

    private fun insertSeparators() {
        when (tooltipType) {
            // For STATUS the separator goes after the default item and the first two entries; the
            // menu must hold at least three items or the insert throws.
            TicketsTooltipEvent.Type.STATUS -> menuButton.items.add(3, SeparatorMenuItem())
            // For these types the separator goes right after the "any value" item.
            TicketsTooltipEvent.Type.PRIORITY,
            TicketsTooltipEvent.Type.CHANNEL,
            TicketsTooltipEvent.Type.LINE,
            TicketsTooltipEvent.Type.KIND,
            TicketsTooltipEvent.Type.TYPE,
            TicketsTooltipEvent.Type.EXECUTOR,
            TicketsTooltipEvent.Type.INITIATOR_COUNTERPART -> menuButton.items.add(1, SeparatorMenuItem())
            else -> {}
        }
    }

    // Clips the name with an ellipsis when the title and the name together don't fit the cell
    private fun displayName(name: String?): String {
        // Example: a title 150 px wide and a name 250 px wide give 150 + 250 + 20 = 420 > 367, so
        // the name is clipped to 367 − 150 − 20 = 197 px.
        val gapWidth = 20.0
        val allowedWidth = 367.0
        val labelTitleWidth = computeTextWidth(FontUtils.FONT_14, titleLabel.text, 0.0)
        val nameWidth = computeTextWidth(FontUtils.FONT_14, name, 0.0)

        return if (isNotNullOrEmpty(name) && labelTitleWidth + nameWidth + gapWidth > allowedWidth)
            computeClippedText(
                FontUtils.FONT_14,
                name!!,
                OverrunStyle.ELLIPSIS,
                "...",
                allowedWidth - labelTitleWidth - gapWidth
            )
        else
            name ?: tr(anySelectionLocale)
    }

    /**
     * Null means the "any value" entry is chosen.
     */
    fun getSelectedIndex() = selectedId

    fun setItemsList(items: List<Pair<String?, String?>>) {
        list = items
        // The constructor's id is reselected here even if the user picked another value in the
        // meantime.
        if (currentValueId != null) {
            val newName = list.find {
                it.first == currentValueId
            }?.second?.let { displayName(it) }
            // If that id is missing from the new list, the button shows the "any value" text, but
            // selectedId keeps the id, so defaultValueSelected returns false.
            menuButton.text = newName ?: displayName(null)
            selectedId = currentValueId
            // newName has already passed through displayName, so it may hold clipped text, and the
            // tooltip then shows that text.
            selectedName = newName
        }
        listToMenu()
    }

    fun getCurrentMenuButtonText(): String {
        return menuButton.text
    }

    fun defaultValueSelected() = selectedId == null
}
