/*
 * Keeps the file table's column layout persistent. Column id order, widths and visibility are
 * serialized to JSON, Base64-encoded and passed to a suspending save callback, and they are read
 * back through a retrieve callback that returns a string. Each change to the columns list calls
 * storeTableState, which signals an actor running on the main dispatcher. The actor debounces
 * these signals by 300 ms and then takes a snapshot of the columns in a coroutine on
 * Dispatchers.Default. Both callbacks are set from outside, and no save happens while the save
 * callback is null.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.list

import com.fenteno.rda.core.data.models.FileListItemModel
import com.fenteno.rda.core.data.models.FilesTableStateData
import io.sentry.vendor.Base64
import javafx.beans.InvalidationListener
import javafx.scene.control.Skin
import javafx.scene.control.TableView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class FileListView : TableView<FileListItemModel>(), CoroutineScope {

    companion object {
        private const val TAG = "FileListView"
    }

    override val coroutineContext: CoroutineDispatcher = Dispatchers.Default

    private val skin = FileListViewSkin(this)

    var onNeedLoadMore: (() -> Unit)? = null
    var onScrolled: ((FileListItemModel) -> Unit)? = null

    private var storeTableState: (suspend (String) -> Unit)? = null

    private var reStoreTableState: (() -> String)? = null

    /**
     * Fires when the columns list itself is invalidated, for example when columns are added,
     * removed or reordered.
     */
    private val invalidationListener = InvalidationListener {
        storeTableState()
    }

    /**
     * The debounce collapses bursts: three signals sent 100 ms apart produce a single save, 300 ms
     * after the last one.
     */
    private val storeStateActor = actor<Any?>(Dispatchers.Main) {
        channel
            .consumeAsFlow()
            .debounce(timeoutMillis = 300L)
            .collect {
                // оставить в корутине, так как value может прочитаться не той
                launch(this@FileListView.coroutineContext) {
                    val columnsOrder = ArrayList<String?>()
                    val columnsWidths = ArrayList<Double>()
                    val columnsVisibility = ArrayList<Boolean>()
                    columns.forEach {
                        columnsOrder.add(it.id)
                        columnsWidths.add(it.width)
                        columnsVisibility.add(it.isVisible)
                    }

                    val value = FilesTableStateData(
                        columnsOrder = columnsOrder as ArrayList<String>,
                        columnsWidths = columnsWidths,
                        columnsVisibility = columnsVisibility,
                    )

                    val valueString = Json.encodeToString(value)
                    val valueStringBase64 = Base64.encodeToString(valueString.toByteArray(), 0)
                    storeTableState?.invoke(valueStringBase64)
                }
            }
    }

    init {
        columns.addListener(invalidationListener)
    }

    override fun createDefaultSkin(): Skin<*> {
        return skin
    }

    fun setOnSaveStateRequest(value: suspend (String) -> Unit) {
        this.storeTableState = value
    }

    fun setOnRetrieveStateRequest(value: () -> String) {
        this.reStoreTableState = value
    }

    /**
     * The element sent is only a wake-up signal, and the actor reads the current columns when its
     * debounce expires.
     */
    fun storeTableState() = launch(coroutineContext) {
        if (columns.size == 0) return@launch
        storeStateActor.trySend(null)
    }

    /**
     * Returns the decoded state, or null when the decoded text is empty or any step throws. When a
     * step throws, the stored value is also overwritten through resetTableStateInCache.
     */
    fun restoreTableState() = try {
        val cachedData = reStoreTableState?.invoke()
        val base64Result = Base64.decode(cachedData, 0)
        val result = String(base64Result)
        if (result.isEmpty()) {
            null
        } else {
            Json.decodeFromString<FilesTableStateData?>(result)
        }
    } catch (e: Exception) {
        // если неудалось восстановить, значит кеш не в порядке
        resetTableStateInCache()
        null
    }


    /**
     * Passes an empty string to the save callback in a coroutine on Dispatchers.Default.
     */
    fun resetTableStateInCache() = launch {
        storeTableState?.invoke("")
    }
}
