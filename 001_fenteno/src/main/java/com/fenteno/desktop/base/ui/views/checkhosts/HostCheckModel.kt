/*
 * Holds one host and port to check, plus its observable check status. The status starts as
 * IN_PROGRESS and becomes AVAILABLE or UNAVAILABLE through setHostAvailability. The cell reads
 * these properties when it renders.
 */
package com.fenteno.desktop.base.ui.views.checkhosts

import com.fenteno.desktop.app.enums.Protocol
import com.fenteno.desktop.base.ui.views.checkhosts.HostCheckModel.Companion.HostCheckStatus.*

import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty

class HostCheckModel(
    hostName: String,
    port: Int,
    val secure: Boolean,
    val protocol: Protocol
) {
    val hostNameProperty = SimpleStringProperty(hostName)
    val hostPortProperty = SimpleIntegerProperty(port)
    val checkStatusProperty = SimpleObjectProperty(IN_PROGRESS)

    /**
     * Copies only the status, and only when the host names are equal. Ports are not compared, so a
     * model with the same name on another port still copies.
     */
    fun assign(other: HostCheckModel) {
        if (other.hostNameProperty.get() == this.hostNameProperty.get()) {
            this.checkStatusProperty.set(other.checkStatusProperty.value)
        }
    }

    /**
     * true maps to AVAILABLE and false to UNAVAILABLE. This method never sets IN_PROGRESS.
     */
    fun setHostAvailability(status: Boolean) {
        if (status) {
            this.checkStatusProperty.set(AVAILABLE)
        } else {
            this.checkStatusProperty.set(UNAVAILABLE)
        }
    }

    companion object {
        enum class HostCheckStatus {
            IN_PROGRESS, AVAILABLE, UNAVAILABLE
        }
    }

}
