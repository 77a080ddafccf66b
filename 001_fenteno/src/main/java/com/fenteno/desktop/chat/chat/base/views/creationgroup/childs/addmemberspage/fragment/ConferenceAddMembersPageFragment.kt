/*
 * Builds the "add members" page of a group-conversation dialog. It loads colleagues, approved
 * business contacts and clients who are not already members of the conference, files them under
 * numbered headers, and gives its controller a sorted, search-filtered view of them. Selection
 * changes are passed to the root dialog fragment, which holds the selected agents and their count.
 * On the next step it either advances the root dialog (new group) or sends the selection to the
 * conference in the background and closes, and it refuses when the total would exceed 300. While
 * shown, it follows XMPP connection changes to enable or disable the next button.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment

import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.controller.ConferenceAddMembersPageController
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.BaseConferenceListMemberModel
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.ConferenceSelectionMemberModel
import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment
import com.fenteno.desktop.commonutils.RegexHolder
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.enums.GroupDialogType
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.util.function.Predicate

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Created through the assisted Factory below: the caller supplies the root dialog, the dialog type
 * and the conference id, and the other dependencies are injected.
 */
class ConferenceAddMembersPageFragment @AssistedInject constructor(
    @Assisted private val rootFragment: CreatingGroupDialogFragment,
    @Assisted val dialogType: GroupDialogType,
    @Assisted private val conferenceID: String,
    private val conferenceManagementInteractor: IConferenceManagementInteractor,
    val xmppInteractor: IXmppInteractor,
    private val localeService: ILocale,
    override var logService: ILogService
) : BaseFragment<ConferenceAddMembersPageController>(), XmppConnectionStateListener {

    /**
     * Вхолящие поисковый запрос
     */
    private var currentSearchQuery: String = ""

    /**
     * Предикат для элементов списка. Используется поиск для фильрации
     */
    private var predicate: Predicate<BaseConferenceListMemberModel> =
        Predicate {
            // Items of any other model type always pass the filter, so they stay visible whatever
            // the query.
            if (it !is ConferenceSelectionMemberModel) {
                return@Predicate true
            }
            // Matching is a case-insensitive substring test on login, name, post, department,
            // counterpart and email, then a digits-only phone test. An empty query matches every
            // item because contains("") is true.
            if (it.login.contains(currentSearchQuery, true))
                true
            else if (it.name.contains(currentSearchQuery, true))
                true
            else if (it.post.contains(currentSearchQuery, true))
                true
            else (it.department?.contains(currentSearchQuery, true) == true)
                    || it.counterpart.contains(currentSearchQuery, true)
                    || it.email.contains(currentSearchQuery, true)
                    || checkPhone(it)
        }

    /**
     * Список агентов.
     */
    private val membersList: ObservableList<BaseConferenceListMemberModel> =
        FXCollections.observableArrayList()

    /**
     * Pairs of (header index, header name). Each index is one more than the number of headers
     * before it, so the first header is 1. Entries are added only by addToGroup and are cleared on
     * each updateList.
     */
    private val listHeaders: ArrayList<Pair<Int, String>> = arrayListOf()

    /**
     * Kotlin runs property initializers in declaration order. The controller and membersList are
     * therefore ready before the init block below calls updateList, which uses both.
     */
    override val controller = ConferenceAddMembersPageController(this, localeService)

    override val nameFragment: String
        get() = this::class.java.name

    /**
     * The page is filled as soon as it is constructed, not when it is first shown.
     */
    init {
        updateList()
        updateSelectionCounter()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        // Registered on show and removed in onAfterHide, so connection events reach this page only
        // while it is visible.
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onAfterHide() {
        super.onAfterHide()
        controller.unbindListener()
        xmppInteractor.removeXmppEventListener(this)
    }

    private fun updateList() {
        // Headers are cleared before rebuilding so that indices start again at 1 and freshly
        // translated header names replace the old ones.
        listHeaders.clear()
        membersList.setAll(getAgentsForList())
        controller.updateTreeListItems()
    }

    private fun getAgentsForList(): List<ConferenceSelectionMemberModel> {
        // mutableSetOf gives an insertion-ordered set, so the final list keeps source order:
        // colleagues, then business contacts, then clients.
        val allAgents = mutableSetOf<ConferenceSelectionMemberModel>()

        // Current conference members are read once, and each source below drops agents whose id
        // appears among them.
        val members = conferenceManagementInteractor.getMembersList(conferenceID)

        // Reserves header index 1 for the empty name. Colleagues with a null department fall under
        // it because of the ?: "" below.
        addToGroup("")

        // When creating a group, the current user is pre-selected as ADMINISTRATOR in the root
        // dialog only. They are never added to allAgents, so they do not appear in the list, but
        // their department header is still registered.
        if (dialogType == GroupDialogType.CREATING_NEW_GROUP) {
            conferenceManagementInteractor.getCurrentUserAgent().let { agent ->
                val agentEntity = ConferenceSelectionMemberModel(
                    agent.id,
                    agent.fullName,
                    agent.avatarOriginal,
                    ConferencePermissionLevel.ADMINISTRATOR,
                    agent.post,
                    true,
                    addToGroup(agent.departmentName ?: ""),
                    agent.departmentName,
                    agent.login,
                    agent.email,
                    agent.phone,
                    agent.counterpartEntity.shortName
                )
                // Because the current user counts toward the root selection, the 300 limit in
                // nextClick includes them.
                rootFragment.incrementSelectedAgents(agentEntity)
            }
        }

        // Colleagues are grouped under their department name, one header per distinct name.
        conferenceManagementInteractor.getAllColleaguesAgents()
            .filter { agentEntity ->
                agentEntity.id !in members.map { it.agentId }
            }.forEach { agent ->
                val agentEntity = ConferenceSelectionMemberModel(
                    agent.id,
                    agent.fullName,
                    agent.avatarOriginal,
                    ConferencePermissionLevel.MEMBER,
                    agent.post,
                    rootFragment.checkSelectionAgent(agent.id),
                    addToGroup(agent.departmentName ?: ""),
                    agent.departmentName,
                    agent.login,
                    agent.email,
                    agent.phone,
                    agent.counterpartEntity.shortName
                )
                // The selection flag set just above comes from the root dialog, so earlier choices
                // survive a rebuild such as a locale change.
                allAgents.add(agentEntity)

                // The root dialog's default member is reported as selected each time the list is
                // built.
                if (rootFragment.defaultMemberID == agent.id)
                    rootFragment.incrementSelectedAgents(agentEntity)
            }

        // Every business contact goes under one translated header, whatever its department.
        conferenceManagementInteractor.getApprovedBusinessContactsAgents()
            .filter { agentEntity ->
                agentEntity.id !in members.map { it.agentId }
            }.forEach { agent ->
                val agentEntity = ConferenceSelectionMemberModel(
                    agent.id,
                    agent.fullName,
                    agent.avatarOriginal,
                    ConferencePermissionLevel.MEMBER,
                    agent.post,
                    rootFragment.checkSelectionAgent(agent.id),
                    addToGroup(localeService.tr("dialog.create_group.list_header.another_company")),
                    agent.departmentName,
                    agent.login,
                    agent.email,
                    agent.phone,
                    agent.counterpartEntity.shortName
                )
                allAgents.add(agentEntity)

                if (rootFragment.defaultMemberID == agent.id)
                    rootFragment.incrementSelectedAgents(agentEntity)
            }

        // Every client goes under one translated header as well.
        conferenceManagementInteractor.getAllClientsAgents()
            .filter { agentEntity ->
                agentEntity.id !in members.map { it.agentId }
            }.forEach { agent ->
                val agentEntity = ConferenceSelectionMemberModel(
                    agent.id,
                    agent.fullName,
                    agent.avatarOriginal,
                    ConferencePermissionLevel.MEMBER,
                    agent.post,
                    rootFragment.checkSelectionAgent(agent.id),
                    addToGroup(localeService.tr("dialog.create_group.list_header.clients")),
                    agent.departmentName,
                    agent.login,
                    agent.email,
                    agent.phone,
                    agent.counterpartEntity.shortName
                )
                allAgents.add(agentEntity)

                if (rootFragment.defaultMemberID == agent.id)
                    rootFragment.incrementSelectedAgents(agentEntity)
            }

        return allAgents.toList()
    }


    /**
     * Returns the index of an existing header with the same name, or appends a new one. For
     * example, with [(1,""),(2,"Sales")], "Support" gets 3 and a repeat of "Sales" gets 2.
     */
    private fun addToGroup(groupName: String): Int {
        var index = listHeaders.firstOrNull {
            it.second == groupName
        }?.first
        if (index == null) {
            index = listHeaders.size + 1
            listHeaders.add(index to groupName)
        }
        return index
    }


    /**
     * Returns the live backing list, not a copy, so a later updateList clears and refills what
     * callers hold.
     */
    fun getHeaderList(): List<Pair<Int, String>> = listHeaders


    /**
     * Метод для получения списка агентов с учетом поиска и прочие вещей.
     */
    fun getList(): FilteredList<BaseConferenceListMemberModel> {
        // Each call builds new SortedList and FilteredList views over membersList, using the
        // elements' natural order. The predicate reads currentSearchQuery when it is evaluated, so
        // a fresh call after makeSearch reflects the new query.
        return membersList
            .sorted()
            .filtered(predicate)
    }

    /**
     * Метод запускаемый из вне, для осуществления поиска по списку.
     *
     * @param[query] поисковый запрос
     */
    fun makeSearch(query: String) {
        // Trimmed so that surrounding spaces do not block matches. A blank query shows everything.
        currentSearchQuery = query.trim()
        controller.updateTreeListItems()
    }

    /**
     * Закрыть окно.
     */
    fun closeDialog() {
        rootFragment.closeDialog()
    }

    /**
     * Следущий слайд.
     */
    fun nextClick() {
        // For a new group the limit covers only the root selection. For example, 301 selected
        // agents shows the error, and 300 proceeds.
        if (dialogType == GroupDialogType.CREATING_NEW_GROUP){
            if (rootFragment.getSelectedMembers().size > 300)
                controller.setHeaderSubtitleLabelError()
            else
                rootFragment.nextClick()
        } else {
            // Ids go into a set so that duplicates are counted once. For example, 290 existing
            // members plus 11 new ids gives 301, which shows the error, while 10 new ids is
            // allowed.
            val members = rootFragment.getSelectedMembers().map { it.id }.toSet()
            val currentMembersCount =
                conferenceManagementInteractor.getMembersList(conferenceID).size
            if ((members.size + currentMembersCount) > 300)
                controller.setHeaderSubtitleLabelError()
            else {
                // Runs on bgDispatcher. The dialog closes at once, without waiting for the add to
                // finish.
                launch(bgDispatcher) {
                    conferenceManagementInteractor.addMembersToConference(conferenceID, members)
                }
                rootFragment.closeDialog()
            }
        }
    }

    /**
     * Метод переключения состояния агента при клике на окно.
     */
    fun updateSelectionMember(item: BaseConferenceListMemberModel) {
        if (item !is ConferenceSelectionMemberModel) return

        // The stored instance in membersList, found by id, is the one that gets updated.
        membersList
            .firstOrNull { it.id == item.id }
            ?.let {
                // Entries with ADMINISTRATOR level cannot be toggled.
                if (it !is ConferenceSelectionMemberModel || it.permissionLevel == ConferencePermissionLevel.ADMINISTRATOR) {
                    return
                }
                // The new state is the inverse of the clicked item's flag, written onto the stored
                // instance, and the root dialog's count is moved to match.
                it.selection = !item.selection

                if (it.selection)
                    rootFragment.incrementSelectedAgents(it)
                else
                    rootFragment.decrementSelectedAgents(it)

                updateSelectionCounter()
            }
    }

    /**
     * Метод возвращающий счетчик выбранных агентов.
     */
    fun getMemberSelectionCounter(): Int {
        // The count comes from the root dialog rather than from the list, so it includes the
        // pre-selected current user.
        return rootFragment.getSelectedAgents()
    }

    /**
     * Метод обновления состояния счетчика.
     */
    private fun updateSelectionCounter() {
        controller.updateSelectedMembers()
    }

    /**
     * Метод который будет вызываться при изменении языка приложения.
     */
    override fun onLocaleChange() {
        super.onLocaleChange()
        // A rebuild is needed because the business-contact and client header names are translated
        // strings.
        updateList()
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Intermediate states are ignored and leave the button as it was. Only CONNECTED enables
        // it, and only DISCONNECTED disables it.
        if (connectionState != ConnectionState.CONNECTED && connectionState != ConnectionState.DISCONNECTED)
            return
        // The controller call runs on the fragment's own coroutine context rather than on the
        // caller's.
        withContext(this.coroutineContext) {
            controller.setEnabledNextButton(
                connectionState == ConnectionState.CONNECTED
            )
        }
    }

    /**
     * Запросить фокус.
     */
    fun requestFocus(keyCodeText: String? = null) {
        controller.requestFocus(keyCodeText)
    }

    fun doEscapeEndAction() {
        // Closes the whole root dialog, not just this page.
        rootFragment.closeDialog()
    }

    /**
     * Выполнить нужное при нажатии Escape.
     */
    fun doOnEscapeEvent() {
        controller.doOnEscapeEvent()
    }

    /**
     * Strips every non-digit and then removes one leading domestic prefix. A null input gives "".
     */
    private fun normalizePhone(raw: String?): String =
        raw?.replace(RegexHolder.NON_DIGITS, "")
            ?.replaceFirst(RegexHolder.LEADING_DOMESTIC_PREFIX, "") ?: ""

    /**
     * The query is normalized in the same way and must keep at least MIN_PHONE_DIGITS digits, so
     * short or non-numeric queries never match by phone, and members with a null phone never
     * match.
     */
    private fun checkPhone(member: ConferenceSelectionMemberModel): Boolean {
        val normalizedQueryDigits = normalizePhone(currentSearchQuery)

        return normalizedQueryDigits.length >= RegexHolder.MIN_PHONE_DIGITS &&
                member.phone?.let { normalizePhone(it).contains(normalizedQueryDigits) } == true
    }


    /**
     * Dagger generates this factory. Callers pass only the three assisted values.
     */
    @AssistedFactory
    interface Factory {

        fun create(@Assisted rootFragment: CreatingGroupDialogFragment,
                   @Assisted dialogType: GroupDialogType,
                   @Assisted conferenceID: String
        ): ConferenceAddMembersPageFragment
    }
}
