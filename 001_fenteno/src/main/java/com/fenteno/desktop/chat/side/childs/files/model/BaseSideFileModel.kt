/*
 * Common base that lets section headers and file entries sort together by date.
 */
package com.fenteno.desktop.chat.side.childs.files.model

import javafx.beans.property.ObjectProperty
import org.joda.time.DateTime

abstract class BaseSideFileModel: Comparable<BaseSideFileModel>{
    open lateinit var dateTimeForSort: ObjectProperty<DateTime>
}
