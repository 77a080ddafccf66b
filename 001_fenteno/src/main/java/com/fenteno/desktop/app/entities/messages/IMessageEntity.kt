/*
 * Empty marker type that the linkedMessage fields use to refer to a message.
 */
package com.fenteno.desktop.app.entities.messages

interface IMessageEntity
