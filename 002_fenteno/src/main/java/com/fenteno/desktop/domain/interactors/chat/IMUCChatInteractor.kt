/*
 * Adds no members of its own, so implementing it means implementing IChatInteractor in full.
 */
package com.fenteno.desktop.domain.interactors.chat

interface IMUCChatInteractor: IChatInteractor {
}
