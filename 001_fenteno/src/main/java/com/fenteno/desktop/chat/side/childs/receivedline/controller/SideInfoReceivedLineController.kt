/*
 * Builds the side info panel for a received support line from a ReceivedLineSideModel and a list
 * of extra parameters. createView fills the injected SideInfo container block by block: avatar and
 * name, then description with link and schedule, then serial number and ITS rows, then file and
 * ticket counters, then responsible persons, then a delete button. Click actions are lambdas that
 * forward to the fragment, which also supplies the responsible persons. The assisted factory
 * provides the fragment at creation, while the container and locale service are injected.
 */
package com.fenteno.desktop.chat.side.childs.receivedline.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.app.enums.PostType
import com.fenteno.desktop.chat.side.base.controls.SideInfo
import com.fenteno.desktop.chat.side.base.interfaces.SideController
import com.fenteno.desktop.chat.side.childs.models.ReceivedLineSideModel
import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class SideInfoReceivedLineController @AssistedInject constructor(
    @Assisted fragment: SideInfoReceivedLineFragment,
    override val container: SideInfo,
    private val localeService: ILocale,
) : BaseController<SideInfoReceivedLineFragment>(fragment, ""), SideController {
    /**
     * Each action is built once, when the controller is created, and forwards to the fragment when
     * its control is clicked.
     */
    private val openMoreInfo: () -> Unit = { fragment.openMoreInfo() }
    private val deleteLine: () -> Unit = { fragment.deleteLine() }
    private val openFileList: () -> Unit = { fragment.openFileList() }
    private val openTicketList: () -> Unit = { fragment.openTicketList() }
    private val openResponsibleList: (minY: Double, maxY: Double) -> Unit =
        { minY: Double, maxY: Double ->
            fragment.openResponsibleList()
        }
    fun createView(model: ReceivedLineSideModel, listParameters: List<Triple<String, String, ParameterColor>>) {
        // Both clears run before any item is added, so each createView call starts its layout from
        // an emptied container.
        clearContainer()
        container.run {
            clearFieldIndexes()

            // The check keeps the style class from being added twice when createView runs again on
            // the same container.
            if (!styleClass.contains("received-line-side"))
                styleClass.add("received-line-side")
            // ID Avatar Name
            addBlock("avatar_block")
            addAvatarWithName("avatar_with_label", model.id, model.avatar, model.name,
                localeService.tr("chat.side_support_line_name_type"), "avatar_block")
            // Display Hint
            addBlock("about_block")
            addDescriptionItem("about_description", "chat.side_support_line_about", model.displayHint,
                Icons["side-info"], blockId = "about_block")
            // Link
            addMoreButton("more_button", openMoreInfo, model.webLink, "about_block")
            // Schedule
            addScheduleBlock(model.schedule, "about_block")

            // Parameters
            addBlock("parameters_block")
            // Серийный номер
            addDoubleLabel("parameters_serial_number", localeService.tr("chat.side_client_product_number"),
                model.productSerialNumber, blockId = "parameters_block")
            // ИТС
            addDoubleLabel("parameters_its", model.itsLevel, model.itsTo, blockId = "parameters_block")
            // Доп. информация
            if(listParameters.isNotEmpty()){
                // The custom block is added only when there are extra parameters. An empty list
                // leaves parameters_block with just the serial number and ITS rows.
                addCustomBlock(listParameters, "parameters_block")
            }
            // Files and Tickets num
            addBlock("numeric_block")
            addNumericButton("files_list", null, model.files, openFileList,
                Icons["side-files"], SideInfo.NUMERAL.FILES, "numeric_block")
            addNumericButton("ticket_list", null, model.tickets, openTicketList,
                Icons["side-tickets"], SideInfo.NUMERAL.TASKS, "numeric_block")
            // The section depends on the model's count, but its entries come from the fragment. A
            // positive count with an empty fragment list therefore yields a block with no persons.
            if (model.countResponsiblePersons > 0) {
                addBlock("responsible_block")
                // Managers first, then engineers, then the rest
                val persons = fragment.getResponsiblePersons().sortedWith { a, b ->
                    when {
                        a.type == PostType.MANAGER && b.type != PostType.MANAGER -> -1
                        a.type != PostType.MANAGER && b.type == PostType.MANAGER -> 1
                        a.type == PostType.SPEC && b.type != PostType.SPEC -> -1
                        a.type != PostType.SPEC && b.type == PostType.SPEC -> 1
                        else -> 0
                    }
                }
                for (person in persons) {
                    // A null or UNKNOWN type falls through to responsible_unknown.
                    val fieldId = when (person.type) {
                        PostType.MANAGER -> "responsible_manager"
                        PostType.SPEC -> "responsible_engineer"
                        else -> "responsible_unknown"
                    }
                    // The post text is rewritten on every build from the type's localized title,
                    // replacing any earlier value. A null type gives an empty post.
                    person.post = person.type?.getLocale() ?: ""
                    addResponsiblePerson(
                        fieldId, person.id, person.avatar, person.name,
                        person.post, "responsible_block"
                    )
                }
            }

            addBlock("disconnect_line")
            // The button is always added; it shows only when canDeleteLine is true.
            addButton("disconnect_button", "chat.side_disconnect_line", Icons["side-red-delete"], Colors.RED,
                show = model.canDeleteLine, font = FontUtils.FONT_14, click = deleteLine,
                blockId = "disconnect_line")

            // Called only after every block, including the always-added disconnect block, has been
            // filled.
            checkEmptyBlock()
        }
    }

    override fun bindListeners() {}

    override fun onLocaleChange() {}

    override fun onDestroy() {
        // The container is cleared before the base teardown runs.
        clearContainer()
        super.onDestroy()
    }

    /**
     * Maps a post type to its localized title, and UNKNOWN gives an empty string. The when has no
     * else branch, so adding a PostType value requires a branch here.
     */
    fun PostType.getLocale(): String = when (this) {
        PostType.MANAGER -> localeService.tr("chat.side_support_line_responsible_person_client_manager")
        PostType.SPEC -> localeService.tr("chat.side_support_line_responsible_person_service_engineer")
        PostType.UNKNOWN -> ""
    }

    /**
     * Dagger implements this factory. Callers pass only the fragment, while container and
     * localeService are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: SideInfoReceivedLineFragment): SideInfoReceivedLineController
    }
}
