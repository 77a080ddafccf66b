/*
 * Builds the JavaFX context menu for rerouting a treatment from the TreatmentRerouteTargetsResult
 * held by the instance. createRerouteMenuItemLists sorts colleagues, support lines and
 * counterparts and turns each one into a CustomMenuItem through createRerouteMenuItem. Each item
 * shows a BaseContactViewHolder, and setMenuItemAction wires its click to the matching caller
 * callback. Colleagues go straight into the top menu, while support lines and counterparts each
 * get their own submenu. The finished menu is returned together with the quote in a
 * RerouteItemModel.
 */
package com.fenteno.desktop.ui.custom.contextmenu.reroute

import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.repositories.supportline.models.TreatmentRerouteTargetsResult
import com.fenteno.desktop.ui.custom.BaseContactViewHolder
import javafx.scene.Node
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView

/**
 * Класс кастомных меню айтемов для перенаправления.
 */
class RerouteContextMenuItems(
    private var treatmentResult: TreatmentRerouteTargetsResult
) {

    //region Private functions

    private fun createRerouteMenuItem(
        avatar: String?,
        header: String,
        subHeader: String,
        id: String,
        quote: String?,
        action: (id: String, quote: String?) -> Unit,
    ): CustomMenuItem {
        // The row node shows header as its primary text and subHeader as its secondary text, and
        // header is also passed as the name for the avatar.
        val holder: Node = BaseContactViewHolder().apply {
            setModel(
                id = id,
                avatar = avatar,
                primary = header,
                secondary = subHeader,
            )
            setAvatar(id = id, uriAddress = avatar, name = header)
        }

        return CustomMenuItem(holder).apply {
            // The callback fires with this item's own id and quote, so one shared action can serve
            // every target in a list.
            setMenuItemAction(id = id, quote = quote, item = this, action = action)
        }
    }

    private fun setMenuItemAction(
        id: String,
        quote: String?,
        item: MenuItem,
        action: (id: String, quote: String?) -> Unit
    ) {
        // The id and quote are captured when the item is built and are not read again when it is
        // clicked.
        item.setOnAction {
            action.invoke(id, quote)
        }
    }

    //endregion Private functions

    //region Public functions

    /**
     * Сформировать заполнение нодов кастомного меню.
     *
     * @param quote Цитата для перенаправления.
     * @param specAction Действие для перенаправления на специалиста.
     * @param lineAction Действие для перенаправления на линию.
     * @param companyAction Действие для перенаправления на контрагента.
     *
     * @return Готовые блоки нодов кастомного меню.
     */
    fun createRerouteMenuItemLists(
        quote: String?,
        specAction: (id: String, quote: String?) -> Unit,
        lineAction: (id: String, quote: String?) -> Unit,
        companyAction: (id: String, quote: String?) -> Unit
    ): RerouteItemModel {
        // The menu collapses to a placeholder only when there are no colleagues, no support lines
        // and the counterparts list is null. A non-null but empty counterparts list still takes
        // the full path below.
        if (treatmentResult.colleagues.isEmpty() &&
            treatmentResult.supportLines.isEmpty() &&
            treatmentResult.counterparts == null
        ) {
            val menu = Menu(tr("chat.action_reroute_treatment")).apply {
                items.add(
                    MenuItem(tr("placeholder.no_available_colleagues")).apply {
                        styleClass.add("contextRerouteMenu")
                        id = "emptyContextRerouteMenu"
                        // The placeholder is disabled so it cannot be clicked, and no callback is
                        // ever called from it.
                        isDisable = true
                    }
                )
            }

            return RerouteItemModel(
                quote = quote,
                menu = menu,
            )
        }

        // This menu only holds the colleague rows while they are built, and the menu itself is
        // never added to the result.
        val rerouteTreatmentToSpecMenuItem = Menu().apply {
            text = tr("chat.action_reroute_treatment")
        }

        val rerouteTreatmentToLineMenuItem = Menu().apply {
            text = tr("chat.action_reroute_to_line_treatment")
            graphic = ImageView(
                Icons["context-menu-client-reroute-treatment"]?.activeImage
            )
        }

        val rerouteTreatmentToCompanyMenuItem = Menu().apply {
            text = tr("chat.action_reroute_to_company_treatment")
            graphic = ImageView(
                Icons["context-menu-client-reroute-treatment"]?.activeImage
            )
        }

        // This is the single menu returned to the caller, and the groups below are appended to it
        // in the order colleagues, support lines, counterparts.
        val rerouteTreatment = Menu().apply {
            graphic = ImageView(
                Icons["context-menu-client-reroute-treatment"]?.activeImage
            )
            text = tr("chat.action_reroute_treatment")
            items.clear()
        }

        if (treatmentResult.colleagues.isNotEmpty()) {
            // Colleagues are sorted by surname and get a null quote, unlike support lines.
            rerouteTreatmentToSpecMenuItem.items.setAll(
                treatmentResult.colleagues.sortedBy { it.surname }.map {
                    // For example, surname "A", name "B" and an empty lastName give "A B ", which
                    // trim turns into "A B". The subheader falls back from post to departmentName
                    // to counterpartName, moving on each time the previous value is empty.
                    createRerouteMenuItem(
                        avatar = it.avatarSmall,
                        header = "${it.surname} ${it.name} ${it.lastName}".trim(),
                        subHeader = it.post.ifEmpty {
                            it.departmentName.ifEmpty {
                                it.counterpartName
                            }
                        },
                        id = it.id,
                        quote = null,
                        action = specAction,
                    )
                }
            )

            // Colleague rows are placed directly in the top menu rather than in a nested submenu.
            rerouteTreatment.items.addAll(rerouteTreatmentToSpecMenuItem.items)

            // The separator is added only when colleagues exist and at least one more group
            // follows, so it never ends the menu.
            if (treatmentResult.supportLines.isNotEmpty() || treatmentResult.counterparts != null) {
                rerouteTreatment.items.add(SeparatorMenuItem())
            }
        }

        if (treatmentResult.supportLines.isNotEmpty()) {
            // Only support-line rows receive the caller's quote, and they are sorted by name.
            rerouteTreatmentToLineMenuItem.items.setAll(
                treatmentResult.supportLines.sortedBy { it.name }.map {
                    createRerouteMenuItem(
                        avatar = it.avatarSmall,
                        header = it.name,
                        subHeader = it.companyName,
                        id = it.id,
                        quote = quote,
                        action = lineAction,
                    )
                }
            )

            rerouteTreatment.items.add(rerouteTreatmentToLineMenuItem)
        }

        // A null list skips this group, while a non-null list adds the submenu even when the list
        // is empty.
        treatmentResult.counterparts?.let { contractor ->
            rerouteTreatmentToCompanyMenuItem.items.setAll(
                contractor.sortedBy { it.name }.map {
                    // Counterparts get an empty avatar and show brandName as the subheader, or
                    // regionName when brandName is empty.
                    createRerouteMenuItem(
                        avatar = "",
                        header = it.name,
                        subHeader = it.brandName.ifEmpty { it.regionName },
                        id = it.id,
                        quote = null,
                        action = companyAction,
                    )
                }
            )

            rerouteTreatment.items.add(rerouteTreatmentToCompanyMenuItem)
        }

        // The quote is kept in the model even though only support-line items pass it to their
        // callback.
        return RerouteItemModel(
            quote = quote,
            menu = rerouteTreatment,
        )
    }

    //endregion Public functions
}
