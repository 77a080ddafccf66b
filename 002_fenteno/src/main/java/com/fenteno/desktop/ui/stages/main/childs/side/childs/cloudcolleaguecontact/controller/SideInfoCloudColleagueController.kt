/*
 * Renders the side panel for a cloud colleague contact as four keyed blocks inside one SideInfo
 * container: an avatar with name, main info rows, two numeric buttons, and region and local time
 * rows. The owning fragment calls createView with a ColleagueSideModel on first attach and again
 * on every refresh, so each build first clears field indexes and adds the style class only once.
 * Clicks on the e-mail row and the numeric buttons are passed back to the fragment, which opens a
 * dialog or a list tab.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ColleagueSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.controls.SideInfo

class SideInfoCloudColleagueController(fragment: SideInfoCloudColleagueFragment) :
    BaseController<SideInfoCloudColleagueFragment>(fragment, ""), SideController
{
    // This is the single view root, reused by every createView call, and the fragment exposes it
    // as its view.
    override val container: SideInfo = SideInfo()

    //region Callbacks
    private val clickFileCallback: () -> Unit = {
        this.fragment.onFilesClick()
    }

    // This is the e-mail row's callback, and the fragment opens a mail link for the model's
    // address.
    private val clickEmail: () -> Unit = {
        this.fragment.onEmailClick()
    }

    // This is bound to the group numeric button, and the fragment opens the common-groups list
    // tab.
    private val openGroupList: () -> Unit = {
        this.fragment.openCorporateGroupList()
    }

    //endregion

    override fun bindListeners() {}
    override fun onLocaleChange() {}

    // Model values are passed to the container as they are, with no null or empty checks here.
    fun createView(model: ColleagueSideModel) {
        // The reset comes first because this method runs again on each page update over the same
        // container.
        container.clearFieldIndexes()

        // The guard stops repeated builds from adding duplicate style class entries.
        if (!container.styleClass.contains("colleague-side"))
            container.styleClass.add("colleague-side")

        // Each block is added before the items that name it through blockKey.
        container.addBlock("avatar_block")

        container.addAvatarWithName(
            key = "avatar_with_label",
            contactId = model.id,
            avatarUrl = model.avatar,
            firstLine = model.name,
            secondLine = tr("chat.side_contact_name_type"),
            blockKey = "avatar_block"
        )

        container.addBlock("main_info_block")

        container.addInfoItem(
            key = "main_info_side_post",
            labelKey = "chat.side_post",
            value = model.post,
            icon = Icons.get("side-post"),
            blockKey = "main_info_block"
        )

        container.addInfoItem(
            key = "main_info_side_company",
            labelKey = "chat.side_company",
            value = model.counterpartName,
            icon = Icons.get("side-organization"),
            blockKey = "main_info_block"
        )

        // The e-mail row is the only info item drawn as a blue button, and it routes through
        // clickEmail.
        container.addInfoItem(
            key = "main_info_side_email",
            labelKey = "chat.side_email",
            value = model.email,
            icon = Icons.get("side-e-mail"),
            color = Colors.BLUE,
            asButton = true,
            callback = clickEmail,
            blockKey = "main_info_block"
        )

        container.addInfoItem(
            key = "main_info_side_phone",
            labelKey = "chat.side_phone",
            value = model.phone,
            icon = Icons.get("side-phone"),
            blockKey = "main_info_block"
        )

        container.addInfoItem(
            key = "main_info_side_birthday",
            labelKey = "chat.side_birthday",
            value = model.birthday,
            icon = Icons.get("side-birthday"),
            blockKey = "main_info_block"
        )

        container.addInfoItem(
            key = "main_info_side_account",
            labelKey = "chat.side_account",
            value = model.account,
            icon = Icons.get("side-user"),
            blockKey = "main_info_block"
        )

        container.addBlock("numeric_block")

        // Both numeric buttons pass a null title and rely on the model value and the NUMERAL type
        // passed with it.
        container.addNumericButton(
            key = "group_list",
            title = null,
            value = model.intersectionGroup,
            callback = openGroupList,
            icon = Icons.get("side-group"),
            typeNumeric = SideInfo.NUMERAL.GROUP,
            blockKey = "numeric_block"
        )

        container.addNumericButton(
            key = "files_list",
            title = null,
            value = model.files,
            callback = clickFileCallback,
            icon = Icons.get("side-files"),
            typeNumeric = SideInfo.NUMERAL.FILES,
            blockKey = "numeric_block"
        )

        container.addBlock("geo_time_side_block")

        container.addInfoItem(
            key = "geo_time_side_region",
            labelKey = "chat.side_region",
            value = model.region,
            icon = Icons.get("side-geo"),
            blockKey = "geo_time_side_block"
        )

        container.addInfoItem(
            key = "geo_time_side_local_time",
            labelKey = "chat.side_local_time",
            value = model.localTime,
            icon = Icons.get("side-clock"),
            blockKey = "geo_time_side_block"
        )

        // This runs after all four blocks are filled, so it sees the finished layout.
        checkEmptyBlock()
    }


    //region Destroy

    override fun onDestroy() {
        // The container is cleared before the base teardown runs.
        clearContainer()
        super.onDestroy()
    }

    //endregion
}
