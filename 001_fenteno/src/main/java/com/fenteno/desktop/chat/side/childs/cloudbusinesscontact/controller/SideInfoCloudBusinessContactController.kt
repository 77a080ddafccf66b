/*
 * Fills the injected SideInfo panel with one business contact's details taken from a
 * BusinessContactSideModel. The details are grouped into avatar, main-info, numeric-counter and
 * geo/time blocks, plus an optional hide block. Clicks on the e-mail row, the two counters and the
 * hide button go through stored lambdas to the owning fragment, which handles navigation and
 * dialogs. createView resets field indexes before adding anything and calls checkEmptyBlock once
 * every block is filled. Dagger builds instances through the assisted Factory, with the fragment
 * supplied at call time.
 */
package com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.chat.side.base.controls.SideInfo
import com.fenteno.desktop.chat.side.base.interfaces.SideController
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment
import com.fenteno.desktop.chat.side.childs.models.BusinessContactSideModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class SideInfoCloudBusinessContactController @AssistedInject constructor(
    @Assisted fragment: BaseSideInfoBusinessContactFragment,
    override val container: SideInfo,
    private val localeService: ILocale
) : BaseController<BaseSideInfoBusinessContactFragment>(fragment, ""), SideController {


    /**
     * Each lambda reads this.fragment only when clicked, so the click goes to the fragment this
     * controller was created with. The same lambda instances are reused every time createView
     * runs.
     */
    private val clickFileCallback = {
        this.fragment.onFilesClick()
    }
    private val clickEmail = {
        this.fragment.onEmailClick()
    }
    private val hideBusinesContactClick = {
        this.fragment.onHideClick()
    }
    private val openGroupList = {
        this.fragment.openCorporateGroupList()
    }

    override fun bindListeners() {

    }

    /**
     * Left empty, so the avatar subtitle already translated in createView keeps its old text until
     * createView runs again.
     */
    override fun onLocaleChange() {

    }

    /**
     * May run more than once on the same container, which is why it resets indexes and guards the
     * style class. When hidePrivateInfo is true, the e-mail, phone and birthday rows are skipped,
     * and the account row still follows the company row.
     */
    fun createView(
        model: BusinessContactSideModel,
        hidePrivateInfo: Boolean
    ) {
        container.apply {
            // Runs before any add call so indexes left by an earlier createView call do not carry
            // into this build.
            clearFieldIndexes()

            // styleClass is a JavaFX list that accepts duplicates, so without this check every
            // rebuild would append the class again.
            if (container.styleClass.contains("business-contact-side").not())
                container.styleClass.add("business-contact-side")

            // Each block is registered with addBlock before the items that name it through
            // blockId. An item lands in the block whose string id it passes.
            val avatarBlockName = "avatar_block"
            addBlock(avatarBlockName)
            // resolves to the SideInfo's own locale service
            addAvatarWithName(
                "avatar_with_name",
                model.id,
                model.avatar,
                model.name,
                localeService.tr("chat.side_contact_name_type"),
                avatarBlockName
            )

            val mainInfoBlockName = "main_info_block"
            addBlock(mainInfoBlockName)
            addInfoItem(
                "main_info_side_post",
                "chat.side_post",
                model.post,
                Icons["side-post"],
                blockId = mainInfoBlockName
            )
            addInfoItem(
                "main_info_side_subdivision",
                "chat.side_subdivision",
                model.department,
                Icons["side-department"],
                blockId = mainInfoBlockName
            )
            addInfoItem(
                "main_info_side_company",
                "chat.side_company",
                model.counterpartName,
                Icons["side-organization"],
                blockId = mainInfoBlockName
            )
            if (!hidePrivateInfo) {
                addInfoItem(
                    "main_info_side_email",
                    "chat.side_email",
                    model.email,
                    Icons["side-e-mail"],
                    color = Colors.BLUE,
                    click = clickEmail,
                    blockId = mainInfoBlockName
                )
                addInfoItem(
                    "main_info_side_phone",
                    "chat.side_phone",
                    model.phone,
                    Icons["side-phone"],
                    blockId = mainInfoBlockName
                )
                addInfoItem(
                    "main_info_side_birthday",
                    "chat.side_birthday",
                    model.birthday,
                    Icons["side-birthday"],
                    blockId = mainInfoBlockName
                )
            }
            addInfoItem(
                "main_info_side_account",
                "chat.side_account",
                model.account,
                Icons["side-user"],
                blockId = mainInfoBlockName
            )

            // The counts come from model.intersectionGroup and model.files. Clicking a counter
            // makes the fragment open the common-groups or files list tab.
            val numericBlock = "numeric_block"
            addBlock(numericBlock)
            addNumericButton(
                "group_list",
                null,
                model.intersectionGroup,
                openGroupList,
                Icons["side-group"],
                SideInfo.NUMERAL.GROUP,
                numericBlock
            )

            addNumericButton(
                "files_list",
                null,
                model.files,
                clickFileCallback,
                Icons["side-files"],
                SideInfo.NUMERAL.FILES,
                numericBlock
            )


            val geoSideBlock = "geo_time_side_block"
            addBlock(geoSideBlock)
            addInfoItem(
                "geo_time_side_region",
                "chat.side_region",
                model.region,
                Icons["side-geo"],
                blockId = geoSideBlock
            )
            addInfoItem(
                "geo_time_side_local_time",
                "chat.side_local_time",
                model.localTime,
                Icons["side-clock"],
                blockId = geoSideBlock
            )
            // The fragment decides whether the hide block appears at all; model.showHideButton
            // decides whether the button in it is shown.
            if (fragment.needShowHideButton()) {
                addBlock("hide_contact_block")
                addButton(
                    "hide_contact_button",
                    "chat.side_hide_contact",
                    Icons["side-red-delete"],
                    Colors.RED,
                    show = model.showHideButton,
                    font = FontUtils.FONT_14,
                    click = hideBusinesContactClick,
                    blockId = "hide_contact_block"
                )
            }
        }
        // Called outside the apply scope, after all blocks have been added, so it resolves on the
        // controller rather than on the container.
        checkEmptyBlock()

    }


    /**
     * Dagger generates the implementation. Callers pass only the fragment, and container and
     * localeService come from the graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted fragment: BaseSideInfoBusinessContactFragment
        ): SideInfoCloudBusinessContactController
    }

    /**
     * Empties the container before the base teardown runs.
     */
    override fun onDestroy() {
        clearContainer()
        super.onDestroy()
    }
}
