/*
 * Builds and drives the conference side panel. createView fills the shared SideInfo container with
 * blocks for name and avatar, a notification switch, settings and public-link buttons, a file
 * count, close and leave buttons, and the member list. Each control is wired to a stored lambda
 * that forwards to the fragment. The member ListView is built once in init, and its items come
 * from the fragment. A right-click clears memberMenuActions, asks the fragment whether a menu may
 * open, and shows whatever setBaseMenuActions and setCallMenuActions added in the meantime.
 */
package com.fenteno.desktop.chat.side.childs.conference.controllers

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.ConferencePermissionLevel
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.chat.side.base.controls.SideInfo
import com.fenteno.desktop.chat.side.base.interfaces.SideController
import com.fenteno.desktop.chat.side.childs.conference.cells.MemberCell
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment
import com.fenteno.desktop.chat.side.childs.conference.models.ConferenceMemberModel
import com.fenteno.desktop.chat.side.childs.models.ConferenceSideModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javafx.beans.value.ChangeListener
import javafx.collections.FXCollections
import javafx.event.EventHandler
import javafx.scene.control.ContextMenu
import javafx.scene.control.ListView
import javafx.scene.control.MenuItem
import javafx.scene.input.MouseButton
import javafx.util.Callback

/**
 * Created through Factory, so the fragment is passed at creation time while the SideInfo container
 * and the locale service are injected.
 */
class SideInfoConferenceController @AssistedInject constructor(
    @Assisted fragment: SideInfoConferenceFragment,
    override val container: SideInfo,
    private val localeService: ILocale
) : BaseController<SideInfoConferenceFragment>(fragment, ""), SideController {

    /**
     * Built once in init and reused by every createView call, so the selection, the items and the
     * handlers outlive any single rebuild of the panel.
     */
    private lateinit var listView: ListView<ConferenceMemberModel>

    private val assignAsAdministratorMenuItem = MenuItem()
    private val removeMemberMenuItem = MenuItem()
    private val addToCallMenuItem = MenuItem()
    private val removeFromCallMenuItem = MenuItem()

    /**
     * Staging list for the member context menu. It is private and is filled only by
     * setBaseMenuActions and setCallMenuActions, so one of them has to run during
     * fragment.createContextMenu for the menu to show anything.
     */
    private val memberMenuActions = FXCollections.observableArrayList<MenuItem>()
    internal val memberContextMenu = ContextMenu()

    /**
     * Runs when focus is lost, undoing a primary click: the selection is cleared and the list
     * disabled by the mouse handler is enabled again.
     */
    private var focusListener = ChangeListener<Boolean> { _,_,focused ->
        if (!focused) {
            listView.selectionModel.clearSelection()
            listView.isDisable = false
        }
    }

    init {
        listView = ListView<ConferenceMemberModel>().apply {
            id = "itemsList"
            styleClass.add("conference-members-list")
            // Every row is 72 pixels high, and updateListHeight multiplies this value by the item
            // count.
            fixedCellSize = 72.0
            cellFactory = Callback { MemberCell() }
            onMousePressed = EventHandler { event ->
                if (event.button == MouseButton.PRIMARY) {
                    // A primary click on a selected member closes any open context menu and opens
                    // that member's info page. The list stays disabled until focus is lost or
                    // membersClearSelection runs.
                    if (selectionModel.selectedItem != null) {
                        memberContextMenu.hide()
                        onMemberSelect(selectionModel.selectedItem)
                        listView.isDisable = true
                    } else if (event.button == MouseButton.SECONDARY && selectionModel.isEmpty) {
                        listView.selectionModel.clearSelection()
                    }
                }
            }
            // The menu is rebuilt on each request. The old menu is hidden and staged actions are
            // dropped first, so items from a previously selected member never carry over.
            onContextMenuRequested = EventHandler { event ->
                memberContextMenu.hide()
                memberMenuActions.clear()
                val selectedItem = selectionModel.selectedItem

                // With no selection the fragment is not consulted. Otherwise its Boolean decides
                // whether the menu may open.
                val canOpen = when (selectedItem) {
                    null -> false
                    else -> fragment.createContextMenu(selectedItem)
                }

                when (canOpen) {
                    true -> {
                        // A permitted menu with no staged actions is treated like a refusal: the
                        // selection is cleared and nothing is shown.
                        if (memberMenuActions.isNotEmpty()) {
                            memberContextMenu.items.setAll(memberMenuActions)
                            memberContextMenu.show(this, event.screenX, event.screenY)
                        } else listView.selectionModel.clearSelection()
                    }
                    else -> listView.selectionModel.clearSelection()
                }

                // Consuming the event stops the request from travelling further up the scene.
                event.consume()
            }
            focusedProperty().addListener(focusListener)
        }
        // The items are taken unsorted here, and setSortedList later replaces them with the
        // fragment's sorted list.
        listView.items = fragment.getList()

        bindListeners()
    }

    /**
     * Each menu item forwards to a private handler that acts on the member currently selected.
     * onDestroy sets these same handlers back to null.
     */
    override fun bindListeners() {
        with(assignAsAdministratorMenuItem) {
            onAction = EventHandler { onToggleAdministrator() }
        }
        with(removeMemberMenuItem) {
            onAction = EventHandler { onRemoveMember() }
        }
        with(addToCallMenuItem) {
            onAction = EventHandler { onAddToCall()  }
        }
        with(removeFromCallMenuItem) {
            onAction = EventHandler { onRemoveFromCall() }
        }
    }

    override fun onLocaleChange() {}

    /**
     * Forwards the requested switch state to the fragment and returns that same value unchanged to
     * the switch.
     */
    private val clickNotifySwitch: (Boolean) -> Boolean = {
        fragment.emitNotifyState(it)
        it
    }

    private val copyLinkOnGroup: (() -> Unit) = {
        fragment.onCopyGroupLink()
    }

    private val goToSettingConference: (() -> Unit) = {
        fragment.goToSettings()
    }

    private val openFileList: (() -> Unit) = {
        fragment.onFilesClick()
    }

    private val addConferenceMember: (() -> Unit) = {
        fragment.addConferenceMember()
    }

    private val closeConference: (() -> Unit) = {
        fragment.onCloseConference()
    }

    private val leaveFromConference: (() -> Unit) = {
        fragment.onLeaveFromConference()
    }

    /**
     * Rebuilds the panel from the model. The style class is added only if missing, so repeated
     * calls do not duplicate it. Blocks are added in display order, and each item names the block
     * it belongs to. The show flags in the model decide which buttons appear.
     */
    fun createView(model: ConferenceSideModel) {
        container.apply {
            clearFieldIndexes()
            if (!container.styleClass.contains("conference-side"))
                container.styleClass.add("conference-side")

            addBlock("main_info_block")

            addAvatarWithName(
                "avatar_name",
                model.conferenceId,
                model.avatar,
                model.conferenceName,
                container.localeService.tr("chat.side_conference_name_type"),
                "main_info_block",
            )

            addBlock("conference_switch_settings_block")

            addSwitchItem(
                Triple("main_text_notify", "toggle_button_notify", "info_text_notify"),
                "chat.side_conference_notify",
                model.notify,
                model.settingsAllowed,
                clickNotifySwitch,
                localizedTextOn = "chat.side_conference_notifications_description_checked",
                localizedTextOff = "chat.side_conference_notifications_description_unchecked",
                icon = Icons.get("side-conf-alert"),
                blockId = "conference_switch_settings_block"
            )

            addButton(
                id = "show_settings_button",
                localizedString = "chat.side_conference_setting",
                icon = Icons.get("side-settings"),
                show = model.showSettings,
                blockId = "conference_switch_settings_block",
                click = goToSettingConference,
            )

            addButton(
                id = "public_link_button",
                localizedString = "chat.side_conference_public_link_button",
                icon = Icons.get("side-conf-group-link"),
                show = model.accessByPublicLink,
                blockId = "conference_switch_settings_block",
                click = copyLinkOnGroup
            )

            addBlock("files_list_block")

            addNumericButton(
                id = "files_list",
                tooltip = null,
                count = model.files,
                click = openFileList,
                icon = Icons.get("side-files"),
                numeral = SideInfo.NUMERAL.FILES,
                blockId = "files_list_block"
            )

            addBlock("exit_close_block")
            addButton(
                id = "conference_close_button",
                localizedString = "chat.side_conference_close",
                icon = Icons.get("side-red-delete"),
                show = model.closeAllowed,
                color = Colors.RED,
                font = FontUtils.FONT_14,
                click = closeConference,
                blockId = "exit_close_block"
            )

            addButton(
                id = "exit_from_group_button",
                localizedString = "chat.action_exit_from_group",
                icon = Icons.get("side-red-delete"),
                show = model.exitAllowed,
                color = Colors.RED,
                font = FontUtils.FONT_14,
                click = leaveFromConference,
                blockId = "exit_close_block"
            )

            addBlock("members_block", isMemberList = true)
            addCountMembersLbl(
                "count_members_label",
                model.membersCount,
                addConferenceMember,
                model.canAddMember,
                Icons.get("side-add-member"),
                blockId = "members_block"
            )

            // Places the shared ListView into the members block and passes setSortedList as a
            // callback, so the container can refresh the list order.
            addListViewBlock("itemsList", listView, "members_block") { setSortedList() }

            checkEmptyBlock()
        }
    }

    /**
     * Sizes the list to fit all rows without scrolling. For example, 5 members at 72.0 each give a
     * minimum and preferred height of 360.0.
     */
    fun updateListHeight() {
        listView.minHeight = listView.items.size * listView.fixedCellSize.plus(0)
        listView.prefHeight = listView.minHeight
    }

    /**
     * Called by the mouse handler and also visible inside the module, so other callers can open a
     * member's info page directly.
     */
    internal fun onMemberSelect(item: ConferenceMemberModel) { fragment.showMemberInfoPage(item) }

    /**
     * Finds the status by id among the current list items. It yields null when no item matches or
     * when the status property holds no value.
     */
    private fun getMemberStatus(agentId : String) : XmppStatus? {
        return listView.items.find { it.id == agentId }?.status?.value
    }

    /**
     * Each of these four handlers reads the current selection, passes the member's id (and, for
     * removal, the name) to the fragment, and then clears the selection.
     */
    private fun onToggleAdministrator() {
        fragment.toggleAdministrator(listView.selectionModel.selectedItem.id)
        listView.selectionModel.clearSelection()
    }

    private fun onRemoveMember() {
        val member = listView.selectionModel.selectedItem
        fragment.removeMember(agentId = member.id, agentName =  member.name.value)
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
     * Stages the administrator toggle and the remove action. It returns without adding anything
     * when no member is selected.
     */
    fun setBaseMenuActions(xmppConnected: Boolean) {
        listView.selectionModel.selectedItem ?: return

        val isMemberAdministrator =
            (listView.selectionModel.selectedItem.permissionLevel.get() == ConferencePermissionLevel.ADMINISTRATOR)

        // The label depends on the member's current level: an ADMINISTRATOR is offered the reset
        // text, and any other level the set text.
        assignAsAdministratorMenuItem.text = when(isMemberAdministrator) {
            true -> localeService.tr("chat.side_conference_member_reset_admin")
            else -> localeService.tr("chat.side_conference_member_set_admin")
        }
        removeMemberMenuItem.text = localeService.tr("chat.side_conference_member_info_delete")

        // Disable actions while XMPP is disconnected.
        assignAsAdministratorMenuItem.isDisable = !xmppConnected

        // A member taking part in the conference call can't be removed.
        removeMemberMenuItem.isDisable =
            !xmppConnected || (fragment.isMemberInConferenceCall(listView.selectionModel.selectedItem))

        // These two go in the order given. Call actions added afterwards go in at index 0, so they
        // end up above these two.
        memberMenuActions.addAll(
            assignAsAdministratorMenuItem,
            removeMemberMenuItem,
        )
    }

    /**
     * Adds at most one call action. A member in the call gets the remove item only when the
     * current user is the initiator. A member not in the call gets the add item unless their
     * status is OFFLINE or CALL.
     */
    fun setCallMenuActions(
        xmppConnected: Boolean,
        memberInCall: Boolean,
        isInitiator: Boolean
    )
    {

        if (memberInCall) {
            // Only the call initiator may remove a member from the call

            if (isInitiator) {
                removeFromCallMenuItem.text = localeService.tr("chat.side_conference_member_stop_call_private")
                removeFromCallMenuItem.isDisable = !xmppConnected
                memberMenuActions.add(0, removeFromCallMenuItem)
            }

        } else {

            // A null status passes both comparisons, so a member with an unknown status is still
            // offered the add-to-call item.
            getMemberStatus(listView.selectionModel.selectedItem.id).let { status ->
                if (status != XmppStatus.OFFLINE && status != XmppStatus.CALL) {
                    addToCallMenuItem.text = localeService.tr("chat.side_conference_member_add_to_call")
                    addToCallMenuItem.isDisable = !xmppConnected
                    memberMenuActions.add(0, addToCallMenuItem)
                }
            }


        }
        }

    /**
     * Does the same reset as the focus listener, for callers outside the list, such as when the
     * member info page closes.
     */
    fun membersClearSelection(){
        listView.selectionModel.clearSelection()
        listView.isDisable = false
    }

    /**
     * Replaces the whole item list, so the current selection does not survive the swap.
     */
    fun setSortedList() { listView.items = fragment.getSortedList() }

    /**
     * Closes the menu and drops the selection, so the next right-click starts from nothing.
     */
    fun hideContextMenu() {
        memberContextMenu.hide()
        listView.selectionModel.clearSelection()
    }

    /**
     * Detaches the focus listener and every handler so that the list and menu items no longer call
     * back into this controller. The container is then cleared before the base class is destroyed.
     */
    override fun onDestroy() {
        listView.focusedProperty().removeListener(focusListener)
        with(assignAsAdministratorMenuItem) {
            onAction = null
        }
        with(removeMemberMenuItem) {
            onAction = null
        }
        with(addToCallMenuItem) {
            onAction = null
        }
        with(removeFromCallMenuItem) {
            onAction = null
        }

        listView.apply {
            onMousePressed = null
            onContextMenuRequested = null
        }

        clearContainer()
        super.onDestroy()
    }

    /**
     * Dagger generates this factory. Callers supply only the fragment, and the remaining
     * constructor arguments come from the graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: SideInfoConferenceFragment): SideInfoConferenceController
    }
}
