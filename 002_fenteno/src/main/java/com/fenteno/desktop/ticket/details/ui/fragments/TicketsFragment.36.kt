package com.fenteno.desktop.ticket.details.ui.fragments

import com.fenteno.desktop.app.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.agents.AgentShortEntity
import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.chat.chat.base.interfaces.IUploadFileSupport
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag
import com.fenteno.desktop.chat.chat.base.model.TagMentionType
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel
import com.fenteno.desktop.chat.core.models.BasePersonModel
import com.fenteno.desktop.core.data.services.files.tickets.TicketFileProgressListener
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.domain.domain.xmpp.events.XmppTicketsEventListener
import com.fenteno.desktop.domain.domain.xmpp.events.tickets.XmppFilesTicketEventListener
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ticket.details.base.models.IRequiredTicketFieldsListener
import com.fenteno.desktop.ticket.details.base.models.TicketFileModel
import com.fenteno.desktop.ticket.details.base.models.TicketPriorityModel
import com.fenteno.desktop.ticket.details.base.navigator.ITicketFragmentNavigator
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController
import com.fenteno.desktop.ticket.details.ui.models.EditTicketModel
import com.fenteno.desktop.ticket.details.ui.models.TicketDataModel
import com.fenteno.desktop.ui.fragments.AppBaseSynchronizedListFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javafx.beans.Observable

class TicketsFragment @AssistedInject constructor(
    @Assisted("ticketID") private val ticketID: String?,
    @Assisted("supportLineID") private val supportLineID: String?,
    @Assisted("initiatorID") private val initiatorID: String?,
    @Assisted("descriptionFromChat") private val descriptionFromChat: String?,
    @Assisted("isNeedSaveTemplate") private val isNeedSaveTemplate: Boolean,
    @Assisted private val navigator: ITicketFragmentNavigator,
    @Assisted private val onOpenClientChatClick: suspend (clientID: String, client: CloudClientUserEntity) -> Unit,
    @Assisted private val onOpenLineChatClick: suspend (lineID: String) -> Unit,
    @Assisted("onTicketSavedAndClosed") private val onTicketSavedAndClosed: ((ticketID: String) -> Unit)?,
    internal val localeService: ILocale
) : AppBaseSynchronizedListFragment<BaseMessageModel, TicketsController>(),
    EditTicketModel.IChangesListener, IRequiredTicketFieldsListener, XmppConnectionStateListener,
    XmppTicketsEventListener, IUploadFileSupport, TicketFileProgressListener, XmppFilesTicketEventListener {
    companion object

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("ticketID") ticketID: String?,
            @Assisted("supportLineID") supportLineID: String?,
            @Assisted("initiatorID") initiatorID: String?,
            @Assisted("descriptionFromChat") descriptionFromChat: String?,
            @Assisted("isNeedSaveTemplate") isNeedSaveTemplate: Boolean,
            @Assisted navigator: ITicketFragmentNavigator,
            @Assisted onOpenClientChatClick: suspend (clientID: String, client: CloudClientUserEntity) -> Unit,
            @Assisted onOpenLineChatClick: suspend (lineID: String) -> Unit,
            @Assisted("onTicketSavedAndClosed") onTicketSavedAndClosed: ((ticketID: String) -> Unit)?
        ): TicketsFragment
    }


    /**
     * Concurrent collections let removals, clears and snapshot copies run from different threads
     * without ConcurrentModificationException.
     */
    private val mentionTags: MutableList<ChatMentionTag> = CopyOnWriteArrayList<ChatMentionTag>()
    private val mentionAgentCache: MutableMap<String, AgentShortEntity> = ConcurrentHashMap<String, AgentShortEntity>()
    private var currentUser: AgentShortEntity? = null
    private var isUserTagListShown: Boolean = false

    /** Данные текущей открытой заявки */
    internal var ticketData: TicketDataModel? = null

    /**
     * Removes every tag with this text. Returns true if at least one was removed.
     */
    fun removeTag(tag: String): Boolean = mentionTags.removeIf { it.tag == tag }

    /**
     * Returns a copy, so later changes to the tags are not seen by the caller.
     */
    fun getCurrentTagsList(): List<ChatMentionTag> = mentionTags.toList()

    fun clearTags() {
        mentionTags.clear()
        // Hide the pane only when it is open. The flag is then reset either way.
        if (isUserTagListShown) {
            controller.hideTagListPane()
        }
        isUserTagListShown = false
    }

    private fun rememberMentionAgent(agent: AgentShortEntity?) {
        if (agent != null) mentionAgentCache[agent.id] = agent
    }

    private fun resetMentionAgents() {
        mentionAgentCache.clear()
    }

    private fun buildMentionTagItems(): List<TagListItem> {
        val items = mutableListOf<TagListItem>()
        ticketData?.initiator?.let { items += it.toTagListItem() }
        ticketData?.executor?.let { items += it.toTagListItem() }
        items += getPotentialExecutorsTagItems()
        // Order sets priority: initiator, then executor, then line colleagues. distinctBy keeps
        // the first item per id, so initiator A, executor B and colleagues [A, C] give [A, B, C].
        return items.distinctBy { it.id }
    }

    private fun AgentEntity.toTagListItem(): TagListItem {
        // An empty surnameShortName falls back to fullName, and an empty fullName falls back to
        // login.
        val displayName = surnameShortName.ifEmpty { fullName.ifEmpty { login } }
        return TagListItem(
            id = id,
            name = displayName,
            avatar = avatarSmall,
            sendAsName = id,
            displayText = displayName,
            searchTokens = buildSearchTokens(surnameShortName, fullName, login, post, departmentName, id),
            type = TagMentionType.PERSONAL,
            sendedData = id
        )
    }

    private fun BasePersonModel.toTagListItem(): TagListItem {
        // A cached agent's non-empty short surname wins over the header.
        val displayName = getShortDisplayName(id, header)
        return TagListItem(
            id = id,
            name = displayName,
            avatar = avatar,
            sendAsName = id,
            displayText = displayName,
            searchTokens = buildSearchTokens(header, subHeader, id),
            type = TagMentionType.PERSONAL,
            sendedData = id
        )
    }

    private fun getPotentialExecutorsTagItems(): List<TagListItem> {

        // Only a ProvidedSupportLineEntity carries colleagues. Any other line type, or no ticket
        // data, gives an empty list.
        val supportLine = ticketData?.supportLine as? ProvidedSupportLineEntity
        return supportLine?.colleaguesOnThisLine?.map { it.toTagListItem() } ?: emptyList()
    }

    private fun getShortDisplayName(agentId: String, fallback: String): String {
        // The cache is filled only through rememberMentionAgent, so ids never stored there always
        // use the fallback.
        val cached = mentionAgentCache[agentId]
        return cached?.surnameShortName?.takeIf { it.isNotEmpty() } ?: fallback
    }

    private fun canCurrentUserUseMentions(): Boolean = false

    /**
     * Values are trimmed, and nulls and empty results are dropped. Duplicates are removed in
     * first-seen order, so (" Ivanov ", null, "", "Ivanov") gives ["Ivanov"].
     */
    private fun buildSearchTokens(vararg values: String?): List<String> =
        values
            .mapNotNull { value -> value?.trim()?.takeIf { it.isNotEmpty() } }
            .distinct()

    // ── Расширение ──────────────────────────────────────────────────────────────
    fun TicketPriorityModel.getTitle(): String = localeService.tr(priority.text)

    /**
     * Returns the two properties whose changes concern a file row: processing percentage and
     * status.
     */
    private fun TicketFileModel.ticketFilesItems(): Array<Observable> = arrayOf(
        this.fileProcessPercentageProperty,
        this.fileProcessStatusProperty
    )
}
