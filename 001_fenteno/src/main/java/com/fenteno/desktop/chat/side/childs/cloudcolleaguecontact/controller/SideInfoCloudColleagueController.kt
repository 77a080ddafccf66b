/*
 * Fills a side panel with a colleague's profile. It shows an avatar with the name, a main block of
 * post, company, email, phone, birthday and account rows, group and file counters, and a region
 * and local-time block. Each call to createView rebuilds the injected SideInfo container in a
 * fixed order, and every row names its block by id, so each addBlock call must come before the
 * rows that point at it. Email, group and file clicks are sent back to the fragment through stored
 * lambdas, and onDestroy clears the container before the base teardown.
 */
package com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.controller

import com.fenteno.desktop.chat.side.base.controls.SideInfo
import com.fenteno.desktop.chat.side.base.interfaces.SideController
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment
import com.fenteno.desktop.chat.side.childs.models.ColleagueSideModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Only the fragment is given at creation through Factory; the SideInfo container and ILocale come
 * from injection.
 */
class SideInfoCloudColleagueController @AssistedInject constructor(
    @Assisted fragment: SideInfoCloudColleagueFragment,
    override val container: SideInfo,
    private val localeService: ILocale,
) : BaseController<SideInfoCloudColleagueFragment>(fragment, ""), SideController {

    /**
     * The click lambdas are held in fields, so each rebuild passes the same instances, and they
     * read this.fragment only when a click happens.
     */
    private val clickFileCallback: () -> Unit = { this.fragment.onFilesClick() }
    private val clickEmail: () -> Unit = { this.fragment.onEmailClick() }
    private val openGroupList: () -> Unit = { this.fragment.openCorporateGroupList() }

    /**
     * The translated name label is read only inside createView, so a locale change appears after
     * the next createView call.
     */
    override fun onLocaleChange() = Unit

    override fun bindListeners() = Unit


    fun createView(colleagueSideModel: ColleagueSideModel) {
        container.apply {
            // This runs first so that every rebuild resets the container's field indexes before
            // any block or row is added.
            clearFieldIndexes()
            // The check stops the style class from being added a second time when createView runs
            // again on the same container.
            if (!styleClass.contains("colleague-side"))
                styleClass.add("colleague-side")

            // Block ids such as this one must match the blockId strings given to the rows below
            // it.
            addBlock("avatar_block")
            addAvatarWithName(
                "avatar_with_label",
                colleagueSideModel.id,
                colleagueSideModel.avatar,
                colleagueSideModel.name,
                localeService.tr("chat.side_contact_name_type"),
                "avatar_block"
            )

            addBlock("main_info_block")

            addInfoItem(
                id = "main_info_side_post",
                tooltip = "chat.side_post",
                fieldValue = colleagueSideModel.post,
                icon = Icons["side-post"],
                blockId = "main_info_block"
            )

            addInfoItem(
                id = "main_info_side_company",
                tooltip = "chat.side_company",
                fieldValue = colleagueSideModel.counterpartName,
                icon = Icons["side-organization"],
                blockId = "main_info_block"
            )

            // Of the info rows, only the email row gets a color and a click handler, which calls
            // the fragment's onEmailClick.
            addInfoItem(
                id = "main_info_side_email",
                tooltip = "chat.side_email",
                fieldValue = colleagueSideModel.email,
                icon = Icons["side-e-mail"],
                color = Colors.BLUE,
                click = clickEmail,
                blockId = "main_info_block"
            )

            addInfoItem(
                id = "main_info_side_phone",
                tooltip = "chat.side_phone",
                fieldValue = colleagueSideModel.phone,
                icon = Icons["side-phone"],
                blockId = "main_info_block"
            )

            addInfoItem(
                id = "main_info_side_birthday",
                tooltip = "chat.side_birthday",
                fieldValue = colleagueSideModel.birthday,
                icon = Icons["side-birthday"],
                blockId = "main_info_block"
            )

            addInfoItem(
                id = "main_info_side_account",
                tooltip = "chat.side_account",
                fieldValue = colleagueSideModel.account,
                icon = Icons["side-user"],
                blockId = "main_info_block"
            )

            addBlock("numeric_block")
            // The count comes from intersectionGroup, and NUMERAL.GROUP sets which numeral form
            // the counter uses; the second argument is left null.
            addNumericButton(
                "group_list",
                null,
                count = colleagueSideModel.intersectionGroup,
                click = openGroupList,
                icon = Icons["side-group"],
                numeral = SideInfo.NUMERAL.GROUP,
                blockId = "numeric_block"
            )
            addNumericButton(
                "files_list",
                null,
                count = colleagueSideModel.files,
                click = clickFileCallback,
                icon = Icons["side-files"],
                numeral = SideInfo.NUMERAL.FILES,
                blockId = "numeric_block"
            )

            addBlock("geo_time_side_block")
            addInfoItem(
                id = "geo_time_side_region",
                tooltip = "chat.side_region",
                fieldValue = colleagueSideModel.region,
                icon = Icons["side-geo"],
                blockId = "geo_time_side_block"
            )

            addInfoItem(
                id = "geo_time_side_local_time",
                tooltip = "chat.side_local_time",
                fieldValue = colleagueSideModel.localTime,
                icon = Icons["side-clock"],
                blockId = "geo_time_side_block"
            )


            // This runs only after all four blocks and their rows have been added.
            checkEmptyBlock()
        }
    }


    override fun onDestroy() {
        // The container is injected rather than built here, so its rows are cleared before base
        // teardown.
        clearContainer()
        super.onDestroy()
    }

    /**
     * Callers give only the fragment, and Dagger supplies the container and locale service.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: SideInfoCloudColleagueFragment): SideInfoCloudColleagueController
    }

}
