/*
 * Builds the side panel describing one conference member inside a SideInfo container and forwards
 * user actions to the fragment. createView adds named blocks in a fixed order: name with avatar,
 * admin switch and optional chat button; then main info; then region and local time; then the
 * delete button. Each item names an already added block as its parent, and checkEmptyBlock is
 * called last. The stored lambdas are the link back to the fragment, which also supplies the
 * current user id and the access checks that decide visibility and enabling.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ConferenceMemberInfoModel
import com.fenteno.desktop.ui.stages.main.childs.side.controls.SideInfo

class ConferenceMemberInfoController(
    fragment: ConferenceMemberInfoFragment
) : BaseController<ConferenceMemberInfoFragment>(fragment, ""), SideController {

    /**
     * Shared by every createView call; with needClearView left false, earlier children stay in
     * place while the field indexes are still reset.
     */
    override val container = SideInfo()

    private val clickFileCallback: (Double, Double) -> Unit = { _, _ ->
        this.fragment.onFilesClick()
    }

    private val clickEmail: () -> Unit = {
        this.fragment.onEmailClick()
    }

    private val deleteFromConference: () -> Unit = {
        this.fragment.onDeleteFromConference()
    }

    private val clickAdminSwitch: (Boolean) -> Unit = {
        this.fragment.onAdminSwitch(it)
    }

    private val goToMemberChat: () -> Unit = {
        this.fragment.goToMemberChat()
    }

    override fun bindListeners() {}

    override fun onLocaleChange() {}

    fun createView(
        model: ConferenceMemberInfoModel,
        memberInCall: Boolean,
        hidePrivateInfo: Boolean,
        needClearView: Boolean = false,
    ) {
        if (needClearView) container.children.clear()
        container.clearFieldIndexes()

        // Guarded so that repeated createView calls do not add the style class twice.
        if (!container.styleClass.contains("conference-side"))
            container.styleClass.add("conference-side")

        //-------NAME BLOCK-------//
        container.addBlock("name_block")
        container.addAvatarWithName(
            "avatar_block",
            model.id, model.avatar,
            model.name,
            "chat.side_contact_name_type".tr(),
            "name_block"
        )

        // The lambda receives the requested switch state and returns the state to keep. For
        // example, a non-admin toggled on reaches the fragment and stays on, while an admin
        // toggled off gets true back and the fragment is not called.
        container.addSwitchItem(
            Triple("main_text_is_admin", "toggle_button_is_admin", "info_text_is_admin"),
            "chat.side_conference_administrator_switch_text",
            model.memberIsAdmin,
            model.currentUserIsAdmin,
            {
                // an administrator cannot be demoted here, so the switch is reverted
                if (model.memberIsAdmin) !it else {
                    clickAdminSwitch(it)
                    it
                }
            },
            "chat.side_conference_administrator_switch_hint_enabled",
            "chat.side_conference_administrator_switch_hint_disabled",
            if (model.memberIsAdmin)
                Icons.get("administrator-marker")
            else Icons.get("side-conf-admin-grey"),
            model.currentUserIsAdmin,
            "name_block"
        )

        // Hidden on the current user's own page. For anyone else it shows when the fragment grants
        // business-contact access or the member is the current counterpart, so a member with
        // neither gets no chat button.
        val showGoToChatButton = model.id != fragment.currentUserId
                && (fragment.isAccessToBusinessContacts
                || fragment.checkMemberIsCurrentCounterpart())

        if (showGoToChatButton) {
            container.addButton(
                "member_chat_button",
                "chat.side_conference_member_chat_button",
                Icons.get("side-chat"),
                enabled = true,
                font = FontUtils.FONT_14,
                onClick = goToMemberChat,
                parent = "name_block"
            )
        }

        //------MAIN INFO BLOCK------//
        container.addBlock("main_info_block")

        container.addInfoItem(
            "main_info_side_post",
            "chat.side_post",
            model.post,
            Icons.get("side-post"),
            parent = "main_info_block"
        )

        container.addInfoItem(
            "main_info_side_subdivision",
            "chat.side_subdivision",
            model.departmentName,
            Icons.get("side-department"),
            parent = "main_info_block"
        )

        container.addInfoItem(
            "main_info_side_company",
            "chat.side_company",
            model.counterpartName,
            Icons.get("side-organization"),
            parent = "main_info_block"
        )

        // Email, phone and birthday are left out when private info is hidden; post, subdivision,
        // company and account are always added.
        if (!hidePrivateInfo) {

            // The email item takes a blue colour and the clickEmail callback.
            container.addInfoItem(
                "main_info_side_email",
                "chat.side_email",
                model.email,
                Icons.get("side-e-mail"),
                Colors.BLUE,
                true,
                clickEmail,
                parent = "main_info_block"
            )

            container.addInfoItem(
                "main_info_side_phone",
                "chat.side_phone",
                model.phone,
                Icons.get("side-phone"),
                parent = "main_info_block"
            )

            container.addInfoItem(
                "main_info_side_birthday",
                "chat.side_birthday",
                model.birthday,
                Icons.get("side-birthday"),
                parent = "main_info_block"
            )
        }
        container.addInfoItem(
            "main_info_side_account",
            "chat.side_account",
            model.account,
            Icons.get("side-user"),
            parent = "main_info_block"
        )

        container.addBlock("geo_time_side_block")
        container.addInfoItem(
            "geo_time_side_region",
            "chat.side_region",
            model.region,
            Icons.get("side-geo"),
            parent = "geo_time_side_block"
        )
        container.addInfoItem(
            "geo_time_side_local_time",
            "chat.side_local_time",
            model.localTime,
            Icons.get("side-clock"),
            parent = "geo_time_side_block"
        )


        container.addBlock("member_delete_block")
        // Enabled only when all four conditions hold: the viewer is an administrator, the member
        // is someone else, the XMPP connection is up and the member is not in a call. For example,
        // an admin removing a member who is on a call sees the button disabled.
        container.addButton(
            "member_delete_button",
            "chat.side_conference_member_info_delete",
            Icons.get("side-red-delete"),
            Colors.RED,
            enabled = model.currentUserIsAdmin
                    && model.id != fragment.currentUserId
                    && model.xmppConnected && !memberInCall,
            font = FontUtils.FONT_14,
            onClick = deleteFromConference,
            parent = "member_delete_block"
        )

        // Called after every block above has been added.
        checkEmptyBlock()
    }

    /**
     * Clears the container before the base teardown runs.
     */
    override fun onDestroy() {
        clearContainer()
        super.onDestroy()
    }
}
