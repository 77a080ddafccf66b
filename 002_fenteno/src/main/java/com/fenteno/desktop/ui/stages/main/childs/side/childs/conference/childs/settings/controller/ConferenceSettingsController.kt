/*
 * Builds a conference settings side panel in a SideInfo container and sends every user action back
 * to the owning ConferenceSettingsFragment. createView reads a ConferenceSettingsSideModel and
 * lays out three keyed blocks: name and avatar, three switches, and a close button. The lambdas it
 * passes in forward clicks and name edits to the fragment. drawNewConferenceAvatar later redraws
 * only the avatar, and onDestroy tears down the container before the base controller.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ConferenceSettingsSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.controls.SideInfo

import java.io.InputStream

class ConferenceSettingsController(fragment: ConferenceSettingsFragment) : BaseController<ConferenceSettingsFragment>(fragment, ""), SideController {

    override val container = SideInfo()

    /**
     * Each switch lambda passes the new state to the fragment and then returns that same state
     * unchanged.
     */
    private val clickViewHistorySwitch: (Boolean) -> Boolean = { state ->
        val fragment = this.fragment
        fragment.onViewHistory(state)
        state
    }

    private val clickAllowAddMembersByMembers: (Boolean) -> Boolean = { state ->
        val fragment = this.fragment
        fragment.onAllowAddMembersByMembers(state)
        state
    }

    private val clickLinkAccess: (Boolean) -> Boolean = { state ->
        val fragment = this.fragment
        fragment.onLinkAccess(state)
        state
    }

    /**
     * Forwards the close click with no arguments; the button that uses it is enabled only when
     * model.closeAllowed is true.
     */
    private val closeConference: () -> Unit = {
        val fragment = this.fragment
        fragment.onCloseConference()
    }

    private val clickChooseAvatar: () -> Unit = {
        val fragment = this.fragment
        fragment.onChooseAvatar()
    }

    /**
     * Receives the edited name text from the name settings block and hands it straight to the
     * fragment.
     */
    private val changeConferenceNameEvent : (String) -> Unit = { conferenceName ->
        this.fragment.onChangeConferenceName(conferenceName)
    }

    protected fun bindListeners() {}

    override fun onLocaleChange() {}

    fun createView(model: ConferenceSettingsSideModel) {
        with(container) {
            // Called before any block is added, so every createView call starts from cleared field
            // indexes.
            clearFieldIndexes()
            // Block keys must match the parent keys passed to the items exactly, for example
            // "group_name_settings_block" here and as the last argument below.
            addBlock("group_name_settings_block")
            // The same settingsAllowed flag is passed to this block and to all three switches,
            // while the close button uses closeAllowed instead.
            addGroupNameSettingBlock("group_avatar_name", model.conferenceName, model.conferenceAvatar, clickChooseAvatar, changeConferenceNameEvent, model.settingsAllowed, "group_name_settings_block")
            addBlock("settings_block")
            // The Triple holds the keys for the main text, the toggle and the info text, followed
            // by the title key, the current value, the enabled flag, the callback, the two hint
            // keys and the icon.
            addSwitchItem(
                Triple("main_text_view_history", "toggle_button_view_history", "info_text_view_history"),
                "chat.side_conference_settings_view_history",
                model.viewHistory,
                model.settingsAllowed,
                clickViewHistorySwitch,
                "chat.side_conference_settings_view_history_hit_enable",
                "chat.side_conference_settings_view_history_hit_disable",
                Icons.get("side-chat"),
                parentBlockKey = "settings_block")
            addSwitchItem(
                Triple("main_text_allow_by_member", "toggle_button_allow_by_member", "info_text_allow_by_member"),
                "chat.side_conference_settings_allow_by_member",
                model.allowAddMembersByMembers,
                model.settingsAllowed,
                clickAllowAddMembersByMembers,
                "chat.side_conference_settings_allow_by_member_hit_enable",
                "chat.side_conference_settings_allow_by_member_hit_disable",
                Icons.get("side-add-member-gray"),
                parentBlockKey = "settings_block")
            addSwitchItem(
                Triple("main_text_access_by_link", "toggle_button_access_by_link", "info_text_access_by_link"),
                "chat.side_conference_settings_access_by_link",
                model.linkAccess,
                model.settingsAllowed,
                clickLinkAccess,
                "chat.side_conference_settings_access_by_link_hint_enable",
                "chat.side_conference_settings_access_by_link_hint_disable",
                Icons.get("side-web-hight"),
                parentBlockKey = "settings_block")
            addBlock("conference_close_block")
            addButton("conference_close_button", "chat.side_conference_close", Icons.get("side-red-delete"), Colors.RED, enabled = model.closeAllowed, font = FontUtils.FONT_14, clickEvent = closeConference, parentBlockKey = "conference_close_block")
        }
        // Runs only after all blocks and items are added.
        checkEmptyBlock()
    }

    /**
     * Passes the stream on to the container without reading or closing it here.
     */
    fun drawNewConferenceAvatar(inputStream: InputStream) {
        container.drawConferenceSettingsAvatar(inputStream = inputStream)
    }

    /**
     * The container is destroyed first, then the base controller.
     */
    override fun onDestroy() {
        container.onDestroy()
        super.onDestroy()
    }
}
