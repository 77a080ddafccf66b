/*
 * Fills the shared SideInfo side panel with a received support line's details. The fragment passes
 * a CloudReceivedLineModel to createView, which resets the container's field indexes and tags it
 * with a style class. It then adds an avatar block, and a main block holding the description, a
 * more button and the schedule, before calling checkEmptyBlock. The more button's action routes
 * back to the fragment's openMoreInfo. onDestroy clears the container before the base teardown.
 */
package com.fenteno.desktop.chat.side.childs.cloudreceivedline.controller

import com.fenteno.desktop.chat.side.base.controls.SideInfo
import com.fenteno.desktop.chat.side.base.interfaces.SideController
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment
import com.fenteno.desktop.chat.side.childs.models.CloudReceivedLineModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IParentFragment
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class SideInfoCloudReceivedLineController @AssistedInject internal constructor(
    @Assisted fragment: SideInfoCloudReceivedLineFragment,
    override val container: SideInfo,
    private val localeService: ILocale
) : BaseController<SideInfoCloudReceivedLineFragment>(fragment, ""), SideController {

    /**
     * The call is wrapped in a lambda so the fragment is reached only when the more button fires,
     * not while the fragment is still constructing this controller.
     */
    private val openMoreInfo: () -> Unit = { fragment.openMoreInfo() }

    override fun bindListeners() {

    }

    override fun onLocaleChange() {

    }

    fun createView(model: CloudReceivedLineModel) {
        with(container) {
            clearFieldIndexes()

            // The guard stops the style class from being added twice when createView runs again,
            // as it does on every locale change.
            if (!styleClass.contains(Constant.receivedLineStyle)) {
                styleClass.add(Constant.receivedLineStyle)
            }

            /**
             * Avatar block
             */
            addBlock(Constant.avatarBlock)
            // Each item names its block by id, matching the addBlock call just before it; the
            // field label is translated when the view is built.
            addAvatarWithName(
                id = Constant.avatarWithName,
                key = model.id,
                avatar = model.avatar,
                name = model.lineName,
                fieldName = localeService.tr(Constant.companyTypeName),
                blockId = Constant.avatarBlock
            )

            /**
             * Main block
             */
            addBlock(Constant.mainBlock)
            addDescriptionItem(
                Constant.aboutBlock,
                Constant.aboutTitle,
                model.description,
                Icons.get("side-info"),
                blockId = Constant.mainBlock
            )
            addMoreButton(
                Constant.moreButtonBlock,
                openMoreInfo,
                model.webLink,
                Constant.mainBlock
            )
            // The schedule goes into its own block, taking the preformatted text the fragment
            // builds in getScheduleInfo.
            addScheduleSeparateBlock(model.schedule)

            checkEmptyBlock()
        }
    }

    override fun onDestroy() {
        clearContainer()
        super.onDestroy()
    }

    @AssistedFactory
    interface Factory {
        fun create(fragment: SideInfoCloudReceivedLineFragment): SideInfoCloudReceivedLineController
    }

    private object Constant {
        const val avatarBlock = "avatar_block"
        const val mainBlock = "main_info_block"
        const val aboutBlock = "about_block"
        const val avatarWithName = "avatar_with_name"
        const val companyTypeName = "chat.side_support_line_name_type"
        const val receivedLineStyle = "received-line-side"
        const val aboutTitle = "chat.side_support_line_about"
        const val moreButtonBlock = "more_button"
    }

}
