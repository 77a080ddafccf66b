/*
 * Gives the chat-action data classes one shared empty marker type.
 */
package com.fenteno.desktop.chat.chat.base.controller.interfaces.actions.actionsmodels

interface IChatActionsModel
