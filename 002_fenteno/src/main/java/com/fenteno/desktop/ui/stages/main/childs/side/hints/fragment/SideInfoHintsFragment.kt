/*
 * Shows the hints for one chat message in a side tab. Construction injects the interactors, builds
 * the controller, and then either starts loading hints from the server or sets the placeholder
 * flag to false. Loaded hints go into an observable list that the controller reads through
 * getList. assign takes over another fragment's message, callback and hints after that fragment's
 * load finishes. clearHints stops loading and empties the list, and each change to the count is
 * reported through the callback together with the message id.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.domain.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.fragments.ChatSideFragment
import com.fenteno.desktop.ui.stages.main.childs.side.hints.controller.SideInfoHintsController
import com.fenteno.desktop.ui.stages.main.childs.side.hints.model.HintModel

import javafx.collections.FXCollections
import javafx.collections.transformation.SortedList
import javafx.scene.Node

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class SideInfoHintsFragment(
        var messageId: String?,
        private var onHintsCountChange: ((messageId: String, hintsCount: Int) -> Unit)?
) : AppBaseFragment<SideInfoHintsController, SideInfoHintsFragment>(), SideFragment, XmppConnectionStateListener {

    override val controller: SideInfoHintsController

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    @Inject
    lateinit var clientUserChatInteractor: ClientUserChatInteractor

    private var loadHintsJob: Job? = null

    private val hintsMutex = Mutex()
    /**
     * The extractor makes the list fire update events when an item's title, text or matching value
     * changes, so views built on it see those changes.
     */
    private val hints = FXCollections.observableArrayList<HintModel> {
        arrayOf(
                it.titleProperty,
                it.textProperty,
                it.matchingValue
        )
    }
    /**
     * This model is appended after real hints and is left out of every reported count.
     */
    private val emptyHintModel = HintModel(
            "",
            HintForSpecialistEntity("", "", "", 0, "", "")
    )

    init {
        ConnectApplication.logicComponent.inject(this)
        controller = SideInfoHintsController(this)
        if (messageId != null) {
            loadHintsJob = loadHints()
        } else {
            controller.setPlaceholder(false)
        }
    }

    /**
     * Runs in the fragment's coroutine context, and the server call runs on bgDispatcher. The `!!`
     * relies on the init check that messageId is not null.
     */
    private fun loadHints() = launch(coroutineContext) {
        controller.setPlaceholder(true)

        val newHints = withContext(bgDispatcher) {
            clientUserChatInteractor.getHintsForMessageFromServer(messageId!!, true)
                    .map { HintModel(messageId!!, it) }
        }

        // A single hint with empty text counts as no hints. In that case the placeholder flag is
        // set to false, the list is left untouched and the callback is not called.
        val emptyHint = newHints.size == 1 && newHints[0].textProperty.get() == ""

        if (newHints.isEmpty() || emptyHint) {
            controller.setPlaceholder(false)
            return@launch
        }

        delay(150)
        // With 3 loaded hints the list ends with 4 items, but the callback receives 3.
        hints.setAll(newHints)
        hints.add(emptyHintModel)
        onHintsCountChange?.invoke(messageId!!, newHints.size)
    }

    override fun getView(): Node {
        return controller.listView
    }

    override fun getNameFragment(): String {
        return "HINTS"
    }

    override fun getNameType(): ChatSideFragment.SideTabName {
        return ChatSideFragment.SideTabName.HINTS
    }

    override suspend fun updateXmppConnectionState(
            connectionState: ConnectionState,
            isFirstConnectionAfterStart: Boolean
    ) {

    }

    fun getList(): SortedList<HintModel> {
        // Each call creates a new sorted wrapper that tracks this list.
        return hints.sorted()
    }

    override fun onBeforeShow() {
        // The qualified super picks the SideFragment implementation of onBeforeShow.
        super<SideFragment>.onBeforeShow()
        // The listener is registered only while the fragment is shown and is removed in
        // onBeforeHide.
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onBeforeHide() {
        super.onBeforeHide()
        xmppInteractor.removeXmppEventListener(this)
    }

    fun assign(other: SideInfoHintsFragment) = launch(coroutineContext) {
        // Cancelling the own load first stops it from later overwriting the copied hints.
        loadHintsJob?.cancel()
        controller.setPlaceholder(true)
        messageId = other.messageId
        onHintsCountChange = other.onHintsCountChange
        // Waiting for the other fragment's load ensures its list is complete before copying.
        other.loadHintsJob?.join()
        hints.clear()

        val emptyHint = other.hints.size == 1 && other.hints[0].textProperty.get() == ""

        if (other.hints.isNotEmpty() && !emptyHint) {
            hints.setAll(other.hints)
            messageId?.let {
                // the trailing empty hint is not counted
                onHintsCountChange?.invoke(it, other.hints.size - 1)
            }

        } else {
            controller.setPlaceholder(false)
            messageId?.let {
                onHintsCountChange?.invoke(it, 0)
            }
        }
    }

    fun clearHints() {
        // Cancelling before clearing stops a running load from refilling the list afterwards.
        loadHintsJob?.cancel()
        hints.clear()
        controller.setPlaceholder(false)
        messageId?.let {
            onHintsCountChange?.invoke(it, 0)
        }
    }

    companion object {
        private const val TAG = "SideInfoHintsFragment"
    }
}
