/*
 * Draws a filter chip: a title label clipped to 135 in FONT_14, followed by a close icon unless
 * the marker resets all filters. A primary click on the icon, or on the label of a RESET_FILTERS
 * marker, calls the control's onCloseAction with the marker type and its filter state. Hovering
 * the label fires TicketsTooltipEvent SHOW and HIDE events, and these carry the full, unclipped
 * title, so a clipped chip can still show its whole text. setNewLabelText replaces the title
 * later, as FilterMarker.updateLocale does when the locale changes.
 */
package com.fenteno.desktop.ticketpage.controls.fields.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.chat.events.TicketsTooltipEvent
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ticketpage.controls.fields.FilterMarker
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment.FilterMarkerType
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.control.SkinBase
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox

class FilterMarkerSkin(
    control: FilterMarker,
    var originalTitle: String,
    internal val type: FilterMarkerType
) : SkinBase<FilterMarker>(control) {
    private val rootPane: HBox
    private val titleLabel: Label
    private val icon: IconImage
    /**
     * The widest the visible title may be. Wider text is cut to this width with a trailing
     * ellipsis.
     */
    private val maxTitleWidth = 135.0
    /**
     * Measured once from the constructor title; setNewLabelText measures and clips its own text
     * without updating this value.
     */
    private val originalTitleWidth = computeTextWidth(FontUtils.FONT_14, originalTitle, 0.0)

    /**
     * Worked example: a title measuring 150 is clipped with "..." to fit 135, while one measuring
     * 100 is shown unchanged. This initializer runs before init, so titleLabel is built from the
     * clipped text.
     */
    private var title = if (originalTitleWidth > maxTitleWidth) {
        computeClippedText(
            FontUtils.FONT_14,
            originalTitle,
            OverrunStyle.ELLIPSIS,
            "...",
            maxTitleWidth
        )
    } else {
        originalTitle
    }

    init {
        // Reset chips get their own style class instead of filter-marker, so they can be styled
        // apart.
        rootPane = HBox().apply {
            if (type == FilterMarkerType.RESET_FILTERS) {
                styleClass.addAll("filter-marker-reset-all")
            } else {
                styleClass.addAll("filter-marker")
            }
        }

        titleLabel = Label(title).apply {
            styleClass.addAll("size-14")
            if (type == FilterMarkerType.RESET_FILTERS) {
                // setAll replaces the size-14 class added just above with size-14 plus white-text,
                // leaving exactly those two classes.
                styleClass.setAll("size-14", "white-text")

                // Only the reset chip's label closes it. On other chips the label just drives
                // tooltips, and the close icon does the dismissing.
                onMouseClicked = EventHandler {
                    if (it.button == MouseButton.PRIMARY) {
                        control.onCloseAction?.invoke(type, control.filterState)
                    }
                }

                // The reset chip has no icon after its label, so the label carries the right and
                // bottom padding itself. Other labels leave 4 on the right for the icon.
                HBox.setMargin(this, Insets(5.0, 10.0, 5.0, 8.0))
            } else {
                HBox.setMargin(this, Insets(5.0, 4.0, 0.0, 8.0))
            }
            // infoText is originalTitle, not title, so the tooltip shows the full text even when
            // the label is clipped.
            onMouseEntered = EventHandler {
                //Запрос отобразить тултип
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.SHOW,
                        type = control.type.defineTooltipType(),
                        infoText = originalTitle,
                        mouse = it
                    )
                )
            }
            // HIDE sends the same tooltip type with an empty text.
            onMouseExited = EventHandler {
                //Запрос скрыть тултип
                fireEvent(
                    TicketsTooltipEvent(
                        TicketsTooltipEvent.State.HIDE,
                        type = control.type.defineTooltipType(),
                        infoText = "",
                        mouse = it
                    )
                )
            }
        }

        icon = IconImage().apply {
            // The icon starts with the regular image, and this is null if Icons has no
            // filter-marker-close entry.
            icon = Icons.get("filter-marker-close")?.regular
            prefWidth = 24.0
            prefHeight = 24.0
            HBox.setMargin(this, Insets(5.0, 0.0, 0.0, 0.0))
        }

        // setAll makes the label the first child of the row, and the only child for reset chips.
        rootPane.children.setAll(titleLabel)
        if (type != FilterMarkerType.RESET_FILTERS) {
            rootPane.children.add(icon)
        }
        // The HBox becomes the single child of the skin, and so of the control.
        children.setAll(rootPane)

        // Swaps between the hover and regular images as the pointer enters and leaves the icon.
        icon.hoverProperty().addListener { _, _, newValue ->
            setIcon(newValue)
        }

        // Only the primary button dismisses. A null onCloseAction makes the click do nothing.
        icon.onMouseClicked = EventHandler {
            if (it.button == MouseButton.PRIMARY) {
                control.onCloseAction?.invoke(type, control.filterState)
            }
        }
    }

    private fun setIcon(isHover: Boolean) {
        if (isHover) {
            // Falls back to the regular image when no hover variant is registered.
            icon.icon = (Icons.get("filter-marker-close")?.hover)
                ?: Icons.get("filter-marker-close")?.regular
        } else {
            icon.icon = Icons.get("filter-marker-close")?.regular
        }
    }

    fun setNewLabelText(text: String) {
        // Sets the label to the text, clipped the same way as the constructor title.
        originalTitle = text
        // Measures the new text again. originalTitle now holds the full text, so the next tooltip
        // shows it unclipped.
        title = if (computeTextWidth(FontUtils.FONT_14, text, 0.0) > maxTitleWidth) {
            computeClippedText(
                FontUtils.FONT_14,
                text,
                OverrunStyle.ELLIPSIS,
                "...",
                maxTitleWidth
            )
        } else {
            text
        }
        titleLabel.text = title
    }

    /**
     * Maps marker types to tooltip types. The names differ for EXECUTER, CUSTOMER and
     * SUBSCRIPTION, and any other value, RESET_FILTERS included, yields UNKNOWN.
     */
    private fun FilterMarkerType.defineTooltipType(): TicketsTooltipEvent.Type = when (this) {
        FilterMarkerType.STATUS -> TicketsTooltipEvent.Type.STATUS
        FilterMarkerType.PRIORITY -> TicketsTooltipEvent.Type.PRIORITY
        FilterMarkerType.CHANNEL -> TicketsTooltipEvent.Type.CHANNEL
        FilterMarkerType.LINE -> TicketsTooltipEvent.Type.LINE
        FilterMarkerType.KIND -> TicketsTooltipEvent.Type.KIND
        FilterMarkerType.TYPE -> TicketsTooltipEvent.Type.TYPE
        FilterMarkerType.EXECUTER -> TicketsTooltipEvent.Type.EXECUTOR
        FilterMarkerType.CUSTOMER -> TicketsTooltipEvent.Type.INITIATOR_COUNTERPART
        FilterMarkerType.SUBSCRIPTION -> TicketsTooltipEvent.Type.EYE
        else -> TicketsTooltipEvent.Type.UNKNOWN
    }
}
