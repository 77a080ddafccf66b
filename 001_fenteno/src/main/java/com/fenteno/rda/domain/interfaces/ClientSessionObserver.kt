/*
 * Joins the agent IPC state listener and the session connection state listener into one type and
 * adds no members of its own.
 */
package com.fenteno.rda.domain.interfaces

import com.fenteno.rda.core.data.interfaces.RdaAgentIpcStateListener
import com.fenteno.rda.core.data.interfaces.RdaSessionConnectionStateListener

interface ClientSessionObserver : RdaAgentIpcStateListener, RdaSessionConnectionStateListener {
}
