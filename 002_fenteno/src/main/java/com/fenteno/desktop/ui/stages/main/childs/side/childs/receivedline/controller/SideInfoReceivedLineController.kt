/*
 * Builds the received-line side panel inside a SideInfo container and sends its button clicks back
 * to the fragment. createView clears the container, then adds named blocks in a fixed order:
 * avatar, about, parameters, numeric counters, responsible people and disconnect line. Each item
 * names its block through parentNode. Click handlers are stored lambdas that call the fragment's
 * actions, and onDestroy clears the container before the base teardown.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.data.enums.PostType
import com.fenteno.desktop.ui.stages.main.childs.side.childs.interfaces.SideController
import com.fenteno.desktop.ui.stages.main.childs.side.childs.models.ReceivedLineSideModel
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment.SideInfoReceivedLineFragment
import com.fenteno.desktop.ui.stages.main.childs.side.controls.SideInfo
import kotlin.Triple

class SideInfoReceivedLineController(fragment: SideInfoReceivedLineFragment) : BaseController<SideInfoReceivedLineFragment>(fragment = fragment,
    name = ""), SideController {

    /**
     * The SideInfo panel this controller fills; it is exposed through the SideController interface
     * and reused by every createView call.
     */
    override val container: SideInfo = SideInfo()

    /**
     * Each handler below only forwards to the matching fragment action; they are passed to
     * SideInfo as click callbacks so clicks in the panel reach the fragment.
     */
    private val openMoreInfo: () -> Unit = {
        fragment.openMoreInfo()
    }

    private val deleteLine: () -> Unit = {
        fragment.deleteLine()
    }

    private val openFileList: () -> Unit = {
        fragment.openFileList()
    }

    private val openTicketList: () -> Unit = {
        fragment.openTicketList()
    }

    private val openResponsibleList: (Double, Double) -> Unit = { sourceX, sourceY ->
        fragment.openResponsibleList()
    }

    override fun onLocaleChange() {

    }

    override fun bindListeners() {

    }

    override fun onDestroy() {
        clearContainer()
        super.onDestroy()
    }

    fun createView(model : ReceivedLineSideModel, listParameters : List<Triple<String, String, ParameterColor>>){
        // Clearing first lets createView run again with a new model without stacking items from
        // the previous build.
        clearContainer()
        container.apply {
            clearFieldIndexes()

            // Guarded so that repeated builds add the style class only once.
            if (!styleClass.contains("received-line-side")) {
                styleClass.add("received-line-side")
            }

            // Every block is added before the items that name it as parentNode, so the order of
            // these calls matters.
            addBlock("avatar_block")

            addAvatarWithName("avatar_with_label", model.id, model.avatar, model.name, tr(locale = "chat.side_support_line_name_type"), "avatar_block")

            addBlock("about_block")

            addDescriptionItem(
                key = "about_description",
                localePrimary = "chat.side_support_line_about",
                value = model.displayHint,
                icon = Icons.get("side-info"),
                parentNode = "about_block"
            )

            addMoreButton(
                key = "more_button",
                onClick = openMoreInfo,
                url = model.webLink,
                parentNode = "about_block"
            )

            addScheduleBlock(scheduleList = model.schedule, parentNode = "about_block")

            addBlock("parameters_block")

            addDoubleLabel(
                key = "parameters_serial_number",
                labelOne = tr(locale = "chat.side_client_product_number"),
                labelTwo = model.productSerialNumber,
                parentNode = "parameters_block")

            addDoubleLabel(
                key = "parameters_its",
                labelOne = model.itsLevel,
                labelTwo = model.itsTo,
                parentNode = "parameters_block"
            )

            // The custom parameter rows are added only when there is at least one parameter.
            if(listParameters.isNotEmpty()) {
                addCustomBlock(listParameters, "parameters_block")
            }

            addBlock("numeric_block")

            addNumericButton(
                key = "files_list",
                localePrimary = null,
                num = model.files,
                onClick = openFileList,
                icon = Icons.get("side-files"),
                numeral = SideInfo.NUMERAL.FILES,
                parentNode = "numeric_block"
            )

            addNumericButton(
                key = "ticket_list",
                localePrimary = null,
                num = model.tickets,
                onClick = openTicketList,
                icon = Icons.get("side-tickets"),
                numeral = SideInfo.NUMERAL.TASKS,
                parentNode = "numeric_block"
            )

            // Whether the block appears depends on the model's count, while the people themselves
            // come from the fragment's responsiblePersons list.
            if (model.countResponsiblePersons > 0) {
                addBlock("responsible_block")
                // Managers first, then specialists, then everyone else
                val persons = fragment.responsiblePersons.sortedWith { o1, o2 ->
                    if (o1.type == PostType.MANAGER && o2.type != PostType.MANAGER) {
                        return@sortedWith -1
                    }

                    if (o1.type != PostType.MANAGER && o2.type == PostType.MANAGER) {
                        return@sortedWith 1
                    }

                    if (o1.type == PostType.SPEC && o2.type != PostType.SPEC) {
                        return@sortedWith -1
                    }

                    if (o1.type != PostType.SPEC && o2.type == PostType.SPEC) {
                        return@sortedWith 1
                    }

                    // Returning 0 for people of the same rank keeps their original order, since
                    // sortedWith is stable; for example [SPEC A, no type B, MANAGER C] becomes [C,
                    // A, B].
                    return@sortedWith 0
                }

                persons.forEach {
                    // sortedWith returns a new list holding the same model objects, so this
                    // overwrites post on the fragment's models, using an empty string when type is
                    // null.
                    it.post = it.type?.locale ?: ""
                    addResponsiblePerson(
                        key = when(it.type) {
                            PostType.MANAGER -> "responsible_manager"
                            PostType.SPEC -> "responsible_engineer"
                            else -> "responsible_unknown"
                        },
                        id = it.id,
                        avatar = it.avatar,
                        name = it.name,
                        post = it.post,
                        parentNode = "responsible_block"
                    )
                }
            }

            addBlock("disconnect_line")

            // The button is always added, but its enabled state follows model.canDeleteLine.
            addButton(
                key = "disconnect_button",
                labelPrimary = "chat.side_disconnect_line",
                icon = Icons.get(name = "side-red-delete"),
                color = Colors.RED,
                enable = model.canDeleteLine,
                font = FontUtils.FONT_14,
                onClick = deleteLine,
                parentNode = "disconnect_line"
            )

            // Runs only after every block has been filled.
            checkEmptyBlock()
        }
    }
}
