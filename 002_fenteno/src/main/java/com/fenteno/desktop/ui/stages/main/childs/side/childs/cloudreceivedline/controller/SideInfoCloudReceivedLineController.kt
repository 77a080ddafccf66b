/*
 * Fills one SideInfo container with a received line's side panel from a CloudReceivedLineModel: an
 * avatar block with the name, a main info block with the description and a link button, then the
 * schedule. The owning fragment calls createView on first attach and again on every locale change,
 * so the same container is refilled each time.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.CloudReceivedLineModel
import com.fenteno.desktop.ui.stages.main.childs.side.controls.SideInfo

class SideInfoCloudReceivedLineController(fragment: SideInfoCloudReceivedLineFragment): BaseController<SideInfoCloudReceivedLineFragment>(fragment = fragment, restClasses = ""), SideController {

    /**
     * The fragment returns this container as its view, so it is created once and reused across
     * rebuilds.
     */
    override val container: SideInfo = SideInfo()

    /**
     * Calls back into the fragment, which opens the web link from the model it set on first
     * attach.
     */
    private val openMoreInfo: () -> Unit = {
        fragment.openMoreInfo()
    }

    override fun bindListeners() {

    }

    override fun onLocaleChange() {
    }

    fun createView(model: CloudReceivedLineModel) {
        // Reset first because the same container is refilled on every rebuild.
        container.clearFieldIndexes()

        // The check keeps repeated rebuilds from adding the style class twice.
        if(!container.styleClass.contains("received-line-side")) container.styleClass.add("received-line-side")

        container.addBlock(AVATAR_BLOCK)

        container.addAvatarWithName(
            blockName = AVATAR_BLOCK_HEADER,
            id = model.id,
            imageUrl = model.avatar,
            name = model.lineName,
            cabinetName = tr("chat.side_support_line_name_type"),
            parentBlock = AVATAR_BLOCK
        )

        container.addBlock(MAIN_INFO_BLOCK)
        container.addDescriptionItem(
            blockName = ABOUT_BLOCK,
            "chat.side_support_line_about",
            text = model.description,
            image = Icons.get("side-info"),
            parentBlock = MAIN_INFO_BLOCK
        )

        container.addMoreButton(
            blockName = MORE_BUTTON,
            action = openMoreInfo,
            buttonText = model.webLink,
            parentBlock = MAIN_INFO_BLOCK
        )

        container.addScheduleSeparateBlock(model.schedule)

        checkEmptyBlock()
    }

    override fun onDestroy() {
        clearContainer()
        super.onDestroy()
    }

    /**
     * Block keys: AVATAR_BLOCK is the parent of the header, and MAIN_INFO_BLOCK is the parent of
     * the description and the more button.
     */
    private companion object {
        private const val AVATAR_BLOCK = "avatar_block"
        private const val AVATAR_BLOCK_HEADER = "avatar_with_name"
        private const val MAIN_INFO_BLOCK = "main_info_block"
        private const val ABOUT_BLOCK = "about_block"
        private const val MORE_BUTTON = "more_button"
    }
}
