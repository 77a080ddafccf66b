/*
 * Builds the conference settings side panel from a ConferenceSettingsSideModel and sends the
 * user's actions back to the fragment. createView fills the injected SideInfo container in three
 * blocks: name and avatar, three toggle switches, and a close button. Each item is tied to its
 * block by a matching id string. Every callback lambda only forwards to a handler on the fragment.
 * onDestroy tears down the container before the base controller.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.settings.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.chat.side.base.controls.SideInfo
import com.fenteno.desktop.chat.side.base.interfaces.SideController
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment
import com.fenteno.desktop.chat.side.childs.models.ConferenceSettingsSideModel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.InputStream

/**
 * The fragment is passed in at creation through Factory, while the SideInfo container is supplied
 * by injection.
 */
class ConferenceSettingsController @AssistedInject constructor(
    @Assisted fragment: ConferenceSettingsFragment,
    override val container: SideInfo
) : BaseController<ConferenceSettingsFragment>(fragment, ""), SideController {

    /**
     * Like the other two switch callbacks, this one forwards the new state and then returns that
     * same Boolean unchanged.
     */
    private val clickViewHistorySwitch = { state: Boolean ->
        fragment.onViewHistory(state)
        state
    }

    private val clickAllowAddMembersByMembers = { state: Boolean ->
        fragment.onAllowAddMembersByMembers(state)
        state
    }

    private val clickLinkAccess = { state: Boolean ->
        fragment.onLinkAccess(state)
        state
    }

    /**
     * Takes no arguments and is handed to addButton as the close button's click action.
     */
    private val closeConference = {
        fragment.onCloseConference()
    }

    private val clickChooseAvatar = { fragment.onChooseAvatar() }

    /**
     * Receives the edited conference name as a String from the name-and-avatar block.
     */
    private val changeConferenceNameEvent = { conferenceName: String ->
        fragment.onChangeConferenceName(conferenceName)
    }

    fun createView(model: ConferenceSettingsSideModel) {
        container.run {
            //TODO Надо придумать как разбивать на блоки, чтобы при появлении новых элементов не переписывать блоки
            clearFieldIndexes()
            // Each block id is repeated as the last argument of the items meant for it, so an item
            // lands in this block only if the two strings match exactly.
            addBlock("group_name_settings_block")
            // settingsAllowed is passed here and to all three switches, so a single flag gates
            // editing of the name, the avatar and every toggle.
            addGroupNameSettingBlock(
                "group_avatar_name",
                model.conferenceName,
                model.conferenceAvatar,
                clickChooseAvatar,
                changeConferenceNameEvent,
                model.settingsAllowed,
                "group_name_settings_block"
            )
            addBlock("settings_block")
            // The Triple holds the ids of the main text, toggle and info text. Then come the label
            // key, the current value, the editable flag, the callback, the hint keys for the
            // enabled and disabled states, and the icon.
            addSwitchItem(
                Triple(
                    "main_text_view_history",
                    "toggle_button_view_history",
                    "info_text_view_history"
                ),
                "chat.side_conference_settings_view_history",
                model.viewHistory,
                model.settingsAllowed,
                clickViewHistorySwitch,
                "chat.side_conference_settings_view_history_hit_enable",
                "chat.side_conference_settings_view_history_hit_disable",
                Icons.get("side-chat"),
                blockId = "settings_block"
            )
            addSwitchItem(
                Triple(
                    "main_text_allow_by_member",
                    "toggle_button_allow_by_member",
                    "info_text_allow_by_member"
                ),
                "chat.side_conference_settings_allow_by_member",
                model.allowAddMembersByMembers,
                model.settingsAllowed,
                clickAllowAddMembersByMembers,
                "chat.side_conference_settings_allow_by_member_hit_enable",
                "chat.side_conference_settings_allow_by_member_hit_disable",
                Icons.get("side-add-member-gray"),
                blockId = "settings_block"
            )
            addSwitchItem(
                Triple(
                    "main_text_access_by_link",
                    "toggle_button_access_by_link",
                    "info_text_access_by_link"
                ),
                "chat.side_conference_settings_access_by_link",
                model.linkAccess,
                model.settingsAllowed,
                clickLinkAccess,
                "chat.side_conference_settings_access_by_link_hint_enable",
                "chat.side_conference_settings_access_by_link_hint_disable",
                Icons.get("side-web-hight"),
                blockId = "settings_block"
            )
            addBlock("conference_close_block")
            // Unlike the other items, this button is gated by closeAllowed rather than
            // settingsAllowed.
            addButton(
                "conference_close_button",
                "chat.side_conference_close",
                Icons.get("side-red-delete"),
                Colors.RED,
                false,
                model.closeAllowed,
                FontUtils.FONT_14,
                closeConference,
                "conference_close_block"
            )
            // Runs last, after every block and item has been added.
            checkEmptyBlock()
        }
    }


    /**
     * Does nothing when the locale changes; the panel is not relabelled.
     */
    override fun onLocaleChange() {
    }


    override fun onDestroy() {
        // The container is destroyed before the base controller's own teardown.
        container.onDestroy()
        super.onDestroy()
    }

    fun drawNewConferenceAvatar(inputStream: InputStream) {
        // The stream goes straight to the container and is not closed here.
        container.drawConferenceSettingsAvatar(image = inputStream)
    }

    override fun bindListeners() {

    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: ConferenceSettingsFragment): ConferenceSettingsController
    }
}
