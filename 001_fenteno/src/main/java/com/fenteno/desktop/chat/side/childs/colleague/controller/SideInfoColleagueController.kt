/*
 * Builds a colleague's side info panel by filling an injected SideInfo container from a
 * ColleagueSideModel. It adds blocks for the avatar, contact fields, counters, region and local
 * time, and a hide button. Clicks on the email, group count, files count and hide button call the
 * lambda fields, which forward to the fragment's handlers. The Factory supplies the fragment,
 * Dagger injects the container and locale service, and onDestroy clears the container before the
 * base teardown runs.
 */
package com.fenteno.desktop.chat.side.childs.colleague.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.chat.side.base.controls.SideInfo
import com.fenteno.desktop.chat.side.base.interfaces.SideController
import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment
import com.fenteno.desktop.chat.side.childs.models.ColleagueSideModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * The empty string passed to BaseController is passed through unchanged; nothing here reads it.
 */
class SideInfoColleagueController @AssistedInject constructor(
    @Assisted fragment: SideInfoColleagueFragment,
    override val container: SideInfo,
    private val localeService: ILocale
) : BaseController<SideInfoColleagueFragment>(fragment, ""), SideController {

    /**
     * Each click handler is kept as a field, so createView passes the same lambda instances on
     * every call, and each one reads the fragment only when a click happens.
     */
    private val clickFileCallback = {
        this.fragment.onFilesClick()
    }

    private val clickEmail = {
        this.fragment.onEmailClick()
    }

    private val hideColleague = {
        this.fragment.onHideClick()
    }

    private val openGroupList = {
        this.fragment.openCorporateGroupList()
    }

    /**
     * Click handling is attached per entry through the lambdas passed in createView, so this
     * override binds nothing.
     */
    override fun bindListeners() {

    }

    override fun onLocaleChange() {

    }

    /**
     * Entries are added in display order, and each one names the block id created by the addBlock
     * call just before it.
     */
    fun createView(model: ColleagueSideModel) {
        container.apply {
            clearFieldIndexes()

            // createView can run more than once on the same container, so the contains check keeps
            // the style class from being added a second time.
            if (!container.styleClass.contains("colleague-side"))
                container.styleClass.add("colleague-side")

            addBlock("avatar_block")
            // The label under the name comes from the locale service when the view is built.
            // onLocaleChange does nothing, so the label stays the same until createView runs
            // again.
            addAvatarWithName(
                "avatar_with_label",
                model.id,
                model.avatar,
                model.name,
                localeService.tr("chat.side_contact_name_type"),
                "avatar_block"
            )

            addBlock("main_info_block")
            addInfoItem(
                "main_info_side_post",
                "chat.side_post",
                model.post,
                Icons.get("side-post"),
                blockId = "main_info_block"
            )
            addInfoItem(
                "main_info_side_subdivision",
                "chat.side_subdivision",
                model.departmentName,
                Icons.get("side-department"),
                blockId = "main_info_block"
            )
            addInfoItem(
                "main_info_side_company",
                "chat.side_company",
                model.counterpartName,
                Icons.get("side-organization"),
                blockId = "main_info_block"
            )
            // Email is the only info entry given a color, a flag and a click handler, which calls
            // the fragment's onEmailClick.
            addInfoItem(
                "main_info_side_email",
                "chat.side_email",
                model.email,
                Icons.get("side-e-mail"),
                Colors.BLUE,
                true,
                clickEmail,
                blockId = "main_info_block"
            )
            addInfoItem(
                "main_info_side_phone",
                "chat.side_phone",
                model.phone,
                Icons.get("side-phone"),
                blockId = "main_info_block"
            )
            addInfoItem(
                "main_info_side_birthday",
                "chat.side_birthday",
                model.birthday,
                Icons.get("side-birthday"),
                blockId = "main_info_block"
            )
            addInfoItem(
                "main_info_side_account",
                "chat.side_account",
                model.account,
                Icons.get("side-user"),
                blockId = "main_info_block"
            )

            addBlock("numeric_block")
            // Numeric buttons take their counts from the model (intersectionGroup, files) and a
            // SideInfo.NUMERAL kind. Clicking the group count calls openCorporateGroupList on the
            // fragment.
            addNumericButton(
                "group_list",
                null,
                model.intersectionGroup,
                openGroupList,
                Icons.get("side-group"),
                SideInfo.NUMERAL.GROUP,
                blockId = "numeric_block"
            )
            addNumericButton(
                "files_list",
                null,
                model.files,
                clickFileCallback,
                Icons.get("side-files"),
                SideInfo.NUMERAL.FILES,
                blockId = "numeric_block"
            )

            addBlock("geo_time_side_block")
            addInfoItem(
                "geo_time_side_region",
                "chat.side_region",
                model.region,
                Icons.get("side-geo"),
                blockId = "geo_time_side_block"
            )
            addInfoItem(
                "geo_time_side_local_time",
                "chat.side_local_time",
                model.localTime,
                Icons.get("side-clock"),
                blockId = "geo_time_side_block"
            )


            // The fragment's current answer is written into the model before the button is added,
            // so the button's show flag reflects the state at build time.
            model.showHideButton = this@SideInfoColleagueController.fragment.isShowHideButton()

            addBlock("hide_contact_block")
            addButton(
                "hide_contact_button",
                "chat.side_hide_contact",
                Icons.get("side-red-delete"),
                Colors.RED,
                show = model.showHideButton,
                font = FontUtils.FONT_14,
                click = hideColleague,
                blockId = "hide_contact_block"
            )

            // This runs after all blocks and entries are added, so it sees the complete set.
            checkEmptyBlock()
        }
    }

    /**
     * The container is injected and not created here, so it is cleared before the base class
     * teardown runs.
     */
    override fun onDestroy() {
        clearContainer()
        super.onDestroy()
    }

    /**
     * The caller passes only the fragment, and Dagger fills in the container and locale service.
     */
    @AssistedFactory
    interface Factory {

        fun create(@Assisted fragment: SideInfoColleagueFragment): SideInfoColleagueController
    }
}
