/*
 * Fills the colleague side panel, a SideInfo container, from a ColleagueSideModel. The fragment
 * calls createView on first attach, on locale change and after each refresh. Each call clears the
 * field indexes and then adds the named blocks in a fixed order, each followed by the items whose
 * parent names it. The email, group count, file count and hide buttons call private lambda fields,
 * which forward to methods on the fragment. onDestroy clears the container before the base
 * teardown runs.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment.SideInfoColleagueFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ColleagueSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.controls.SideInfo

class SideInfoColleagueController(fragment: SideInfoColleagueFragment) : BaseController<SideInfoColleagueFragment>(fragment, ""), SideController {

    /**
     * The fragment's view getter returns this same instance, so every rebuild by createView
     * changes the node already on screen.
     */
    override val container: SideInfo = SideInfo()

    /**
     * No listeners are bound here; click handling goes through the onClick lambdas passed in
     * createView.
     */
    override fun bindListeners() {}

    /**
     * The fragment handles locale changes: its onLocaleChange calls attachControls, which calls
     * createView again.
     */
    override fun onLocaleChange() {}

    fun createView(model: ColleagueSideModel) {
        with(container) {
            // createView runs many times on the same container, so clearFieldIndexes is called
            // before any add call.
            clearFieldIndexes()

            // The check stops a second "colleague-side" entry from being added to styleClass on
            // each rebuild.
            if (!container.styleClass.contains("colleague-side"))
                container.styleClass.add("colleague-side")

            // Each block is added before the items that name it in parent.
            addBlock("avatar_block")
            addAvatarWithName(
                "avatar_with_label",
                model.id,
                model.avatar,
                model.name,
                tr("chat.side_contact_name_type"),
                "avatar_block"
            )

            addBlock("main_info_block")
            addInfoItem(
                "main_info_side_post",
                "chat.side_post",
                model.post,
                Icons.get("side-post"),
                parent = "main_info_block"
            )
            addInfoItem(
                "main_info_side_subdivision",
                "chat.side_subdivision",
                model.departmentName,
                Icons.get("side-department"),
                parent = "main_info_block"
            )
            addInfoItem(
                "main_info_side_company",
                "chat.side_company",
                model.counterpartName,
                Icons.get("side-organization"),
                parent = "main_info_block"
            )
            // Email is the only info item with a colour, isClickable set and a click handler;
            // clicks reach fragment.onEmailClick through clickEmail.
            addInfoItem(
                "main_info_side_email",
                "chat.side_email",
                model.email,
                Icons.get("side-e-mail"),
                Colors.BLUE,
                isClickable = true,
                onClick = clickEmail,
                parent = "main_info_block"
            )
            addInfoItem(
                "main_info_side_phone",
                "chat.side_phone",
                model.phone,
                Icons.get("side-phone"),
                parent = "main_info_block"
            )
            addInfoItem(
                "main_info_side_birthday",
                "chat.side_birthday",
                model.birthday,
                Icons.get("side-birthday"),
                parent = "main_info_block"
            )
            addInfoItem(
                "main_info_side_account",
                "chat.side_account",
                model.account,
                Icons.get("side-user"),
                parent = "main_info_block"
            )

            addBlock("numeric_block")
            // The group and file counts come from the model; clicks open list tabs through the
            // fragment's openCorporateGroupList and onFilesClick.
            addNumericButton(
                "group_list",
                null,
                value = model.intersectionGroup,
                onClick = clickGroupCallback,
                style = Icons.get("side-group"),
                numeral = SideInfo.NUMERAL.GROUP,
                "numeric_block"
            )
            addNumericButton(
                "files_list",
                null,
                value = model.files,
                onClick = clickFileCallback,
                style = Icons.get("side-files"),
                numeral = SideInfo.NUMERAL.FILES,
                "numeric_block"
            )

            addBlock("geo_time_side_block")
            addInfoItem(
                "geo_time_side_region",
                "chat.side_region",
                model.region,
                Icons.get("side-geo"),
                parent = "geo_time_side_block"
            )
            addInfoItem(
                "geo_time_side_local_time",
                "chat.side_local_time",
                model.localTime,
                Icons.get("side-clock"),
                parent = "geo_time_side_block"
            )

            // This replaces any showHideButton value set before the call, such as the one
            // updatePage assigns. The fragment's value already requires a live connection and a
            // colleague outside my department.
            model.showHideButton = fragment.isShowHideButton()

            addBlock("hide_contact_block")
            addButton(
                "hide_contact_button",
                label = "chat.side_hide_contact",
                style = Icons.get("side-red-delete"),
                color = Colors.RED,
                isVisible = model.showHideButton,
                font = FontUtils.FONT_14,
                onClick = hideColleague,
                parent = "hide_contact_block"
            )
        }
        // Runs only after every block has been added.
        checkEmptyBlock()
    }

    override fun onDestroy() {
        // The container is cleared before the base class destroy runs.
        clearContainer()
        super.onDestroy()
    }

    /**
     * These lambdas are set while the controller is constructed, before any createView call can
     * pass them on. They read fragment only when clicked.
     */
    private val clickFileCallback: () -> Unit = { fragment.onFilesClick() }
    private val clickEmail: () -> Unit = { fragment.onEmailClick() }
    private val hideColleague: () -> Unit = { fragment.onHideClick() }

    private val clickGroupCallback: () -> Unit = { fragment.openCorporateGroupList() }
}
