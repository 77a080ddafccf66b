/*
 * Base for Flowless chat cells that keep their current item and an items list, leaving node
 * creation to subclasses.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.flowlesschat

import javafx.collections.ObservableList
import javafx.scene.Node
import org.fxmisc.flowless.Cell

@Suppress("MemberVisibilityCanBePrivate")
abstract class FlowlessCell<T, C : Node>(item: T, val items: ObservableList<T>) : Cell<T, C>{
  var item: T = item
  private set
  /**
   * A null newItem is ignored, so item keeps its last value.
   */
  override fun updateItem(newItem: T?) {
    if (newItem != null)
      this.item = newItem
  }
}
