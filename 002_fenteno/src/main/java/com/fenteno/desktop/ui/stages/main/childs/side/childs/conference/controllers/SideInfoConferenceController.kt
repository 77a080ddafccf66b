/*
 * Builds and drives the side information panel of a conference: a SideInfo container filled with
 * blocks for the avatar and name, a notification switch, settings and public-link buttons, a files
 * counter, close and exit buttons, and a member list. Each button and the switch forward to the
 * fragment through the stored lambdas. The member list takes two gestures. A primary press on a
 * selected member opens that member's info page and disables the list until membersClearSelection
 * runs. A context-menu request rebuilds memberMenuActions and shows the menu only when
 * fragment.createContextMenu returns true, and the menu handlers then act on the current
 * selection.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.cells.MemberCell
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.models.ConferenceMemberModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ConferenceSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.controls.SideInfo

import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.ListView
import javafx.scene.control.MenuItem
import javafx.scene.input.MouseButton
import javafx.util.Callback

class SideInfoConferenceController(
    fragment: SideInfoConferenceFragment
) : BaseController<SideInfoConferenceFragment>(fragment, ""), SideController {
    /**
     * Emptied and refilled by createView, then released by clearContainer in onDestroy.
     */
    override val container: SideInfo = SideInfo()

    /**
     * These four items are reused for every context menu, so their texts and disabled flags are
     * reset each time the menu is built, while their handlers are bound once in bindListeners.
     */
    private val assignAsAdministratorMenuItem: MenuItem = MenuItem()
    private val removeMemberMenuItem: MenuItem = MenuItem()
    private val addToCallMenuItem: MenuItem = MenuItem()
    private val removeFromCallMenuItem: MenuItem = MenuItem()

    /**
     * Staging list for the next context menu: it is cleared on each request and copied into
     * memberContextMenu only after fragment.createContextMenu returns true.
     */
    private val memberMenuActions: ObservableList<MenuItem> = FXCollections.observableArrayList()
    internal val memberContextMenu: ContextMenu = ContextMenu()

    private lateinit var listView: ListView<ConferenceMemberModel>

    /**
     * Sends the new switch state to the fragment and returns it unchanged, so a call with true
     * gives back true.
     */
    private val clickNotifySwitch: (Boolean) -> Boolean
    private val copyLinkOnGroup: () -> Unit
    private val goToSettingConference: () -> Unit
    private val openFileList: () -> Unit
    private val addConferenceMember: () -> Unit
    private val closeConference: () -> Unit
    private val leaveFromConference: () -> Unit

    init {
        listView = ListView<ConferenceMemberModel>().apply {
            id = "itemsList"
            styleClass += "conference-members-list"
            // The fixed height is also the unit that updateListHeight multiplies by the item
            // count.
            fixedCellSize = 72.0
            cellFactory = Callback { _ -> MemberCell() }

            onMousePressed = EventHandler { event ->
                if (event.button == MouseButton.PRIMARY && selectionModel.selectedItem != null) {
                    memberContextMenu.hide()
                    onMemberSelect(selectionModel.selectedItem)
                    // Disabling blocks further presses while the member page is open;
                    // membersClearSelection is the call that enables the list again.
                    isDisable = true
                }
            }
            onContextMenuRequested = EventHandler { event ->
                memberContextMenu.hide()
                // Clearing here stops items from an earlier menu from piling up with the new ones.
                memberMenuActions.clear()

                // The selected item can be null here, for example on a right-click with nothing
                // selected, and it is passed to the fragment as is.
                if (fragment.createContextMenu(selectionModel.selectedItem)) {
                    memberContextMenu.items.setAll(memberMenuActions)
                    memberContextMenu.show(this, event.screenX, event.screenY)
                }
                // Consuming the event keeps the request from reaching parent nodes.
                event.consume()
            }
        }
        clickNotifySwitch = { nv ->
            fragment.emitNotifyState(nv)
            nv
        }
        copyLinkOnGroup = { fragment.onCopyGroupLink() }
        goToSettingConference = { fragment.goToSettings() }
        openFileList = { fragment.onFilesClick() }
        addConferenceMember = { fragment.addConferenceMember() }
        closeConference = { fragment.onCloseConference() }
        leaveFromConference = { fragment.onLeaveFromConference() }
        // The list starts on the fragment's own list and is later swapped for the sorted one by
        // setSortedList.
        listView.items = fragment.list
        bindListeners()
    }

    override fun bindListeners() {
        assignAsAdministratorMenuItem.onAction = EventHandler { onAssignAdministrator() }
        removeMemberMenuItem.onAction = EventHandler { onRemoveMember() }
        addToCallMenuItem.onAction = EventHandler { onAddToCall() }
        removeFromCallMenuItem.onAction = EventHandler { onRemoveFromCall() }
    }

    override fun onLocaleChange() {

    }

    /**
     * clearFieldIndexes runs first so the container can be rebuilt on a repeated call, and the
     * style class is only added if missing so it never appears twice. Every addX call names the
     * block added just before it as its containerName.
     */
    fun createView(model: ConferenceSideModel) {
        container.apply {
            clearFieldIndexes()
            if (!styleClass.contains("conference-side")) styleClass.add("conference-side")

            // GROUP INFO

            addBlock("main_info_block")
            addAvatarWithName(
                "avatar_name",
                model.conferenceId,
                model.avatar,
                model.conferenceName,
                "chat.side_conference_name_type".tr(),
                "main_info_block"
            )
            addBlock("conference_switch_settings_block")
            addSwitchItem(
                Triple("main_text_notify", "toggle_button_notify", "info_text_notify"),
                "chat.side_conference_notify",
                model.notify,
                model.settingsAllowed,
                clickNotifySwitch,
                "chat.side_conference_notifications_description_checked",
                "chat.side_conference_notifications_description_unchecked",
                Icons.get("side-conf-alert"),
                containerName = "conference_switch_settings_block"
            )
            addButton(
                "show_settings_button",
                "chat.side_conference_setting",
                Icons.get("side-settings"),
                showIconProperty = model.showSettings,
                onClick = goToSettingConference,
                containerName = "conference_switch_settings_block"
            )
            addButton(
                "public_link_button",
                "chat.side_conference_public_link_button",
                Icons.get("side-conf-group-link"),
                showIconProperty = model.accessByPublicLink,
                onClick = copyLinkOnGroup,
                containerName = "conference_switch_settings_block"
            )
            addBlock("files_list_block")
            addNumericButton(
                "files_list",
                null,
                model.files,
                openFileList,
                Icons.get("side-files"),
                SideInfo.NUMERAL.FILES,
                "files_list_block"
            )

            // CLOSE & EXIT BLOCK
            addBlock("exit_close_block")
            addButton(
                "conference_close_button",
                "chat.side_conference_close",
                Icons.get("side-red-delete"),
                Colors.RED,
                fontProperty = FontUtils.FONT_14,
                showIconProperty = model.closeAllowed,
                onClick = closeConference,
                containerName = "exit_close_block"
            )
            addButton(
                "exit_from_group_button",
                "chat.action_exit_from_group",
                Icons.get("side-red-delete"),
                Colors.RED,
                fontProperty = FontUtils.FONT_14,
                showIconProperty = model.exitAllowed,
                onClick = leaveFromConference,
                containerName = "exit_close_block"
            )

            // LIST MEMBERS BLOCK
            addBlock("members_block", useScrollExpand = true)
            addCountMembersLbl(
                "count_members_label",
                model.membersCount,
                addConferenceMember,
                isAdminProperty = model.canAddMember,
                Icons.get("side-add-member"),
                "members_block"
            )

            // When the block runs initUpdateHeight, the items are replaced with the fragment's
            // sorted list.
            addListViewBlock(
                "itemsList",
                listView,
                "members_block",
                initUpdateHeight = { setSortedList() }
            )

            checkEmptyBlock()
        }
    }

    /**
     * Sizes the list to show every row without its own scrolling: 3 members give 3 × 72 = 216 for
     * both the minimum and the preferred height.
     */
    fun updateListHeight() {
        listView.apply {
            minHeight = (itemsProperty().get().size * fixedCellSize) + 0
            prefHeight = minHeight
        }
    }

    internal fun onMemberSelect(item: ConferenceMemberModel) {
        fragment.showMemberInfoPage(item)
    }

    /**
     * Returns the status of the first member whose id matches, or null when no member matches or
     * its status value is null.
     */
    private fun getMemberStatus(agentId: String): XmppStatus? {
        return listView.items.firstOrNull { it.id == agentId }?.status?.value
    }

    /**
     * This and the three handlers below act on the selection at the moment the item is clicked,
     * then clear it so the next menu starts with no member chosen.
     */
    private fun onAssignAdministrator() {
        fragment.assignAdministrator(listView.selectionModel.selectedItem.id)
        listView.selectionModel.clearSelection()
    }

    private fun onRemoveMember() {
        val agent = listView.selectionModel.selectedItem
        fragment.removeMember(agent.id, agent.name.value)
        listView.selectionModel.clearSelection()
    }

    private fun onAddToCall() {
        fragment.addToCall(listView.selectionModel.selectedItem.id)
        listView.selectionModel.clearSelection()
    }

    private fun onRemoveFromCall() {
        fragment.removeFromCall(listView.selectionModel.selectedItem.id)
        listView.selectionModel.clearSelection()
    }

    /**
     * Texts are translated again on each call, so the menu follows the current locale. When
     * offline, both items are disabled. When online, removal is disabled whenever the fragment
     * reports that the selected member is in the conference call. Both items are appended to the
     * end of memberMenuActions.
     */
    fun setBaseMenuActions(xmppConnected: Boolean) {
        assignAsAdministratorMenuItem.text = "chat.side_conference_member_set_admin".tr()
        removeMemberMenuItem.text = "chat.side_conference_member_info_delete".tr()

        assignAsAdministratorMenuItem.isDisable = !xmppConnected
        removeMemberMenuItem.isDisable = if (xmppConnected) {
            val selectedMember = listView.selectionModel.selectedItem
            fragment.isMemberInConferenceCall(selectedMember)
        } else {
            true
        }
        memberMenuActions.addAll(assignAsAdministratorMenuItem, removeMemberMenuItem)
    }

    /**
     * Picks at most one call item and inserts it at index 0, so it sits above anything already in
     * the list. A member in the call gets "remove from call" only when isInitiator is true. A
     * member not in the call whose status is ONLINE-like gets "add to call", while OFFLINE or CALL
     * gets nothing. For example, memberInCall = false with status CALL returns without adding an
     * item.
     */
    fun setCallMenuActions(xmppConnected: Boolean, memberInCall: Boolean, isInitiator: Boolean) {
        if (memberInCall) {
            if (isInitiator) {
                removeFromCallMenuItem.text = "chat.side_conference_member_stop_call_private".tr()
                removeFromCallMenuItem.isDisable = !xmppConnected
                memberMenuActions.add(0, removeFromCallMenuItem)
            }
        } else {
            // A non-null selection is required here, because its id is read directly.
            val memberStatus = getMemberStatus(listView.selectionModel.selectedItem.id)
            if (memberStatus == XmppStatus.OFFLINE || memberStatus == XmppStatus.CALL) return
            addToCallMenuItem.text = "chat.side_conference_member_add_to_call".tr()
            addToCallMenuItem.isDisable = !xmppConnected
            memberMenuActions.add(0, addToCallMenuItem)
        }
    }

    /**
     * Undoes the state left by a primary press: selection cleared and the list enabled again.
     */
    fun membersClearSelection() {
        listView.selectionModel.clearSelection()
        listView.isDisable = false
    }

    fun setSortedList() {
        listView.items = fragment.getSortedList()
    }

    fun hideContextMenu() {
        memberContextMenu.hide()
        listView.selectionModel.clearSelection()
    }

    /**
     * Handlers are removed so that the menu items and the list no longer call into the fragment.
     * The container is cleared before the base class finishes its own teardown.
     */
    override fun onDestroy() {
        assignAsAdministratorMenuItem.onAction = null
        removeMemberMenuItem.onAction = null
        addToCallMenuItem.onAction = null
        removeFromCallMenuItem.onAction = null

        listView.onMousePressed = null
        listView.onContextMenuRequested = null

        clearContainer()
        super.onDestroy()
    }
}
