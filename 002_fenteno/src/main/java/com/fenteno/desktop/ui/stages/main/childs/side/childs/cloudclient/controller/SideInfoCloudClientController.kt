/*
 * Fills a side info panel for a cloud client: createView takes a client model and a list of custom
 * parameters and adds labelled blocks to one SideInfo container in a fixed order. Click lambdas
 * held as fields forward button and email clicks back to the fragment, which also supplies the
 * responsible persons list. The same container is reused across createView calls and is cleared in
 * onDestroy before the base teardown.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment.SideInfoCloudClientFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ClientSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.controls.SideInfo

class SideInfoCloudClientController(fragment: SideInfoCloudClientFragment):
    BaseController<SideInfoCloudClientFragment>(fragment, ""), SideController {
    /**
     * Created once per controller and exposed through SideController, so every createView call
     * writes into this same instance.
     */
    override val container = SideInfo()

    /**
     * Stored as fields so each render passes the same callback object; clicking only delegates to
     * the fragment.
     */
    private val openGroupList = {
        this.fragment.openCorporateGroupList()
    }

    private val clickFileCallback = {
        this.fragment.openFileList()
    }

    private val openResponsibleList = {
        this.fragment.openResponsibleList()
    }

    private val clickEmail = {
        this.fragment.onEmailClick()
    }

    private val openTicketList = {
        fragment.openTicketList()
    }

    /**
     * Does nothing on locale change, so texts translated with tr() in createView stay in the old
     * language until createView runs again.
     */
    override fun onLocaleChange() {

    }

    override fun bindListeners() {

    }

    /**
     * Each block is added before the items that name it through blockId, so the order of calls
     * here is the order shown in the panel.
     */
    fun createView(model: ClientSideModel, listParameters: List<Triple<String, String, ParameterColor?>>) {
        container.clearFieldIndexes()
        // The check keeps repeated createView calls from adding the style class more than once.
        if (!container.styleClass.contains("response-line-side")) {
            container.styleClass.add("response-line-side")
        }

        //Блок с аватаркой и именем с типом
        container.addBlock("avatar_block")
        container.addAvatarWithName("avatar_with_id", model.agentId,
            model.avatar, model.name, tr("chat.side_client_name_type"),
            "avatar_block"
        )

        //Блок с параметрами
        container.addBlock("parameters_block")
        // Labels here are passed already translated with tr(), unlike addInfoItem below, which
        // receives the translation key.
        container.addDoubleLabel("parameters_inn", tr("profile.company_inn"),
            model.inn, blockId = "parameters_block")
        container.addDoubleLabel("parameters_serial_number",
            tr("chat.side_client_product_number"),
            model.productSerialMainNumber, blockId = "parameters_block")
        // The ITS row uses the model's itsLevel value itself as the label text, not a translation.
        container.addDoubleLabel("parameters_its", model.itsLevel,
            model.itsTo, blockId = "parameters_block")

        //Добавляем пользовательские параметры, если они есть
        if (listParameters.isNotEmpty()) {
            // Custom parameters are pairs of texts with an optional colour; nothing is added when
            // the list is empty.
            container.addCustomBlock(listParameters)
        }

        // The count on the model decides whether the block appears, but the entries come from the
        // fragment's responsiblePersons list.
        if (model.countResponsiblePersons > 0) {
            //Блок с ответственными
            container.addBlock("responsible_block")
            fragment.responsiblePersons.forEachIndexed { index, responsiblePersonModel ->
                val id: String
                // The first person is labelled manager and every later one engineer; with three
                // persons the ids are responsible_manager, responsible_engineer,
                // responsible_engineer.
                if (index == 0) {
                    id = "responsible_manager"
                    // Writes the translated post into the fragment's own model object, so the list
                    // entry keeps this text after rendering.
                    responsiblePersonModel.post = tr("chat.side_support_line_responsible_person_client_manager")
                } else {
                    id = "responsible_engineer"
                    responsiblePersonModel.post = tr("chat.side_support_line_responsible_person_service_engineer")
                }
                container.addResponsiblePerson(id, responsiblePersonModel.id, responsiblePersonModel.avatar,
                    responsiblePersonModel.name, responsiblePersonModel.post, "responsible_block")
            }
        }

        container.addBlock("numeric_block")
        // The button shows model.corporateGroup as its number and runs openGroupList when clicked.
        container.addNumericButton("group_list", null,
            model.corporateGroup, openGroupList, Icons.get("side-group"),
            SideInfo.NUMERAL.GROUP, "numeric_block")
        container.addNumericButton("files_list", null,
            model.files, clickFileCallback, Icons.get("side-files"),
            SideInfo.NUMERAL.FILES, "numeric_block")

        //Блок основной информации
        container.addBlock("main_info_block")
        container.addInfoItem("main_info_side_post", "chat.side_post",
            model.post, Icons.get("side-post"), blockId = "main_info_block")
        container.addInfoItem("main_info_side_subdivision",
            "chat.side_subdivision", model.departmentName, Icons.get("side-department"),
            blockId = "main_info_block")
        container.addInfoItem("main_info_side_company",
            "chat.side_company", model.counterpartName, Icons.get("side-organization"),
            blockId = "main_info_block")
        // This is the only info item given a colour, the true flag and a click callback, which
        // forwards to the fragment's onEmailClick.
        container.addInfoItem("main_info_side_email", "chat.side_email",
            model.email, Icons.get("side-e-mail"), Colors.BLUE, true,
            clickEmail, blockId = "main_info_block")
        container.addInfoItem("main_info_side_phone", "chat.side_phone",
            model.phone, Icons.get("side-phone"), blockId = "main_info_block")
        container.addInfoItem("main_info_side_birthday",
            "chat.side_birthday", model.birthday, Icons.get("side-birthday"),
            blockId = "main_info_block")
        container.addInfoItem("main_info_side_account",
            "chat.side_account", model.account, Icons.get("side-user"), blockId = "main_info_block")

        //Блок с информацией о геолокации и местном времени
        container.addBlock("geo_time_side_block")
        container.addInfoItem("geo_time_side_region", "chat.side_region",
            model.region, Icons.get("side-geo"), blockId = "geo_time_side_block")
        container.addInfoItem("geo_time_side_local_time",
            "chat.side_local_time",
            model.localTime, Icons.get("side-clock"), blockId = "geo_time_side_block")
        // Runs after every block has been added, as the last step of the render.
        checkEmptyBlock()
    }

    override fun onDestroy() {
        // The container is cleared before the base class teardown runs.
        clearContainer()
        super.onDestroy()
    }
}
