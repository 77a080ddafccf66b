/*
 * Common supertype that lets file entries and section headers sort together by one observable date
 * property.
 */
package com.fenteno.desktop.ui.stages.main.childs.side.childs.files.model

import javafx.beans.property.ObjectProperty
import org.joda.time.DateTime

abstract class BaseSideFileModel : Comparable<BaseSideFileModel> {

    open lateinit var dateTimeForSort: ObjectProperty<DateTime>
}
