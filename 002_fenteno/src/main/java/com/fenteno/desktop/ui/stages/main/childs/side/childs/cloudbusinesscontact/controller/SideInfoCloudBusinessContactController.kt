/*
 * Builds the business-contact side panel into one SideInfo container from a
 * BusinessContactSideModel, and passes the panel's clicks on to the owning fragment. The fragment
 * calls createView with a model, and may call it again later on the same container. createView
 * lays out, in order, the avatar, main info, numeric buttons, region and local time, and an
 * optional hide block, placing each item by its block id. The click lambdas only call fragment
 * methods, so the fragment's state must be ready before any click arrives.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.BusinessContactSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.controls.SideInfo

class SideInfoCloudBusinessContactController(
    fragment: BaseSideInfoBusinessContactFragment
) : BaseController<BaseSideInfoBusinessContactFragment>(fragment, ""), SideController {

    /**
     * Element ids handed to the container. Each block id is created by addBlock and then passed
     * again as blockId, so the items that follow go into that block. The class name is the style
     * class put on the container.
     */
    private companion object {
        private const val SIDE_BUSINESS_CONTACTS_CLASS_NAME = "business-contact-side"

        private const val AVATAR_BLOCK_ID = "avatar_block"
        private const val AVATAR_WITH_NAME_ID = "avatar_with_name"
        private const val MAIN_INFO_BLOCK_ID = "main_info_block"
        private const val MAIN_INFO_FIELD_POST_ID = "main_info_side_post"
        private const val MAIN_INFO_FIELD_SUBDIVISION_ID = "main_info_side_subdivision"
        private const val MAIN_INFO_FIELD_COMPANY_ID = "main_info_side_company"
        private const val MAIN_INFO_FIELD_PHONE_ID = "main_info_side_phone"
        private const val MAIN_INFO_FIELD_EMAIL_ID = "main_info_side_email"
        private const val MAIN_INFO_FIELD_BIRTHDAY_ID = "main_info_side_birthday"
        private const val MAIN_INFO_FIELD_ACCOUNT_ID = "main_info_side_account"
        private const val NUMERIC_BLOCK_ID = "numeric_block"
        private const val NUMERIC_BUTTON_GROUP_ID = "group_list"
        private const val NUMERIC_BUTTON_FILES_ID = "files_list"
        private const val GEO_TIME_SIDE_BLOCK_ID = "geo_time_side_block"
        private const val GEO_TIME_FIELD_REGION_ID = "geo_time_side_region"
        private const val GEO_TIME_FIELD_LOCAL_TIME_ID = "geo_time_side_local_time"
        private const val HIDE_CONTACT_BLOCK_ID = "hide_contact_block"
        private const val HIDE_CONTACT_BUTTON_ID = "hide_contact_button"
    }

    /**
     * A single container, returned by the fragment's getView and refilled by every createView
     * call.
     */
    override val container = SideInfo()

    protected fun bindListeners() {

    }

    /**
     * Used by the files numeric button to open the contact's files tab through the fragment.
     */
    private val clickFileCallback: () -> Unit = {
        fragment.onFilesClick()
    }

    private val clickEmail: () -> Unit = {
        fragment.onEmailClick()
    }

    /**
     * Wired to the hide-contact button, which exists only when the fragment allows it.
     */
    private val hideBusinesContactClick: () -> Unit = {
        fragment.onHideClick()
    }

    /**
     * Rebuilds the panel from model. When hidePrivateInfo is true, the email, phone and birthday
     * items are left out, while post, department, company and account are always added. For
     * example, a cloud contact with hideInfo true gets four main-info items instead of seven.
     */
    fun createView(model: BusinessContactSideModel, hidePrivateInfo: Boolean) {
        container.apply {
            // Reset before any block is added, because the same container is filled again on each
            // update.
            clearFieldIndexes()
            // The contains check stops repeated createView calls from adding the style class more
            // than once.
            if (!styleClass.contains(SIDE_BUSINESS_CONTACTS_CLASS_NAME)) {
                styleClass.add(SIDE_BUSINESS_CONTACTS_CLASS_NAME)
            }
            addBlock(AVATAR_BLOCK_ID)
            addAvatarWithName(AVATAR_WITH_NAME_ID,
                model.id,
                model.avatar,
                model.name,
                "chat.side_contact_name_type".tr(),
                blockId = AVATAR_BLOCK_ID)
            addBlock(MAIN_INFO_BLOCK_ID)
            addInfoItem(MAIN_INFO_FIELD_POST_ID,
                "chat.side_post",
                model.post,
                Icons.get("side-post"), blockId = MAIN_INFO_BLOCK_ID)

            addInfoItem(MAIN_INFO_FIELD_SUBDIVISION_ID,
                "chat.side_subdivision",
                model.department,
                Icons.get("side-department"), blockId = MAIN_INFO_BLOCK_ID)

            addInfoItem(MAIN_INFO_FIELD_COMPANY_ID,
                "chat.side_company",
                model.counterpartName,
                Icons.get("side-organization"), blockId = MAIN_INFO_BLOCK_ID)

            if (!hidePrivateInfo) {
                // Email is the only main-info item given a click handler, which opens mail through
                // the fragment's link interactor.
                addInfoItem(MAIN_INFO_FIELD_EMAIL_ID,
                    "chat.side_email",
                    model.email,
                    Icons.get("side-e-mail"),
                    Colors.BLUE,
                    true,
                    clickEmail,
                    blockId = MAIN_INFO_BLOCK_ID)

                addInfoItem(MAIN_INFO_FIELD_PHONE_ID,
                    "chat.side_phone",
                    model.phone,
                    Icons.get("side-phone"), blockId = MAIN_INFO_BLOCK_ID)

                addInfoItem(MAIN_INFO_FIELD_BIRTHDAY_ID,
                    "chat.side_birthday",
                    model.birthday,
                    Icons.get("side-birthday"), blockId = MAIN_INFO_BLOCK_ID)
            }
            addInfoItem(MAIN_INFO_FIELD_ACCOUNT_ID,
                "chat.side_account",
                model.account, Icons.get("side-user"), blockId = MAIN_INFO_BLOCK_ID)

            addBlock(NUMERIC_BLOCK_ID)
            // The count comes from model.intersectionGroup, and a click opens the common-groups
            // tab. openGroupList is declared further down but is initialised during construction,
            // so it is already set whenever createView runs.
            addNumericButton(NUMERIC_BUTTON_GROUP_ID,
                null,
                model.intersectionGroup,
                openGroupList,
                Icons.get("side-group"), SideInfo.NUMERAL.GROUP, NUMERIC_BLOCK_ID)

            // The count comes from model.files, and a click opens the files tab through
            // clickFileCallback.
            addNumericButton(NUMERIC_BUTTON_FILES_ID,
                null,
                model.files, clickFileCallback,
                Icons.get("side-files"), SideInfo.NUMERAL.FILES, NUMERIC_BLOCK_ID)
            addBlock(GEO_TIME_SIDE_BLOCK_ID)
            addInfoItem(GEO_TIME_FIELD_REGION_ID,
                "chat.side_region",
                model.region,
                Icons.get("side-geo"),
                blockId = GEO_TIME_SIDE_BLOCK_ID)
            addInfoItem(GEO_TIME_FIELD_LOCAL_TIME_ID,
                "chat.side_local_time",
                model.localTime,
                Icons.get("side-clock"),
                blockId = GEO_TIME_SIDE_BLOCK_ID)
            // The whole block is skipped when the fragment says no. Otherwise model.showHideButton
            // is passed on to the button itself.
            if (fragment.needShowHideButton()) {
                addBlock(HIDE_CONTACT_BLOCK_ID)
                addButton(HIDE_CONTACT_BUTTON_ID,
                    "chat.side_hide_contact",
                    Icons.get("side-red-delete"), Colors.RED, showHideButton = model.showHideButton, font = FontUtils.FONT_14, onClick = hideBusinesContactClick, blockId = HIDE_CONTACT_BLOCK_ID)
            }
            // Runs last, after every block and item of this build has been added.
            checkEmptyBlock()

        }
    }

    private val openGroupList: () -> Unit = {
        fragment.openCorporateGroupList()
    }

    override fun onDestroy() {
        // The container's content is cleared before the base teardown runs.
        clearContainer()
        super.onDestroy()
    }

    override fun onLocaleChange() {
    }
}
