package com.fenteno.desktop.ticketpage.list

import com.fenteno.desktop.chat.side.childs.tickets.model.BaseTicketModel
import com.fenteno.desktop.chat.side.childs.tickets.model.TicketListItemModel
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ticketpage.TicketsTableStateData
import io.sentry.vendor.Base64
import javafx.scene.control.ScrollBar
import javafx.scene.control.TableView
import javafx.scene.control.skin.VirtualFlow
import javafx.geometry.Orientation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The tickets table. It asks for more rows when scrolled to its end, reports the last visible row
 * on each scroll, and keeps the order, widths and visibility of its columns as Base64 JSON of
 * [TicketsTableStateData] through the save and retrieve callbacks.
 */
class TicketsListView(private val logService: ILogService) : TableView<TicketListItemModel>(), CoroutineScope {
    companion object {
        private const val TAG = "TicketsListView"
    }

    override val coroutineContext = Dispatchers.Main

    private var onNeedLoadMore: (() -> Unit)? = null
    private var onScrolled: ((BaseTicketModel) -> Unit)? = null
    private var onSaveStateRequest: (suspend (String) -> Unit)? = null
    private var onRetrieveStateRequest: (() -> String)? = null
    private var scrollBar: ScrollBar? = null

    init {
        skinProperty().addListener { _, _, _ -> bindScrollBar() }
    }

    fun setOnNeedLoadMore(value: () -> Unit) {
        onNeedLoadMore = value
    }

    fun setOnScrolled(value: (BaseTicketModel) -> Unit) {
        onScrolled = value
    }

    fun setOnSaveStateRequest(value: suspend (String) -> Unit) {
        onSaveStateRequest = value
    }

    fun setOnRetrieveStateRequest(value: () -> String) {
        onRetrieveStateRequest = value
    }

    /** The vertical bar exists once the skin is laid out; its end asks for the next page. */
    private fun bindScrollBar() {
        applyCss()
        layout()
        val bar = lookupAll(".scroll-bar").filterIsInstance<ScrollBar>().firstOrNull { it.orientation == Orientation.VERTICAL }
        if (bar == null || bar == scrollBar) return
        scrollBar = bar
        bar.valueProperty().addListener { _, _, value ->
            lastVisibleItem()?.let { onScrolled?.invoke(it) }
            if (value.toDouble() >= bar.max) onNeedLoadMore?.invoke()
        }
    }

    private fun lastVisibleItem(): TicketListItemModel? {
        val flow = lookupAll(".virtual-flow").filterIsInstance<VirtualFlow<*>>().firstOrNull() ?: return null
        val index = flow.lastVisibleCell?.index ?: return null
        return items.getOrNull(index)
    }

    fun storeTableState() {
        val state = TicketsTableStateData(
            ArrayList(columns.map { it.id }),
            ArrayList(columns.map { it.width }),
            ArrayList(columns.map { it.isVisible })
        )
        val serialized = Base64.encodeToString(Json.encodeToString(state).toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        launch { onSaveStateRequest?.invoke(serialized) }
    }

    /** A missing or unreadable state gives null, and the caller lays the columns out anew. */
    fun restoreTableState(): TicketsTableStateData? {
        val stored = onRetrieveStateRequest?.invoke()
        if (stored.isNullOrEmpty()) return null
        return try {
            Json.decodeFromString<TicketsTableStateData>(Base64.decode(stored, Base64.DEFAULT).toString(Charsets.UTF_8))
        } catch (e: Exception) {
            logService.warning(TAG, "Stored table state can not be read: $e")
            null
        }
    }

    fun resetTableStateInCache() {
        launch { onSaveStateRequest?.invoke("") }
    }
}
