/*
 * Returns the agent entries for the recipient list, as supplied by the fragment's
 * getAgentsForList.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment

import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.BaseForwardMessageMemberModel

internal fun ForwardMessageDialogFragment.fetchAgents(): List<BaseForwardMessageMemberModel> = getAgentsForList()
