/*
 * Builds the member-picker page of a group dialog from the company's colleagues, approved business
 * contacts and clients who are not already in the conference, each tagged with a numbered header.
 * It hands its controller a sorted list that filters by the search query. The root dialog fragment
 * keeps the selected set; this page only forwards toggles to it and reads counts back. The next
 * action either advances the root dialog for a new group or adds the selected IDs to an existing
 * conference in the background, with 300 as the limit either way. While the page is shown, XMPP
 * connection changes enable or disable the next button.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ConferencePermissionLevel
import com.fenteno.desktop.data.enums.ConnectionState
import com.fenteno.desktop.data.enums.GroupDialogType
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor
import com.fenteno.desktop.domain.xmpp.events.XmppConnectionStateListener
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.controller.ConferenceAddMembersPageController
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.BaseConferenceListMemberModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.ConferenceSelectionMemberModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.fragment.CreatingGroupDialogFragment

import java.util.function.Predicate

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.collections.transformation.FilteredList

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConferenceAddMembersPageFragment(
    private val rootFragment: CreatingGroupDialogFragment,
    val dialogType: GroupDialogType,
    private val conferenceID: String
) :
    AppBaseFragment<ConferenceAddMembersPageController, CreatingGroupDialogFragment>(),
    XmppConnectionStateListener {
    @Inject
    lateinit var conferenceManagementInteractor: IConferenceManagementInteractor

    @Inject
    lateinit var xmppInteractor: IXmppInteractor

    /**
     * Injection has to run in this first init block, because the second init below already calls
     * the interactors.
     */
    init {
        ConnectApplication.logicComponent.inject(this)
    }

    /**
     * Holds the runtime class name, so a subclass would report its own name.
     */
    override val nameFragment = javaClass.name
    override val controller by lazy {
        ConferenceAddMembersPageController(this)
    }

    /**
     * Kept trimmed by makeSearch. An empty query matches every entry, because contains("") is
     * true.
     */
    private var currentSearchQuery: String = ""

    /**
     * Предикат для списка участников в полях фильтра.
     */
    private var predicate: Predicate<BaseConferenceListMemberModel> =
        Predicate {
            // Matching ignores case on name, post or department, and a null department never
            // matches. Entries that are not selection models, such as headers, always pass.
            if (it is ConferenceSelectionMemberModel) {
                if (
                    (it.name.contains(currentSearchQuery, true) ||
                            it.post.contains(currentSearchQuery, true)) ||
                    (it.department?.contains(currentSearchQuery, true) ?: false)
                ) return@Predicate true
                else return@Predicate false
            }
            return@Predicate true
        }

    /**
     * Лист с участниками для списка
     */
    private val membersList: ObservableList<BaseConferenceListMemberModel> = FXCollections.observableArrayList()

    /**
     * Листы для экземпляров заголовков
     */
    private var listHeaders: ArrayList<Pair<Int, String>> = arrayListOf()

    /**
     * Runs after every property initializer above, so membersList and listHeaders already exist
     * when updateList fills them.
     */
    init {
        updateList()
        updateSelectionCounter()
    }

    override fun onBeforeShow() {
        super.onBeforeShow()

        // This registration is paired with the removal in onAfterHide, so state events reach the
        // page only while it is visible.
        xmppInteractor.addXmppEventListener(this)
    }

    override fun onAfterHide() {
        super.onAfterHide()

        controller.unbindListener()

        xmppInteractor.removeXmppEventListener(this)
    }

    private fun updateList() {
        // Headers are cleared first so that addToGroup renumbers them from 1 on each rebuild,
        // including a rebuild after a locale change.
        listHeaders.clear()
        membersList.setAll(getAgentsForList())
        controller.updateTreeListItems()
    }

    private fun getAgentsForList(): List<ConferenceSelectionMemberModel> {

        // A LinkedHashSet keeps insertion order: colleagues, then other companies, then clients.
        // It drops duplicates only as far as the model's equals allows.
        val result = mutableSetOf<ConferenceSelectionMemberModel>()

        val members = conferenceManagementInteractor.getMembersList(conferenceID)


        // Registering the unnamed header first pins it to position 1, so agents without a
        // department always fall under it.
        addToGroup("")  //Заголовок без названия занимает первую позицию

        //Текущий пользователь сразу отмечается выбранным
        if (dialogType == GroupDialogType.CREATING_NEW_GROUP) {
            // The current user is marked selected in the root fragment as an administrator but is
            // never added to result. Only its department header is registered.
            val currentUser = conferenceManagementInteractor.getCurrentUserAgent()
            val currentUserModel = ConferenceSelectionMemberModel(
                id = currentUser.id,
                name = currentUser.fullName,
                avatar = currentUser.avatarOriginal,
                permissionLevel = ConferencePermissionLevel.ADMINISTRATOR,
                post = currentUser.post,
                selection = true,
                headerPosition = addToGroup(currentUser.departmentName ?: ""),
                department = currentUser.departmentName
            )
            // When creating a group, the current user is counted in the root fragment's selection,
            // so it counts toward the 300 limit in nextClick.
            rootFragment.incrementSelectedAgents(currentUserModel)
        }

        //Сотрудники компании
        conferenceManagementInteractor.getAllColleaguesAgents()
            .filterNot { members.map { member -> member.agentID }.contains(it.id) }
            .forEach {
                val model = ConferenceSelectionMemberModel(
                    id = it.id,
                    name = it.fullName,
                    avatar = it.avatarOriginal,
                    permissionLevel = ConferencePermissionLevel.MEMBER,
                    post = it.post,
                    selection = rootFragment.checkSelectionAgent(it.id),
                    headerPosition = addToGroup(it.departmentName ?: ""),
                    department = it.departmentName
                )
                result.add(model)

                // The root fragment's default member is pushed into the selection while the list
                // is built.
                if (rootFragment.defaultMemberID == it.id) rootFragment.incrementSelectedAgents(model)
            }

        //Сотрудники других компаний
        conferenceManagementInteractor.getApprovedBusinessContactsAgents()
            .filterNot { members.map { member -> member.agentID }.contains(it.id) }
            .forEach {
                val model = ConferenceSelectionMemberModel(
                    id = it.id,
                    name = it.fullName,
                    avatar = it.avatarOriginal,
                    permissionLevel = ConferencePermissionLevel.MEMBER,
                    post = it.post,
                    selection = rootFragment.checkSelectionAgent(it.id),
                    headerPosition = addToGroup(tr("dialog.create_group.list_header.another_company")),
                    department = it.departmentName
                )
                result.add(model)

                if (rootFragment.defaultMemberID == it.id) rootFragment.incrementSelectedAgents(model)
            }

        //Клиентские контакты
        conferenceManagementInteractor.getAllClientsAgents()
            .filterNot { members.map { member -> member.agentID }.contains(it.id) }
            .forEach {
                val model = ConferenceSelectionMemberModel(
                    id = it.id,
                    name = it.fullName,
                    avatar = it.avatarOriginal,
                    permissionLevel = ConferencePermissionLevel.MEMBER,
                    post = it.post,
                    selection = rootFragment.checkSelectionAgent(it.id),
                    headerPosition = addToGroup(tr("dialog.create_group.list_header.clients")),
                    department = it.departmentName
                )
                result.add(model)

                if (rootFragment.defaultMemberID == it.id) rootFragment.incrementSelectedAgents(model)
            }

        return result.toList()
    }

    /**
     * Returns a 1-based position for a header name and reuses an existing one. Example: "" gives
     * 1, "Sales" gives 2, "" again gives 1, and "Support" gives 3.
     */
    private fun addToGroup(s: String): Int {

        var position = listHeaders.indexOfFirst { it.second == s }

        if (position == -1) {
            position = listHeaders.size + 1
            listHeaders.add(Pair(position, s))
        } else {
            position = listHeaders[position].first
        }

        return position
    }

    /**
     * This is a read-only view of the same list, so a later updateList changes what callers
     * already hold.
     */
    fun getHeaderList() = listHeaders as List<Pair<Int, String>>

    /**
     * Each call wraps membersList in a new SortedList using natural ordering, taken from the
     * model's compareTo, and then a new FilteredList. Both wrappers track later changes to
     * membersList. The predicate reads currentSearchQuery only when it runs, so a new query shows
     * only after re-filtering or a fresh getList.
     */
    fun getList(): FilteredList<BaseConferenceListMemberModel> = membersList.sorted().filtered(predicate)

    fun makeSearch(query: String) {
        currentSearchQuery = query.trim()
        controller.updateTreeListItems()
    }

    fun closeDialog() {
        rootFragment.closeDialog()
    }

    fun nextClick() {

        if (dialogType == GroupDialogType.CREATING_NEW_GROUP) {
            // 301 selected entries, the current user included, trigger the error. 300 are allowed.
            if (rootFragment.getSelectedMembers().size > 300) controller.setHeaderSubtitleLabelError()
            else rootFragment.nextClick()
        } else {
            // IDs go into a set, so selecting the same agent twice counts once.
            val memberIDs = rootFragment.getSelectedMembers().map { it.id }.toSet()

            // Example: 290 existing members plus 11 selected gives 301, which is rejected. Plus 10
            // gives 300, which is accepted.
            val countAllMembers =
                conferenceManagementInteractor.getMembersList(conferenceID).size + memberIDs.size
            if (countAllMembers > 300) {
                controller.setHeaderSubtitleLabelError()
            } else {
                launch(bgDispatcher) {
                    conferenceManagementInteractor.addMembersToConference(conferenceID, memberIDs)
                }
                // The dialog closes right after the add is launched and does not wait for its
                // result.
                rootFragment.closeDialog()
            }
        }
    }

    fun updateSelectionMember(item: BaseConferenceListMemberModel) {
        if (item is ConferenceSelectionMemberModel) {
            // The live entry is looked up by id, and an id not in the list is ignored. Its new
            // state is the opposite of the passed item's state, not of its own.
            val updatedItem = membersList.find { it.id == item.id } ?: return
            // Administrator entries cannot be toggled.
            if ((updatedItem is ConferenceSelectionMemberModel)
                && updatedItem.permissionLevel != ConferencePermissionLevel.ADMINISTRATOR
            ) {
                updatedItem.selection = !item.selection

                if (updatedItem.selection) {
                    rootFragment.incrementSelectedAgents(updatedItem)
                } else {
                    rootFragment.decrementSelectedAgents(updatedItem)
                }

                updateSelectionCounter()
            }
        }
    }

    /**
     * Passes through whatever the root fragment reports as its selection.
     */
    fun getMemberSelectionCounter() = rootFragment.getSelectedAgents()

    private fun updateSelectionCounter() {
        controller.updateSelectedMembers()
    }

    override fun onLocaleChange() {
        super.onLocaleChange()

        // Header titles come from tr(), so the whole list is rebuilt to pick up the new language.
        updateList()
    }

    override suspend fun updateXmppConnectionState(
        connectionState: ConnectionState,
        isFirstConnectionAfterStart: Boolean
    ) {
        // Only CONNECTED and DISCONNECTED change the next button. Other states leave it as it was.
        if (connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.DISCONNECTED) {
            withContext(coroutineContext) {
                controller.setEnabledNextButton(connectionState == ConnectionState.CONNECTED)
            }
        } else return
    }

    /**
     * Optional key text is passed to the controller along with the focus request.
     */
    fun requestFocus(keyCodeText: String? = null) {
        controller.requestFocus(keyCodeText)
    }

    fun doEscapeEndAction() {
        // Closes the whole dialog through the root fragment, not only this page.
        rootFragment.closeDialog()
    }

    fun doOnEscapeEvent() {
        // Escape handling is passed to the controller.
        controller.doOnEscapeEvent()
    }

}
