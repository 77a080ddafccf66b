/*
 * Skin for a FilterMarker chip that shows a filter's title and, for most marker types, a close
 * icon. The title is measured once with FONT_14 and ellipsized to fit 135 pixels. The full text is
 * kept in originalTitle and sent in TicketsTooltipEvent when the pointer hovers over the label.
 * Clicking the close icon, or the title of a RESET_FILTERS marker, calls the control's
 * onCloseAction with the marker type and control.filterState. RESET_FILTERS markers get a
 * different style class and no icon.
 */
package com.fenteno.desktop.ui.custom.controls.field.skins

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.computeTextWidth
import com.fenteno.desktop.base.ui.utils.computeClippedText
import com.fenteno.desktop.ui.custom.controls.field.FilterMarker
import com.fenteno.desktop.ui.stages.main.childs.tickets.events.TicketsTooltipEvent
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment.FilterMarkerType

import javafx.geometry.Insets
import javafx.scene.control.Label
import javafx.scene.control.OverrunStyle
import javafx.scene.control.SkinBase
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox

class FilterMarkerSkin(
    control: FilterMarker,
    originalTitle: String,
    private val type: FilterMarkerType,
): SkinBase<FilterMarker>(control) {

    // Лейбла в маркере
    var originalTitle = originalTitle
    /**
     * Width limit in pixels for the visible title; wider titles are clipped with an ellipsis.
     */
    private val maxTitleWidth = 135.0
    private val originalTitleWidth = computeTextWidth(FontUtils.FONT_14, originalTitle, 0.0)
    /**
     * Evaluated once from the constructor argument. For example, a title measuring 180 pixels
     * exceeds 135 and is cut to fit 135 with a trailing "...", while a 120-pixel title is shown
     * unchanged.
     */
    private var title = if (originalTitleWidth > maxTitleWidth){
        computeClippedText(FontUtils.FONT_14, originalTitle, OverrunStyle.ELLIPSIS, "...", maxTitleWidth)
    } else {
        originalTitle
    }

    // Главный контейнер
    private val rootPane = HBox()

    // Заголовок маркера
    private val titleLabel = Label(title).apply {
        this.styleClass += "size-14"
        if (this@FilterMarkerSkin.type == FilterMarkerType.RESET_FILTERS) {
            // setAll also drops the Label's default "label" style class, leaving only these two
            // for the reset marker.
            this.styleClass.setAll("size-14", "white-text")
            setOnMouseClicked {
                if (it.button == MouseButton.PRIMARY)
                    // Only a primary-button click triggers it; the reset marker has no icon, so
                    // this click handler is its only close action.
                    control.onCloseAction?.invoke(this@FilterMarkerSkin.type, control.filterState)
            }
            HBox.setMargin(this, Insets(5.0, 10.0, 5.0, 8.0))
        } else {
            HBox.setMargin(this, Insets(5.0, 4.0, 0.0, 8.0))
        }
        setOnMouseEntered {
            val state = TicketsTooltipEvent.State.SHOW
            // Uses the control's own type, not the skin's constructor argument.
            val type = defineTooltipType(control.type)
            this.fireEvent(
                TicketsTooltipEvent(
                    state,
                    type,
                    this@FilterMarkerSkin.originalTitle,
                    it
                )
            )
        }
        setOnMouseExited {
            val state = TicketsTooltipEvent.State.HIDE
            val type = defineTooltipType(control.type)
            this.fireEvent(
                TicketsTooltipEvent(
                    state,
                    type,
                    "",
                    it
                )
            )
        }
    }

    // Иконка маркера
    private val icon = IconImage().apply {
        // Starts with the regular variant; setIcon switches variants on hover.
        icon = Icons["filter-marker-close"]?.regular
        prefWidth = 24.0
        prefHeight = 24.0
        HBox.setMargin(this, Insets(5.0, 0.0, 0.0, 0.0))
    }

    init {
        // The title is added first so the icon sits to its right inside the HBox.
        rootPane.children.setAll(titleLabel)
        if (type != FilterMarkerType.RESET_FILTERS)
            rootPane.children.add(icon)
        children.setAll(rootPane)

        if (type == FilterMarkerType.RESET_FILTERS) {
            rootPane.styleClass += "filter-marker-reset-all"
        } else {
            rootPane.styleClass += "filter-marker"
        }

        // The hover listener is attached even for reset markers, where the icon is never shown.
        icon.hoverProperty().addListener { _, _, newValue -> setIcon(newValue) }
        icon.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY)
                control.onCloseAction?.invoke(type, control.filterState)
        }
    }

    private fun setIcon(isHover: Boolean) {
        if (isHover) {
            // Falls back to the regular variant when no hover variant exists.
            icon.icon = Icons["filter-marker-close"]?.hover ?: Icons["filter-marker-close"]?.regular
        } else {
            icon.icon = Icons["filter-marker-close"]?.regular
        }
    }

    fun setNewLabelText(text: String) {
        // The new text is not measured or clipped, so the 135-pixel limit applied at construction
        // does not apply here; the tooltip also starts using this text.
        originalTitle = text
        titleLabel.text = text
    }

    private fun defineTooltipType (markerType: FilterMarkerType): TicketsTooltipEvent.Type {
        // Any type without its own branch, including RESET_FILTERS, maps to UNKNOWN.
        return when (markerType) {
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
}
