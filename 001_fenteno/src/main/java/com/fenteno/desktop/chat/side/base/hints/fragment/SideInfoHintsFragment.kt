/*
 * Shows server-provided hints for one chat message in a side-tab list and reports their count
 * through an optional callback. With a message id, loadHints fetches the hints on the background
 * dispatcher, then fills the observable list and appends a trailing blank model; without an id,
 * only the placeholder is switched off. assign lets one instance take over another's message,
 * callback and loaded hints after that instance's load finishes.
 */
package com.fenteno.desktop.chat.side.base.hints.fragment

import com.fenteno.desktop.app.entities.clients.HintForSpecialistEntity
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment
import com.fenteno.desktop.chat.side.base.hints.controller.SideInfoHintsController
import com.fenteno.desktop.chat.side.base.hints.model.HintModel
import com.fenteno.desktop.chat.side.base.interfaces.SideFragment
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.fragments.BaseFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.collections.FXCollections
import javafx.collections.transformation.SortedList
import javafx.scene.Node

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

class SideInfoHintsFragment @AssistedInject constructor(
    @Assisted var messageId: String?,
    @Assisted private var onHintsCountChange: ((messageId: String, count: Int) -> Unit)?,
    private val xmppInteractor: IXmppInteractor,
    private val clientUserChatInteractor: IClientUserChatInteractor,
    override var logService: ILogService,
    sideInfoHintsControllerFactory: SideInfoHintsController.Factory
) : BaseFragment<SideInfoHintsController>(), SideFragment, XmppConnectionStateListener {

    companion object {
        private const val TAG = "SideInfoHintsFragment"
    }

    override val view: Node
        get() = controller.listView

    override val nameFragment: String
        get() = "HINTS"

    override val nameType: ChatSideFragment.SideTabName
        get() = ChatSideFragment.SideTabName.HINTS


    private var loadHintsJob: Job? = null
    private val hintsMutex = Mutex()
    /**
     * The extractor makes the list report changes to a hint's title, text or matching value, not
     * only additions and removals.
     */
    private val hints = FXCollections.observableArrayList<HintModel> {
        arrayOf(it.titleProperty, it.textProperty, it.matchingValue)
    }
    /**
     * Appended after each successful load. assign relies on it being last and subtracts one from
     * the size when reporting a count.
     */
    private val emptyHintModel = HintModel(
        "",
        HintForSpecialistEntity(
            "",
            "",
            "",
            0,
            "",
            ""
        )
    )

    override val controller: SideInfoHintsController = sideInfoHintsControllerFactory
        .create(this)

    /**
     * Each call wraps the list in a new SortedList with no comparator, which keeps source order
     * and follows later changes.
     */
    fun getList(): SortedList<HintModel> {
        return hints.sorted()
    }

    /**
     * Runs after the controller property is initialised, since both branches use it. The job is
     * kept so assign and clearHints can cancel it.
     */
    init {
        if (messageId != null) {
            loadHintsJob = loadHints()
        } else {
            controller.setPlaceholder(false)
        }
    }

    private fun loadHints(): Job {
        return launch(coroutineContext) {
            controller.setPlaceholder(true)

            // messageId is asserted non-null here, which holds because loadHints is only started
            // when it is set.
            val newHints = withContext(bgDispatcher) {
                val hintsForMessageFromServer =
                    clientUserChatInteractor.getHintsForMessageFromServer(messageId!!, true)

                val list = hintsForMessageFromServer.map {
                    HintModel(
                        messageId!!,
                        it
                    )
                }
                return@withContext list
            }

            // A single hint with empty text is treated like no hints: the placeholder is turned
            // off, and the list and callback stay untouched.
            val hasBody = newHints.size == 1 && newHints[0].textProperty.get() == ""

            if (newHints.isEmpty() || hasBody) {
                controller.setPlaceholder(false)
                return@launch
            }

            delay(150)
            // For example, three hints from the server leave four models in the list, and the
            // callback receives three.
            hints.setAll(newHints)
            hints.add(emptyHintModel)
            onHintsCountChange?.let { it(messageId!!, newHints.size) }
        }
    }

    /**
     * This instance's pending load is cancelled first so it cannot overwrite the copied hints. The
     * returned job lets callers await the takeover.
     */
    fun assign(other: SideInfoHintsFragment): Job {
        loadHintsJob?.cancel()
        return launch(coroutineContext) {
            controller.setPlaceholder(true)
            messageId = other.messageId
            onHintsCountChange = other.onHintsCountChange
            // Waiting ensures other's hints, including the trailing blank model, are complete
            // before they are read.
            other.loadHintsJob?.join()
            hints.clear()

            val hasBody = other.hints.size == 1 && other.hints[0].textProperty.get() == ""

            if (other.hints.isEmpty() || hasBody) {
                controller.setPlaceholder(false)
                // Reports zero for the adopted message so the caller's count resets.
                messageId?.let { id -> onHintsCountChange?.let { it(id, 0) } }
                return@launch
            } else {
                hints.setAll(other.hints)
                messageId?.let { id -> onHintsCountChange?.let { it(id, other.hints.size - 1) } }
            }
        }
    }

    fun clearHints() {
        loadHintsJob?.cancel()
        hints.clear()
        controller.setPlaceholder(false)
        // Requires messageId to be set, since it is asserted non-null.
        onHintsCountChange?.let { it(messageId!!, 0) }
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
    }

    override fun onBeforeShow() {
        super<SideFragment>.onBeforeShow()
        // Undone in onBeforeHide, so the fragment listens only while shown.
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onBeforeHide() {
        super<BaseFragment>.onBeforeHide()
        xmppInteractor.removeXmppEventListener(this)
    }

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted messageId: String?,
            @Assisted onHintsCountChange: ((messageId: String, count: Int) -> Unit)?
        ): SideInfoHintsFragment
    }
}
