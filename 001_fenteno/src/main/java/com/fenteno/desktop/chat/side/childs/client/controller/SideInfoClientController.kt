/*
 * Builds the client profile panel in a chat side pane by filling a shared SideInfo container with
 * named blocks: avatar, identity parameters, custom parameters, responsible persons, quick-link
 * counters, contact details, and region and time. createView does all the work in one pass,
 * reading the ClientSideModel and asking the fragment for the responsible persons list. Click
 * lambdas kept as fields route button and link presses back to the fragment, which opens the
 * matching list or handles the email. Dagger creates the controller with the fragment supplied at
 * call time, while the container and locale service come from the graph.
 */
package com.fenteno.desktop.chat.side.childs.client.controller

import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.app.enums.PostType
import com.fenteno.desktop.chat.side.base.controls.SideInfo
import com.fenteno.desktop.chat.side.base.interfaces.SideController
import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment
import com.fenteno.desktop.chat.side.childs.models.ClientSideModel
import com.fenteno.desktop.chat.side.childs.receivedline.models.ResponsiblePersonModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * The container is injected rather than created here, so the controller only fills and clears it.
 */
class SideInfoClientController @AssistedInject constructor(
    @Assisted fragment: SideInfoClientFragment,
    override val container: SideInfo,
    private val localeService: ILocale
) : BaseController<SideInfoClientFragment>(fragment, ""), SideController {

    private val clickFileCallback = {
        this.fragment.openFileList()
    }

    /**
     * Takes two Double arguments, ignores them and opens the corporate group list through the
     * fragment.
     */
    private val clickCorporateGroup = { _: Double, _: Double ->
        this.fragment.openCorporateGroupList()
    }

    private val openTicketList = {
        fragment.openTicketList()
    }

    private val openHintsList = {
        fragment.openHintsList()
    }

    private val openGroupList = {
        fragment.openCorporateGroupList()
    }

    private val clickEmail = {
        this.fragment.onEmailClick()
    }

    /**
     * Takes two Double arguments, ignores them and opens the responsible persons list through the
     * fragment.
     */
    private val openResponsibleList = { x: Double, y: Double ->
        this.fragment.openResponsibleList()
    }

    override fun bindListeners() {

    }

    override fun onLocaleChange() {
    }

    /**
     * Each Triple in the list goes only to the custom block. Block ids such as "parameters_block"
     * are passed as blockId so that later items land inside them.
     */
    fun createView(model: ClientSideModel, list: List<Triple<String, String, ParameterColor>>) {
        clearContainer()
        container.apply {
            clearFieldIndexes()
            // The contains check stops the style class from being added again when createView runs
            // more than once on the same container.
            if (!styleClass.contains("response-line-side"))
                styleClass.add("response-line-side")

            //аватар + тип клиента
            container.addBlock("avatar_block")
            container.addAvatarWithName(
                "avatar_with_label",
                model.agentId,
                model.avatar,
                model.name,
                localeService.tr("chat.side_client_name_type"),
                "avatar_block"
            )

            //данные после имени
            container.addBlock("parameters_block")
            container.addDoubleLabel("parameters_inn", localeService.tr("profile.company_inn"), model.inn, blockId = "parameters_block")
            container.addDoubleLabel(
                "parameters_serial_number",
                localeService.tr("chat.side_client_product_number"),
                model.productSerialMainNumber,
                blockId = "parameters_block"
            )
            // This row passes itsLevel as the label and itsTo as the value. The other rows in the
            // block pass translated text as the label.
            container.addDoubleLabel("parameters_its", model.itsLevel, model.itsTo, blockId = "parameters_block")

            //блок настраиваемых параметров
            if (list.isNotEmpty()) {
                // The custom block is skipped entirely for an empty list.
                container.addCustomBlock(list)
            }

            //ответсвенные лица
            if (model.countResponsiblePersons > 0) {
                container.addBlock("responsible_block")
                // Managers sort first, then specialists, then everyone else. sortedWith is stable,
                // so ties keep the fragment's order. For example, SPEC, UNKNOWN, MANAGER becomes
                // MANAGER, SPEC, UNKNOWN. A null type falls through to 0, so it sorts with the
                // rest.
                fragment.getResponsiblePersons().sortedWith { o1, o2 ->
                    when {
                        o1.type == PostType.MANAGER && o2.type != PostType.MANAGER -> -1
                        o1.type != PostType.MANAGER && o2.type == PostType.MANAGER -> 1
                        o1.type == PostType.SPEC && o2.type != PostType.SPEC -> -1
                        o1.type != PostType.SPEC && o2.type == PostType.SPEC -> 1
                        else -> 0
                    }
                }.forEachIndexed { _, responsiblePerson ->
                    container.addResponsiblePerson(
                        id = when (responsiblePerson.type) {
                            // The id depends only on the type, so two persons of the same type
                            // share an id. The key tells them apart.
                            PostType.MANAGER -> "responsible_manager"
                            PostType.SPEC -> "responsible_engineer"
                            else -> "responsible_unknown"
                        },
                        key = responsiblePerson.id,
                        avatar = responsiblePerson.avatar,
                        name = responsiblePerson.name,
                        post = responsiblePerson.type?.getLocale().orEmpty().also { responsiblePerson.post = it },
                        blockId = "responsible_block"
                    )
                }


            }

            //блок иконок для быстрых ссылок
            container.addBlock("numeric_block")
            container.addNumericButton("corporate_group", null, model.corporateGroup, openGroupList, Icons.get("side-group"), SideInfo.NUMERAL.GROUP, blockId = "numeric_block")
            container.addNumericButton("files_list", null, model.files, clickFileCallback, Icons.get("side-files"), SideInfo.NUMERAL.FILES, blockId = "numeric_block")
            container.addNumericButton("tickets", null, model.tickets, openTicketList, Icons.get("side-tickets"), SideInfo.NUMERAL.TASKS, blockId = "numeric_block")
            if(model.isAllowAiHelpForSpec) {
                // The hints button is added only when the model allows help for the specialist. It
                // shows the same tickets count as the button above.
                container.addNumericButton("hints", null, model.tickets, openHintsList, Icons.get("context-menu-robot"), SideInfo.NUMERAL.HINTS, blockId = "numeric_block")
            }

            //основная информация
            container.addBlock("main_info_block")
            // addInfoItem receives the raw locale key, not text translated here.
            container.addInfoItem("main_info_side_post", "chat.side_post", model.post, Icons.get("side-post"), blockId = "main_info_block")
            container.addInfoItem("main_info_side_subdivision", "chat.side_subdivision", model.departmentName, Icons.get("side-department"), blockId = "main_info_block")
            container.addInfoItem("main_info_side_company", "chat.side_company", model.counterpartName, Icons.get("side-organization"), blockId = "main_info_block")
            // Only the email row passes a colour, the true flag and a click callback.
            container.addInfoItem("main_info_side_email", "chat.side_email", model.email, Icons.get("side-e-mail"), Colors.BLUE, true, clickEmail, blockId = "main_info_block")
            container.addInfoItem("main_info_side_phone", "chat.side_phone", model.phone, Icons.get("side-phone"), blockId = "main_info_block")
            container.addInfoItem("main_info_side_birthday", "chat.side_birthday", model.birthday, Icons.get("side-birthday"), blockId = "main_info_block")
            container.addInfoItem("main_info_side_account", "chat.side_account", model.account, Icons.get("side-user"), blockId = "main_info_block")

            //информация по времени и месту
            container.addBlock("time_geo_block")
            container.addInfoItem("time_geo_side_region", "chat.side_region", model.region, Icons.get("side-geo"), blockId = "time_geo_block")
            container.addInfoItem("time_geo_side_local_time", "chat.side_local_time", model.localTime, Icons.get("side-clock"), blockId = "time_geo_block")

            // This runs after every block has been added, so it sees the finished layout.
            checkEmptyBlock()
        }
    }

    override fun onDestroy() {
        // The container is cleared before the base class tears down.
        clearContainer()
        super.onDestroy()
    }


    /**
     * The when must cover every PostType value, so a new value needs a branch here. UNKNOWN maps
     * to an empty label.
     */
    fun PostType.getLocale(): String {
        return when(this) {
            PostType.MANAGER -> localeService.tr("chat.side_support_line_responsible_person_client_manager")
            PostType.SPEC -> localeService.tr("chat.side_support_line_responsible_person_service_engineer")
            PostType.UNKNOWN -> ""
        }
    }

    /**
     * Only the fragment is supplied by the caller. Dagger provides the container and the locale
     * service.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: SideInfoClientFragment): SideInfoClientController
    }

}
