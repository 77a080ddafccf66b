/*
 * Shows a centred header and description when a ticket's file list is empty, with both texts taken
 * from localisation keys. Because the class implements Localizable, onLocaleChange re-runs
 * setTextToTheNeededType so the labels follow the current locale.
 */
package com.fenteno.desktop.ui.stages.ticket.files.filelist

import com.fenteno.desktop.ConnectApplication
import com.fenteno.desktop.base.ui.interfaces.Localizable
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.services.locale.ILocale
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.text.TextAlignment

class EmptyTicketFileListPlaceholder : StackPane(), Localizable {

  override val locale: ILocale
      get() {
        return ConnectApplication.uiComponent.locale
      }

  override fun onLocaleChange() {
    setTextToTheNeededType()
  }

  private val header = Label().apply {
    id = "labelTicketFileListPlaceholder"
    accessibleText = id
    styleClass.addAll("size-14", "color-grey-80")
    alignment = Pos.CENTER
    textAlignment = TextAlignment.CENTER
    isWrapText = true
    StackPane.setAlignment(this, Pos.CENTER)
  }

  private val description = Label().apply {
    id = "descriptionTicketFileListPlaceholder"
    accessibleText = id
    styleClass.addAll("size-12", "color-grey-80")
    alignment = Pos.CENTER
    textAlignment = TextAlignment.CENTER
    isWrapText = true
  }

  private val labelContainer = VBox().apply {
    id = "labelContainerTicketFileListPlaceholder"
    // Min, pref and max heights are pinned to 150, so the block keeps the same height however the
    // text wraps.
    minHeight = 150.0
    prefHeight = 150.0
    maxHeight = 150.0
    spacing = 16.0
    alignment = Pos.CENTER
    children.addAll(header, description)
    StackPane.setAlignment(this, Pos.CENTER)
  }

  init {
    // Initializers run in declaration order, so header and description already exist when their
    // text is set here.
    setTextToTheNeededType()
    styleClass.addAll("empty-ticket-file-list-placeholder")
    children.add(labelContainer)
  }

  private fun setTextToTheNeededType() {
    header.text = tr("tickets.empty_file_list_placeholder_header")
    description.text = tr("tickets.empty_file_list_placeholder_text")
  }
}
