/*
 * Fills a shared SideInfo panel with a cloud client's profile: avatar, parameters, responsible
 * people, counters, contact details and region/time. createView clears field indexes, then adds
 * each block before the items that name it by blockId. Clicks on counters and the email item go to
 * lambdas that forward to the fragment. Dagger builds the controller through the assisted Factory,
 * with the fragment passed by the caller and the container and locale service injected. onDestroy
 * clears the container before the base teardown runs.
 */
package com.fenteno.desktop.chat.side.childs.cloudclient.controller

import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.chat.side.base.controls.SideInfo
import com.fenteno.desktop.chat.side.base.interfaces.SideController
import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment
import com.fenteno.desktop.chat.side.childs.models.ClientSideModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class SideInfoCloudClientController @AssistedInject constructor(
    @Assisted fragment: SideInfoCloudClientFragment,
    override val container: SideInfo,
    private val localeService: ILocale
) : BaseController<SideInfoCloudClientFragment>(fragment, ""), SideController {

    protected override fun bindListeners() {}

    override fun onLocaleChange() {}

    /**
     * The container is shared through SideController, so it is cleared here before the base class
     * runs its own teardown.
     */
    override fun onDestroy() {
        clearContainer()
        super.onDestroy()
    }

    /**
     * These click handlers are held as fields, so the same lambda instances are passed to the
     * container on every createView call, and each only forwards to a fragment method.
     */
    private val clickFileCallback: () -> Unit = {
        this.fragment.openFileList()
    }

    private val openGroupList: () -> Unit = {
        this.fragment.openCorporateGroupList()
    }

    private val openTicketList: () -> Unit = {
        fragment.openTicketList()
    }

    private val clickEmail: () -> Unit = {
        this.fragment.onEmailClick()
    }

    private val openResponsibleList: () -> Unit = {
        this.fragment.openResponsibleList()
    }

    /**
     * The style class is added only if it is missing, so calling createView again on the same
     * container does not add it twice.
     */
    fun createView(model: ClientSideModel, listParameters: List<Triple<String, String, ParameterColor>>) {
        container.clearFieldIndexes()
        if (!container.styleClass.contains("response-line-side"))
            container.styleClass.add("response-line-side")

        container.addBlock("avatar_block")
        container.addAvatarWithName(
            "avatar_with_id",
            model.agentId,
            model.avatar,
            model.name,
            container.localeService.tr("chat.side_client_name_type"),
            "avatar_block")

        container.addBlock("parameters_block")
        // The labels here are translated before they are passed in, whereas addInfoItem below
        // takes the raw locale key.
        container.addDoubleLabel("parameters_inn", container.localeService.tr("profile.company_inn"), model.inn,
            blockId = "parameters_block")
        container.addDoubleLabel("parameters_serial_number", container.localeService.tr("chat.side_client_product_number"),
            model.productSerialMainNumber, blockId = "parameters_block")
        // This row uses the model's own values for both the label and the value, with no
        // translation.
        container.addDoubleLabel("parameters_its", model.itsLevel, model.itsTo,
            blockId = "parameters_block")
        // An empty parameter list adds no custom block.
        if (listParameters.isNotEmpty())
            container.addCustomBlock(listParameters)

        // The model's count only decides whether the block is created, while the rows come from
        // fragment.getResponsiblePersons(). For three persons, index 0 gets the manager post and
        // indexes 1 and 2 both get the engineer post and the same "responsible_engineer" node id.
        if (model.countResponsiblePersons > 0) {
            container.addBlock("responsible_block")
            // The first responsible person is the client manager, the rest are service engineers
            fragment.getResponsiblePersons().forEachIndexed { index, model1 ->
                val nodeId: String
                if (index == 0) {
                    // This writes the translated post into the person object itself, so the change
                    // can be seen by anything else holding that object.
                    model1.post = container.localeService.tr("chat.side_support_line_responsible_person_client_manager")
                    nodeId = "responsible_manager"
                } else {
                    model1.post = container.localeService.tr("chat.side_support_line_responsible_person_service_engineer")
                    nodeId = "responsible_engineer"
                }
                container.addResponsiblePerson(nodeId, model1.id, model1.avatar, model1.name, model1.post, "responsible_block")
            }
        }
        container.addBlock("numeric_block")
        // The second argument is null for both counters, and the number shown comes from the
        // model's corporateGroup and files counts.
        container.addNumericButton("group_list", null, count = model.corporateGroup,
            click = openGroupList, icon = Icons.get("side-group"), numeral = SideInfo.NUMERAL.GROUP,
            blockId = "numeric_block")
        container.addNumericButton("files_list", null, count = model.files,
            click = clickFileCallback, icon = Icons.get("side-files"), numeral = SideInfo.NUMERAL.FILES,
            blockId = "numeric_block")

        container.addBlock("main_info_block")
        container.addInfoItem("main_info_side_post",
            "chat.side_post", model.post,
            icon = Icons.get("side-post"), blockId = "main_info_block")
        container.addInfoItem("main_info_side_subdivision",
            "chat.side_subdivision", model.departmentName,
            icon = Icons.get("side-department"), blockId = "main_info_block")
        container.addInfoItem("main_info_side_company",
            "chat.side_company", model.counterpartName,
            icon = Icons.get("side-organization"), blockId = "main_info_block")
        // This is the only info item that is linked, coloured and clickable, and the click goes
        // through clickEmail to the fragment.
        container.addInfoItem("main_info_side_email", "chat.side_email",
            model.email, icon = Icons.get("side-e-mail"), linked = true,
            color = Colors.BLUE, click = clickEmail,
            blockId = "main_info_block")
        container.addInfoItem("main_info_side_phone",
            "chat.side_phone", model.phone,
            icon = Icons.get("side-phone"), blockId = "main_info_block")
        container.addInfoItem("main_info_side_birthday",
            "chat.side_birthday", model.birthday,
            icon = Icons.get("side-birthday"), blockId = "main_info_block")
        container.addInfoItem("main_info_side_account",
            "chat.side_account", model.account,
            icon = Icons.get("side-user"), blockId = "main_info_block")
        container.addBlock("geo_time_side_block")
        container.addInfoItem("geo_time_side_region",
            "chat.side_region", model.region,
            icon = Icons.get("side-geo"), blockId = "geo_time_side_block")
        container.addInfoItem("geo_time_side_local_time",
            "chat.side_local_time", model.localTime,
            icon = Icons.get("side-clock"), blockId = "geo_time_side_block")

        // This check is called last, after every block and item has been added.
        checkEmptyBlock()
    }

    /**
     * Dagger generates this factory, so callers supply only the fragment and the other constructor
     * arguments come from the dependency graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: SideInfoCloudClientFragment): SideInfoCloudClientController
    }

}
