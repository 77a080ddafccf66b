/*
 * Runs a two-page dialog for creating a group: a member-picking page and a settings page, both
 * built in init and kept in childs under GroupCreatingPages names. It shows one page at a time
 * through the controller and records which one is current in currentDialogFragment. Escape and
 * focus requests go to that page. Chosen members are held in selectedAgents, keyed by id.
 * closeDialog hides and drops both pages, then asks groupDialogNavigator to close and runs
 * doAfterDialogClose.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment

import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.models.ConferenceSelectionMemberModel
import com.fenteno.desktop.chat.chat.base.views.creationgroup.controller.CreatingGroupDialogController
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator
import com.fenteno.desktop.core.data.enums.GroupDialogType
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.fragments.BaseFragment
import com.fenteno.desktop.ui.interfaces.IParentFragment

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class CreatingGroupDialogFragment  @AssistedInject constructor(
    @Assisted private val navigator: IChatNavigator,
    @Assisted private val groupDialogNavigator: IGroupDialogNavigator,
    @Assisted("defaultMemberId") private val defaultMemberId: String,
    @Assisted dialogType: GroupDialogType,
    @Assisted("conferenceID") val conferenceID: String,
    override var logService: ILogService,
    conferenceAddMembersPageFragmentFactory: ConferenceAddMembersPageFragment.Factory,
    conferenceSettingsPageFragmentFactory: ConferenceSettingsPageFragment.Factory
) : BaseFragment<CreatingGroupDialogController>() {
    enum class GroupCreatingPages{
        ADD_MEMBERS,
        SETTINGS
    }

    override val controller = CreatingGroupDialogController(this)
    /**
     * Keyed by member id, so putting the same id twice keeps only the latest model.
     * defaultMemberId is checked separately in checkSelectionAgent rather than read from here.
     */
    internal var selectedAgents = hashMapOf<String, ConferenceSelectionMemberModel>()
    /**
     * Set by showPage to the name of the page on screen. requestFocus and closeDialogOnEscape
     * branch on it.
     */
    private var currentDialogFragment = ""
    /**
     * Runs last in closeDialog, after the navigator has closed the dialog.
     */
    var doAfterDialogClose: (() -> Unit)? = null
    val defaultMemberID get() = defaultMemberId

    /**
     * These keys must match GroupCreatingPages names, because showPage looks pages up by
     * namePage.name.
     */
    init {
        childs["ADD_MEMBERS"] = conferenceAddMembersPageFragmentFactory.create(this, dialogType, conferenceID)
        childs["SETTINGS"] = conferenceSettingsPageFragmentFactory.create(this, navigator)
        // Opens on the member page as soon as the fragment is constructed.
        showPage(GroupCreatingPages.ADD_MEMBERS)
    }

    override val nameFragment: String
        get() = javaClass.name

    /**
     * Every page gets onAfterHide before childs is cleared. The dialog is then closed through the
     * navigator with true, and the callback runs only after that.
     */
    fun closeDialog(){
        childs.forEach { (s, iOverlayComponent) ->
            (iOverlayComponent as IParentFragment).onAfterHide()
        }
        // From here on, showPage and requestFocus find no page and do nothing.
        childs.clear()
        groupDialogNavigator.closeCreatingGroupDialog(true)
        doAfterDialogClose?.invoke()
    }

    /**
     * On the member page, Escape is handled by that page. On the settings page, it goes back to
     * the member page instead of closing.
     */
    fun closeDialogOnEscape(){
        if(currentDialogFragment == "ADD_MEMBERS"){
            ((childs["ADD_MEMBERS"]) as ConferenceAddMembersPageFragment?)?.doOnEscapeEvent()
        } else {
            showPreviousPage()
        }
    }

    /**
     * A missing page, for example after closeDialog, is skipped without error and leaves
     * currentDialogFragment unchanged.
     */
    private fun showPage(namePage: GroupCreatingPages){
        (childs[namePage.name] as IParentFragment?)?.let {
            currentDialogFragment = namePage.name
            controller.showAddMemberPage(it)
            // Runs after currentDialogFragment is updated, so focus goes to the page just shown.
            requestFocus()
        }
    }

    fun nextClick(){
        showPage(GroupCreatingPages.SETTINGS)
    }

    fun showPreviousPage(){
        showPage(GroupCreatingPages.ADD_MEMBERS)
    }

    override fun onLocaleChange() {
        super.onLocaleChange()
        childs.forEach { (s, iOverlayComponent) ->
            (iOverlayComponent as IParentFragment).onLocaleChange()
        }
    }

    /**
     * Returns a new list in HashMap iteration order, which is not sorted.
     */
    fun getSelectedMembers(): List<ConferenceSelectionMemberModel>{
        return selectedAgents.map { it.value }
    }

    /**
     * Stores or replaces the member under its id, so adding the same id again leaves the count
     * unchanged.
     */
    fun incrementSelectedAgents(member: ConferenceSelectionMemberModel){
        selectedAgents[member.id] = member
    }

    /**
     * Removes by id, ignores an id that is not present, and returns the remaining count. For
     * example, with ids a and b stored, removing a returns 1.
     */
    fun decrementSelectedAgents(member: ConferenceSelectionMemberModel): Int{
        selectedAgents.remove(member.id)
        return selectedAgents.size
    }

    /**
     * True for stored ids and also for defaultMemberId, which counts as chosen even though it is
     * neither in selectedAgents nor in getSelectedAgents.
     */
    fun checkSelectionAgent(id: String): Boolean{
        return selectedAgents.containsKey(id) || defaultMemberId == id
    }

    fun getSelectedAgents(): Int{
        return selectedAgents.size
    }

    /**
     * Any current value other than SETTINGS, including the state before any page is shown, sends
     * focus to the member page.
     */
    fun requestFocus(keyCodeText: String? = null){
        if(currentDialogFragment == "SETTINGS"){
            ((childs["SETTINGS"]) as ConferenceSettingsPageFragment?)?.requestFocus(keyCodeText)
        } else {
            ((childs["ADD_MEMBERS"]) as ConferenceAddMembersPageFragment?)?.requestFocus(keyCodeText)
        }

    }



    @AssistedFactory
    interface Factory{
        fun create(
            @Assisted navigator: IChatNavigator,
            @Assisted groupDialogNavigator: IGroupDialogNavigator,
            @Assisted("defaultMemberId") defaultMemberId:String,
            @Assisted dialogType: GroupDialogType,
            @Assisted("conferenceID") conferenceID: String
        ): CreatingGroupDialogFragment
    }
}
