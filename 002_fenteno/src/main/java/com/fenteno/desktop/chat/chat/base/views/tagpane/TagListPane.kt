/*
 * Shows a fading list of tags whose height grows with the match count, filtered from a full source
 * list by a case-insensitive substring query. setTagsList stores the source items, then either
 * shows them all or calls filter. filter matches through getFilteredItems, and applyItems rebuilds
 * the view holders, selects the first row and resizes the pane. Mouse hover, clicks and arrow keys
 * all move one shared selection, and the chosen item is reported through onTagSelected. show and
 * hide keep an isShown flag and run 120 ms fades; hide clears the rows only once its fade ends.
 */
package com.fenteno.desktop.chat.chat.base.views.tagpane

import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.style.Colors
import javafx.animation.FadeTransition
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.ListView
import javafx.scene.control.skin.VirtualFlow
import javafx.scene.effect.DropShadow
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.Border
import javafx.scene.layout.BorderPane
import javafx.scene.layout.BorderStroke
import javafx.scene.layout.BorderStrokeStyle
import javafx.scene.layout.BorderWidths
import javafx.scene.layout.CornerRadii
import javafx.scene.paint.Color
import javafx.util.Duration
import javax.inject.Inject

/**
 * Bottom panel with animated custom collapse.
 * This panel is used to display a list of tags and control their state depending on user input.
 */
internal open class TagListPane @Inject constructor() : BorderPane() {

    /**
     * ITEM_HEIGHT is also the list's fixed cell size, so with a 160 cap at most four rows show
     * before the list scrolls.
     */
    companion object {
        private const val TAG = "TagListPane"
        private const val ITEM_HEIGHT = 40.0
        private const val MAX_PANEL_HEIGHT = 160.0
    }

    protected val tagsListView: ListView<TagMemberCanvasViewHolder> = ListView<TagMemberCanvasViewHolder>().apply {
        items.clear()
        padding = Insets.EMPTY
        isFocusTraversable = true
        style = "-fx-border-color: transparent; -fx-border-width: 0;"
        this.fixedCellSize = ITEM_HEIGHT
        // Swallow scrolling while all items fit into the panel
        addEventFilter(ScrollEvent.SCROLL) { event ->
            if (items.size * ITEM_HEIGHT <= MAX_PANEL_HEIGHT) {
                // With 4 items, 4 × 40 = 160 is not above the cap, so the event is consumed; with
                // 5 items the total is 200 and scrolling goes ahead.
                event.consume()
            }
        }
    }
    /**
     * The full unfiltered list; every filter pass starts from it, never from the rows on screen.
     */
    private val sourceItems: MutableList<TagListItem> = mutableListOf()
    /**
     * The logical shown state flips at once, while isVisible stays true until a fade-out finishes.
     */
    private var isShown = false
    /**
     * Both fades are kept so that a later show or hide can stop the one still running.
     */
    private var fadeInTransition: FadeTransition? = null
    private var fadeOutTransition: FadeTransition? = null

    /** Invoked when user selects a tag. */
    var onTagSelected: ((item: TagListItem) -> Unit)? = null

    /** Invoked when Backspace is pressed inside the list. */
    var onTagBackspace: (() -> Unit)? = null

    /** Invoked when Escape pressed inside the list. */
    var onEscapePressed: (() -> Unit)? = null

    /**
     * Starts hidden, unmanaged (taking no layout space) and transparent, so the first show fades
     * in from 0.
     */
    init {
        isVisible = false
        isManaged = false
        opacity = 0.0
        // A negative-infinity max height is JavaFX's USE_PREF_SIZE, so the pane never grows past
        // the height that updateHeight sets.
        maxHeight = Double.NEGATIVE_INFINITY
        center = tagsListView
        border = Border(
            BorderStroke(
                Colors.GREY_50,
                BorderStrokeStyle.SOLID,
                CornerRadii.EMPTY,
                BorderWidths(1.0, 0.0, 0.0, 0.0)
            )
        )
        // The negative Y offset casts the shadow above the panel's top edge, matching the top-only
        // border.
        val shadow = DropShadow().apply {
            radius = 12.0
            spread = 0.0
            offsetX = 0.0
            offsetY = -4.0
            color = Color.rgb(0, 0, 0, 0.08)
        }
        effect = shadow
        tagsListView.stylesheets.add(createSelectionStyle())
        setupKeyNavigation()
    }

    /**
     * Hover stays transparent and only selected rows are tinted; because mouse movement selects a
     * row, the tint follows the pointer.
     */
    private fun createSelectionStyle(): String {
        return """
            .list-view {
                -fx-background-color: transparent;
                -fx-control-inner-background: transparent;
                -fx-border-color: transparent;
                -fx-border-width: 0;
                -fx-selection-bar: #D5F1F9;
                -fx-selection-bar-non-focused: #D5F1F9;
            }
            .list-cell {
                -fx-background-color: transparent;
                -fx-text-fill: white;
                -fx-padding: 10px;
                -fx-border-color: transparent;
            }
            .list-cell:filled:hover {
                -fx-background-color: transparent;
            }
            .list-cell:filled:selected {
                -fx-background-color: #D5F1F9;
            }
            .list-cell:filled:selected:hover {
                -fx-background-color: #D5F1F9;
            }
        """.trimIndent()
    }

    /**
     * Each holder captures its own item, so a click reports that item directly without going
     * through the selection.
     */
    private fun createItem(tagListItem: TagListItem): TagMemberCanvasViewHolder {
        val viewHolder = TagMemberCanvasViewHolder()
        viewHolder.setModel(tagListItem)
        viewHolder.setOnMouseClicked { event ->
            tagsListView.selectionModel.select(viewHolder)
            onTagSelected?.invoke(tagListItem)
            // Consuming the click keeps it from reaching the parents of the list.
            event.consume()
        }
        viewHolder.setOnMouseMoved {
            tagsListView.selectionModel.select(viewHolder)
        }
        return viewHolder
    }

    /**
     * Every call rebuilds all holders, resets the selection and scroll to the first row, and sizes
     * the pane for the new count.
     */
    private fun applyItems(items: List<TagListItem>) {
        tagsListView.items.clear()
        items.forEach { tagsListView.items.add(createItem(it)) }
        selectTag(0)
        tagsListView.scrollTo(0)
        updateHeight(items.size)
    }

    /**
     * UP and DOWN are handled in a filter, which runs before the ListView's own key handling, so
     * consuming them there replaces the default non-wrapping movement.
     */
    private fun setupKeyNavigation() {
        tagsListView.addEventFilter(KeyEvent.KEY_PRESSED) { event ->
            when (event.code) {
                KeyCode.UP -> {
                    moveSelection(-1)
                    event.consume()
                }

                KeyCode.DOWN -> {
                    moveSelection(1)
                    event.consume()
                }

                else -> {}
            }
        }
        // BACK_SPACE is not consumed, so after the callback the key event still propagates.
        tagsListView.setOnKeyPressed { event ->
            when (event.code) {
                KeyCode.ENTER -> {
                    commitSelection(); event.consume()
                }

                KeyCode.ESCAPE -> {
                    onEscapePressed?.invoke(); event.consume()
                }

                KeyCode.BACK_SPACE -> {
                    onTagBackspace?.invoke()
                }

                else -> {}
            }
        }
    }

    // Public API
    fun setTagsList(list: List<TagListItem>, filterQuery: String? = null) {
        // The source is replaced on every call, and a blank query after trimming shows the whole
        // list. This path does not call show, so visibility stays as it was.
        this.sourceItems.clear()
        this.sourceItems.addAll(list)
        val query = filterQuery?.trim()
        if (query.isNullOrEmpty()) {
            applyItems(list)
        } else {
            filter(query)
        }
    }

    /**
     * Only emptiness is checked; the index is passed to the selection model unchanged.
     */
    fun selectTag(ind: Int = 0) {
        if (this.tagsListView.items.isNotEmpty()) this.tagsListView.selectionModel.select(ind)
    }

    /**
     * Needs an exact tagString match and falls back to the first row; a null or empty tag leaves
     * the selection alone.
     */
    fun selectTag(tag: String?) {
        if (this.tagsListView.items.isNotEmpty() && tag.isNotNullOrEmpty()) {
            val found = this.tagsListView.items.indexOfFirst { it.tagString == tag }
            if (found != -1) this.tagsListView.selectionModel.select(found) else selectTag(0)
        }
    }

    /** Filters current source items by query. */
    fun filter(query: String) {
        // Without source items this is a no-op, so setTagsList must come first.
        if (sourceItems.isEmpty()) return
        val filtered = getFilteredItems(query)
        if (filtered.isEmpty()) {
            tagsListView.items.clear()
            hide()
        } else {
            // The guard matters because show(tag) calls filter after setting isShown, and that
            // flag stops show from re-entering.
            if (!isShown) {
                show()
            }
            applyItems(filtered)
        }
    }

    fun hasMatches(query: String): Boolean {
        val filtered = getFilteredItems(query)
        return filtered.isNotEmpty()
    }

    /** Returns whether panel has any source items configured. */
    fun hasSourceItems(): Boolean = sourceItems.isNotEmpty()

    /** Commits currently selected item and notifies callback. */
    fun commitSelection(): Boolean {
        // With rows but no selection, the first row is committed. It returns true whenever the
        // holder has a model, even if no callback is set.
        if (tagsListView.items.isEmpty()) return false
        val target = tagsListView.selectionModel.selectedItem ?: tagsListView.items.firstOrNull()
        return target?.getModel()?.let {
            onTagSelected?.invoke(it)
            true
        } ?: false
    }

    /** Shows the panel with fade animation. */
    fun show(tag: String? = null) {
        if (isShown) return
        isShown = true
        // Stopping the fade-out keeps its onFinished step from hiding and clearing the panel after
        // it reappears.
        fadeOutTransition?.stop()
        fadeInTransition?.stop()
        isVisible = true
        isManaged = true
        if (tag.isNullOrEmpty()) {
            this.selectTag(0)
            this.tagsListView.scrollTo(0)
        } else this.filter(tag)
        updateHeight(tagsListView.items.size)
        val transition = FadeTransition(Duration.millis(120.0), this).apply {
            // Starting from the current opacity lets an interrupted fade-out, for example at 0.4,
            // reverse smoothly instead of jumping.
            fromValue = if (opacity > 0.0) opacity else 0.0
            toValue = 1.0
        }
        transition.play()
        fadeInTransition = transition
    }

    /** Hides the panel with fade animation and collapses it. */
    fun hide() {
        // Returns early only when already logically hidden and fully transparent; a panel that is
        // still fading out gets its fade restarted.
        if (!isShown && opacity <= 0.0) return
        isShown = false
        fadeInTransition?.stop()
        fadeOutTransition?.stop()
        val transition = FadeTransition(Duration.millis(120.0), this).apply {
            // If the panel is marked shown but its opacity is still 0, the fade starts at full
            // opacity.
            fromValue = if (opacity > 0.0) opacity else 1.0
            toValue = 0.0
            // The rows are cleared only after the fade, so they stay visible while the panel fades
            // out.
            onFinished = EventHandler {
                isVisible = false
                isManaged = false
                tagsListView.items.clear()
                tagsListView.selectionModel.clearSelection()
            }
        }
        transition.play()
        fadeOutTransition = transition
    }

    /** Updates the panel and list heights for the given item count, capped at MAX_PANEL_HEIGHT. */
    private fun updateHeight(itemCount: Int) {
        // Zero items collapse the pane. Otherwise, 3 items give 120 and 6 items give 240, capped
        // to 160. minHeight is set too so the layout cannot squeeze the pane below that height.
        if (itemCount <= 0) {
            prefHeight = 0.0
            minHeight = 0.0
            tagsListView.prefHeight = 0.0
            return
        }
        val desired = (itemCount * ITEM_HEIGHT).coerceAtMost(MAX_PANEL_HEIGHT)
        prefHeight = desired
        minHeight = desired
        tagsListView.prefHeight = desired
    }

    /**
     * Filters source items whose search tokens (or title, when there are no tokens) contain the query, ignoring case.
     */
    private fun getFilteredItems(query: String): List<TagListItem> {
        val normalizedQuery = query.trim().lowercase()
        if (normalizedQuery.isEmpty()) {
            // This returns the source list itself rather than a copy.
            return sourceItems
        }
        // Tokens equal to the item's id are skipped, so typing only the id does not match. An item
        // with no tokens is matched on its title, for example query "an" against the title "Anna".
        val filtered = sourceItems.mapNotNull { item ->
            val tokens = if (item.searchTokens.isEmpty()) {
                listOf(item.title)
            } else {
                item.searchTokens.filter { it != item.id }
            }
            val hasMatch = tokens.any { token ->
                token.contains(normalizedQuery, ignoreCase = true)
            }
            if (hasMatch) item else null
        }
        return filtered
    }

    /** Moves selection by delta (+1 down, -1 up), wrapping around the list. */
    fun moveSelection(delta: Int) {
        // No selection counts as index 0. Wrapping is not modular: with 5 rows, index 4 + 1
        // becomes 0 and 0 − 1 becomes 4, while any result below 0, such as 1 − 3, jumps to the
        // last row.
        if (delta == 0) return
        val count = tagsListView.items.size
        if (count == 0) return
        val current = tagsListView.selectionModel.selectedIndex.let { if (it >= 0) it else 0 }
        val next = current + delta
        val count1 = count
        val index = when {
            next < 0 -> count1 - 1
            next >= count1 -> 0
            else -> next
        }
        // The list scrolls only when the newly selected row lies outside the visible cell range.
        if (index != current) {
            tagsListView.selectionModel.select(index)
            if (!isVisibleElement())
                tagsListView.scrollTo(index)
        }
    }

    /**
     * Checks if the selected element is currently visible in the list
     */
    private fun isVisibleElement(): Boolean {
        // Each case where visibility cannot be checked (no selection, no VirtualFlow yet, no
        // visible cells) reports visible, so moveSelection then skips scrolling.
        val selectedIndex = tagsListView.selectionModel.selectedIndex
        if (selectedIndex < 0) return true

        val flow = tagsListView.lookup(".virtual-flow") as? VirtualFlow<*> ?: return true
        val firstVisible = flow.firstVisibleCell ?: return true
        val lastVisible = flow.lastVisibleCell ?: return true

        return selectedIndex in firstVisible.index..lastVisible.index
    }
}
