/*
 * Builds the JavaFX context-menu entry for rerouting a chat treatment from a
 * TreatmentRerouteTargetsResult holding colleagues, support lines and counterparts.
 * createRerouteMenuItemLists is the public entry point: it returns a disabled placeholder when
 * there are no targets, and otherwise one reroute menu that lists colleagues at its top level,
 * followed by submenus for support lines and companies. Each target becomes a CustomMenuItem
 * wrapping a BaseContactViewHolder, and setMenuItemAction ties its click to the caller's callback
 * with that target's id and the shared quote.
 */
package com.fenteno.desktop.chat.chat.base.contextmenu

import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel
import com.fenteno.desktop.chat.ui.components.controls.BaseContactViewHolder
import com.fenteno.desktop.data.repositories.supportline.models.TreatmentRerouteTargetsResult
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import javafx.scene.Node
import javafx.scene.control.CustomMenuItem
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.image.ImageView

/**
 * Holds the target lists and locale service that every menu built by this instance reads from.
 */
class RerouteContextMenuItems(
    private var treatmentResult: TreatmentRerouteTargetsResult,
    private val localeService: ILocale
) {
    /**
     * Turns one target into a CustomMenuItem whose content node is a contact view holder fed the
     * id, avatar and header texts; choosing the item calls action with this id and quote.
     */
    private fun createRerouteMenuItem(
        avatar: String?,
        header: String,
        subHeader: String,
        id: String,
        quote: String? = null,
        action: (id: String, quote: String?) -> Unit,
    ) = CustomMenuItem(
        BaseContactViewHolder().apply {
            setModel(id, avatar, header, subHeader)
            setAvatar(id, avatar, header)
        }
    ).apply {
        setMenuItemAction(id, quote, this, action)
    }

    /**
     * The three callbacks let the caller handle the same quote differently per target kind:
     * colleagues call specAction, support lines lineAction and counterparts companyAction.
     */
    fun createRerouteMenuItemLists(
        quote: String?,
        specAction: (id: String, quote: String?) -> Unit,
        lineAction: (id: String, quote: String?) -> Unit,
        companyAction: (id: String, quote: String?) -> Unit,
    ): RerouteItemModel {
        // No targets at all: show a disabled placeholder entry
        if (
            treatmentResult.colleagues.isEmpty() &&
            treatmentResult.supportLines.isEmpty() &&
            treatmentResult.counterparts == null
        ) {
            return RerouteItemModel(
                quote,
                Menu(localeService.tr("chat.action_reroute_treatment"))
                    .apply {
                        items.add(
                            MenuItem(localeService.tr("placeholder.no_available_colleagues"))
                                .apply {
                                    styleClass.add("contextRerouteMenu")
                                    id = "emptyContextRerouteMenu"
                                    // Disabled so the menu shows the message but offers nothing to
                                    // click.
                                    isDisable = true
                                }
                        )
                    },
            )
        }

        // Reached when any target is present; a non-null but empty counterparts list also lands
        // here and yields a company submenu with no entries.
        val rerouteTreatmentToSpecMenuItem = Menu().apply {
            text = localeService.tr("chat.action_reroute_treatment")
        }
        val rerouteTreatmentToLineMenuItem = Menu().apply {
            text = localeService.tr("chat.action_reroute_to_line_treatment")
            graphic = ImageView(Icons["context-menu-client-reroute-treatment"]?.activeImage)
        }
        val rerouteTreatmentToCompanyMenuItem = Menu().apply {
            text = localeService.tr("chat.action_reroute_to_company_treatment")
            graphic = ImageView(Icons["context-menu-client-reroute-treatment"]?.activeImage)
        }
        val rerouteTreatment = Menu().apply {
            graphic = ImageView(Icons["context-menu-client-reroute-treatment"]?.activeImage)
            text = localeService.tr("chat.action_reroute_treatment")

            with(items) {
                clear()
                if (treatmentResult.colleagues.isNotEmpty()) {
                    // Colleagues are sorted by surname; the header joins surname, name and
                    // lastName, so "Lee", "Ann" and an empty lastName give "Lee Ann " and trim
                    // makes it "Lee Ann".
                    rerouteTreatmentToSpecMenuItem.items.setAll(
                        treatmentResult.colleagues
                            .sortedBy { colleague -> colleague.surname }
                            .map { colleague ->
                                createRerouteMenuItem(
                                    colleague.avatarSmallUrl,
                                    (colleague.surname + " " +
                                        colleague.name + " " +
                                        colleague.lastName).trim(),
                                    colleague.post.ifEmpty {
                                        colleague.departmentName.ifEmpty {
                                            colleague.counterpartName
                                        }
                                    },
                                    colleague.id,
                                    quote,
                                    action = specAction,
                                )
                            }
                    )
                    // The colleague items are staged in the spec submenu but copied into the
                    // top-level list here, so they appear flat rather than under a submenu of
                    // their own.
                    addAll(rerouteTreatmentToSpecMenuItem.items)
                    // A separator is added only when a line or company submenu follows, so the
                    // colleague list never ends with a stray divider.
                    if (
                        treatmentResult.supportLines.isNotEmpty() ||
                        treatmentResult.counterparts != null
                    ) {
                        add(SeparatorMenuItem())
                    }
                }

                // Support lines are sorted by name and placed in their own submenu, with the
                // company name as the sub-header.
                if (treatmentResult.supportLines.isNotEmpty()) {
                    rerouteTreatmentToLineMenuItem.items.setAll(
                        treatmentResult.supportLines
                            .sortedBy { supportLine -> supportLine.name }
                            .map { supportLine ->
                                createRerouteMenuItem(
                                    supportLine.avatarSmall,
                                    supportLine.name,
                                    supportLine.companyName,
                                    supportLine.id,
                                    quote,
                                    action = lineAction,
                                )
                            }
                    )
                    add(rerouteTreatmentToLineMenuItem)
                }

                // Added whenever counterparts is non-null; each sub-header uses brandName, falling
                // back to regionName when the brand is empty.
                treatmentResult.counterparts?.let {
                    rerouteTreatmentToCompanyMenuItem.items.setAll(
                        it.sortedBy { counterpart -> counterpart.name }
                            .map { counterpart ->
                                createRerouteMenuItem(
                                    "",
                                    counterpart.name,
                                    counterpart.brandName.ifEmpty { counterpart.regionName },
                                    counterpart.id,
                                    quote,
                                    action = companyAction,
                                )
                            }
                    )
                    add(rerouteTreatmentToCompanyMenuItem)
                }
            }
        }

        return RerouteItemModel(
            quote,
            rerouteTreatment,
        )
    }

    private fun setMenuItemAction(
        id: String,
        quote: String?,
        item: MenuItem,
        action: (id: String, quote: String?) -> Unit
    ) {
        // The lambda captures id and quote when the item is built, so each item reports its own
        // target even though all items of one kind share the callback.
        item.setOnAction {
            action(id, quote)
        }
    }
}
