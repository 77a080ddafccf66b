/*
 * Runs a two-step group dialog: an add-members page, then a settings page. Both pages are stored
 * in childs under their enum names. currentDialogFragment records which page is shown, and Escape
 * and focus handling are routed by that value. The pages update a shared selection map keyed by
 * member id. Construction builds both pages and opens the add-members page. closeDialog hides the
 * pages, empties childs, asks the navigator to close, and then runs the caller's callback.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.fragment

import com.fenteno.desktop.base.ui.interfaces.IParentFragment
import com.fenteno.desktop.data.enums.GroupDialogType
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.models.ConferenceSelectionMemberModel
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.controller.CreatingGroupDialogController
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

class CreatingGroupDialogFragment(
    private val navigator: IMainWindowFragmentNavigator,
    private val defaultMemberId: String,
    dialogType: GroupDialogType,
    val conferenceID: String
) : AppBaseFragment<CreatingGroupDialogController, ChatPageFragment>() {

    enum class GroupCreatingPages {
        ADD_MEMBERS,
        SETTINGS
    }

    /**
     * Runs last in closeDialog, after the navigator has closed the dialog; when null, nothing
     * extra runs.
     */
    var doAfterDialogClose: (() -> Unit)? = null
    override fun getNameFragment(): String = javaClass.name
    override val controller: CreatingGroupDialogController = CreatingGroupDialogController(this)

    /**
     * Keyed by member id, so adding the same id again replaces the entry instead of counting it
     * twice.
     */
    private var selectedAgents: HashMap<String, ConferenceSelectionMemberModel> = HashMap()
    /**
     * Holds a GroupCreatingPages name, and is empty until showPage first succeeds.
     */
    private var currentDialogFragment: String = ""

    fun closeDialog() {
        // After the clear, showPage and requestFocus find no pages and do nothing.
        childs.forEach { it.value.onAfterHide() }
        childs.clear()
        navigator.closeCreatingGroupDialog(true)
        doAfterDialogClose?.invoke()
    }

    fun closeDialogOnEscape() {
        // On the add-members page, Escape is handed to that page. Any other state, including
        // settings, falls through to go back a page.
        if (currentDialogFragment == GroupCreatingPages.ADD_MEMBERS.name) {
            (childs[GroupCreatingPages.ADD_MEMBERS.name])?.let {
                (it as ConferenceAddMembersPageFragment).doOnEscapeEvent()
            }
            return
        }
        showPreviousPage()
    }

    /**
     * If the page is missing, for example after closeDialog, neither the view nor
     * currentDialogFragment changes.
     */
    private fun showPage(namePage: GroupCreatingPages) {
        (childs[namePage.name])?.let {
            currentDialogFragment = namePage.name
            controller.showAddMemberPage(it)

            // Focus goes to the page just recorded in currentDialogFragment.
            requestFocus(null)
        }
    }

    fun nextClick() {
        showPage(GroupCreatingPages.SETTINGS)
    }

    fun showPreviousPage() {
        showPage(GroupCreatingPages.ADD_MEMBERS)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        childs.values.forEach { it.onLocaleChange() }
    }

    init {
        // Both pages must be stored before showPage runs, because showPage looks them up in
        // childs.
        childs[GroupCreatingPages.ADD_MEMBERS.name] = ConferenceAddMembersPageFragment(this, dialogType, conferenceID)
        childs[GroupCreatingPages.SETTINGS.name] = ConferenceSettingsPageFragment(this, navigator)

        showPage(GroupCreatingPages.ADD_MEMBERS)
    }

    fun getDefaultMemberID(): String {
        return defaultMemberId
    }

    fun getSelectedMembers(): List<ConferenceSelectionMemberModel> {
        return selectedAgents.map { it.value }
    }

    fun incrementSelectedAgents(member: ConferenceSelectionMemberModel) {
        selectedAgents[member.id] = member
    }

    /**
     * Returns the remaining count: removing one of three members gives 2, while removing an absent
     * id leaves the count unchanged.
     */
    fun decrementSelectedAgents(member: ConferenceSelectionMemberModel): Int {
        selectedAgents.remove(member.id)
        return selectedAgents.size
    }

    fun checkSelectionAgent(id: String): Boolean {
        // The default member counts as selected even though it is never stored in selectedAgents,
        // so getSelectedAgents does not include it.
        return selectedAgents.contains(id) || defaultMemberId == id
    }


    fun getSelectedAgents(): Int {
        return selectedAgents.size
    }

    /**
     * Any state other than SETTINGS, including an empty one, sends focus to the add-members page.
     */
    fun requestFocus(keyCodeText: String? = null) {
        if (currentDialogFragment == GroupCreatingPages.SETTINGS.name) {
            (childs[GroupCreatingPages.SETTINGS.name])?.let {
                (it as ConferenceSettingsPageFragment).requestFocus(keyCodeText)
            }
            return
        }

        (childs[GroupCreatingPages.ADD_MEMBERS.name])?.let {
            (it as ConferenceAddMembersPageFragment).requestFocus(keyCodeText)
        }
    }
}
