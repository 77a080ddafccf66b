package com.fenteno.desktop.chat.chat.base.views.flowlesschat

import javafx.beans.binding.Bindings
import javafx.beans.binding.DoubleBinding
import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.control.ScrollBar
import javafx.scene.layout.Pane
import javafx.scene.layout.Region

import org.fxmisc.flowless.Virtualized
import org.fxmisc.flowless.VirtualFlow

/**
 * The chat feed's scroll pane: Flowless's VirtualizedScrollPane with its vertical bar exposed, the
 * bar position as a fraction of its range (0 at one end, 1 at the other) and a placeholder node
 * shown while the flow has no visible cells.
 */
class VirtualizedScrollPane<V>(content: V) : org.fxmisc.flowless.VirtualizedScrollPane<V>(content)
        where V : Region, V : Virtualized {

    val vbar: ScrollBar = children.filterIsInstance<ScrollBar>().first { it.orientation == Orientation.VERTICAL }

    val vBarPositionProperty: DoubleBinding = Bindings.createDoubleBinding(
        { if (vbar.max > vbar.min) (vbar.value - vbar.min) / (vbar.max - vbar.min) else 0.0 },
        vbar.valueProperty(), vbar.minProperty(), vbar.maxProperty()
    )

    private var placeholder: Node? = null

    fun addPlaceholder(node: Node?) {
        placeholder?.let { (it.parent as? Pane)?.children?.remove(it) }
        placeholder = node
        if (node == null) return
        node.isManaged = false
        val flow = content as? VirtualFlow<*, *>
        if (flow != null) {
            // The flow's cell list as its own layout fills it: visibleCells() lays the whole flow out at each call.
            val cells = flow.visibleCells()
            node.visibleProperty().bind(Bindings.createBooleanBinding({ cells.isEmpty() }, cells))
        }
        requestLayout()
    }

    /**
     * A scroll of the feed starts again: the bars are laid out anew to follow the content.
     */
    fun onScrollStarted() {
        requestLayout()
    }

    override fun layoutChildren() {
        super.layoutChildren()
        // Flowless's pane lets go of its bars' bindings on any change of its own children, so the placeholder stands
        // over the pane in the pane's parent (upright, as it is not in the flipped pane).
        placeholder?.let { if (it.parent == null) (parent as? Pane)?.children?.add(it) }
        placeholder?.resizeRelocate(layoutX, layoutY, width, height)
    }
}
