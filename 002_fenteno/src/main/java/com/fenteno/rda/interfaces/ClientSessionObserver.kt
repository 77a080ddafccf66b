package com.fenteno.rda.interfaces

/**
 * Наблюдатель сессии
 */
interface ClientSessionObserver :
    RdaAgentIpcStateListener,
    RdaSessionConnectionStateListener
