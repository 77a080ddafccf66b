/*
 * Empty marker type extended by the install-related listener interfaces.
 */
package com.fenteno.desktop.data.services.update.processors

interface IUpdateListener
