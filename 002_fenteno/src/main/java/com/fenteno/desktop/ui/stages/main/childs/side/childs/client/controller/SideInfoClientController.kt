/*
 * Fills a SideInfo container with a client's profile, taken from a ClientSideModel plus a list of
 * custom parameter triples. createView resets the container, then adds named blocks in a fixed
 * order: avatar, main parameters, custom parameters, responsible persons, numeric buttons, contact
 * info and geo info. Each item names its parent block by id. Button clicks go through lambdas that
 * call back into the fragment, and the responsible persons are also read from the fragment rather
 * than from the model. onDestroy clears the container before the base teardown runs.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.client.controller

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.data.enums.PostType
import com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment.SideInfoClientFragment
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ClientSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.models.ResponsiblePersonModel
import com.fenteno.desktop.ui.stages.main.childs.side.controls.SideInfo

class SideInfoClientController(fragment: SideInfoClientFragment)
    : BaseController<SideInfoClientFragment>(fragment, ""), SideController {

    /**
     * The panel this controller builds, exposed through SideController so its owner can place it.
     */
    override val container = SideInfo()

    private val clickFileCallback : () -> Unit = {
        this.fragment.openFileList()
    }
    private val clickCorporateGroup : (Double, Double) -> Unit = { _, _ ->
        this.fragment.openCorporateGroupList()
    }
    private val openTicketList : () -> Unit = {
        fragment.openTicketList()
    }
    private val openHintsList : () -> Unit = {
        fragment.openHintsList()
    }
    private val openGroupList : () -> Unit = {
        fragment.openCorporateGroupList()
    }
    private val clickEmail : () -> Unit = {
        this.fragment.onEmailClick()
    }
    private val openResponsibleList : (Double, Double) -> Unit = { x, y -> // ignore
        this.fragment.openResponsibleList()
    }

    override fun bindListeners() {
    }

    override fun onLocaleChange() {
    }

    fun createView(
        model: ClientSideModel,
        list: List<Triple<String, String, ParameterColor>>
    ) {
        // Both resets run before any block is added, so every add below starts from this state.
        clearContainer()
        container.clearFieldIndexes()
        // The contains check keeps repeated createView calls from adding the style class more than
        // once.
        if (!container.styleClass.contains("response-line-side")) container.styleClass += "response-line-side"

        ////// Client Info //////
        container.addBlock("avatar_block")
        container.addAvatarWithName("avatar_with_label",
            model.agentId, model.avatar, model.name, tr("chat.side_client_name_type"),
            "avatar_block")

        ////// Main Parameters //////
        container.addBlock("parameters_block")
        container.addDoubleLabel("parameters_inn", tr("profile.company_inn"),
            model.inn, null, "parameters_block")
        container.addDoubleLabel("parameters_serial_number",
            tr("chat.side_client_product_number"),
            model.productSerialMainNumber, null, "parameters_block")
        // Unlike the two rows above, the label text here is the model's itsLevel value itself, not
        // a translated key.
        container.addDoubleLabel("parameters_its", model.itsLevel,
            model.itsTo, null, "parameters_block")

        ////// Customised Parameters //////
        if (list.isNotEmpty()) container.addCustomBlock(list)

        ////// Responsible //////
        if (model.countResponsiblePersons > 0) {
            container.addBlock("responsible_block")
            // Orders MANAGER first, then SPEC, then all other types. Because sortedWith is stable,
            // persons of equal rank keep the fragment's order. For example, [SPEC a, other b,
            // MANAGER c] becomes [c, a, b].
            val persons = fragment.getResponsiblePersons().sortedWith(
                Comparator { o1, o2 ->
                    when {
                        o1.type == PostType.MANAGER && o2.type != PostType.MANAGER -> -1
                        o1.type != PostType.MANAGER && o2.type == PostType.MANAGER -> 1
                        o1.type == PostType.SPEC && o2.type != PostType.SPEC -> -1
                        o1.type != PostType.SPEC && o2.type == PostType.SPEC -> 1
                        else -> 0
                    }
                }
            )
            persons.forEach { person ->
                val resId = when(person.type) {
                    PostType.MANAGER -> "responsible_manager"
                    PostType.SPEC -> "responsible_engineer"
                    else -> "responsible_unknown"
                }
                // This overwrites post on the objects returned by the fragment with the localized
                // type name, or an empty string when type is null.
                person.post = person.type?.locale ?: ""
                container.addResponsiblePerson(resId, person.id, person.avatar, person.name,
                    person.post, "responsible_block")
            }
        }

        ///// Files and tickets ///
        container.addBlock("numeric_block")
        // The group, files and tickets buttons are always added, whatever their counts.
        container.addNumericButton("corporate_group", null, model.corporateGroup,
            openGroupList, Icons.get("side-group"), SideInfo.NUMERAL.GROUP, "numeric_block")
        container.addNumericButton("files_list", null, model.files,
            clickFileCallback, Icons.get("side-files"), SideInfo.NUMERAL.FILES, "numeric_block")
        container.addNumericButton("tickets", null, model.tickets,
            openTicketList, Icons.get("side-tickets"), SideInfo.NUMERAL.TASKS, "numeric_block")
        // The hints button appears only when the model allows AI help for the specialist.
        if (model.isAllowAiHelpForSpec) {
            container.addNumericButton("hints", null, model.tickets,
                openHintsList, Icons.get("context-menu-robot"), SideInfo.NUMERAL.HINTS, "numeric_block")
        }
        ////// Client Info //////
        container.addBlock("main_info_block")
        container.addInfoItem("main_info_side_post", "chat.side_post", model.post,
            Icons.get("side-post"), null, false, null, false, "main_info_block")
        container.addInfoItem("main_info_side_subdivision", "chat.side_subdivision", model.departmentName,
            Icons.get("side-department"), null, false, null, false, "main_info_block")
        container.addInfoItem("main_info_side_company", "chat.side_company", model.counterpartName,
            Icons.get("side-organization"), null, false, null, false, "main_info_block")
        // Email is the only info item with a colour, the clickable flag set and a callback, which
        // routes clicks to fragment.onEmailClick.
        container.addInfoItem("main_info_side_email", "chat.side_email", model.email,
            Icons.get("side-e-mail"), Colors.BLUE, true, clickEmail, false, "main_info_block")
        container.addInfoItem("main_info_side_phone", "chat.side_phone", model.phone,
            Icons.get("side-phone"), null, false, null, false, "main_info_block")
        container.addInfoItem("main_info_side_birthday", "chat.side_birthday", model.birthday,
            Icons.get("side-birthday"), null, false, null, false, "main_info_block")
        container.addInfoItem("main_info_side_account", "chat.side_account", model.account,
            Icons.get("side-user"), null, false, null, false, "main_info_block")

        ///// Geo Info /////
        container.addBlock("time_geo_block")
        container.addInfoItem("time_geo_side_region", "chat.side_region", model.region,
            Icons.get("side-geo"), null, false, null, false, "time_geo_block")
        container.addInfoItem("time_geo_side_local_time", "chat.side_local_time", model.localTime,
            Icons.get("side-clock"), null, false, null, false, "time_geo_block")

        // Runs once, after every block and item has been added.
        checkEmptyBlock()
    }

    override fun onDestroy() {
        // Clearing happens before super.onDestroy, while the base controller has not yet been torn
        // down.
        clearContainer()
        super.onDestroy()
    }
}
