/*
 * Assembles the main window's dependency graph from eleven parent components and uses it to fill
 * the members of the main window fragment, its controller, its navigator and two menu-button
 * views. A caller sets each parent on the Builder, and build() rejects any that is missing before
 * passing all of them to MainWindowComponentImpl. That constructor runs seventeen wiring steps in
 * a fixed order. The steps first wrap parent getters in small provider classes, then combine those
 * into Dagger factories and assisted-factory providers, and each step reads fields that earlier
 * steps assigned. The inject methods then call get() on the finished providers and on parent
 * getters to set the target's members.
 */
package com.fenteno.desktop.di.components;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane_Factory;
import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.base.ui.utils.XmppUtils_Factory;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog_Factory;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog_Factory_Impl;
import com.fenteno.desktop.chat.businesscontact.controller.BusinessContactChatController;
import com.fenteno.desktop.chat.businesscontact.controller.BusinessContactChatController_Factory;
import com.fenteno.desktop.chat.businesscontact.controller.BusinessContactChatController_Factory_Impl;
import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment_Factory;
import com.fenteno.desktop.chat.businesscontactcloud.controller.BusinessContactCloudController;
import com.fenteno.desktop.chat.businesscontactcloud.controller.BusinessContactCloudController_Factory;
import com.fenteno.desktop.chat.businesscontactcloud.controller.BusinessContactCloudController_Factory_Impl;
import com.fenteno.desktop.chat.businesscontactcloud.fragment.BusinessContactCloudFragment_Factory;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell_Factory;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CallCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CallCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CallCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CreateTicketCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CreateTicketCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CreateTicketCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.FileCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.FileCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.FileCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.NotificationPartnerCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.NotificationPartnerCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.NotificationPartnerCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PartnerReportCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PartnerReportCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PartnerReportCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PreviewCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PreviewCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PreviewCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.QualityCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.QualityCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.QualityCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TicketHistoryTextCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TicketHistoryTextCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TicketHistoryTextCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler_Factory;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.chat.base.utils.IUrlUtils;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.cells.CommentMessageCell;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.cells.CommentMessageCell_Factory;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.cells.CommentMessageCell_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.controller.CommentDialogController;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.controller.CommentDialogController_Factory;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.controller.CommentDialogController_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView_Factory;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller.ForwardMessageDialogController;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller.ForwardMessageDialogController_Factory;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller.ForwardMessageDialogController_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller.PinnedMessageDialogController;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller.PinnedMessageDialogController_Factory;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller.PinnedMessageDialogController_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane_Factory;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller.SendFileDialogController;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller.SendFileDialogController_Factory;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller.SendFileDialogController_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell_Factory;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell_Factory_Impl;
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController;
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController_Factory;
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController_Factory_Impl;
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment_Factory;
import com.fenteno.desktop.chat.clientusercloud.controller.ClientUserCloudChatController;
import com.fenteno.desktop.chat.clientusercloud.controller.ClientUserCloudChatController_Factory;
import com.fenteno.desktop.chat.clientusercloud.controller.ClientUserCloudChatController_Factory_Impl;
import com.fenteno.desktop.chat.clientusercloud.fragment.ClientUserCloudChatFragment_Factory;
import com.fenteno.desktop.chat.colleague.controller.ColleagueChatController;
import com.fenteno.desktop.chat.colleague.controller.ColleagueChatController_Factory;
import com.fenteno.desktop.chat.colleague.controller.ColleagueChatController_Factory_Impl;
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment_Factory;
import com.fenteno.desktop.chat.colleaguecloud.controller.ColleagueCloudChatController;
import com.fenteno.desktop.chat.colleaguecloud.controller.ColleagueCloudChatController_Factory;
import com.fenteno.desktop.chat.colleaguecloud.controller.ColleagueCloudChatController_Factory_Impl;
import com.fenteno.desktop.chat.colleaguecloud.fragment.ColleagueCloudChatFragment_Factory;
import com.fenteno.desktop.chat.conference.controller.ConferenceChatController;
import com.fenteno.desktop.chat.conference.controller.ConferenceChatController_Factory;
import com.fenteno.desktop.chat.conference.controller.ConferenceChatController_Factory_Impl;
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment_Factory;
import com.fenteno.desktop.chat.contextmenu.clients.ListClientsContextMenuBuilder_Factory;
import com.fenteno.desktop.chat.contextmenu.contacts.ListContactsContextMenuBuilder;
import com.fenteno.desktop.chat.contextmenu.line.ListLinesContextMenuBuilder;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.core.utils.FileUtils;
import com.fenteno.desktop.chat.core.utils.FileUtils_Factory;
import com.fenteno.desktop.chat.di.factory.ListClientsContextMenuBuilderFactory;
import com.fenteno.desktop.chat.di.factory.ListClientsContextMenuBuilderFactory_Impl;
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment;
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment_Factory;
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment_Factory_Impl;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ClientChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ClientChatSearch_Factory;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ConferenceChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ConferenceChatSearch_Factory;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.P2PChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.P2PChatSearch_Factory;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.SupportLineChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.SupportLineChatSearch_Factory;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModelFactory;
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModelFactory_Factory;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell;
import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers.ListLinesNormalController;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers.ListLinesNormalController_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers.ListLinesNormalController_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers.ListLinesSearchableController;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers.ListLinesSearchableController_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers.ListLinesSearchableController_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment_Factory_Impl;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator_Factory;
import com.fenteno.desktop.chat.receivedline.controller.ReceivedLineChatController;
import com.fenteno.desktop.chat.receivedline.controller.ReceivedLineChatController_Factory;
import com.fenteno.desktop.chat.receivedline.controller.ReceivedLineChatController_Factory_Impl;
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment_Factory;
import com.fenteno.desktop.chat.receivedlinecloud.controller.ReceivedLineCloudChatController;
import com.fenteno.desktop.chat.receivedlinecloud.controller.ReceivedLineCloudChatController_Factory;
import com.fenteno.desktop.chat.receivedlinecloud.controller.ReceivedLineCloudChatController_Factory_Impl;
import com.fenteno.desktop.chat.receivedlinecloud.fragment.ReceivedLineCloudChatFragment_Factory;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.base.controls.SideInfo_Factory;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment_Factory;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.base.hints.cell.HintCell;
import com.fenteno.desktop.chat.side.base.hints.cell.HintCell_Factory;
import com.fenteno.desktop.chat.side.base.hints.cell.HintCell_Factory_Impl;
import com.fenteno.desktop.chat.side.base.hints.controller.SideInfoHintsController;
import com.fenteno.desktop.chat.side.base.hints.controller.SideInfoHintsController_Factory;
import com.fenteno.desktop.chat.side.base.hints.controller.SideInfoHintsController_Factory_Impl;
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment;
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment_Factory;
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListView;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListViewSkin;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListViewSkin_Factory;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListViewSkin_Factory_Impl;
import com.fenteno.desktop.chat.side.base.hints.list.HintsListView_Factory;
import com.fenteno.desktop.chat.side.childs.client.controller.SideInfoClientController;
import com.fenteno.desktop.chat.side.childs.client.controller.SideInfoClientController_Factory;
import com.fenteno.desktop.chat.side.childs.client.controller.SideInfoClientController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment;
import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment_Factory;
import com.fenteno.desktop.chat.side.childs.client.fragment.SideInfoClientFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController_Factory;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.controller.SideInfoCloudBusinessContactController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.CloudSideInfoBusinessContactFragment;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.CloudSideInfoBusinessContactFragment_Factory;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.CloudSideInfoBusinessContactFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.SideInfoBusinessContactFragment;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.SideInfoBusinessContactFragment_Factory;
import com.fenteno.desktop.chat.side.childs.cloudbusinesscontact.fragment.SideInfoBusinessContactFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudclient.controller.SideInfoCloudClientController;
import com.fenteno.desktop.chat.side.childs.cloudclient.controller.SideInfoCloudClientController_Factory;
import com.fenteno.desktop.chat.side.childs.cloudclient.controller.SideInfoCloudClientController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment;
import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment_Factory;
import com.fenteno.desktop.chat.side.childs.cloudclient.fragment.SideInfoCloudClientFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.controller.SideInfoCloudColleagueController;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.controller.SideInfoCloudColleagueController_Factory;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.controller.SideInfoCloudColleagueController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment_Factory;
import com.fenteno.desktop.chat.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.controller.SideInfoCloudReceivedLineController;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.controller.SideInfoCloudReceivedLineController_Factory;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.controller.SideInfoCloudReceivedLineController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment_Factory;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.colleague.controller.SideInfoColleagueController;
import com.fenteno.desktop.chat.side.childs.colleague.controller.SideInfoColleagueController_Factory;
import com.fenteno.desktop.chat.side.childs.colleague.controller.SideInfoColleagueController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment;
import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment_Factory;
import com.fenteno.desktop.chat.side.childs.colleague.fragment.SideInfoColleagueFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeCell;
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeCell_Factory;
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeCell_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeViewHolder;
import com.fenteno.desktop.chat.side.childs.commongroups.cell.CommonGroupBadgeViewHolder_Factory;
import com.fenteno.desktop.chat.side.childs.commongroups.controller.SideInfoCommonGroupController;
import com.fenteno.desktop.chat.side.childs.commongroups.controller.SideInfoCommonGroupController_Factory;
import com.fenteno.desktop.chat.side.childs.commongroups.controller.SideInfoCommonGroupController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment_Factory;
import com.fenteno.desktop.chat.side.childs.commongroups.fragment.SideInfoCommonGroupFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListView;
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListViewSkin;
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListViewSkin_Factory;
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListViewSkin_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.commongroups.list.SideInfoCommonGroupListView_Factory;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.controller.ConferenceMemberInfoController;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.controller.ConferenceMemberInfoController_Factory;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.controller.ConferenceMemberInfoController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment_Factory;
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.controller.ConferenceSettingsController;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.controller.ConferenceSettingsController_Factory;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.controller.ConferenceSettingsController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment_Factory;
import com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.conference.controllers.SideInfoConferenceController;
import com.fenteno.desktop.chat.side.childs.conference.controllers.SideInfoConferenceController_Factory;
import com.fenteno.desktop.chat.side.childs.conference.controllers.SideInfoConferenceController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment_Factory;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileCell;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileCell_Factory;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileCell_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileViewHolder;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileViewHolder_Factory;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileViewHolder_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ClientsSideFilesController;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ClientsSideFilesController_Factory;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ClientsSideFilesController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ConferenceSideFilesController;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ConferenceSideFilesController_Factory;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ConferenceSideFilesController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ContactsSideFilesController;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ContactsSideFilesController_Factory;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.ContactsSideFilesController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.SupportLineSideFilesController;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.SupportLineSideFilesController_Factory;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.SupportLineSideFilesController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment_Factory;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ClientsSideFilesFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ConferenceSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ConferenceSideFilesFragment_Factory;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ConferenceSideFilesFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment_Factory;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.ContactsSideFilesFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.SupportLineSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.SupportLineSideFilesFragment_Factory;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.SupportLineSideFilesFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListViewSkin;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListViewSkin_Factory;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListViewSkin_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView_Factory;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.receivedline.controller.SideInfoReceivedLineController;
import com.fenteno.desktop.chat.side.childs.receivedline.controller.SideInfoReceivedLineController_Factory;
import com.fenteno.desktop.chat.side.childs.receivedline.controller.SideInfoReceivedLineController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment;
import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment_Factory;
import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeCell;
import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeCell_Factory;
import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeCell_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeViewHolder;
import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeViewHolder_Factory;
import com.fenteno.desktop.chat.side.childs.tickets.controller.SideInfoTicketsController;
import com.fenteno.desktop.chat.side.childs.tickets.controller.SideInfoTicketsController_Factory;
import com.fenteno.desktop.chat.side.childs.tickets.controller.SideInfoTicketsController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment;
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment_Factory;
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListView;
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListViewSkin;
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListViewSkin_Factory;
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListViewSkin_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListView_Factory;
import com.fenteno.desktop.chat.side.utils.SideUtils;
import com.fenteno.desktop.chat.side.utils.SideUtils_Factory;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel_Factory;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.EmojiObject;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.EmojiObject_Factory;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.EmojiObject_Factory_Impl;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField_Factory;
import com.fenteno.desktop.chat.utils.QuoteForwardUtils;
import com.fenteno.desktop.chat.utils.QuoteForwardUtils_Factory;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService;
import com.fenteno.desktop.core.data.services.network.INetworkService;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.PlatformComponent;
import com.fenteno.desktop.di.components.core.SharedCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.components.logic.LogicComponent;
import com.fenteno.desktop.di.components.logic.SharedLogicComponent;
import com.fenteno.desktop.di.components.ui.BaseUIComponent;
import com.fenteno.desktop.di.components.ui.UIComponent;
import com.fenteno.desktop.domain.domain.api.exceptions.IApiExceptionsController;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.domain.interactors.comments.ICommentInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IClientsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.IContactsSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ISupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.CpuLoadMonitor;
import com.fenteno.desktop.domain.service.performance.FunctionCallMonitor;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.grammar.ISpellChecker;
import com.fenteno.desktop.home.fragments.HomePageFragment;
import com.fenteno.desktop.home.fragments.HomePageFragment_Factory;
import com.fenteno.desktop.home.fragments.HomePageFragment_Factory_Impl;
import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder;
import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder_Factory;
import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder_Factory_Impl;
import com.fenteno.desktop.home.treatments.cells.TreatmentViewHolder;
import com.fenteno.desktop.home.treatments.cells.TreatmentViewHolder_Factory;
import com.fenteno.desktop.home.treatments.cells.TreatmentViewHolder_Factory_Impl;
import com.fenteno.desktop.home.treatments.controllers.HomeTicketsController;
import com.fenteno.desktop.home.treatments.controllers.HomeTicketsController_Factory;
import com.fenteno.desktop.home.treatments.controllers.HomeTicketsController_Factory_Impl;
import com.fenteno.desktop.home.treatments.controllers.HomeTreatmentsController;
import com.fenteno.desktop.home.treatments.controllers.HomeTreatmentsController_Factory;
import com.fenteno.desktop.home.treatments.controllers.HomeTreatmentsController_Factory_Impl;
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment;
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment_Factory;
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment_Factory_Impl;
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment;
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment_Factory;
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment_Factory_Impl;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.notification.controller.NotificationController;
import com.fenteno.desktop.notification.controller.NotificationController_Factory;
import com.fenteno.desktop.notification.controller.NotificationController_Factory_Impl;
import com.fenteno.desktop.notification.fragment.NotificationFragment;
import com.fenteno.desktop.notification.fragment.NotificationFragment_Factory;
import com.fenteno.desktop.notification.fragment.NotificationFragment_Factory_Impl;
import com.fenteno.desktop.notification.modeladapter.DefaultModelFillAdapter;
import com.fenteno.desktop.notification.modeladapter.DefaultModelFillAdapter_Factory;
import com.fenteno.desktop.notification.modeladapter.DefaultModelFillAdapter_Factory_Impl;
import com.fenteno.desktop.notification.modeladapter.MacOSModelFillAdapter;
import com.fenteno.desktop.notification.modeladapter.MacOSModelFillAdapter_Factory;
import com.fenteno.desktop.notification.modeladapter.MacOSModelFillAdapter_Factory_Impl;
import com.fenteno.desktop.notification.views.NotificationControl;
import com.fenteno.desktop.notification.views.NotificationControl_Factory;
import com.fenteno.desktop.notification.views.NotificationControl_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.MacOSNativeNotificationSkin;
import com.fenteno.desktop.notification.views.skins.MacOSNativeNotificationSkin_Factory;
import com.fenteno.desktop.notification.views.skins.MacOSNativeNotificationSkin_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.StackedNotificationSkin;
import com.fenteno.desktop.notification.views.skins.StackedNotificationSkin_Factory;
import com.fenteno.desktop.notification.views.skins.StackedNotificationSkin_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentClient;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentClient_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentClient_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentGroup;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentGroup_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentGroup_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentP2P;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentP2P_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentP2P_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentSupportLine;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentSupportLine_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentSupportLine_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.TicketEventContent;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.TicketEventContent_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.TicketEventContent_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel_Factory_Impl;
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment;
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment_Factory;
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment_Factory_Impl;
import com.fenteno.desktop.page.contacts.listpage.fragments.ContactsListPageFragment;
import com.fenteno.desktop.page.contacts.listpage.fragments.ContactsListPageFragment_Factory;
import com.fenteno.desktop.page.contacts.listpage.fragments.ContactsListPageFragment_Factory_Impl;
import com.fenteno.desktop.page.di.BusinessContactChatFragmentFactory;
import com.fenteno.desktop.page.di.BusinessContactChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.BusinessContactCloudFragmentFactory;
import com.fenteno.desktop.page.di.BusinessContactCloudFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ClientUserChatFragmentFactory;
import com.fenteno.desktop.page.di.ClientUserChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ClientUserCloudChatFragmentFactory;
import com.fenteno.desktop.page.di.ClientUserCloudChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ColleagueChatFragmentFactory;
import com.fenteno.desktop.page.di.ColleagueChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ColleagueCloudChatFragmentFactory;
import com.fenteno.desktop.page.di.ColleagueCloudChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ConferenceChatFragmentFactory;
import com.fenteno.desktop.page.di.ConferenceChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ReceivedLineChatFragmentFactory;
import com.fenteno.desktop.page.di.ReceivedLineChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ReceivedLineCloudChatFragmentFactory;
import com.fenteno.desktop.page.di.ReceivedLineCloudChatFragmentFactory_Impl;
import com.fenteno.desktop.page.page.controller.ChatPageController;
import com.fenteno.desktop.page.page.controller.ChatPageController_Factory;
import com.fenteno.desktop.page.page.controller.ChatPageController_Factory_Impl;
import com.fenteno.desktop.page.page.fragment.ChatPageFragment;
import com.fenteno.desktop.page.page.fragment.ChatPageFragment_Factory;
import com.fenteno.desktop.page.page.fragment.ChatPageFragment_Factory_Impl;
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment;
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment_Factory;
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment_Factory_Impl;
import com.fenteno.desktop.platform.fileprocess.IAgentProcessController;
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment;
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment_Factory;
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment_Factory_Impl;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment;
import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment;
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment;
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.notificationspage.fragment.NotificationSettingsFragment;
import com.fenteno.desktop.settings.childs.notificationspage.fragment.NotificationSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment;
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment_Factory;
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment;
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment_Factory;
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment_Factory;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment;
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.voippage.fragment.VoipSettingsFragment;
import com.fenteno.desktop.settings.childs.voippage.fragment.VoipSettingsFragment_Factory;
import com.fenteno.desktop.settings.fragment.SettingsPageFragment;
import com.fenteno.desktop.settings.fragment.SettingsPageFragment_Factory;
import com.fenteno.desktop.settings.fragment.SettingsPageFragment_Factory_Impl;
import com.fenteno.desktop.style.ICssPropertyLoader;
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell;
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell_Factory;
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell_Factory_Impl;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCell;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCellViewHolder;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCellViewHolder_Factory;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCellViewHolder_Factory_Impl;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCell_Factory;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCell_Factory_Impl;
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView;
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView_Factory;
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView_Factory_Impl;
import com.fenteno.desktop.ticket.details.base.models.ITicketHistoryModelFabric;
import com.fenteno.desktop.ticket.details.base.models.TicketHistoryModelFabric;
import com.fenteno.desktop.ticket.details.base.models.TicketHistoryModelFabric_Factory;
import com.fenteno.desktop.ticket.details.stage.TicketStage;
import com.fenteno.desktop.ticket.details.stage.TicketStage_Factory;
import com.fenteno.desktop.ticket.details.stage.TicketStage_Factory_Impl;
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController;
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController_Factory;
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController_Factory_Impl;
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment;
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment_Factory;
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment_Factory_Impl;
import com.fenteno.desktop.ticketpage.dialogs.filter.FilterDialogFragment;
import com.fenteno.desktop.ticketpage.dialogs.filter.FilterDialogFragment_Factory;
import com.fenteno.desktop.ticketpage.dialogs.filter.FilterDialogFragment_Factory_Impl;
import com.fenteno.desktop.ticketpage.fragments.TicketsListFragment;
import com.fenteno.desktop.ticketpage.fragments.TicketsListFragment_Factory;
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment;
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment_Factory;
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment_Factory_Impl;
import com.fenteno.desktop.ticketpage.navigation.TicketNavigator;
import com.fenteno.desktop.ticketpage.navigation.TicketNavigator_Factory;
import com.fenteno.desktop.ticketpage.navigation.TicketNavigator_Factory_Impl;
import com.fenteno.desktop.ticketpage.utils.TicketTimeUtils;
import com.fenteno.desktop.ticketpage.utils.TicketTimeUtils_Factory;
import com.fenteno.desktop.tray.IApplicationTray;
import com.fenteno.desktop.ui.custom.controls.field.MenuButtonWithLabelField;
import com.fenteno.desktop.ui.custom.controls.field.MenuButtonWithLabelField_MembersInjector;
import com.fenteno.desktop.ui.custom.controls.field.skins.MenuButtonWithLabelFieldSkin;
import com.fenteno.desktop.ui.custom.controls.field.skins.MenuButtonWithLabelFieldSkin_MembersInjector;
import com.fenteno.desktop.ui.fragments.AppBaseFragment_MembersInjector;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.ui.stages.main.controllers.MainWindowController;
import com.fenteno.desktop.ui.stages.main.controllers.MainWindowController_MembersInjector;
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment;
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.navigator.MainWindowFragmentNavigator;
import com.fenteno.desktop.ui.stages.main.navigator.MainWindowFragmentNavigator_MembersInjector;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray_Factory;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray_Factory_Impl;
import com.fenteno.desktop.ui.utils.NotificationUtils;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment_Factory;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment_Factory_Impl;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage_Factory;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage_Factory_Impl;
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment;
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment_Factory;
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment_Factory_Impl;
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment;
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment_Factory;
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment_Factory_Impl;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holds the wiring for the main window's object graph; every binding here is a provider, so
 * objects are built on each get() call rather than when the graph is assembled.
 */
// Dagger component implementation for the main window. Among other bindings, it wires the
// side-panel conference, cloud colleague and business contact factories, and the chat side
// fragment, from the providers gathered for them.
/**
 * Generated Dagger implementation of the main window component.
 */
/**
 * Holds only the nested implementation of MainWindowComponent; the outer class keeps no state of
 * its own.
 */
// The nested provider classes fetch each dependency of the main window from its parent component.
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PointlessArithmeticExpression",
    "NullableProblems",
    "SuspiciousMethodCalls"
})
public final class DaggerMainWindowComponent {
  // Private, so instances of the outer class never exist; all access goes through the static
  // builder() method.
  private DaggerMainWindowComponent() {
  }

  // Returns a new, empty Builder on each call, so two callers never see each other's parent
  // components.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the eleven parent components. Setters can run in any order and can be repeated, with
  // the last value winning. Completeness is checked only in build(), so a half-filled Builder is
  // harmless until build() is called.
  public static final class Builder {
    /**
     * Each of these fields stays null until its setter runs, and build() treats null as not set.
     */
    private ContextComponent contextComponent;

    private UIComponent uIComponent;

    private BaseUIComponent baseUIComponent;

    private UtilsComponent utilsComponent;

    private AppCoreComponent appCoreComponent;

    private LogicComponent logicComponent;

    private SharedLogicComponent sharedLogicComponent;

    private SharedCoreComponent sharedCoreComponent;

    private PlatformComponent platformComponent;

    private ChatComponent chatComponent;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * checkNotNull throws NullPointerException at once for a null argument, so no setter can
     * record null. Returning this lets the calls chain, as in
     * builder().contextComponent(c).uIComponent(u) and so on, ending with build().
     */
    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public Builder uIComponent(UIComponent uIComponent) {
      this.uIComponent = Preconditions.checkNotNull(uIComponent);
      return this;
    }

    /**
     * Supplies the CSS property loader, emoji controller, emoji decoder and screen DPI listener,
     * which the wiring steps wrap in provider classes. The component keeps no field for this
     * parent after construction.
     */
    public Builder baseUIComponent(BaseUIComponent baseUIComponent) {
      this.baseUIComponent = Preconditions.checkNotNull(baseUIComponent);
      return this;
    }

    /**
     * Supplies the log and locale services and both date-time utilities. Nearly every factory in
     * the graph receives the log and locale providers built from this parent, and the inject
     * methods and monitor builders also read its log and locale getters directly.
     */
    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    /**
     * Supplies the network service for the check-hosts dialog and the sound utilities for chat
     * fragments, notification views and the main window fragment.
     */
    public Builder appCoreComponent(AppCoreComponent appCoreComponent) {
      this.appCoreComponent = Preconditions.checkNotNull(appCoreComponent);
      return this;
    }

    /**
     * The parent most bindings come from. The interactors, the XMPP controller, the idle worker,
     * the current user repository, the file error handler, the function call monitor and the API
     * exceptions controller are all read from it, either through provider classes or directly in
     * injectMainWindowFragment.
     */
    public Builder logicComponent(LogicComponent logicComponent) {
      this.logicComponent = Preconditions.checkNotNull(logicComponent);
      return this;
    }

    /**
     * Supplies the anonymous interactor and centrifuge controller used by the remote page and two
     * settings pages, and the RDA preferences interactor that injectMainWindowFragment reads
     * directly.
     */
    public Builder sharedLogicComponent(SharedLogicComponent sharedLogicComponent) {
      this.sharedLogicComponent = Preconditions.checkNotNull(sharedLogicComponent);
      return this;
    }

    /**
     * Supplies only the image loader, which is used by message cells, side panels, ticket and home
     * view holders and the main window navigator.
     */
    public Builder sharedCoreComponent(SharedCoreComponent sharedCoreComponent) {
      this.sharedCoreComponent = Preconditions.checkNotNull(sharedCoreComponent);
      return this;
    }

    /**
     * Its agent process controller is read directly in injectMainWindowFragment, and no provider
     * class wraps this parent.
     */
    public Builder platformComponent(PlatformComponent platformComponent) {
      this.platformComponent = Preconditions.checkNotNull(platformComponent);
      return this;
    }

    /**
     * Supplies the dialog and side panel navigators, the lines and contacts context menu builders,
     * chat feed utilities, both message model fabrics, the spell checker and the URL utilities.
     */
    public Builder chatComponent(ChatComponent chatComponent) {
      this.chatComponent = Preconditions.checkNotNull(chatComponent);
      return this;
    }

    /**
     * Supplies the application tray and the root navigator, so only the tray factory and the
     * intercepting browser stage depend on it.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Checks the parents in declaration order, and checkBuilderRequirement throws
     * IllegalStateException naming the class of the first one still null. For example, if only
     * chatComponent and appComponent were left unset, the error names ChatComponent. A Builder can
     * be built again, which yields a second graph with its own provider fields over the same
     * parent objects.
     */
    public MainWindowComponent build() {
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(uIComponent, UIComponent.class);
      Preconditions.checkBuilderRequirement(baseUIComponent, BaseUIComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(appCoreComponent, AppCoreComponent.class);
      Preconditions.checkBuilderRequirement(logicComponent, LogicComponent.class);
      Preconditions.checkBuilderRequirement(sharedLogicComponent, SharedLogicComponent.class);
      Preconditions.checkBuilderRequirement(sharedCoreComponent, SharedCoreComponent.class);
      Preconditions.checkBuilderRequirement(platformComponent, PlatformComponent.class);
      Preconditions.checkBuilderRequirement(chatComponent, ChatComponent.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // The eleven parents have distinct types, so a wrong argument order here would fail to
      // compile rather than mix up parents silently.
      return new MainWindowComponentImpl(contextComponent, uIComponent, baseUIComponent, utilsComponent, appCoreComponent, logicComponent, sharedLogicComponent, sharedCoreComponent, platformComponent, chatComponent, appComponent);
    }
  }

  /**
   * Implements MainWindowComponent by forwarding each binding to a parent component. None of the
   * providers below creates an object. Each one calls a getter on one parent, so moving a binding
   * to another parent means changing the matching provider here.
   */
  // Holds the parent components the main window draws from. BaseUIComponent is not among these
  // fields, so only the providers built with it keep a reference to it.
  private static final class MainWindowComponentImpl implements MainWindowComponent {
    /**
     * The parents kept as fields are the eight that the inject methods and the four object
     * builders read directly at injection time. The provider classes hold their own references, so
     * these fields are not what they use.
     */
    private final UtilsComponent utilsComponent;

    private final LogicComponent logicComponent;

    private final SharedLogicComponent sharedLogicComponent;

    private final AppCoreComponent appCoreComponent;

    private final PlatformComponent platformComponent;

    private final ChatComponent chatComponent;

    private final ContextComponent contextComponent;

    private final SharedCoreComponent sharedCoreComponent;

    private final MainWindowComponentImpl mainWindowComponentImpl = this;

    /**
     * Provider fields are non-final because the initialize steps assign them rather than field
     * initializers. Each is written once during construction and only read afterwards, by later
     * steps or by the inject methods.
     */
    Provider<IApplicationTray> getApplicationTrayProvider;

    Provider<IProfileInteractor> getProfileInteractorProvider;

    Provider<IXmppInteractor> getXmppInteractorProvider;

    Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<ILocale> getLocaleServiceProvider;

    /**
     * The bare factory keeps the six tray dependencies. factoryProvider wraps it into the assisted
     * MainWindowTray.Factory that the main window fragment receives.
     */
    MainWindowTray_Factory mainWindowTrayProvider;

    Provider<MainWindowTray.Factory> factoryProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<IAnonymousInteractor> getAnonymousInteractorProvider;

    Provider<IRdaByCodeInteractor> getRdaByCodeInteractorProvider;

    Provider<ILinkInteractor> getLinkInteractorProvider;

    Provider<ICentrifugeController> getCentrifugeControllerProvider;

    Provider<ILogService> getLogServiceProvider;

    /**
     * This field pairing is used throughout: the _Factory field holds a consumer's dependency
     * providers, and the numbered factoryProvider field after it exposes the assisted factory the
     * consumer calls with its run-time arguments.
     */
    RemotePageFragment_Factory remotePageFragmentProvider;

    Provider<RemotePageFragment.Factory> factoryProvider2;

    Provider<IRootNavigator> getRootNavigatorProvider;

    Provider<WebPreferenceInteractor> getWebPreferenceInteractorProvider;

    InterceptingBrowserFragment_Factory interceptingBrowserFragmentProvider;

    Provider<InterceptingBrowserFragment.Factory> factoryProvider3;

    InterceptingBrowserStage_Factory interceptingBrowserStageProvider;

    Provider<InterceptingBrowserStage.Factory> factoryProvider4;

    Provider<IRdaInteractor> getRdaInteractorProvider;

    Provider<IUpdateInteractor> getUpdateInteractorProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    InfoProfileFragment_Factory infoProfileFragmentProvider;

    Provider<InfoProfileFragment.Factory> factoryProvider5;

    PasswordChangeFragment_Factory passwordChangeFragmentProvider;

    Provider<PasswordChangeFragment.Factory> factoryProvider6;

    ProfilePageFragment_Factory profilePageFragmentProvider;

    Provider<ProfilePageFragment.Factory> factoryProvider7;

    Provider<IIdleSystemService> getIdleSystemWorkerProvider;

    Provider<ICurrentUserRepository> getCurrentUserRepositoryProvider;

    Provider<ISupportLinesInteractor> getSupportLinesInteractorProvider;

    Provider<IXmppController> getXmppControllerProvider;

    Provider<ICssPropertyLoader> getCssPropertyLoaderProvider;

    Provider<INetworkService> getNetworkServiceProvider;

    CheckHostsDialog_Factory checkHostsDialogProvider;

    Provider<CheckHostsDialog.Factory> factoryProvider8;

    GeneralSettingsFragment_Factory generalSettingsFragmentProvider;

    Provider<GeneralSettingsFragment.Factory> factoryProvider9;

    Provider<IMediaInteractor> getMediaInteractorProvider;

    /**
     * A plain provider rather than an assisted factory. The settings page receives this provider
     * itself, and because nothing caches it, each get() builds a new VoipSettingsFragment.
     */
    Provider<VoipSettingsFragment> voipSettingsFragmentProvider;

    /**
     * Same shape as the VoIP field: it is passed unchanged to the settings page and builds a new
     * fragment on each get().
     */
    Provider<NotificationSettingsFragment> notificationSettingsFragmentProvider;

    Provider<IQrCodeInteractor> getQrCodeInteractorProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    DevicesSettingsFragment_Factory devicesSettingsFragmentProvider;

    Provider<DevicesSettingsFragment.Factory> factoryProvider10;

    Provider<IFileInteractor> getFileInteractorProvider;

    FilesSettingsFragment_Factory filesSettingsFragmentProvider;

    Provider<FilesSettingsFragment.Factory> factoryProvider11;

    Provider<IAuthInteractor> getAuthInteractorProvider;

    RaSettingsFragment_Factory raSettingsFragmentProvider;

    Provider<RaSettingsFragment.Factory> factoryProvider12;

    SettingsPageFragment_Factory settingsPageFragmentProvider;

    Provider<SettingsPageFragment.Factory> factoryProvider13;

    Provider<IForwardMessageDialogNavigator> getForwardMessageDialogNavigatorProvider;

    Provider<IGroupDialogNavigator> getGroupDialogNavigatorProvider;

    Provider<ListLinesContextMenuBuilder> getListLinesContextMenuBuilderProvider;

    Provider<ISupportLineChatInteractor> getSupportLineChatInteractorProvider;

    Provider<ICallInteractor> getCallInteractorProvider;

    Provider<ITypingService> getTypingServiceProvider;

    Provider<ISidePanelNavigator> getSidePanelNavigatorProvider;

    Provider<ILastMessageModelFabric> getLastMessageModelFabricProvider;

    Provider<IEmojiController> getEmojiControllerProvider;

    Provider<IChatFeedUtils> getChatFeedUtilsProvider;

    SupportLineCell_Factory supportLineCellProvider;

    Provider<SupportLineCell.Factory> factoryProvider14;

    ListLinesNormalController_Factory listLinesNormalControllerProvider;

    Provider<ListLinesNormalController.Factory> factoryProvider15;

    ListLinesNormalFragment_Factory listLinesNormalFragmentProvider;

    Provider<ListLinesNormalFragment.Factory> factoryProvider16;

    ListLinesSearchableController_Factory listLinesSearchableControllerProvider;

    Provider<ListLinesSearchableController.Factory> factoryProvider17;

    ListLinesSearchableFragment_Factory listLinesSearchableFragmentProvider;

    Provider<ListLinesSearchableFragment.Factory> factoryProvider18;

    Provider<IChatSearchInteractor> getChatSearchInteractorProvider;

    /**
     * The four chat search strategies are plain providers handed to the chat search fragment. None
     * is cached, so every get() on one of them yields a new strategy object.
     */
    Provider<SupportLineChatSearch> supportLineChatSearchProvider;

    Provider<ClientChatSearch> clientChatSearchProvider;

    Provider<IContactsInteractor> getContactsInteractorProvider;

    Provider<P2PChatSearch> p2PChatSearchProvider;

    Provider<ConferenceChatSearch> conferenceChatSearchProvider;

    ListChatSearchFragment_Factory listChatSearchFragmentProvider;

    Provider<ListChatSearchFragment.Factory> factoryProvider19;

    SupportLinesListPageFragment_Factory supportLinesListPageFragmentProvider;

    Provider<SupportLinesListPageFragment.Factory> factoryProvider20;

    Provider<IClientUserChatInteractor> getClientUserChatInteractorProvider;

    Provider<ITreatmentRerouteInteractor> getTreatmentRerouteInteractorProvider;

    /**
     * One provider shared by both client list fragments. Because it is unscoped, each of them gets
     * its own ClientUserModelFactory.
     */
    Provider<ClientUserModelFactory> clientUserModelFactoryProvider;

    Provider<ITicketsInteractor> getTicketsInteractorProvider;

    ListClientsContextMenuBuilder_Factory listClientsContextMenuBuilderProvider;

    /**
     * Wraps the clients context-menu builder, which is built in this component, as an assisted
     * factory. The lines and contacts menu builders come ready-made from ChatComponent instead.
     */
    Provider<ListClientsContextMenuBuilderFactory> listClientsContextMenuBuilderFactoryProvider;

    ListClientsNormalFragment_Factory listClientsNormalFragmentProvider;

    Provider<ListClientsNormalFragment.Factory> factoryProvider21;

    ListClientsSearchableFragment_Factory listClientsSearchableFragmentProvider;

    Provider<ListClientsSearchableFragment.Factory> factoryProvider22;

    ClientsListPageFragment_Factory clientsListPageFragmentProvider;

    Provider<ClientsListPageFragment.Factory> factoryProvider23;

    Provider<IConferenceManagementInteractor> getConferenceManagementInteractorProvider;

    Provider<IColleagueChatInteractor> getColleagueChatInteractorProvider;

    Provider<IBusinessContactChatInteractor> getBusinessContactChatInteractorProvider;

    Provider<IConferenceChatInteractor> getConferenceChatInteractorProvider;

    Provider<ListContactsContextMenuBuilder> getListContactsContextMenuBuilderProvider;

    ListContactsNormalFragment_Factory listContactsNormalFragmentProvider;

    Provider<ListContactsNormalFragment.Factory> factoryProvider24;

    ListContactsSearchableFragment_Factory listContactsSearchableFragmentProvider;

    Provider<ListContactsSearchableFragment.Factory> factoryProvider25;

    ContactsListPageFragment_Factory contactsListPageFragmentProvider;

    Provider<ContactsListPageFragment.Factory> factoryProvider26;

    Provider<ICommentsDialogNavigator> getCommentsDialogNavigatorProvider;

    Provider<IChatEntityInteractor> getChatEntityInteractorProvider;

    Provider<IImageLoader> getImageLoaderProvider;

    PreviewCellMessage_Factory previewCellMessageProvider;

    Provider<PreviewCellMessage.Factory> factoryProvider27;

    FileCellMessage_Factory fileCellMessageProvider;

    Provider<FileCellMessage.Factory> factoryProvider28;

    TextCellMessage_Factory textCellMessageProvider;

    Provider<TextCellMessage.Factory> factoryProvider29;

    Provider<FileUtils> fileUtilsProvider;

    PartnerReportCellMessage_Factory partnerReportCellMessageProvider;

    Provider<PartnerReportCellMessage.Factory> factoryProvider30;

    NotificationPartnerCellMessage_Factory notificationPartnerCellMessageProvider;

    Provider<NotificationPartnerCellMessage.Factory> factoryProvider31;

    QualityCellMessage_Factory qualityCellMessageProvider;

    Provider<QualityCellMessage.Factory> factoryProvider32;

    CallCellMessage_Factory callCellMessageProvider;

    Provider<CallCellMessage.Factory> factoryProvider33;

    CreateTicketCellMessage_Factory createTicketCellMessageProvider;

    Provider<CreateTicketCellMessage.Factory> factoryProvider34;

    MessageCell_Factory messageCellProvider;

    Provider<MessageCell.Factory> factoryProvider35;

    FlowlessView_Factory flowlessViewProvider;

    Provider<FlowlessView.Factory> factoryProvider36;

    /**
     * Unscoped, so each chat controller that calls get() receives its own pin carousel built from
     * the file interactor, image loader, locale and feed utilities.
     */
    Provider<PinCarousel> pinCarouselProvider;

    ReceivedLineCloudChatController_Factory receivedLineCloudChatControllerProvider;

    Provider<ReceivedLineCloudChatController.Factory> factoryProvider37;

    Provider<IChatMessageModelFabric> getChatMessageModelFabricProvider;

    Provider<ITicketDataInteractor> getTicketDataInteractorProvider;

    Provider<IFileErrorHandler> getFileErrorHandlerProvider;

    Provider<IFunctionCallMonitor> getFunctionCallMonitorProvider;

    MessageClickHandler_Factory messageClickHandlerProvider;

    Provider<MessageClickHandler.Factory> factoryProvider38;

    ReceivedLineCloudChatFragment_Factory receivedLineCloudChatFragmentProvider;

    Provider<ReceivedLineCloudChatFragmentFactory> receivedLineCloudChatFragmentFactoryProvider;

    Provider<IStatisticInteractor> getStatisticInteractorProvider;

    Provider<XmppUtils> xmppUtilsProvider;

    Provider<IEmojiDecoder> getEmojiDecoderProvider;

    SuggestionCell_Factory suggestionCellProvider;

    Provider<SuggestionCell.Factory> factoryProvider39;

    EmojiObject_Factory emojiObjectProvider;

    Provider<EmojiObject.Factory> factoryProvider40;

    Provider<ISpellChecker> getSpellCheckerProvider;

    Provider<IUrlUtils> getUrlUtilsProvider;

    /**
     * Unscoped like the pin carousel. Each chat, dialog and tickets controller that asks for a
     * rich input field gets a separate one.
     */
    Provider<RichInputField> richInputFieldProvider;

    Provider<IScreenDpiChangeListener> getScreenDpiChangeListenerProvider;

    Provider<QuoteAndEditPane> quoteAndEditPaneProvider;

    ClientUserChatController_Factory clientUserChatControllerProvider;

    Provider<ClientUserChatController.Factory> factoryProvider41;

    Provider<INotificationInteractor> getNotificationInteractorProvider;

    Provider<ISoundUtils> getSoundUtilsProvider;

    /**
     * Shared source of emoji panes for the non-cloud chat fragments, the forward, send-file and
     * comment dialog controllers and the tickets fragment. Each get() builds a new pane.
     */
    Provider<EmojiPane> emojiPaneProvider;

    ClientUserChatFragment_Factory clientUserChatFragmentProvider;

    Provider<ClientUserChatFragmentFactory> clientUserChatFragmentFactoryProvider;

    ClientUserCloudChatController_Factory clientUserCloudChatControllerProvider;

    Provider<ClientUserCloudChatController.Factory> factoryProvider42;

    ClientUserCloudChatFragment_Factory clientUserCloudChatFragmentProvider;

    Provider<ClientUserCloudChatFragmentFactory> clientUserCloudChatFragmentFactoryProvider;

    BusinessContactChatController_Factory businessContactChatControllerProvider;

    Provider<BusinessContactChatController.Factory> factoryProvider43;

    BusinessContactChatFragment_Factory businessContactChatFragmentProvider;

    Provider<BusinessContactChatFragmentFactory> businessContactChatFragmentFactoryProvider;

    BusinessContactCloudController_Factory businessContactCloudControllerProvider;

    Provider<BusinessContactCloudController.Factory> factoryProvider44;

    BusinessContactCloudFragment_Factory businessContactCloudFragmentProvider;

    Provider<BusinessContactCloudFragmentFactory> businessContactCloudFragmentFactoryProvider;

    ColleagueChatController_Factory colleagueChatControllerProvider;

    Provider<ColleagueChatController.Factory> factoryProvider45;

    ColleagueChatFragment_Factory colleagueChatFragmentProvider;

    Provider<ColleagueChatFragmentFactory> colleagueChatFragmentFactoryProvider;

    ColleagueCloudChatController_Factory colleagueCloudChatControllerProvider;

    Provider<ColleagueCloudChatController.Factory> factoryProvider46;

    ColleagueCloudChatFragment_Factory colleagueCloudChatFragmentProvider;

    Provider<ColleagueCloudChatFragmentFactory> colleagueCloudChatFragmentFactoryProvider;

    ConferenceChatController_Factory conferenceChatControllerProvider;

    Provider<ConferenceChatController.Factory> factoryProvider47;

    ConferenceChatFragment_Factory conferenceChatFragmentProvider;

    Provider<ConferenceChatFragmentFactory> conferenceChatFragmentFactoryProvider;

    ReceivedLineChatController_Factory receivedLineChatControllerProvider;

    Provider<ReceivedLineChatController.Factory> factoryProvider48;

    ReceivedLineChatFragment_Factory receivedLineChatFragmentProvider;

    Provider<ReceivedLineChatFragmentFactory> receivedLineChatFragmentFactoryProvider;

    Provider<ISupportLineSideInteractor> getSupportLineSideInteractorProvider;

    SideFileViewHolder_Factory sideFileViewHolderProvider;

    Provider<SideFileViewHolder.Factory> factoryProvider49;

    SideFileCell_Factory sideFileCellProvider;

    Provider<SideFileCell.Factory> factoryProvider50;

    SideFilesListViewSkin_Factory sideFilesListViewSkinProvider;

    Provider<SideFilesListViewSkin.Factory> factoryProvider51;

    SideFilesListView_Factory sideFilesListViewProvider;

    Provider<SideFilesListView.Factory> factoryProvider52;

    SupportLineSideFilesController_Factory supportLineSideFilesControllerProvider;

    Provider<SupportLineSideFilesController.Factory> factoryProvider53;

    Provider<ISupportLineSideFilesInteractor> getSupportLineSideFilesInteractorProvider;

    SupportLineSideFilesFragment_Factory supportLineSideFilesFragmentProvider;

    Provider<SupportLineSideFilesFragment.Factory> factoryProvider54;

    Provider<SideUtils> sideUtilsProvider;

    /**
     * The side info control is requested by ten side-panel controllers. Without caching, each
     * get() builds a new SideInfo together with a new SideUtils from sideUtilsProvider.
     */
    Provider<SideInfo> sideInfoProvider;

    SideInfoReceivedLineController_Factory sideInfoReceivedLineControllerProvider;

    Provider<SideInfoReceivedLineController.Factory> factoryProvider55;

    /**
     * Passed as a provider into the ticket badge cell factory, so the cell can obtain view holders
     * itself.
     */
    Provider<TicketBadgeViewHolder> ticketBadgeViewHolderProvider;

    TicketBadgeCell_Factory ticketBadgeCellProvider;

    Provider<TicketBadgeCell.Factory> factoryProvider56;

    SideInfoTicketsListViewSkin_Factory sideInfoTicketsListViewSkinProvider;

    Provider<SideInfoTicketsListViewSkin.Factory> factoryProvider57;

    Provider<SideInfoTicketsListView> sideInfoTicketsListViewProvider;

    SideInfoTicketsController_Factory sideInfoTicketsControllerProvider;

    Provider<SideInfoTicketsController.Factory> factoryProvider58;

    SideInfoTicketsFragment_Factory sideInfoTicketsFragmentProvider;

    Provider<SideInfoTicketsFragment.Factory> factoryProvider59;

    SideInfoReceivedLineFragment_Factory sideInfoReceivedLineFragmentProvider;

    Provider<SideInfoReceivedLineFragment.Factory> factoryProvider60;

    SideInfoCloudReceivedLineController_Factory sideInfoCloudReceivedLineControllerProvider;

    Provider<SideInfoCloudReceivedLineController.Factory> factoryProvider61;

    SideInfoCloudReceivedLineFragment_Factory sideInfoCloudReceivedLineFragmentProvider;

    Provider<SideInfoCloudReceivedLineFragment.Factory> factoryProvider62;

    Provider<CommonGroupBadgeViewHolder> commonGroupBadgeViewHolderProvider;

    CommonGroupBadgeCell_Factory commonGroupBadgeCellProvider;

    Provider<CommonGroupBadgeCell.Factory> factoryProvider63;

    SideInfoCommonGroupListViewSkin_Factory sideInfoCommonGroupListViewSkinProvider;

    Provider<SideInfoCommonGroupListViewSkin.Factory> factoryProvider64;

    Provider<SideInfoCommonGroupListView> sideInfoCommonGroupListViewProvider;

    SideInfoCommonGroupController_Factory sideInfoCommonGroupControllerProvider;

    Provider<SideInfoCommonGroupController.Factory> factoryProvider65;

    SideInfoCommonGroupFragment_Factory sideInfoCommonGroupFragmentProvider;

    Provider<SideInfoCommonGroupFragment.Factory> factoryProvider66;

    Provider<IClientSideInteractor> getClientSideInteractorProvider;

    ClientsSideFilesController_Factory clientsSideFilesControllerProvider;

    Provider<ClientsSideFilesController.Factory> factoryProvider67;

    Provider<IClientsSideFilesInteractor> getClientsSideFilesInteractorProvider;

    ClientsSideFilesFragment_Factory clientsSideFilesFragmentProvider;

    Provider<ClientsSideFilesFragment.Factory> factoryProvider68;

    SideInfoCloudClientController_Factory sideInfoCloudClientControllerProvider;

    Provider<SideInfoCloudClientController.Factory> factoryProvider69;

    SideInfoCloudClientFragment_Factory sideInfoCloudClientFragmentProvider;

    Provider<SideInfoCloudClientFragment.Factory> factoryProvider70;

    SideInfoClientController_Factory sideInfoClientControllerProvider;

    Provider<SideInfoClientController.Factory> factoryProvider71;

    HintCell_Factory hintCellProvider;

    Provider<HintCell.Factory> factoryProvider72;

    HintsListViewSkin_Factory hintsListViewSkinProvider;

    Provider<HintsListViewSkin.Factory> factoryProvider73;

    Provider<HintsListView> hintsListViewProvider;

    SideInfoHintsController_Factory sideInfoHintsControllerProvider;

    Provider<SideInfoHintsController.Factory> factoryProvider74;

    SideInfoHintsFragment_Factory sideInfoHintsFragmentProvider;

    Provider<SideInfoHintsFragment.Factory> factoryProvider75;

    SideInfoClientFragment_Factory sideInfoClientFragmentProvider;

    Provider<SideInfoClientFragment.Factory> factoryProvider76;

    Provider<IColleagueSideInteractor> getColleagueSideInteractorProvider;

    ContactsSideFilesController_Factory contactsSideFilesControllerProvider;

    Provider<ContactsSideFilesController.Factory> factoryProvider77;

    Provider<IContactsSideFilesInteractor> getContactsSideFilesInteractorProvider;

    ContactsSideFilesFragment_Factory contactsSideFilesFragmentProvider;

    Provider<ContactsSideFilesFragment.Factory> factoryProvider78;

    SideInfoColleagueController_Factory sideInfoColleagueControllerProvider;

    Provider<SideInfoColleagueController.Factory> factoryProvider79;

    SideInfoColleagueFragment_Factory sideInfoColleagueFragmentProvider;

    Provider<SideInfoColleagueFragment.Factory> factoryProvider80;

    Provider<IConferenceSideInteractor> getConferenceSideInteractorProvider;

    Provider<IBusinessContactSideInteractor> getBusinessContactSideInteractorProvider;

    ConferenceSideFilesController_Factory conferenceSideFilesControllerProvider;

    Provider<ConferenceSideFilesController.Factory> factoryProvider81;

    Provider<IConferenceSideFilesInteractor> getConferenceSideFilesInteractorProvider;

    ConferenceSideFilesFragment_Factory conferenceSideFilesFragmentProvider;

    Provider<ConferenceSideFilesFragment.Factory> factoryProvider82;

    ConferenceMemberInfoController_Factory conferenceMemberInfoControllerProvider;

    Provider<ConferenceMemberInfoController.Factory> factoryProvider83;

    ConferenceMemberInfoFragment_Factory conferenceMemberInfoFragmentProvider;

    Provider<ConferenceMemberInfoFragment.Factory> factoryProvider84;

    SideInfoConferenceController_Factory sideInfoConferenceControllerProvider;

    Provider<SideInfoConferenceController.Factory> factoryProvider85;

    ConferenceSettingsController_Factory conferenceSettingsControllerProvider;

    Provider<ConferenceSettingsController.Factory> factoryProvider86;

    ConferenceSettingsFragment_Factory conferenceSettingsFragmentProvider;

    Provider<ConferenceSettingsFragment.Factory> factoryProvider87;

    SideInfoConferenceFragment_Factory sideInfoConferenceFragmentProvider;

    Provider<SideInfoConferenceFragment.Factory> factoryProvider88;

    SideInfoCloudColleagueController_Factory sideInfoCloudColleagueControllerProvider;

    Provider<SideInfoCloudColleagueController.Factory> factoryProvider89;

    SideInfoCloudColleagueFragment_Factory sideInfoCloudColleagueFragmentProvider;

    Provider<SideInfoCloudColleagueFragment.Factory> factoryProvider90;

    SideInfoCloudBusinessContactController_Factory sideInfoCloudBusinessContactControllerProvider;

    Provider<SideInfoCloudBusinessContactController.Factory> factoryProvider91;

    CloudSideInfoBusinessContactFragment_Factory cloudSideInfoBusinessContactFragmentProvider;

    Provider<CloudSideInfoBusinessContactFragment.Factory> factoryProvider92;

    SideInfoBusinessContactFragment_Factory sideInfoBusinessContactFragmentProvider;

    Provider<SideInfoBusinessContactFragment.Factory> factoryProvider93;

    ChatSideFragment_Factory chatSideFragmentProvider;

    Provider<ChatSideFragment.Factory> factoryProvider94;

    ConferenceAddMembersPageFragment_Factory conferenceAddMembersPageFragmentProvider;

    Provider<ConferenceAddMembersPageFragment.Factory> factoryProvider95;

    ConferenceSettingsPageFragment_Factory conferenceSettingsPageFragmentProvider;

    Provider<ConferenceSettingsPageFragment.Factory> factoryProvider96;

    CreatingGroupDialogFragment_Factory creatingGroupDialogFragmentProvider;

    Provider<CreatingGroupDialogFragment.Factory> factoryProvider97;

    Provider<QuoteForwardUtils> quoteForwardUtilsProvider;

    ForwardMessageDialogController_Factory forwardMessageDialogControllerProvider;

    Provider<ForwardMessageDialogController.Factory> factoryProvider98;

    Provider<IForwardMessageInteractor> getForwardMessageInteractorProvider;

    ForwardMessageDialogFragment_Factory forwardMessageDialogFragmentProvider;

    Provider<ForwardMessageDialogFragment.Factory> factoryProvider99;

    PinnedMessageDialogController_Factory pinnedMessageDialogControllerProvider;

    Provider<PinnedMessageDialogController.Factory> factoryProvider100;

    PinnedMessageDialogFragment_Factory pinnedMessageDialogFragmentProvider;

    Provider<PinnedMessageDialogFragment.Factory> factoryProvider101;

    SendFileDialogController_Factory sendFileDialogControllerProvider;

    Provider<SendFileDialogController.Factory> factoryProvider102;

    SendFileDialogFragment_Factory sendFileDialogFragmentProvider;

    Provider<SendFileDialogFragment.Factory> factoryProvider103;

    ChatPageFragment_Factory chatPageFragmentProvider;

    Provider<ChatPageFragment.Factory> factoryProvider104;

    Provider<ICommentInteractor> getCommentInteractorProvider;

    CommentMessageCell_Factory commentMessageCellProvider;

    Provider<CommentMessageCell.Factory> factoryProvider105;

    CommentDialogController_Factory commentDialogControllerProvider;

    Provider<CommentDialogController.Factory> factoryProvider106;

    CommentDialogFragment_Factory commentDialogFragmentProvider;

    Provider<CommentDialogFragment.Factory> factoryProvider107;

    Provider<TicketTimeUtils> ticketTimeUtilsProvider;

    Provider<TicketsListFragment> ticketsListFragmentProvider;

    FilterDialogFragment_Factory filterDialogFragmentProvider;

    Provider<FilterDialogFragment.Factory> factoryProvider108;

    TicketsPageFragment_Factory ticketsPageFragmentProvider;

    Provider<TicketsPageFragment.Factory> factoryProvider109;

    TicketFileCellViewHolder_Factory ticketFileCellViewHolderProvider;

    Provider<TicketFileCellViewHolder.Factory> factoryProvider110;

    TicketFileCell_Factory ticketFileCellProvider;

    Provider<TicketFileCell.Factory> factoryProvider111;

    TicketFileListView_Factory ticketFileListViewProvider;

    Provider<TicketFileListView.Factory> factoryProvider112;

    TicketHistoryTextCellMessage_Factory ticketHistoryTextCellMessageProvider;

    Provider<TicketHistoryTextCellMessage.Factory> factoryProvider113;

    TicketMessageCell_Factory ticketMessageCellProvider;

    Provider<TicketMessageCell.Factory> factoryProvider114;

    TicketsController_Factory ticketsControllerProvider;

    Provider<TicketsController.Factory> factoryProvider115;

    Provider<ITicketFilesInteractor> getTicketFilesInteractorProvider;

    Provider<ITicketHistoryInteractor> getTicketHistoryInteractorProvider;

    /**
     * The concrete fabric provider. bindTicketHistoryModelFabricProvider below is the cached view
     * of it, typed by the interface, and it is the one consumers receive.
     */
    Provider<TicketHistoryModelFabric> ticketHistoryModelFabricProvider;

    Provider<ITicketHistoryModelFabric> bindTicketHistoryModelFabricProvider;

    TicketsFragment_Factory ticketsFragmentProvider;

    Provider<TicketsFragment.Factory> factoryProvider116;

    TicketStage_Factory ticketStageProvider;

    Provider<TicketStage.Factory> factoryProvider117;

    TicketNavigator_Factory ticketNavigatorProvider;

    Provider<TicketNavigator.Factory> factoryProvider118;

    Provider<IHomeInteractor> getHomeInteractorProvider;

    TreatmentViewHolder_Factory treatmentViewHolderProvider;

    Provider<TreatmentViewHolder.Factory> factoryProvider119;

    HomeTreatmentsController_Factory homeTreatmentsControllerProvider;

    Provider<HomeTreatmentsController.Factory> factoryProvider120;

    HomeTreatmentsFragment_Factory homeTreatmentsFragmentProvider;

    Provider<HomeTreatmentsFragment.Factory> factoryProvider121;

    TicketsViewHolder_Factory ticketsViewHolderProvider;

    Provider<TicketsViewHolder.Factory> factoryProvider122;

    HomeTicketsController_Factory homeTicketsControllerProvider;

    Provider<HomeTicketsController.Factory> factoryProvider123;

    HomeTicketsFragment_Factory homeTicketsFragmentProvider;

    Provider<HomeTicketsFragment.Factory> factoryProvider124;

    HomePageFragment_Factory homePageFragmentProvider;

    Provider<HomePageFragment.Factory> factoryProvider125;

    MessageLabel_Factory messageLabelProvider;

    Provider<MessageLabel.Factory> factoryProvider126;

    MessageContentClient_Factory messageContentClientProvider;

    Provider<MessageContentClient.Factory> factoryProvider127;

    MessageContentSupportLine_Factory messageContentSupportLineProvider;

    Provider<MessageContentSupportLine.Factory> factoryProvider128;

    MessageContentGroup_Factory messageContentGroupProvider;

    Provider<MessageContentGroup.Factory> factoryProvider129;

    MessageContentP2P_Factory messageContentP2PProvider;

    Provider<MessageContentP2P.Factory> factoryProvider130;

    TicketEventContent_Factory ticketEventContentProvider;

    Provider<TicketEventContent.Factory> factoryProvider131;

    StackedNotificationSkin_Factory stackedNotificationSkinProvider;

    Provider<StackedNotificationSkin.Factory> factoryProvider132;

    MacOSNativeNotificationSkin_Factory macOSNativeNotificationSkinProvider;

    Provider<MacOSNativeNotificationSkin.Factory> factoryProvider133;

    NotificationControl_Factory notificationControlProvider;

    Provider<NotificationControl.Factory> factoryProvider134;

    NotificationController_Factory notificationControllerProvider;

    Provider<NotificationController.Factory> factoryProvider135;

    DefaultModelFillAdapter_Factory defaultModelFillAdapterProvider;

    Provider<DefaultModelFillAdapter.Factory> factoryProvider136;

    MacOSModelFillAdapter_Factory macOSModelFillAdapterProvider;

    Provider<MacOSModelFillAdapter.Factory> factoryProvider137;

    NotificationFragment_Factory notificationFragmentProvider;

    Provider<NotificationFragment.Factory> factoryProvider138;

    ChatPageController_Factory chatPageControllerProvider;

    Provider<ChatPageController.Factory> factoryProvider139;

    TalkPanelFragment_Factory talkPanelFragmentProvider;

    Provider<TalkPanelFragment.Factory> factoryProvider140;

    JoinPanelFragment_Factory joinPanelFragmentProvider;

    Provider<JoinPanelFragment.Factory> factoryProvider141;

    /**
     * Stores the eight parents that are read after construction, then runs the seventeen wiring
     * steps. Their order is their dependency order. initialize3 passes factoryProvider7,
     * factoryProvider9 and factoryProvider10, assigned in initialize2, into the settings page
     * factory. initialize16 passes bindTicketHistoryModelFabricProvider from initialize14 to the
     * notification fragment. Running a step before the one that assigns its inputs would hand null
     * providers to a factory, and that would fail only when the factory first builds something.
     */
    MainWindowComponentImpl(ContextComponent contextComponentParam, UIComponent uIComponentParam,
        BaseUIComponent baseUIComponentParam, UtilsComponent utilsComponentParam,
        AppCoreComponent appCoreComponentParam, LogicComponent logicComponentParam,
        SharedLogicComponent sharedLogicComponentParam, SharedCoreComponent sharedCoreComponentParam,
        PlatformComponent platformComponentParam, ChatComponent chatComponentParam,
        AppComponent appComponentParam) {
      this.utilsComponent = utilsComponentParam;
      this.logicComponent = logicComponentParam;
      this.sharedLogicComponent = sharedLogicComponentParam;
      this.appCoreComponent = appCoreComponentParam;
      this.platformComponent = platformComponentParam;
      this.chatComponent = chatComponentParam;
      this.contextComponent = contextComponentParam;
      this.sharedCoreComponent = sharedCoreComponentParam;
      // Every step receives all eleven parents as parameters, even those it does not touch. The
      // Get*Provider classes are built from these parameters, not from the stored fields, which is
      // how BaseUIComponent and AppComponent reach them.
      initialize(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize2(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize3(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize4(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize5(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize6(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize7(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize8(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      // initialize9 builds the support line side files controller from factoryProvider52, which
      // initialize8 assigned last, so these two calls cannot swap.
      initialize9(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize10(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize11(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize12(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      // initialize13 builds the chat page fragment factory. It gathers chat fragment factories
      // from initialize6 to initialize8 and side panel factories from initialize9 to initialize12.
      initialize13(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize14(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize15(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize16(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      // initialize17 assigns factoryProvider141, the last field injectMainWindowFragment reads.
      // After it returns, every provider field is set.
      initialize17(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
    }

    /**
     * Builds a new NotificationUtils on every call, and nothing caches it, so each injected
     * fragment gets its own. checkNotNullFromComponent throws NullPointerException if the context
     * parent returns null.
     */
    NotificationUtils notificationUtils() {
      return new NotificationUtils(Preconditions.checkNotNullFromComponent(contextComponent.getContext()));
    }

    /**
     * Constructs a monitor from the log service alone, and a new one on each call. It is a
     * different object from the IFunctionCallMonitor that getFunctionCallMonitorProvider fetches
     * from LogicComponent for chat, dialog and ticket fragments.
     */
    FunctionCallMonitor functionCallMonitor() {
      return new FunctionCallMonitor(Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
    }

    /**
     * New on each call. Its arguments are the application context, the log service and the
     * application event service, read from three parents at the moment of injection.
     */
    CpuLoadMonitor cpuLoadMonitor() {
      return new CpuLoadMonitor(Preconditions.checkNotNullFromComponent(contextComponent.getContext()), Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()), Preconditions.checkNotNullFromComponent(logicComponent.getApplicationEventService()));
    }

    /**
     * Uses the same sources as the CPU monitor but without the context. injectMainWindowFragment
     * passes the result to the fragment's heap dump helper member.
     */
    MemoryLoadMonitor memoryLoadMonitor() {
      return new MemoryLoadMonitor(Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()), Preconditions.checkNotNullFromComponent(logicComponent.getApplicationEventService()));
    }

    /**
     * Each Get*Provider built here holds only a parent reference and fetches nothing yet. A parent
     * getter that would return null therefore fails at the first get(), not during construction.
     */
    private void initialize(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      this.getApplicationTrayProvider = new GetApplicationTrayProvider(appComponentParam);
      this.getProfileInteractorProvider = new GetProfileInteractorProvider(logicComponentParam);
      this.getXmppInteractorProvider = new GetXmppInteractorProvider(logicComponentParam);
      this.getLocalPreferenceInteractorProvider = new GetLocalPreferenceInteractorProvider(logicComponentParam);
      this.getApplicationEventServiceProvider = new GetApplicationEventServiceProvider(logicComponentParam);
      this.getLocaleServiceProvider = new GetLocaleServiceProvider(utilsComponentParam);
      // Within this component, the tray's six dependencies reach it only through this factory,
      // because inject(MainWindowTray) sets no members.
      this.mainWindowTrayProvider = MainWindowTray_Factory.create(getApplicationTrayProvider, getProfileInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider);
      this.factoryProvider = MainWindowTray_Factory_Impl.createFactoryProvider(mainWindowTrayProvider);
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.getAnonymousInteractorProvider = new GetAnonymousInteractorProvider(sharedLogicComponentParam);
      this.getRdaByCodeInteractorProvider = new GetRdaByCodeInteractorProvider(logicComponentParam);
      this.getLinkInteractorProvider = new GetLinkInteractorProvider(logicComponentParam);
      this.getCentrifugeControllerProvider = new GetCentrifugeControllerProvider(sharedLogicComponentParam);
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      // The remote page draws on four parents. It takes the context from ContextComponent, the
      // anonymous interactor and centrifuge controller from SharedLogicComponent, and the XMPP,
      // RDA-by-code, link and profile interactors from LogicComponent, plus locale and log from
      // UtilsComponent.
      this.remotePageFragmentProvider = RemotePageFragment_Factory.create(getContextProvider, getXmppInteractorProvider, getAnonymousInteractorProvider, getRdaByCodeInteractorProvider, getLinkInteractorProvider, getCentrifugeControllerProvider, getProfileInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider2 = RemotePageFragment_Factory_Impl.createFactoryProvider(remotePageFragmentProvider);
      this.getRootNavigatorProvider = new GetRootNavigatorProvider(appComponentParam);
      this.getWebPreferenceInteractorProvider = new GetWebPreferenceInteractorProvider(logicComponentParam);
      // The browser fragment factory must exist before the stage factory two lines below, because
      // the stage receives factoryProvider3 to create its own fragments.
      this.interceptingBrowserFragmentProvider = InterceptingBrowserFragment_Factory.create(getWebPreferenceInteractorProvider, getLogServiceProvider);
      this.factoryProvider3 = InterceptingBrowserFragment_Factory_Impl.createFactoryProvider(interceptingBrowserFragmentProvider);
      // The stage takes the context, root navigator, log, locale and the browser fragment factory.
      // factoryProvider4 is what the main window fragment receives; factoryProvider3 is never
      // given to it.
      this.interceptingBrowserStageProvider = InterceptingBrowserStage_Factory.create(getContextProvider, getRootNavigatorProvider, getLogServiceProvider, getLocaleServiceProvider, factoryProvider3);
      this.factoryProvider4 = InterceptingBrowserStage_Factory_Impl.createFactoryProvider(interceptingBrowserStageProvider);
      // These three providers are assigned here but first consumed in later steps: the RDA
      // interactor by notification settings, the update interactor by general settings, and the
      // date-time locale utilities by the profile page.
      this.getRdaInteractorProvider = new GetRdaInteractorProvider(logicComponentParam);
      this.getUpdateInteractorProvider = new GetUpdateInteractorProvider(logicComponentParam);
      this.getDateTimeLocaleUtilsProvider = new GetDateTimeLocaleUtilsProvider(utilsComponentParam);
    }

    /**
     * Wires the profile pages and most settings pages. The files settings factory started at the
     * end of this step is wrapped into factoryProvider11 at the start of initialize3, so that pair
     * spans two steps.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ContextComponent contextComponent,
        final UIComponent uIComponent, final BaseUIComponent baseUIComponent,
        final UtilsComponent utilsComponent, final AppCoreComponent appCoreComponent,
        final LogicComponent logicComponent, final SharedLogicComponent sharedLogicComponent,
        final SharedCoreComponent sharedCoreComponent, final PlatformComponent platformComponent,
        final ChatComponent chatComponent, final AppComponent appComponent) {
      // Takes six dependencies. The profile page reaches this fragment only through
      // factoryProvider5.
      this.infoProfileFragmentProvider = InfoProfileFragment_Factory.create(getProfileInteractorProvider, getLinkInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider5 = InfoProfileFragment_Factory_Impl.createFactoryProvider(infoProfileFragmentProvider);
      this.passwordChangeFragmentProvider = PasswordChangeFragment_Factory.create(getProfileInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider6 = PasswordChangeFragment_Factory_Impl.createFactoryProvider(passwordChangeFragmentProvider);
      // The MainWindowComponentImpl.this prefix reads the same fields as the bare names.
      // factoryProvider5 and factoryProvider6 must already be assigned, and the two pairs of lines
      // above ensure that.
      this.profilePageFragmentProvider = ProfilePageFragment_Factory.create(getProfileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getLogServiceProvider, MainWindowComponentImpl.this.factoryProvider5, MainWindowComponentImpl.this.factoryProvider6);
      this.factoryProvider7 = ProfilePageFragment_Factory_Impl.createFactoryProvider(profilePageFragmentProvider);
      this.getIdleSystemWorkerProvider = new GetIdleSystemWorkerProvider(logicComponent);
      this.getCurrentUserRepositoryProvider = new GetCurrentUserRepositoryProvider(logicComponent);
      this.getSupportLinesInteractorProvider = new GetSupportLinesInteractorProvider(logicComponent);
      this.getXmppControllerProvider = new GetXmppControllerProvider(logicComponent);
      // The CSS loader is consumed only by the general settings page in this graph.
      this.getCssPropertyLoaderProvider = new GetCssPropertyLoaderProvider(baseUIComponent);
      this.getNetworkServiceProvider = new GetNetworkServiceProvider(appCoreComponent);
      // The check-hosts dialog is the only consumer of the network service. Its assisted factory,
      // factoryProvider8, goes into the general settings page two lines below.
      this.checkHostsDialogProvider = CheckHostsDialog_Factory.create(getLocalPreferenceInteractorProvider, getLocaleServiceProvider, getLogServiceProvider, getNetworkServiceProvider);
      this.factoryProvider8 = CheckHostsDialog_Factory_Impl.createFactoryProvider(checkHostsDialogProvider);
      // General settings takes thirteen providers, more than the other settings pages. Among them
      // are the idle worker, XMPP controller and CSS loader, which no other settings page
      // receives.
      this.generalSettingsFragmentProvider = GeneralSettingsFragment_Factory.create(getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getUpdateInteractorProvider, getIdleSystemWorkerProvider, getCurrentUserRepositoryProvider, getSupportLinesInteractorProvider, getApplicationEventServiceProvider, getLinkInteractorProvider, getXmppControllerProvider, getCssPropertyLoaderProvider, MainWindowComponentImpl.this.factoryProvider8, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider9 = GeneralSettingsFragment_Factory_Impl.createFactoryProvider(generalSettingsFragmentProvider);
      this.getMediaInteractorProvider = new GetMediaInteractorProvider(logicComponent);
      // The raw cast turns the fragment's _Factory into this field's Provider type, and the
      // class-level suppression of rawtypes and unchecked warnings covers it. Casts of this form
      // recur wherever a plain Provider field is assigned.
      this.voipSettingsFragmentProvider = (Provider) VoipSettingsFragment_Factory.create(getLocalPreferenceInteractorProvider, getMediaInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.notificationSettingsFragmentProvider = (Provider) NotificationSettingsFragment_Factory.create(getLocalPreferenceInteractorProvider, getApplicationEventServiceProvider, getRdaInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.getQrCodeInteractorProvider = new GetQrCodeInteractorProvider(logicComponent);
      this.getDateTimeUtilsProvider = new GetDateTimeUtilsProvider(utilsComponent);
      // Takes twelve providers. Among them is the QR code interactor, whose only consumer is this
      // page, and the anonymous interactor and centrifuge controller, which it shares with the
      // remote page.
      this.devicesSettingsFragmentProvider = DevicesSettingsFragment_Factory.create(getCurrentUserRepositoryProvider, getXmppInteractorProvider, getAnonymousInteractorProvider, getQrCodeInteractorProvider, getApplicationEventServiceProvider, getLinkInteractorProvider, getLocalPreferenceInteractorProvider, getLocaleServiceProvider, getCentrifugeControllerProvider, getDateTimeUtilsProvider, getContextProvider, getLogServiceProvider);
      this.factoryProvider10 = DevicesSettingsFragment_Factory_Impl.createFactoryProvider(devicesSettingsFragmentProvider);
      this.getFileInteractorProvider = new GetFileInteractorProvider(logicComponent);
      // Assigned here but wrapped into factoryProvider11 at the start of initialize3. Until then
      // factoryProvider11 is null.
      this.filesSettingsFragmentProvider = FilesSettingsFragment_Factory.create(getLocalPreferenceInteractorProvider, getFileInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
    }

    /**
     * Completes the settings page and begins the support line lists. The settings page factory can
     * only be built here, after every child settings factory exists.
     */
    private void initialize3(final ContextComponent contextComponent,
        final UIComponent uIComponent, final BaseUIComponent baseUIComponent,
        final UtilsComponent utilsComponent, final AppCoreComponent appCoreComponent,
        final LogicComponent logicComponent, final SharedLogicComponent sharedLogicComponent,
        final SharedCoreComponent sharedCoreComponent, final PlatformComponent platformComponent,
        final ChatComponent chatComponent, final AppComponent appComponent) {
      // Completes the files settings pair that initialize2 started.
      this.factoryProvider11 = FilesSettingsFragment_Factory_Impl.createFactoryProvider(filesSettingsFragmentProvider);
      this.getAuthInteractorProvider = new GetAuthInteractorProvider(logicComponent);
      // RA settings is the only provider-side consumer of the auth interactor created on the line
      // above.
      this.raSettingsFragmentProvider = RaSettingsFragment_Factory.create(getAnonymousInteractorProvider, getLocalPreferenceInteractorProvider, getRdaInteractorProvider, getUpdateInteractorProvider, getAuthInteractorProvider, getXmppInteractorProvider, getCentrifugeControllerProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider12 = RaSettingsFragment_Factory_Impl.createFactoryProvider(raSettingsFragmentProvider);
      // Gathers the children in this argument order: profile (factoryProvider7), general (9), the
      // VoIP and notification plain providers, devices (10), files (11) and RA (12). Any child
      // factory still null at this point would be stored as null.
      this.settingsPageFragmentProvider = SettingsPageFragment_Factory.create(getRdaInteractorProvider, getUpdateInteractorProvider, getLocaleServiceProvider, getLogServiceProvider, MainWindowComponentImpl.this.factoryProvider7, MainWindowComponentImpl.this.factoryProvider9, voipSettingsFragmentProvider, notificationSettingsFragmentProvider, MainWindowComponentImpl.this.factoryProvider10, MainWindowComponentImpl.this.factoryProvider11, MainWindowComponentImpl.this.factoryProvider12);
      this.factoryProvider13 = SettingsPageFragment_Factory_Impl.createFactoryProvider(settingsPageFragmentProvider);
      // From here on, several providers come from the chat parent. The navigators, context menu
      // builder, side panel navigator and last-message fabric are shared by the list and chat
      // fragments that follow.
      this.getForwardMessageDialogNavigatorProvider = new GetForwardMessageDialogNavigatorProvider(chatComponent);
      this.getGroupDialogNavigatorProvider = new GetGroupDialogNavigatorProvider(chatComponent);
      this.getListLinesContextMenuBuilderProvider = new GetListLinesContextMenuBuilderProvider(chatComponent);
      this.getSupportLineChatInteractorProvider = new GetSupportLineChatInteractorProvider(logicComponent);
      this.getCallInteractorProvider = new GetCallInteractorProvider(logicComponent);
      this.getTypingServiceProvider = new GetTypingServiceProvider(logicComponent);
      this.getSidePanelNavigatorProvider = new GetSidePanelNavigatorProvider(chatComponent);
      this.getLastMessageModelFabricProvider = new GetLastMessageModelFabricProvider(chatComponent);
      this.getEmojiControllerProvider = new GetEmojiControllerProvider(baseUIComponent);
      this.getChatFeedUtilsProvider = new GetChatFeedUtilsProvider(chatComponent);
      // The line cell factory needs the context, emoji controller, locale and chat feed utilities.
      this.supportLineCellProvider = SupportLineCell_Factory.create(getContextProvider, getEmojiControllerProvider, getLocaleServiceProvider, getChatFeedUtilsProvider);
      this.factoryProvider14 = SupportLineCell_Factory_Impl.createFactoryProvider(supportLineCellProvider);
      // The normal and the searchable lines controllers both receive this same cell factory,
      // factoryProvider14, so both list states create cells through one assisted factory.
      this.listLinesNormalControllerProvider = ListLinesNormalController_Factory.create(MainWindowComponentImpl.this.factoryProvider14, getLogServiceProvider, getLocaleServiceProvider);
      this.factoryProvider15 = ListLinesNormalController_Factory_Impl.createFactoryProvider(listLinesNormalControllerProvider);
      // Takes fifteen providers. The normal and searchable lines fragments take the same fourteen
      // services in the same order and differ only in the last one, their own controller factory:
      // factoryProvider15 here and factoryProvider17 in the searchable one.
      this.listLinesNormalFragmentProvider = ListLinesNormalFragment_Factory.create(getLogServiceProvider, getLocaleServiceProvider, getListLinesContextMenuBuilderProvider, getSupportLinesInteractorProvider, getSupportLineChatInteractorProvider, getXmppInteractorProvider, getCallInteractorProvider, getLinkInteractorProvider, getMediaInteractorProvider, getFileInteractorProvider, getTypingServiceProvider, getSidePanelNavigatorProvider, getApplicationEventServiceProvider, getLastMessageModelFabricProvider, MainWindowComponentImpl.this.factoryProvider15);
      this.factoryProvider16 = ListLinesNormalFragment_Factory_Impl.createFactoryProvider(listLinesNormalFragmentProvider);
      this.listLinesSearchableControllerProvider = ListLinesSearchableController_Factory.create(MainWindowComponentImpl.this.factoryProvider14, getLogServiceProvider, getLocaleServiceProvider);
      this.factoryProvider17 = ListLinesSearchableController_Factory_Impl.createFactoryProvider(listLinesSearchableControllerProvider);
      // Its assisted factory is completed as factoryProvider18 at the start of initialize4.
      this.listLinesSearchableFragmentProvider = ListLinesSearchableFragment_Factory.create(getLogServiceProvider, getLocaleServiceProvider, getListLinesContextMenuBuilderProvider, getSupportLinesInteractorProvider, getSupportLineChatInteractorProvider, getXmppInteractorProvider, getCallInteractorProvider, getLinkInteractorProvider, getMediaInteractorProvider, getFileInteractorProvider, getTypingServiceProvider, getSidePanelNavigatorProvider, getApplicationEventServiceProvider, getLastMessageModelFabricProvider, MainWindowComponentImpl.this.factoryProvider17);
    }

    // Wires the chat search, the support line and client lists and their page fragment factories.
    private void initialize4(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      // Finishes the searchable lines factory begun at the end of initialize3.
      this.factoryProvider18 = ListLinesSearchableFragment_Factory_Impl.createFactoryProvider(listLinesSearchableFragmentProvider);
      this.getChatSearchInteractorProvider = new GetChatSearchInteractorProvider(logicComponentParam);
      // The support line and client search strategies take the support lines interactor, while the
      // peer-to-peer and conference strategies below take the contacts interactor. All four share
      // the chat search interactor and the last-message fabric.
      this.supportLineChatSearchProvider = (Provider) SupportLineChatSearch_Factory.create(getSupportLinesInteractorProvider, getLocaleServiceProvider, getChatSearchInteractorProvider, getLastMessageModelFabricProvider);
      this.clientChatSearchProvider = (Provider) ClientChatSearch_Factory.create(getSupportLinesInteractorProvider, getLocaleServiceProvider, getChatSearchInteractorProvider, getLastMessageModelFabricProvider);
      this.getContactsInteractorProvider = new GetContactsInteractorProvider(logicComponentParam);
      this.p2PChatSearchProvider = (Provider) P2PChatSearch_Factory.create(getContactsInteractorProvider, getLocaleServiceProvider, getChatSearchInteractorProvider, getLastMessageModelFabricProvider);
      this.conferenceChatSearchProvider = (Provider) ConferenceChatSearch_Factory.create(getContactsInteractorProvider, getLocaleServiceProvider, getChatSearchInteractorProvider, getLastMessageModelFabricProvider);
      // Takes thirteen providers, including the four strategies. factoryProvider19, built from
      // this, is shared by the support lines, clients and contacts list pages.
      this.listChatSearchFragmentProvider = ListChatSearchFragment_Factory.create(getGroupDialogNavigatorProvider, getApplicationEventServiceProvider, getXmppInteractorProvider, getDateTimeUtilsProvider, getLogServiceProvider, supportLineChatSearchProvider, clientChatSearchProvider, p2PChatSearchProvider, conferenceChatSearchProvider, getContextProvider, getLocaleServiceProvider, getEmojiControllerProvider, getChatFeedUtilsProvider);
      this.factoryProvider19 = ListChatSearchFragment_Factory_Impl.createFactoryProvider(listChatSearchFragmentProvider);
      // PinnedDialogNavigator_Factory.create() takes no providers, so the pinned dialog navigator
      // needs nothing from this graph. It is created inline here and again for the clients page,
      // the contacts page and the chat page, and it is never stored in a field.
      this.supportLinesListPageFragmentProvider = SupportLinesListPageFragment_Factory.create(getForwardMessageDialogNavigatorProvider, getGroupDialogNavigatorProvider, (Provider) PinnedDialogNavigator_Factory.create(), factoryProvider16, factoryProvider18, factoryProvider19, getUpdateInteractorProvider, getApplicationEventServiceProvider, getXmppInteractorProvider, getLogServiceProvider, getLocaleServiceProvider);
      this.factoryProvider20 = SupportLinesListPageFragment_Factory_Impl.createFactoryProvider(supportLinesListPageFragmentProvider);
      this.getClientUserChatInteractorProvider = new GetClientUserChatInteractorProvider(logicComponentParam);
      this.getTreatmentRerouteInteractorProvider = new GetTreatmentRerouteInteractorProvider(logicComponentParam);
      // Receives the current user repository, local preferences, the support lines interactor and
      // the last-message fabric.
      this.clientUserModelFactoryProvider = (Provider) ClientUserModelFactory_Factory.create(getCurrentUserRepositoryProvider, getLocalPreferenceInteractorProvider, getSupportLinesInteractorProvider, getLastMessageModelFabricProvider);
      this.getTicketsInteractorProvider = new GetTicketsInteractorProvider(logicComponentParam);
      // Takes eight providers, among them the tickets and RDA interactors. The client lists
      // receive it through the assisted factory on the next line.
      this.listClientsContextMenuBuilderProvider = ListClientsContextMenuBuilder_Factory.create(getXmppInteractorProvider, getCallInteractorProvider, getTicketsInteractorProvider, getRdaInteractorProvider, getSupportLinesInteractorProvider, getContextProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.listClientsContextMenuBuilderFactoryProvider = ListClientsContextMenuBuilderFactory_Impl.createFactoryProvider(listClientsContextMenuBuilderProvider);
      // Takes twenty-one providers. The searchable variant below takes almost the same set in a
      // different order, with clientUserModelFactoryProvider moved later and the support lines
      // interactor appearing twice.
      this.listClientsNormalFragmentProvider = ListClientsNormalFragment_Factory.create(getSupportLinesInteractorProvider, getLocalPreferenceInteractorProvider, getCurrentUserRepositoryProvider, getXmppInteractorProvider, getClientUserChatInteractorProvider, getRdaInteractorProvider, getCallInteractorProvider, getTreatmentRerouteInteractorProvider, getFileInteractorProvider, getTypingServiceProvider, getSidePanelNavigatorProvider, getGroupDialogNavigatorProvider, clientUserModelFactoryProvider, getLogServiceProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, listClientsContextMenuBuilderFactoryProvider, getLastMessageModelFabricProvider, getContextProvider, getEmojiControllerProvider, getChatFeedUtilsProvider);
      this.factoryProvider21 = ListClientsNormalFragment_Factory_Impl.createFactoryProvider(listClientsNormalFragmentProvider);
      // getSupportLinesInteractorProvider fills both the first and the last parameter, so both
      // receive an object from the same LogicComponent getter.
      this.listClientsSearchableFragmentProvider = ListClientsSearchableFragment_Factory.create(getSupportLinesInteractorProvider, getLocalPreferenceInteractorProvider, getCurrentUserRepositoryProvider, getXmppInteractorProvider, getClientUserChatInteractorProvider, getRdaInteractorProvider, getCallInteractorProvider, getTreatmentRerouteInteractorProvider, getFileInteractorProvider, getTypingServiceProvider, getSidePanelNavigatorProvider, getGroupDialogNavigatorProvider, getLogServiceProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, listClientsContextMenuBuilderFactoryProvider, getLastMessageModelFabricProvider, clientUserModelFactoryProvider, getContextProvider, getEmojiControllerProvider, getChatFeedUtilsProvider, getSupportLinesInteractorProvider);
      this.factoryProvider22 = ListClientsSearchableFragment_Factory_Impl.createFactoryProvider(listClientsSearchableFragmentProvider);
      // Combines the chat search (factoryProvider19), normal list (21) and searchable list (22)
      // factories with navigators and services. factoryProvider23 is what the main window fragment
      // receives.
      this.clientsListPageFragmentProvider = ClientsListPageFragment_Factory.create(getGroupDialogNavigatorProvider, getForwardMessageDialogNavigatorProvider, (Provider) PinnedDialogNavigator_Factory.create(), getSupportLinesInteractorProvider, getUpdateInteractorProvider, getApplicationEventServiceProvider, getXmppInteractorProvider, getLogServiceProvider, getLocaleServiceProvider, factoryProvider19, factoryProvider21, factoryProvider22);
      this.factoryProvider23 = ClientsListPageFragment_Factory_Impl.createFactoryProvider(clientsListPageFragmentProvider);
      // Assigned here and first consumed by the contacts lists in initialize5.
      this.getConferenceManagementInteractorProvider = new GetConferenceManagementInteractorProvider(logicComponentParam);
      this.getColleagueChatInteractorProvider = new GetColleagueChatInteractorProvider(logicComponentParam);
    }

    /**
     * Wires the contacts lists and page, then the first six message cell factories.
     */
    private void initialize5(final ContextComponent contextComponentParam, final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam, final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam, final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam, final SharedCoreComponent sharedCoreComponentParam, final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam, final AppComponent appComponentParam) {
      this.getBusinessContactChatInteractorProvider = new GetBusinessContactChatInteractorProvider(logicComponentParam);
      this.getConferenceChatInteractorProvider = new GetConferenceChatInteractorProvider(logicComponentParam);
      // Unlike the clients menu builder, this one comes finished from ChatComponent.
      this.getListContactsContextMenuBuilderProvider = new GetListContactsContextMenuBuilderProvider(chatComponentParam);
      // The normal and searchable contacts fragments receive the identical twenty-two providers in
      // the same order; only the class built differs.
      this.listContactsNormalFragmentProvider = ListContactsNormalFragment_Factory.create(getGroupDialogNavigatorProvider, getSidePanelNavigatorProvider, getLocalPreferenceInteractorProvider, getContactsInteractorProvider, getConferenceManagementInteractorProvider, getLinkInteractorProvider, getXmppInteractorProvider, getColleagueChatInteractorProvider, getBusinessContactChatInteractorProvider, getConferenceChatInteractorProvider, getRdaInteractorProvider, getCallInteractorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getTypingServiceProvider, getLogServiceProvider, getListContactsContextMenuBuilderProvider, getLastMessageModelFabricProvider, getContextProvider, getEmojiControllerProvider, getChatFeedUtilsProvider);
      this.factoryProvider24 = ListContactsNormalFragment_Factory_Impl.createFactoryProvider(listContactsNormalFragmentProvider);
      this.listContactsSearchableFragmentProvider = ListContactsSearchableFragment_Factory.create(getGroupDialogNavigatorProvider, getSidePanelNavigatorProvider, getLocalPreferenceInteractorProvider, getContactsInteractorProvider, getConferenceManagementInteractorProvider, getLinkInteractorProvider, getXmppInteractorProvider, getColleagueChatInteractorProvider, getBusinessContactChatInteractorProvider, getConferenceChatInteractorProvider, getRdaInteractorProvider, getCallInteractorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getTypingServiceProvider, getLogServiceProvider, getListContactsContextMenuBuilderProvider, getLastMessageModelFabricProvider, getContextProvider, getEmojiControllerProvider, getChatFeedUtilsProvider);
      this.factoryProvider25 = ListContactsSearchableFragment_Factory_Impl.createFactoryProvider(listContactsSearchableFragmentProvider);
      // The contacts page combines factoryProvider24, 25 and 19 in that order. It also takes
      // contacts and link interactors, which the clients page does not.
      this.contactsListPageFragmentProvider = ContactsListPageFragment_Factory.create(getGroupDialogNavigatorProvider, getForwardMessageDialogNavigatorProvider, (Provider) PinnedDialogNavigator_Factory.create(), getUpdateInteractorProvider, getApplicationEventServiceProvider, getXmppInteractorProvider, getLogServiceProvider, getLocaleServiceProvider, getContactsInteractorProvider, getLinkInteractorProvider, factoryProvider24, factoryProvider25, factoryProvider19);
      this.factoryProvider26 = ContactsListPageFragment_Factory_Impl.createFactoryProvider(contactsListPageFragmentProvider);
      this.getCommentsDialogNavigatorProvider = new GetCommentsDialogNavigatorProvider(chatComponentParam);
      this.getChatEntityInteractorProvider = new GetChatEntityInteractorProvider(logicComponentParam);
      // The image loader is the only SharedCoreComponent binding wrapped in a provider class. The
      // main window navigator reads the same getter directly.
      this.getImageLoaderProvider = new GetImageLoaderProvider(sharedCoreComponentParam);
      // The message cell factories from here through CreateTicketCellMessage take the same six
      // services. Preview and file cells list them as context, locale, date-time locale, feed
      // utils, log and image loader, while the text cell moves log ahead of date-time locale. The
      // order follows each constructor.
      this.previewCellMessageProvider = PreviewCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
      this.factoryProvider27 = PreviewCellMessage_Factory_Impl.createFactoryProvider(previewCellMessageProvider);
      this.fileCellMessageProvider = FileCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
      this.factoryProvider28 = FileCellMessage_Factory_Impl.createFactoryProvider(fileCellMessageProvider);
      this.textCellMessageProvider = TextCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getImageLoaderProvider);
      this.factoryProvider29 = TextCellMessage_Factory_Impl.createFactoryProvider(textCellMessageProvider);
      // FileUtils needs only the locale. This one unscoped provider also feeds the side file cell,
      // the ticket file cell and the send-file dialog.
      this.fileUtilsProvider = (Provider) FileUtils_Factory.create(getLocaleServiceProvider);
      // The partner report cell is the only message cell that also takes fileUtilsProvider, as a
      // seventh argument.
      this.partnerReportCellMessageProvider = PartnerReportCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getImageLoaderProvider, getLogServiceProvider, fileUtilsProvider);
      this.factoryProvider30 = PartnerReportCellMessage_Factory_Impl.createFactoryProvider(partnerReportCellMessageProvider);
      this.notificationPartnerCellMessageProvider = NotificationPartnerCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
      this.factoryProvider31 = NotificationPartnerCellMessage_Factory_Impl.createFactoryProvider(notificationPartnerCellMessageProvider);
      this.qualityCellMessageProvider = QualityCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
      this.factoryProvider32 = QualityCellMessage_Factory_Impl.createFactoryProvider(qualityCellMessageProvider);
    }

    /**
     * Completes the message cell set and wires the received-line cloud chat, the message click
     * handler and the suggestion cell.
     */
    private void initialize6(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {

      this.callCellMessageProvider = CallCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
      this.factoryProvider33 = CallCellMessage_Factory_Impl.createFactoryProvider(callCellMessageProvider);
      this.createTicketCellMessageProvider = CreateTicketCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getImageLoaderProvider);
      this.factoryProvider34 = CreateTicketCellMessage_Factory_Impl.createFactoryProvider(createTicketCellMessageProvider);
      // Combines the log service with the eight cell factories in this order: preview
      // (factoryProvider27), file (28), text (29), partner report (30), notification partner (31),
      // quality (32), call (33) and create ticket (34). factoryProvider35, which wraps it, reaches
      // every chat controller and the pinned message dialog.
      this.messageCellProvider = MessageCell_Factory.create(getLogServiceProvider, factoryProvider27, factoryProvider28, factoryProvider29, factoryProvider30, factoryProvider31, factoryProvider32, factoryProvider33, factoryProvider34);
      this.factoryProvider35 = MessageCell_Factory_Impl.createFactoryProvider(messageCellProvider);
      // factoryProvider36, built from this flowless view factory, reaches every chat controller
      // and also the comment, pinned-message and tickets controllers.
      this.flowlessViewProvider = FlowlessView_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider, getContextProvider);
      this.factoryProvider36 = FlowlessView_Factory_Impl.createFactoryProvider(flowlessViewProvider);
      this.pinCarouselProvider = (Provider) PinCarousel_Factory.create(getFileInteractorProvider, getImageLoaderProvider, getLocaleServiceProvider, getChatFeedUtilsProvider);
      // The cloud chat controllers (this one and the client, business contact and colleague cloud
      // ones) take the same six providers: locale, log, context, message cell factory, flowless
      // view factory and pin carousel. The non-cloud controllers also take the suggestion cell
      // factory, rich input field and quote pane.
      this.receivedLineCloudChatControllerProvider = ReceivedLineCloudChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, factoryProvider35, factoryProvider36, pinCarouselProvider);
      this.factoryProvider37 = ReceivedLineCloudChatController_Factory_Impl.createFactoryProvider(receivedLineCloudChatControllerProvider);
      // The four providers assigned here and on the next three lines are shared by every chat
      // fragment and the pinned dialog. They are the message model fabric from ChatComponent, and
      // the ticket data interactor, file error handler and function call monitor from
      // LogicComponent.
      this.getChatMessageModelFabricProvider = new GetChatMessageModelFabricProvider(chatComponentParam);
      this.getTicketDataInteractorProvider = new GetTicketDataInteractorProvider(logicComponentParam);
      this.getFileErrorHandlerProvider = new GetFileErrorHandlerProvider(logicComponentParam);
      this.getFunctionCallMonitorProvider = new GetFunctionCallMonitorProvider(logicComponentParam);
      // factoryProvider38, which wraps this, is the last argument of every chat fragment factory
      // and is also passed to the pinned message dialog.
      this.messageClickHandlerProvider = MessageClickHandler_Factory.create(getLocalPreferenceInteractorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getLinkInteractorProvider, getXmppInteractorProvider, getLocaleServiceProvider, getLogServiceProvider, getFileErrorHandlerProvider);
      this.factoryProvider38 = MessageClickHandler_Factory_Impl.createFactoryProvider(messageClickHandlerProvider);
      // Takes seventeen providers: the controller factory first, then services, and the click
      // handler factory last. Unlike the other cloud fragments, it also takes the support line
      // chat and call interactors.
      this.receivedLineCloudChatFragmentProvider = ReceivedLineCloudChatFragment_Factory.create(factoryProvider37, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getSupportLineChatInteractorProvider, getCallInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      // Wrapped in a factory type from the page.di package rather than a nested Factory interface.
      // The chat page fragment takes nine such page-level factories.
      this.receivedLineCloudChatFragmentFactoryProvider = ReceivedLineCloudChatFragmentFactory_Impl.createFactoryProvider(receivedLineCloudChatFragmentProvider);
      this.getStatisticInteractorProvider = new GetStatisticInteractorProvider(logicComponentParam);
      // XmppUtils depends only on the locale. It reaches the client user, business contact and
      // colleague chat fragments.
      this.xmppUtilsProvider = (Provider) XmppUtils_Factory.create(getLocaleServiceProvider);
      this.getEmojiDecoderProvider = new GetEmojiDecoderProvider(baseUIComponentParam);
      // Suggestion cells take the feed utils, emoji decoder and emoji controller, the same three
      // inputs as the hint cells in initialize10.
      this.suggestionCellProvider = SuggestionCell_Factory.create(getChatFeedUtilsProvider, getEmojiDecoderProvider, getEmojiControllerProvider);
      this.factoryProvider39 = SuggestionCell_Factory_Impl.createFactoryProvider(suggestionCellProvider);
      // Wrapped into factoryProvider40 at the start of initialize7, which the rich input field
      // then receives.
      this.emojiObjectProvider = EmojiObject_Factory.create(getEmojiControllerProvider);
    }

    /**
     * Wires the rich input field, quote pane and emoji pane, then the client user and business
     * contact chats in both ordinary and cloud forms.
     */
    private void initialize7(ContextComponent contextComponentParam, UIComponent uIComponentParam, BaseUIComponent baseUIComponentParam, UtilsComponent utilsComponentParam, AppCoreComponent appCoreComponentParam, LogicComponent logicComponentParam, SharedLogicComponent sharedLogicComponentParam, SharedCoreComponent sharedCoreComponentParam, PlatformComponent platformComponentParam, ChatComponent chatComponentParam, AppComponent appComponentParam) {

      this.factoryProvider40 = EmojiObject_Factory_Impl.createFactoryProvider(this.emojiObjectProvider);
      this.getSpellCheckerProvider = new GetSpellCheckerProvider(chatComponentParam);
      this.getUrlUtilsProvider = new GetUrlUtilsProvider(chatComponentParam);
      // Takes eight providers, including the emoji object factory, spell checker and URL
      // utilities. The spell checker and URL utilities have no other consumer.
      this.richInputFieldProvider = (Provider) RichInputField_Factory.create(factoryProvider40, getLocalPreferenceInteractorProvider, getSpellCheckerProvider, getLogServiceProvider, getContextProvider, getEmojiDecoderProvider, getEmojiControllerProvider, getUrlUtilsProvider);
      this.getScreenDpiChangeListenerProvider = new GetScreenDpiChangeListenerProvider(baseUIComponentParam);
      // The quote pane takes the screen DPI listener from BaseUIComponent as well as the image
      // loader, locale, feed utils and emoji controller.
      this.quoteAndEditPaneProvider = (Provider) QuoteAndEditPane_Factory.create(getImageLoaderProvider, getLocaleServiceProvider, getScreenDpiChangeListenerProvider, getChatFeedUtilsProvider, getEmojiControllerProvider);
      // Takes ten providers. The business contact, colleague, conference and received-line
      // controllers take the same ten, but this one lists the pin carousel before the date-time
      // locale utilities, so its argument order differs from theirs.
      this.clientUserChatControllerProvider = ClientUserChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, pinCarouselProvider, getDateTimeLocaleUtilsProvider, factoryProvider35, factoryProvider39, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36);
      this.factoryProvider41 = ClientUserChatController_Factory_Impl.createFactoryProvider(clientUserChatControllerProvider);
      this.getNotificationInteractorProvider = new GetNotificationInteractorProvider(logicComponentParam);
      this.getSoundUtilsProvider = new GetSoundUtilsProvider(appCoreComponentParam);
      this.emojiPaneProvider = (Provider) EmojiPane_Factory.create(getEmojiControllerProvider, getLogServiceProvider);
      // Takes thirty-four arguments. getTreatmentRerouteInteractorProvider fills the fourth and
      // thirteenth slots, and getApplicationEventServiceProvider the eighth and twenty-fifth, so
      // each pair is served by one parent getter. The tail from the file interactor to
      // factoryProvider38 matches the tail of every other chat fragment.
      this.clientUserChatFragmentProvider = ClientUserChatFragment_Factory.create(getClientUserChatInteractorProvider, getSupportLineChatInteractorProvider, getCurrentUserRepositoryProvider, getTreatmentRerouteInteractorProvider, getUpdateInteractorProvider, getStatisticInteractorProvider, getDateTimeLocaleUtilsProvider, getApplicationEventServiceProvider, xmppUtilsProvider, getChatFeedUtilsProvider, getGroupDialogNavigatorProvider, factoryProvider41, getTreatmentRerouteInteractorProvider, getCallInteractorProvider, getRdaInteractorProvider, getTicketsInteractorProvider, getMediaInteractorProvider, getNotificationInteractorProvider, getSoundUtilsProvider, emojiPaneProvider, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.clientUserChatFragmentFactoryProvider = ClientUserChatFragmentFactory_Impl.createFactoryProvider(clientUserChatFragmentProvider);
      // The cloud variant of the client user controller has no suggestion cells, rich input field
      // or quote pane, and factoryProvider36 comes last.
      this.clientUserCloudChatControllerProvider = ClientUserCloudChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, factoryProvider35, pinCarouselProvider, factoryProvider36);
      this.factoryProvider42 = ClientUserCloudChatController_Factory_Impl.createFactoryProvider(clientUserCloudChatControllerProvider);
      // Takes eighteen providers. Compared with the ordinary client fragment, it has no call, RDA,
      // tickets, media, notification, sound or emoji pane providers.
      this.clientUserCloudChatFragmentProvider = ClientUserCloudChatFragment_Factory.create(getClientUserChatInteractorProvider, getCurrentUserRepositoryProvider, getStatisticInteractorProvider, factoryProvider42, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.clientUserCloudChatFragmentFactoryProvider = ClientUserCloudChatFragmentFactory_Impl.createFactoryProvider(clientUserCloudChatFragmentProvider);
      this.businessContactChatControllerProvider = BusinessContactChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, getDateTimeLocaleUtilsProvider, factoryProvider35, factoryProvider39, pinCarouselProvider, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36);
      this.factoryProvider43 = BusinessContactChatController_Factory_Impl.createFactoryProvider(businessContactChatControllerProvider);
      // Takes twenty-nine arguments. Besides the business contact interactor, it takes the
      // colleague chat and contacts interactors.
      this.businessContactChatFragmentProvider = BusinessContactChatFragment_Factory.create(getBusinessContactChatInteractorProvider, getColleagueChatInteractorProvider, getContactsInteractorProvider, getDateTimeLocaleUtilsProvider, xmppUtilsProvider, getGroupDialogNavigatorProvider, factoryProvider43, getTreatmentRerouteInteractorProvider, getCallInteractorProvider, getRdaInteractorProvider, getTicketsInteractorProvider, getMediaInteractorProvider, getNotificationInteractorProvider, getSoundUtilsProvider, emojiPaneProvider, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.businessContactChatFragmentFactoryProvider = BusinessContactChatFragmentFactory_Impl.createFactoryProvider(businessContactChatFragmentProvider);
      this.businessContactCloudControllerProvider = BusinessContactCloudController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, factoryProvider35, pinCarouselProvider, factoryProvider36);
      this.factoryProvider44 = BusinessContactCloudController_Factory_Impl.createFactoryProvider(businessContactCloudControllerProvider);
      // Takes sixteen providers: the interactor, controller factory factoryProvider44, then the
      // shared chat-fragment tail.
      this.businessContactCloudFragmentProvider = BusinessContactCloudFragment_Factory.create(getBusinessContactChatInteractorProvider, factoryProvider44, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.businessContactCloudFragmentFactoryProvider = BusinessContactCloudFragmentFactory_Impl.createFactoryProvider(businessContactCloudFragmentProvider);
    }

    /**
     * Wires the colleague, conference and received-line chats, then the side files list view chain
     * used by every side files controller.
     */
    private void initialize8(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      this.colleagueChatControllerProvider = ColleagueChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, getDateTimeLocaleUtilsProvider, factoryProvider35, factoryProvider39, pinCarouselProvider, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36);
      this.factoryProvider45 = ColleagueChatController_Factory_Impl.createFactoryProvider(colleagueChatControllerProvider);
      // Takes twenty-eight arguments, including the update interactor, which the business contact
      // fragment does not take.
      this.colleagueChatFragmentProvider = ColleagueChatFragment_Factory.create(getColleagueChatInteractorProvider, getUpdateInteractorProvider, getDateTimeLocaleUtilsProvider, xmppUtilsProvider, getGroupDialogNavigatorProvider, factoryProvider45, getTreatmentRerouteInteractorProvider, getCallInteractorProvider, getRdaInteractorProvider, getTicketsInteractorProvider, getMediaInteractorProvider, getNotificationInteractorProvider, getSoundUtilsProvider, emojiPaneProvider, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.colleagueChatFragmentFactoryProvider = ColleagueChatFragmentFactory_Impl.createFactoryProvider(colleagueChatFragmentProvider);
      this.colleagueCloudChatControllerProvider = ColleagueCloudChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, factoryProvider35, pinCarouselProvider, factoryProvider36);
      this.factoryProvider46 = ColleagueCloudChatController_Factory_Impl.createFactoryProvider(colleagueCloudChatControllerProvider);
      // Has the same sixteen-provider shape as the business contact cloud fragment, with the
      // colleague interactor and factoryProvider46.
      this.colleagueCloudChatFragmentProvider = ColleagueCloudChatFragment_Factory.create(getColleagueChatInteractorProvider, factoryProvider46, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.colleagueCloudChatFragmentFactoryProvider = ColleagueCloudChatFragmentFactory_Impl.createFactoryProvider(colleagueCloudChatFragmentProvider);
      this.conferenceChatControllerProvider = ConferenceChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, getDateTimeLocaleUtilsProvider, factoryProvider35, factoryProvider39, pinCarouselProvider, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36);
      this.factoryProvider47 = ConferenceChatController_Factory_Impl.createFactoryProvider(conferenceChatControllerProvider);
      // Takes twenty-five arguments. It is the only non-cloud chat fragment here that takes
      // neither xmppUtilsProvider nor the current user repository.
      this.conferenceChatFragmentProvider = ConferenceChatFragment_Factory.create(getConferenceChatInteractorProvider, getGroupDialogNavigatorProvider, factoryProvider47, getTreatmentRerouteInteractorProvider, getCallInteractorProvider, getRdaInteractorProvider, getTicketsInteractorProvider, getMediaInteractorProvider, getNotificationInteractorProvider, getSoundUtilsProvider, emojiPaneProvider, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.conferenceChatFragmentFactoryProvider = ConferenceChatFragmentFactory_Impl.createFactoryProvider(conferenceChatFragmentProvider);
      this.receivedLineChatControllerProvider = ReceivedLineChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, getDateTimeLocaleUtilsProvider, factoryProvider35, factoryProvider39, pinCarouselProvider, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36);
      this.factoryProvider48 = ReceivedLineChatController_Factory_Impl.createFactoryProvider(receivedLineChatControllerProvider);
      // Takes twenty-six arguments. The received-line chat takes the support line chat interactor,
      // current user repository and statistic interactor ahead of its controller factory.
      this.receivedLineChatFragmentProvider = ReceivedLineChatFragment_Factory.create(getSupportLineChatInteractorProvider, getCurrentUserRepositoryProvider, getStatisticInteractorProvider, factoryProvider48, getTreatmentRerouteInteractorProvider, getCallInteractorProvider, getRdaInteractorProvider, getTicketsInteractorProvider, getMediaInteractorProvider, getNotificationInteractorProvider, getSoundUtilsProvider, emojiPaneProvider, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.receivedLineChatFragmentFactoryProvider = ReceivedLineChatFragmentFactory_Impl.createFactoryProvider(receivedLineChatFragmentProvider);
      // Assigned here and consumed in initialize9 by the received-line and cloud received-line
      // side fragments.
      this.getSupportLineSideInteractorProvider = new GetSupportLineSideInteractorProvider(logicComponentParam);
      // Starts a chain of four: view holder factory factoryProvider49 feeds cell factory 50,
      // which, together with skin factory 51, feeds list view factory 52. Each link must be
      // assigned before the next create call reads it.
      this.sideFileViewHolderProvider = SideFileViewHolder_Factory.create(getImageLoaderProvider, getLocaleServiceProvider);
      this.factoryProvider49 = SideFileViewHolder_Factory_Impl.createFactoryProvider(sideFileViewHolderProvider);
      this.sideFileCellProvider = SideFileCell_Factory.create(getLocaleServiceProvider, fileUtilsProvider, getContextProvider, factoryProvider49, getImageLoaderProvider);
      this.factoryProvider50 = SideFileCell_Factory_Impl.createFactoryProvider(sideFileCellProvider);
      // The skin takes only the screen DPI listener.
      this.sideFilesListViewSkinProvider = SideFilesListViewSkin_Factory.create(getScreenDpiChangeListenerProvider);
      this.factoryProvider51 = SideFilesListViewSkin_Factory_Impl.createFactoryProvider(sideFilesListViewSkinProvider);
      this.sideFilesListViewProvider = SideFilesListView_Factory.create(factoryProvider50, factoryProvider51);
      this.factoryProvider52 = SideFilesListView_Factory_Impl.createFactoryProvider(sideFilesListViewProvider);
    }

    /**
     * Wires the support line side panel (files, info control and tickets list) and both
     * received-line side fragments.
     */
    private void initialize9(ContextComponent contextComponentParam,
        UIComponent uIComponentParam, BaseUIComponent baseUIComponentParam,
        UtilsComponent utilsComponentParam, AppCoreComponent appCoreComponentParam,
        LogicComponent logicComponentParam, SharedLogicComponent sharedLogicComponentParam,
        SharedCoreComponent sharedCoreComponentParam, PlatformComponent platformComponentParam,
        ChatComponent chatComponentParam, AppComponent appComponentParam) {
      // The four side files controllers (this one and the clients, contacts and conference ones)
      // are each built from factoryProvider52 and the locale only.
      this.supportLineSideFilesControllerProvider = SupportLineSideFilesController_Factory.create(factoryProvider52, getLocaleServiceProvider);
      this.factoryProvider53 = SupportLineSideFilesController_Factory_Impl.createFactoryProvider(supportLineSideFilesControllerProvider);
      this.getSupportLineSideFilesInteractorProvider = new GetSupportLineSideFilesInteractorProvider(logicComponentParam);
      // Takes fifteen providers. The first twelve match the other three side files fragments, then
      // come the controller factory and the support-line files interactor, and only this variant
      // adds the support lines interactor last.
      this.supportLineSideFilesFragmentProvider = SupportLineSideFilesFragment_Factory.create(getGroupDialogNavigatorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getContactsInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, getLocaleServiceProvider, getFileErrorHandlerProvider, getLogServiceProvider, factoryProvider53, getSupportLineSideFilesInteractorProvider, getSupportLinesInteractorProvider);
      this.factoryProvider54 = SupportLineSideFilesFragment_Factory_Impl.createFactoryProvider(supportLineSideFilesFragmentProvider);
      // SideUtils needs only the context. SideInfo receives it as a provider, so each new SideInfo
      // gets a new SideUtils.
      this.sideUtilsProvider = (Provider) SideUtils_Factory.create(getContextProvider);
      this.sideInfoProvider = (Provider) SideInfo_Factory.create(getImageLoaderProvider, sideUtilsProvider, getLocaleServiceProvider);
      this.sideInfoReceivedLineControllerProvider = SideInfoReceivedLineController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider55 = SideInfoReceivedLineController_Factory_Impl.createFactoryProvider(sideInfoReceivedLineControllerProvider);
      // The badge view holder is a plain provider handed into the cell factory, which lets each
      // cell pull holders itself.
      this.ticketBadgeViewHolderProvider = (Provider) TicketBadgeViewHolder_Factory.create(getImageLoaderProvider, getDateTimeUtilsProvider, getContextProvider);
      this.ticketBadgeCellProvider = TicketBadgeCell_Factory.create(ticketBadgeViewHolderProvider, getDateTimeLocaleUtilsProvider, getLocaleServiceProvider);
      this.factoryProvider56 = TicketBadgeCell_Factory_Impl.createFactoryProvider(ticketBadgeCellProvider);
      this.sideInfoTicketsListViewSkinProvider = SideInfoTicketsListViewSkin_Factory.create(getScreenDpiChangeListenerProvider);
      this.factoryProvider57 = SideInfoTicketsListViewSkin_Factory_Impl.createFactoryProvider(sideInfoTicketsListViewSkinProvider);
      // The tickets list view is a plain provider built from skin factory factoryProvider57, and
      // the controller below takes it directly.
      this.sideInfoTicketsListViewProvider = (Provider) SideInfoTicketsListView_Factory.create(factoryProvider57);
      // Takes the locale, badge cell factory factoryProvider56 and the list view provider.
      // factoryProvider58 goes to the tickets side fragment.
      this.sideInfoTicketsControllerProvider = SideInfoTicketsController_Factory.create(getLocaleServiceProvider, factoryProvider56, sideInfoTicketsListViewProvider);
      this.factoryProvider58 = SideInfoTicketsController_Factory_Impl.createFactoryProvider(sideInfoTicketsControllerProvider);
      // factoryProvider59, built from this tickets side fragment, is shared by the received-line
      // side fragment and the client side fragment.
      this.sideInfoTicketsFragmentProvider = SideInfoTicketsFragment_Factory.create(getTicketsInteractorProvider, getXmppInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider58, getLogServiceProvider);
      this.factoryProvider59 = SideInfoTicketsFragment_Factory_Impl.createFactoryProvider(sideInfoTicketsFragmentProvider);
      // Combines files (factoryProvider54), the info controller (55) and tickets (59) with four
      // services and the log.
      this.sideInfoReceivedLineFragmentProvider = SideInfoReceivedLineFragment_Factory.create(getSupportLineSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, factoryProvider54, factoryProvider55, factoryProvider59, getLogServiceProvider);
      this.factoryProvider60 = SideInfoReceivedLineFragment_Factory_Impl.createFactoryProvider(sideInfoReceivedLineFragmentProvider);
      this.sideInfoCloudReceivedLineControllerProvider = SideInfoCloudReceivedLineController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider61 = SideInfoCloudReceivedLineController_Factory_Impl.createFactoryProvider(sideInfoCloudReceivedLineControllerProvider);
      // The cloud received-line side fragment has only its own info controller factory,
      // factoryProvider61, with no files or tickets factories, and it adds the support line chat
      // interactor.
      this.sideInfoCloudReceivedLineFragmentProvider = SideInfoCloudReceivedLineFragment_Factory.create(getSupportLineSideInteractorProvider, getXmppInteractorProvider, getSupportLineChatInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, factoryProvider61, getLogServiceProvider);
      this.factoryProvider62 = SideInfoCloudReceivedLineFragment_Factory_Impl.createFactoryProvider(sideInfoCloudReceivedLineFragmentProvider);
    }

    /**
     * Wires the common groups panel, client side files and the cloud client side panel, and starts
     * the hints list.
     */
    private void initialize10(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      // Starts the common groups chain: a view holder provider goes into badge cell factory
      // factoryProvider63, skin factory 64 goes into a list view provider, then come controller 65
      // and fragment 66. factoryProvider66 is reused by six side fragments: cloud client, client,
      // colleague, cloud colleague, cloud business contact and business contact.
      this.commonGroupBadgeViewHolderProvider = (Provider) CommonGroupBadgeViewHolder_Factory.create(getImageLoaderProvider, getEmojiControllerProvider);
      this.commonGroupBadgeCellProvider = CommonGroupBadgeCell_Factory.create(getLocaleServiceProvider, getChatFeedUtilsProvider, commonGroupBadgeViewHolderProvider);
      this.factoryProvider63 = CommonGroupBadgeCell_Factory_Impl.createFactoryProvider(commonGroupBadgeCellProvider);
      this.sideInfoCommonGroupListViewSkinProvider = SideInfoCommonGroupListViewSkin_Factory.create(getScreenDpiChangeListenerProvider);
      this.factoryProvider64 = SideInfoCommonGroupListViewSkin_Factory_Impl.createFactoryProvider(sideInfoCommonGroupListViewSkinProvider);
      this.sideInfoCommonGroupListViewProvider = (Provider) SideInfoCommonGroupListView_Factory.create(factoryProvider64);
      this.sideInfoCommonGroupControllerProvider = SideInfoCommonGroupController_Factory.create(factoryProvider63, getLocaleServiceProvider, sideInfoCommonGroupListViewProvider);
      this.factoryProvider65 = SideInfoCommonGroupController_Factory_Impl.createFactoryProvider(sideInfoCommonGroupControllerProvider);
      this.sideInfoCommonGroupFragmentProvider = SideInfoCommonGroupFragment_Factory.create(getXmppInteractorProvider, getContactsInteractorProvider, getLogServiceProvider, getLastMessageModelFabricProvider, factoryProvider65);
      this.factoryProvider66 = SideInfoCommonGroupFragment_Factory_Impl.createFactoryProvider(sideInfoCommonGroupFragmentProvider);
      this.getClientSideInteractorProvider = new GetClientSideInteractorProvider(logicComponentParam);
      this.clientsSideFilesControllerProvider = ClientsSideFilesController_Factory.create(factoryProvider52, getLocaleServiceProvider);
      this.factoryProvider67 = ClientsSideFilesController_Factory_Impl.createFactoryProvider(clientsSideFilesControllerProvider);
      this.getClientsSideFilesInteractorProvider = new GetClientsSideFilesInteractorProvider(logicComponentParam);
      // Takes fourteen providers: the twelve shared by all side files fragments, then controller
      // factory factoryProvider67 and the clients files interactor.
      this.clientsSideFilesFragmentProvider = ClientsSideFilesFragment_Factory.create(getGroupDialogNavigatorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getContactsInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, getLocaleServiceProvider, getFileErrorHandlerProvider, getLogServiceProvider, factoryProvider67, getClientsSideFilesInteractorProvider);
      this.factoryProvider68 = ClientsSideFilesFragment_Factory_Impl.createFactoryProvider(clientsSideFilesFragmentProvider);
      this.sideInfoCloudClientControllerProvider = SideInfoCloudClientController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider69 = SideInfoCloudClientController_Factory_Impl.createFactoryProvider(sideInfoCloudClientControllerProvider);
      // The cloud client side fragment combines common groups (factoryProvider66), client files
      // (68) and its info controller (69).
      this.sideInfoCloudClientFragmentProvider = SideInfoCloudClientFragment_Factory.create(factoryProvider66, getClientSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider68, factoryProvider69, getLogServiceProvider);
      this.factoryProvider70 = SideInfoCloudClientFragment_Factory_Impl.createFactoryProvider(sideInfoCloudClientFragmentProvider);
      // Its factory, factoryProvider71, goes to the ordinary client side fragment in initialize11.
      this.sideInfoClientControllerProvider = SideInfoClientController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider71 = SideInfoClientController_Factory_Impl.createFactoryProvider(sideInfoClientControllerProvider);
      // Hint cells take the feed utils, emoji decoder and emoji controller, and factoryProvider72
      // reaches the hints controller.
      this.hintCellProvider = HintCell_Factory.create(getChatFeedUtilsProvider, getEmojiDecoderProvider, getEmojiControllerProvider);
      this.factoryProvider72 = HintCell_Factory_Impl.createFactoryProvider(hintCellProvider);
      // Wrapped into factoryProvider73 at the start of initialize11.
      this.hintsListViewSkinProvider = HintsListViewSkin_Factory.create(getScreenDpiChangeListenerProvider);
    }

    private void initialize11(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam, final PlatformComponent platformComponentParam,
        final ChatComponent chatComponentParam, final AppComponent appComponentParam) {
      // Completes the hints skin factory that initialize10 started.
      this.factoryProvider73 = HintsListViewSkin_Factory_Impl.createFactoryProvider(hintsListViewSkinProvider);
      // A plain provider over skin factory factoryProvider73, which the hints controller receives
      // directly.
      this.hintsListViewProvider = (Provider) HintsListView_Factory.create(factoryProvider73);
      this.sideInfoHintsControllerProvider = SideInfoHintsController_Factory.create(factoryProvider72, getLocaleServiceProvider, hintsListViewProvider);
      this.factoryProvider74 = SideInfoHintsController_Factory_Impl.createFactoryProvider(sideInfoHintsControllerProvider);
      // The hints fragment needs the XMPP and client user chat interactors, the log and controller
      // factory factoryProvider74. factoryProvider75 goes to the client side fragment and the chat
      // page fragment.
      this.sideInfoHintsFragmentProvider = SideInfoHintsFragment_Factory.create(getXmppInteractorProvider, getClientUserChatInteractorProvider, getLogServiceProvider, factoryProvider74);
      this.factoryProvider75 = SideInfoHintsFragment_Factory_Impl.createFactoryProvider(sideInfoHintsFragmentProvider);
      // Takes twelve providers. The client side fragment is the only side fragment that combines
      // common groups (factoryProvider66), files (68), its controller (71), tickets (59) and hints
      // (75).
      this.sideInfoClientFragmentProvider = SideInfoClientFragment_Factory.create(factoryProvider66, getClientSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider68, factoryProvider71, factoryProvider59, factoryProvider75, getLogServiceProvider);
      this.factoryProvider76 = SideInfoClientFragment_Factory_Impl.createFactoryProvider(sideInfoClientFragmentProvider);
      this.getColleagueSideInteractorProvider = new GetColleagueSideInteractorProvider(logicComponentParam);
      this.contactsSideFilesControllerProvider = ContactsSideFilesController_Factory.create(factoryProvider52, getLocaleServiceProvider);
      this.factoryProvider77 = ContactsSideFilesController_Factory_Impl.createFactoryProvider(contactsSideFilesControllerProvider);
      this.getContactsSideFilesInteractorProvider = new GetContactsSideFilesInteractorProvider(logicComponentParam);
      // factoryProvider78, built from here, serves the colleague, cloud colleague, cloud business
      // contact and business contact side fragments.
      this.contactsSideFilesFragmentProvider = ContactsSideFilesFragment_Factory.create(getGroupDialogNavigatorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getContactsInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, getLocaleServiceProvider, getFileErrorHandlerProvider, getLogServiceProvider, factoryProvider77, getContactsSideFilesInteractorProvider);
      this.factoryProvider78 = ContactsSideFilesFragment_Factory_Impl.createFactoryProvider(contactsSideFilesFragmentProvider);
      this.sideInfoColleagueControllerProvider = SideInfoColleagueController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider79 = SideInfoColleagueController_Factory_Impl.createFactoryProvider(sideInfoColleagueControllerProvider);
      // Has the same shape as the cloud client side fragment, with the colleague side interactor,
      // contacts files (factoryProvider78) and controller 79.
      this.sideInfoColleagueFragmentProvider = SideInfoColleagueFragment_Factory.create(factoryProvider66, getColleagueSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider78, factoryProvider79, getLogServiceProvider);
      this.factoryProvider80 = SideInfoColleagueFragment_Factory_Impl.createFactoryProvider(sideInfoColleagueFragmentProvider);
      // The conference side interactor and the business contact side interactor on the next line
      // are both passed to the side conference fragment in initialize12.
      this.getConferenceSideInteractorProvider = new GetConferenceSideInteractorProvider(logicComponentParam);
      this.getBusinessContactSideInteractorProvider = new GetBusinessContactSideInteractorProvider(logicComponentParam);
      this.conferenceSideFilesControllerProvider = ConferenceSideFilesController_Factory.create(factoryProvider52, getLocaleServiceProvider);
      this.factoryProvider81 = ConferenceSideFilesController_Factory_Impl.createFactoryProvider(conferenceSideFilesControllerProvider);
      this.getConferenceSideFilesInteractorProvider = new GetConferenceSideFilesInteractorProvider(logicComponentParam);
      // Takes the same twelve shared providers, then controller factory factoryProvider81 and the
      // conference files interactor.
      this.conferenceSideFilesFragmentProvider = ConferenceSideFilesFragment_Factory.create(getGroupDialogNavigatorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getContactsInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, getLocaleServiceProvider, getFileErrorHandlerProvider, getLogServiceProvider, factoryProvider81, getConferenceSideFilesInteractorProvider);
      this.factoryProvider82 = ConferenceSideFilesFragment_Factory_Impl.createFactoryProvider(conferenceSideFilesFragmentProvider);
    }

    /**
     * Wires the conference side panel and its children, the cloud colleague and both business
     * contact side fragments, and then the chat side fragment that gathers nine of them.
     */
    private void initialize12(ContextComponent contextComponentParam, UIComponent uIComponentParam, BaseUIComponent baseUIComponentParam, UtilsComponent utilsComponentParam, AppCoreComponent appCoreComponentParam, LogicComponent logicComponentParam, SharedLogicComponent sharedLogicComponentParam, SharedCoreComponent sharedCoreComponentParam, PlatformComponent platformComponentParam, ChatComponent chatComponentParam, AppComponent appComponentParam) {
      this.conferenceMemberInfoControllerProvider = ConferenceMemberInfoController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider83 = ConferenceMemberInfoController_Factory_Impl.createFactoryProvider(conferenceMemberInfoControllerProvider);
      this.conferenceMemberInfoFragmentProvider = ConferenceMemberInfoFragment_Factory.create(getConferenceSideInteractorProvider, getConferenceManagementInteractorProvider, getXmppInteractorProvider, getCallInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider83, getLogServiceProvider);
      this.factoryProvider84 = ConferenceMemberInfoFragment_Factory_Impl.createFactoryProvider(conferenceMemberInfoFragmentProvider);
      this.sideInfoConferenceControllerProvider = SideInfoConferenceController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider85 = SideInfoConferenceController_Factory_Impl.createFactoryProvider(sideInfoConferenceControllerProvider);
      // The conference settings controller takes only the SideInfo provider, with no locale.
      this.conferenceSettingsControllerProvider = ConferenceSettingsController_Factory.create(sideInfoProvider);
      this.factoryProvider86 = ConferenceSettingsController_Factory_Impl.createFactoryProvider(conferenceSettingsControllerProvider);
      this.conferenceSettingsFragmentProvider = ConferenceSettingsFragment_Factory.create(factoryProvider86, getLocalPreferenceInteractorProvider, getConferenceManagementInteractorProvider, getXmppInteractorProvider, getApplicationEventServiceProvider, getCallInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider87 = ConferenceSettingsFragment_Factory_Impl.createFactoryProvider(conferenceSettingsFragmentProvider);
      // Takes thirteen providers. Besides the conference side interactor, it takes the colleague
      // and business contact side interactors, and it combines files (factoryProvider82), member
      // info (84), its own controller (85) and settings (87).
      this.sideInfoConferenceFragmentProvider = SideInfoConferenceFragment_Factory.create(getConferenceSideInteractorProvider, getXmppInteractorProvider, getConferenceManagementInteractorProvider, getCallInteractorProvider, getApplicationEventServiceProvider, getColleagueSideInteractorProvider, getBusinessContactSideInteractorProvider, getLocaleServiceProvider, factoryProvider82, factoryProvider84, factoryProvider85, factoryProvider87, getLogServiceProvider);
      this.factoryProvider88 = SideInfoConferenceFragment_Factory_Impl.createFactoryProvider(sideInfoConferenceFragmentProvider);
      this.sideInfoCloudColleagueControllerProvider = SideInfoCloudColleagueController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider89 = SideInfoCloudColleagueController_Factory_Impl.createFactoryProvider(sideInfoCloudColleagueControllerProvider);
      this.sideInfoCloudColleagueFragmentProvider = SideInfoCloudColleagueFragment_Factory.create(factoryProvider66, getColleagueSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider78, factoryProvider89, getLogServiceProvider);
      this.factoryProvider90 = SideInfoCloudColleagueFragment_Factory_Impl.createFactoryProvider(sideInfoCloudColleagueFragmentProvider);
      this.sideInfoCloudBusinessContactControllerProvider = SideInfoCloudBusinessContactController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider91 = SideInfoCloudBusinessContactController_Factory_Impl.createFactoryProvider(sideInfoCloudBusinessContactControllerProvider);
      // The cloud and ordinary business contact side fragments receive the same ten providers in
      // the same order, including controller factory factoryProvider91 and contacts files factory
      // 78.
      this.cloudSideInfoBusinessContactFragmentProvider = CloudSideInfoBusinessContactFragment_Factory.create(factoryProvider66, getBusinessContactSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider91, factoryProvider78, getLogServiceProvider);
      this.factoryProvider92 = CloudSideInfoBusinessContactFragment_Factory_Impl.createFactoryProvider(cloudSideInfoBusinessContactFragmentProvider);
      this.sideInfoBusinessContactFragmentProvider = SideInfoBusinessContactFragment_Factory.create(factoryProvider66, getBusinessContactSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider91, factoryProvider78, getLogServiceProvider);
      this.factoryProvider93 = SideInfoBusinessContactFragment_Factory_Impl.createFactoryProvider(sideInfoBusinessContactFragmentProvider);
      // Takes nine side fragment factories in this order: received line (factoryProvider60), cloud
      // received line (62), cloud client (70), client (76), colleague (80), conference (88), cloud
      // colleague (90), cloud business contact (92) and business contact (93). Then come the
      // locale, two navigators and the log. factoryProvider94 goes to the chat page fragment.
      this.chatSideFragmentProvider = ChatSideFragment_Factory.create(factoryProvider60, factoryProvider62, factoryProvider70, factoryProvider76, factoryProvider80, factoryProvider88, factoryProvider90, factoryProvider92, factoryProvider93, getLocaleServiceProvider, getSidePanelNavigatorProvider, getGroupDialogNavigatorProvider, getLogServiceProvider);
      this.factoryProvider94 = ChatSideFragment_Factory_Impl.createFactoryProvider(chatSideFragmentProvider);
      // Wrapped into factoryProvider95 at the start of initialize13.
      this.conferenceAddMembersPageFragmentProvider = ConferenceAddMembersPageFragment_Factory.create(getConferenceManagementInteractorProvider, getXmppInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
    }

    private void initialize13(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      this.factoryProvider95 = ConferenceAddMembersPageFragment_Factory_Impl.createFactoryProvider(conferenceAddMembersPageFragmentProvider);
      this.conferenceSettingsPageFragmentProvider = ConferenceSettingsPageFragment_Factory.create(getConferenceManagementInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider96 = ConferenceSettingsPageFragment_Factory_Impl.createFactoryProvider(conferenceSettingsPageFragmentProvider);
      // Group creation combines the add-members (factoryProvider95) and settings page (96)
      // factories with the log.
      this.creatingGroupDialogFragmentProvider = CreatingGroupDialogFragment_Factory.create(getLogServiceProvider, factoryProvider95, factoryProvider96);
      this.factoryProvider97 = CreatingGroupDialogFragment_Factory_Impl.createFactoryProvider(creatingGroupDialogFragmentProvider);
      // Takes the feed utilities and locale. Its only consumer is the forward dialog controller.
      this.quoteForwardUtilsProvider = (Provider) QuoteForwardUtils_Factory.create(getChatFeedUtilsProvider, getLocaleServiceProvider);
      this.forwardMessageDialogControllerProvider = ForwardMessageDialogController_Factory.create(richInputFieldProvider, getLocaleServiceProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider, emojiPaneProvider, quoteAndEditPaneProvider, getChatFeedUtilsProvider, quoteForwardUtilsProvider);
      this.factoryProvider98 = ForwardMessageDialogController_Factory_Impl.createFactoryProvider(forwardMessageDialogControllerProvider);
      this.getForwardMessageInteractorProvider = new GetForwardMessageInteractorProvider(logicComponentParam);
      // Takes eleven providers: the forward message interactor, four chat interactors (colleague,
      // conference, client user and support line) and the support lines interactor.
      this.forwardMessageDialogFragmentProvider = ForwardMessageDialogFragment_Factory.create(factoryProvider98, getForwardMessageInteractorProvider, getColleagueChatInteractorProvider, getConferenceChatInteractorProvider, getClientUserChatInteractorProvider, getSupportLineChatInteractorProvider, getSupportLinesInteractorProvider, getXmppInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider99 = ForwardMessageDialogFragment_Factory_Impl.createFactoryProvider(forwardMessageDialogFragmentProvider);
      // The pinned controller takes the flowless view factory (factoryProvider36) before the
      // message cell factory (35), the reverse of the chat controllers' order.
      this.pinnedMessageDialogControllerProvider = PinnedMessageDialogController_Factory.create(factoryProvider36, factoryProvider35, getLocaleServiceProvider);
      this.factoryProvider100 = PinnedMessageDialogController_Factory_Impl.createFactoryProvider(pinnedMessageDialogControllerProvider);
      this.pinnedMessageDialogFragmentProvider = PinnedMessageDialogFragment_Factory.create(factoryProvider100, getChatMessageModelFabricProvider, getFileInteractorProvider, getXmppInteractorProvider, getFileErrorHandlerProvider, factoryProvider38, getFunctionCallMonitorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider101 = PinnedMessageDialogFragment_Factory_Impl.createFactoryProvider(pinnedMessageDialogFragmentProvider);
      this.sendFileDialogControllerProvider = SendFileDialogController_Factory.create(richInputFieldProvider, getLocaleServiceProvider, getLogServiceProvider, emojiPaneProvider);
      this.factoryProvider102 = SendFileDialogController_Factory_Impl.createFactoryProvider(sendFileDialogControllerProvider);
      // The send-file dialog takes fileUtilsProvider and the context along with local preferences,
      // the link interactor and the log.
      this.sendFileDialogFragmentProvider = SendFileDialogFragment_Factory.create(factoryProvider102, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, fileUtilsProvider, getContextProvider, getLogServiceProvider);
      this.factoryProvider103 = SendFileDialogFragment_Factory_Impl.createFactoryProvider(sendFileDialogFragmentProvider);
      // Takes twenty-six arguments: a new inline pinned navigator, four navigators from
      // ChatComponent, six services, nine chat fragment factories, then side panel
      // (factoryProvider94), group creation (97), forward (99), pinned (101), send-file (103) and
      // hints (75). Every one must be assigned by now, which is why this line comes after
      // initialize6 through initialize12.
      this.chatPageFragmentProvider = ChatPageFragment_Factory.create((Provider) PinnedDialogNavigator_Factory.create(), getSidePanelNavigatorProvider, getGroupDialogNavigatorProvider, getCommentsDialogNavigatorProvider, getForwardMessageDialogNavigatorProvider, getXmppInteractorProvider, getCallInteractorProvider, getApplicationEventServiceProvider, getDateTimeUtilsProvider, getChatEntityInteractorProvider, getLogServiceProvider, receivedLineCloudChatFragmentFactoryProvider, clientUserChatFragmentFactoryProvider, clientUserCloudChatFragmentFactoryProvider, businessContactChatFragmentFactoryProvider, businessContactCloudFragmentFactoryProvider, colleagueChatFragmentFactoryProvider, colleagueCloudChatFragmentFactoryProvider, conferenceChatFragmentFactoryProvider, receivedLineChatFragmentFactoryProvider, factoryProvider94, factoryProvider97, factoryProvider99, factoryProvider101, factoryProvider103, factoryProvider75);
      this.factoryProvider104 = ChatPageFragment_Factory_Impl.createFactoryProvider(chatPageFragmentProvider);
      this.getCommentInteractorProvider = new GetCommentInteractorProvider(logicComponentParam);
      // The comment cell reuses the text cell factory, factoryProvider29, from initialize5.
      this.commentMessageCellProvider = CommentMessageCell_Factory.create(factoryProvider29, getLogServiceProvider);
      this.factoryProvider105 = CommentMessageCell_Factory_Impl.createFactoryProvider(commentMessageCellProvider);
      // Wrapped into factoryProvider106 at the start of initialize14.
      this.commentDialogControllerProvider = CommentDialogController_Factory.create(factoryProvider105, getLocaleServiceProvider, getLogServiceProvider, emojiPaneProvider, richInputFieldProvider, factoryProvider36, quoteAndEditPaneProvider);
    }

    // Wires the comment dialog, ticket page, ticket file and ticket history providers.
    private void initialize14(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      // Completes the comment dialog controller factory started at the end of initialize13.
      this.factoryProvider106 = CommentDialogController_Factory_Impl.createFactoryProvider(commentDialogControllerProvider);
      // Takes nine providers. factoryProvider107 is what the main window fragment receives.
      this.commentDialogFragmentProvider = CommentDialogFragment_Factory.create(getCommentsDialogNavigatorProvider, getCommentInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider106);
      this.factoryProvider107 = CommentDialogFragment_Factory_Impl.createFactoryProvider(commentDialogFragmentProvider);
      // TicketTimeUtils depends only on the date-time utilities. The tickets list fragment and the
      // home tickets fragment each take this provider.
      this.ticketTimeUtilsProvider = (Provider) TicketTimeUtils_Factory.create(getDateTimeUtilsProvider);
      // A plain provider that the tickets page receives, so the page can call get() for a new list
      // fragment.
      this.ticketsListFragmentProvider = (Provider) TicketsListFragment_Factory.create(getXmppInteractorProvider, getTicketsInteractorProvider, getSupportLinesInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, ticketTimeUtilsProvider, getLogServiceProvider);
      this.filterDialogFragmentProvider = FilterDialogFragment_Factory.create(getTicketsInteractorProvider, getTicketDataInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider108 = FilterDialogFragment_Factory_Impl.createFactoryProvider(filterDialogFragmentProvider);
      // Takes eight providers, including the list fragment provider and filter dialog factory
      // factoryProvider108.
      this.ticketsPageFragmentProvider = TicketsPageFragment_Factory.create(getTicketsInteractorProvider, getTicketDataInteractorProvider, getXmppInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, ticketsListFragmentProvider, factoryProvider108, getLogServiceProvider);
      this.factoryProvider109 = TicketsPageFragment_Factory_Impl.createFactoryProvider(ticketsPageFragmentProvider);
      // Starts the ticket file chain: view holder factory factoryProvider110 goes into cell
      // factory 111, which goes into list view factory 112, and the tickets controller takes that.
      this.ticketFileCellViewHolderProvider = TicketFileCellViewHolder_Factory.create(getImageLoaderProvider, getLocaleServiceProvider);
      this.factoryProvider110 = TicketFileCellViewHolder_Factory_Impl.createFactoryProvider(ticketFileCellViewHolderProvider);
      this.ticketFileCellProvider = TicketFileCell_Factory.create(getLocaleServiceProvider, fileUtilsProvider, factoryProvider110);
      this.factoryProvider111 = TicketFileCell_Factory_Impl.createFactoryProvider(ticketFileCellProvider);
      this.ticketFileListViewProvider = TicketFileListView_Factory.create(getLocaleServiceProvider, getScreenDpiChangeListenerProvider, factoryProvider111);
      this.factoryProvider112 = TicketFileListView_Factory_Impl.createFactoryProvider(ticketFileListViewProvider);
      // Ticket history text cells take the same six services as the chat message cells.
      // factoryProvider113 feeds the ticket message cell, and the tickets controller takes that
      // cell's factory, factoryProvider114.
      this.ticketHistoryTextCellMessageProvider = TicketHistoryTextCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
      this.factoryProvider113 = TicketHistoryTextCellMessage_Factory_Impl.createFactoryProvider(ticketHistoryTextCellMessageProvider);
      this.ticketMessageCellProvider = TicketMessageCell_Factory.create(getLogServiceProvider, factoryProvider113);
      this.factoryProvider114 = TicketMessageCell_Factory_Impl.createFactoryProvider(ticketMessageCellProvider);
      // Takes eight providers: locale, log, date-time locale, rich input field, quote pane,
      // flowless view (factoryProvider36), ticket file list view (112) and ticket message cell
      // (114).
      this.ticketsControllerProvider = TicketsController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36, factoryProvider112, factoryProvider114);
      this.factoryProvider115 = TicketsController_Factory_Impl.createFactoryProvider(ticketsControllerProvider);
      this.getTicketFilesInteractorProvider = new GetTicketFilesInteractorProvider(logicComponentParam);
      this.getTicketHistoryInteractorProvider = new GetTicketHistoryInteractorProvider(logicComponentParam);
      // The raw cast lets the concrete TicketHistoryModelFabric provider stand where the interface
      // type is expected on the next line.
      this.ticketHistoryModelFabricProvider = (Provider) TicketHistoryModelFabric_Factory.create(getTicketHistoryInteractorProvider, getDateTimeUtilsProvider, getLocaleServiceProvider);
      // DoubleCheck builds the fabric on the first get() and returns that same instance on every
      // later call, under a lock so that concurrent first calls still build only one. The tickets
      // fragment and the notification fragment therefore share one fabric per component, and a
      // second component built from the Builder would have its own. After the first get(), the
      // ticket history interactor, date-time and locale providers are no longer consulted for it.
      this.bindTicketHistoryModelFabricProvider = DoubleCheck.provider((Provider) ticketHistoryModelFabricProvider);
    }

    private void initialize15(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      // Takes twelve providers, including the cached history fabric, the ticket files interactor
      // and the emoji pane provider.
      this.ticketsFragmentProvider = TicketsFragment_Factory.create(factoryProvider115, getTicketDataInteractorProvider, getTicketFilesInteractorProvider, bindTicketHistoryModelFabricProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, emojiPaneProvider, getFunctionCallMonitorProvider, getLogServiceProvider);
      this.factoryProvider116 = TicketsFragment_Factory_Impl.createFactoryProvider(ticketsFragmentProvider);
      // The stage takes the context, log, locale and tickets fragment factory factoryProvider116.
      // Navigator factory 118 wraps stage factory 117, and the main window fragment receives 118.
      this.ticketStageProvider = TicketStage_Factory.create(getContextProvider, getLogServiceProvider, getLocaleServiceProvider, factoryProvider116);
      this.factoryProvider117 = TicketStage_Factory_Impl.createFactoryProvider(ticketStageProvider);
      this.ticketNavigatorProvider = TicketNavigator_Factory.create(factoryProvider117);
      this.factoryProvider118 = TicketNavigator_Factory_Impl.createFactoryProvider(ticketNavigatorProvider);
      // The home interactor reaches the home treatments, home tickets and home page fragments.
      this.getHomeInteractorProvider = new GetHomeInteractorProvider(logicComponentParam);
      // Treatment view holders take the image loader, emoji controller and feed utils.
      // factoryProvider119 feeds treatments controller 120, which feeds fragment 121.
      this.treatmentViewHolderProvider = TreatmentViewHolder_Factory.create(getImageLoaderProvider, getEmojiControllerProvider, getChatFeedUtilsProvider);
      this.factoryProvider119 = TreatmentViewHolder_Factory_Impl.createFactoryProvider(treatmentViewHolderProvider);
      this.homeTreatmentsControllerProvider = HomeTreatmentsController_Factory.create(getLocaleServiceProvider, factoryProvider119);
      this.factoryProvider120 = HomeTreatmentsController_Factory_Impl.createFactoryProvider(homeTreatmentsControllerProvider);
      this.homeTreatmentsFragmentProvider = HomeTreatmentsFragment_Factory.create(getXmppInteractorProvider, getHomeInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getLastMessageModelFabricProvider, getDateTimeUtilsProvider, factoryProvider120, getLogServiceProvider);
      this.factoryProvider121 = HomeTreatmentsFragment_Factory_Impl.createFactoryProvider(homeTreatmentsFragmentProvider);
      // Ticket view holders take the image loader and date-time utilities. factoryProvider122
      // feeds controller 123, which feeds fragment 124.
      this.ticketsViewHolderProvider = TicketsViewHolder_Factory.create(getImageLoaderProvider, getDateTimeUtilsProvider);
      this.factoryProvider122 = TicketsViewHolder_Factory_Impl.createFactoryProvider(ticketsViewHolderProvider);
      this.homeTicketsControllerProvider = HomeTicketsController_Factory.create(getLocaleServiceProvider, factoryProvider122);
      this.factoryProvider123 = HomeTicketsController_Factory_Impl.createFactoryProvider(homeTicketsControllerProvider);
      this.homeTicketsFragmentProvider = HomeTicketsFragment_Factory.create(getXmppInteractorProvider, getHomeInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, ticketTimeUtilsProvider, factoryProvider123, getLogServiceProvider);
      this.factoryProvider124 = HomeTicketsFragment_Factory_Impl.createFactoryProvider(homeTicketsFragmentProvider);
      // The home page combines treatments (factoryProvider121) and tickets (124) with the XMPP and
      // home interactors. factoryProvider125 goes to the main window fragment.
      this.homePageFragmentProvider = HomePageFragment_Factory.create(getXmppInteractorProvider, getHomeInteractorProvider, factoryProvider121, factoryProvider124, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider125 = HomePageFragment_Factory_Impl.createFactoryProvider(homePageFragmentProvider);
      // Message labels take the feed utils and emoji controller. factoryProvider126 is shared by
      // all five notification content panes.
      this.messageLabelProvider = MessageLabel_Factory.create(getChatFeedUtilsProvider, getEmojiControllerProvider);
      this.factoryProvider126 = MessageLabel_Factory_Impl.createFactoryProvider(messageLabelProvider);
      // Each content pane factory (this one and the four in initialize16) takes only the label
      // factory and the log.
      this.messageContentClientProvider = MessageContentClient_Factory.create(factoryProvider126, getLogServiceProvider);
      this.factoryProvider127 = MessageContentClient_Factory_Impl.createFactoryProvider(messageContentClientProvider);
    }

    private void initialize16(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      // Wires the support-line, group, P2P and ticket-event content panes from the same label
      // factory that the client pane uses.
      this.messageContentSupportLineProvider = MessageContentSupportLine_Factory.create(factoryProvider126, getLogServiceProvider);
      this.factoryProvider128 = MessageContentSupportLine_Factory_Impl.createFactoryProvider(messageContentSupportLineProvider);
      this.messageContentGroupProvider = MessageContentGroup_Factory.create(factoryProvider126, getLogServiceProvider);
      this.factoryProvider129 = MessageContentGroup_Factory_Impl.createFactoryProvider(messageContentGroupProvider);
      this.messageContentP2PProvider = MessageContentP2P_Factory.create(factoryProvider126, getLogServiceProvider);
      this.factoryProvider130 = MessageContentP2P_Factory_Impl.createFactoryProvider(messageContentP2PProvider);
      this.ticketEventContentProvider = TicketEventContent_Factory.create(factoryProvider126, getLogServiceProvider);
      this.factoryProvider131 = TicketEventContent_Factory_Impl.createFactoryProvider(ticketEventContentProvider);
      // The stacked skin takes the context, locale, log and sound utilities, then the five content
      // pane factories in this order: client (factoryProvider127), support line (128), group
      // (129), P2P (130) and ticket event (131).
      this.stackedNotificationSkinProvider = StackedNotificationSkin_Factory.create(getContextProvider, getLocaleServiceProvider, getLogServiceProvider, getSoundUtilsProvider, factoryProvider127, factoryProvider128, factoryProvider129, factoryProvider130, factoryProvider131);
      this.factoryProvider132 = StackedNotificationSkin_Factory_Impl.createFactoryProvider(stackedNotificationSkinProvider);
      // The native macOS skin takes only the emoji decoder and emoji controller.
      this.macOSNativeNotificationSkinProvider = MacOSNativeNotificationSkin_Factory.create(getEmojiDecoderProvider, getEmojiControllerProvider);
      this.factoryProvider133 = MacOSNativeNotificationSkin_Factory_Impl.createFactoryProvider(macOSNativeNotificationSkinProvider);
      // The notification control receives both skin factories, factoryProvider132 then 133.
      this.notificationControlProvider = NotificationControl_Factory.create(factoryProvider132, factoryProvider133);
      this.factoryProvider134 = NotificationControl_Factory_Impl.createFactoryProvider(notificationControlProvider);
      this.notificationControllerProvider = NotificationController_Factory.create(getLogServiceProvider, factoryProvider134);
      this.factoryProvider135 = NotificationController_Factory_Impl.createFactoryProvider(notificationControllerProvider);
      // The default and macOS fill adapters take the same four providers in the same order.
      this.defaultModelFillAdapterProvider = DefaultModelFillAdapter_Factory.create(getNotificationInteractorProvider, getLastMessageModelFabricProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider136 = DefaultModelFillAdapter_Factory_Impl.createFactoryProvider(defaultModelFillAdapterProvider);
      this.macOSModelFillAdapterProvider = MacOSModelFillAdapter_Factory.create(getNotificationInteractorProvider, getLastMessageModelFabricProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider137 = MacOSModelFillAdapter_Factory_Impl.createFactoryProvider(macOSModelFillAdapterProvider);
      // Takes twelve providers. It takes bindTicketHistoryModelFabricProvider, so initialize14
      // must have run first, and it shares that cached fabric with the tickets fragment.
      this.notificationFragmentProvider = NotificationFragment_Factory.create(getNotificationInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getRdaInteractorProvider, getApplicationEventServiceProvider, bindTicketHistoryModelFabricProvider, getLocaleServiceProvider, getSoundUtilsProvider, factoryProvider135, factoryProvider136, factoryProvider137, getLogServiceProvider);
      this.factoryProvider138 = NotificationFragment_Factory_Impl.createFactoryProvider(notificationFragmentProvider);
      // The chat page controller factory, factoryProvider139, goes straight to the main window
      // fragment rather than to the chat page fragment.
      this.chatPageControllerProvider = ChatPageController_Factory.create(getLogServiceProvider, getDateTimeLocaleUtilsProvider, getContextProvider);
      this.factoryProvider139 = ChatPageController_Factory_Impl.createFactoryProvider(chatPageControllerProvider);
      // The talk and join panel fragments each take the call interactor, locale and log. The talk
      // panel is wrapped at the start of initialize17.
      this.talkPanelFragmentProvider = TalkPanelFragment_Factory.create(getCallInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
    }

    private void initialize17(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      // factoryProvider140 and factoryProvider141 are the last fields injectMainWindowFragment
      // reads.
      this.factoryProvider140 = TalkPanelFragment_Factory_Impl.createFactoryProvider(talkPanelFragmentProvider);
      this.joinPanelFragmentProvider = JoinPanelFragment_Factory.create(getCallInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider141 = JoinPanelFragment_Factory_Impl.createFactoryProvider(joinPanelFragmentProvider);
    }

    @Override
    public void inject(MainWindowFragment fragment) {
      injectMainWindowFragment(fragment);
    }

    @Override
    public void inject(MainWindowController controller) {
      injectMainWindowController(controller);
    }

    @Override
    public void inject(MainWindowFragmentNavigator navigator) {
      injectMainWindowFragmentNavigator(navigator);
    }

    /**
     * Sets no members on the tray. The tray's dependencies reach it through factoryProvider, which
     * is built in initialize.
     */
    @Override
    public void inject(MainWindowTray tray) {
    }

    /**
     * Only the locale service is set, both on the field here and on its skin below, and both read
     * the parent getter at call time.
     */
    @Override
    public void inject(MenuButtonWithLabelField view) {
      injectMenuButtonWithLabelField(view);
    }

    @Override
    public void inject(MenuButtonWithLabelFieldSkin view) {
      injectMenuButtonWithLabelFieldSkin(view);
    }

    /**
     * Sets the base-class member first, then the fragment's own members. Each
     * checkNotNullFromComponent call throws NullPointerException if a parent getter returns null,
     * which stops injection with the earlier members already set. The factory members come from
     * the provider fields; the utilities and monitors at the end are built anew on each call.
     */
    private MainWindowFragment injectMainWindowFragment(MainWindowFragment instance) {
      // The log service is set twice: here on the base-fragment member and again on the fragment's
      // own member, both from the same UtilsComponent getter.
      AppBaseFragment_MembersInjector.injectLogService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      MainWindowFragment_MembersInjector.injectPreferenceInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getLocalPreferenceInteractor()));
      MainWindowFragment_MembersInjector.injectRdaPreferenceInteractor(instance,Preconditions.checkNotNullFromComponent(sharedLogicComponent.getRdaPreferencesInteractor()));
      MainWindowFragment_MembersInjector.injectProfileInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getProfileInteractor()));
      MainWindowFragment_MembersInjector.injectXmppInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getXmppInteractor()));
      MainWindowFragment_MembersInjector.injectAuthInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getAuthInteractor()));
      MainWindowFragment_MembersInjector.injectRdaInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getRdaInteractor()));
      // getSupportLinesInteractor is read again further down for the fragment's separate support
      // line interactor member.
      MainWindowFragment_MembersInjector.injectSupportLinesInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getSupportLinesInteractor()));
      MainWindowFragment_MembersInjector.injectIdleSystemWorker(instance,Preconditions.checkNotNullFromComponent(logicComponent.getIdleSystemWorker()));
      MainWindowFragment_MembersInjector.injectContactsInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getContactsInteractor()));
      MainWindowFragment_MembersInjector.injectCallInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getCallInteractor()));
      MainWindowFragment_MembersInjector.injectMediaInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getMediaInteractor()));
      MainWindowFragment_MembersInjector.injectUpdateInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getUpdateInteractor()));
      MainWindowFragment_MembersInjector.injectLinkInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getLinkInteractor()));
      MainWindowFragment_MembersInjector.injectClientUserChatInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getClientUserChatInteractor()));
      MainWindowFragment_MembersInjector.injectSupportLineChatInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getSupportLineChatInteractor()));
      MainWindowFragment_MembersInjector.injectColleagueChatInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getColleagueChatInteractor()));
      MainWindowFragment_MembersInjector.injectConferenceChatInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getConferenceChatInteractor()));
      MainWindowFragment_MembersInjector.injectBusinessContactChatInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getBusinessContactChatInteractor()));
      MainWindowFragment_MembersInjector.injectTicketsInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getTicketsInteractor()));
      MainWindowFragment_MembersInjector.injectStatisticInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getStatisticInteractor()));
      MainWindowFragment_MembersInjector.injectTypingService(instance,Preconditions.checkNotNullFromComponent(logicComponent.getTypingService()));
      MainWindowFragment_MembersInjector.injectTicketFilesInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getTicketFilesInteractor()));
      MainWindowFragment_MembersInjector.injectApplicationEventService(instance,Preconditions.checkNotNullFromComponent(logicComponent.getApplicationEventService()));
      MainWindowFragment_MembersInjector.injectSupportLineInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getSupportLinesInteractor()));
      MainWindowFragment_MembersInjector.injectNotificationInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getNotificationInteractor()));
      MainWindowFragment_MembersInjector.injectLogService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      MainWindowFragment_MembersInjector.injectLocaleService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      MainWindowFragment_MembersInjector.injectXmppController(instance,Preconditions.checkNotNullFromComponent(logicComponent.getXmppController()));
      // factoryProvider.get() gives the fragment the assisted tray factory built in initialize.
      MainWindowFragment_MembersInjector.injectMainWindowTrayFactory(instance,factoryProvider.get());
      MainWindowFragment_MembersInjector.injectSoundUtils(instance,Preconditions.checkNotNullFromComponent(appCoreComponent.getSoundUtils()));
      // The agent process controller is the only value this component takes from
      // PlatformComponent.
      MainWindowFragment_MembersInjector.injectAgentProcessController(instance,Preconditions.checkNotNullFromComponent(platformComponent.getAgentProcessController()));
      MainWindowFragment_MembersInjector.injectApiExceptionsController(instance,Preconditions.checkNotNullFromComponent(logicComponent.getApiExceptionsController()));
      // From here on, page, dialog and panel factories come from numbered provider fields. Because
      // inject reads them, every initialize step must have finished before any inject call, which
      // the constructor guarantees.
      MainWindowFragment_MembersInjector.injectRemotePageFactory(instance,factoryProvider2.get());
      MainWindowFragment_MembersInjector.injectInterceptingBrowserStageFactory(instance,factoryProvider4.get());
      MainWindowFragment_MembersInjector.injectSettingsPageFragmentFactory(instance,factoryProvider13.get());
      MainWindowFragment_MembersInjector.injectSupportLinesListPageFragmentFactory(instance,factoryProvider20.get());
      MainWindowFragment_MembersInjector.injectClientsListPageFragmentFactory(instance,factoryProvider23.get());
      MainWindowFragment_MembersInjector.injectContactsListPageFragmentFactory(instance,factoryProvider26.get());
      MainWindowFragment_MembersInjector.injectChatPageFragmentFactory(instance,factoryProvider104.get());
      MainWindowFragment_MembersInjector.injectCommentDialogFragmentFactory(instance,factoryProvider107.get());
      MainWindowFragment_MembersInjector.injectTicketsPageFragmentFactory(instance,factoryProvider109.get());
      // The comments and side panel navigators are read straight from ChatComponent, not through
      // the Get*Provider objects that wrap the same getters.
      MainWindowFragment_MembersInjector.injectCommentsDialogController(instance,Preconditions.checkNotNullFromComponent(chatComponent.getCommentsDialogNavigator()));
      MainWindowFragment_MembersInjector.injectSidePanelController(instance,Preconditions.checkNotNullFromComponent(chatComponent.getSidePanelNavigator()));
      MainWindowFragment_MembersInjector.injectTicketNavigatorFactory(instance,factoryProvider118.get());
      MainWindowFragment_MembersInjector.injectHomePageFragmentFactory(instance,factoryProvider125.get());
      MainWindowFragment_MembersInjector.injectNotificationFragmentFactory(instance,factoryProvider138.get());
      MainWindowFragment_MembersInjector.injectChatPageControllerFactory(instance,factoryProvider139.get());
      MainWindowFragment_MembersInjector.injectTalkPanelFragmentFactory(instance,factoryProvider140.get());
      MainWindowFragment_MembersInjector.injectJoinPanelFragmentFactory(instance,factoryProvider141.get());
      // These four values are built by the helper methods near the top of the class, so each call
      // injects new instances.
      MainWindowFragment_MembersInjector.injectNotificationUtils(instance,notificationUtils());
      MainWindowFragment_MembersInjector.injectFunctionCallMonitor(instance,functionCallMonitor());
      MainWindowFragment_MembersInjector.injectCpuLoadMonitor(instance,cpuLoadMonitor());
      // The memory load monitor fills the member named heap dump helper.
      MainWindowFragment_MembersInjector.injectHeapDumpHelper(instance,memoryLoadMonitor());
      return instance;
    }

    /**
     * Sets only the log and locale services, both read from UtilsComponent at call time.
     */
    private MainWindowController injectMainWindowController(MainWindowController instance) {
      MainWindowController_MembersInjector.injectLogService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      MainWindowController_MembersInjector.injectLocaleService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * Sets the image loader from SharedCoreComponent and the log and locale services from
     * UtilsComponent.
     */
    private MainWindowFragmentNavigator injectMainWindowFragmentNavigator(
        MainWindowFragmentNavigator instance) {
      MainWindowFragmentNavigator_MembersInjector.injectImageLoader(instance,Preconditions.checkNotNullFromComponent(sharedCoreComponent.getImageLoader()));
      MainWindowFragmentNavigator_MembersInjector.injectLogService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      MainWindowFragmentNavigator_MembersInjector.injectLocaleService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private MenuButtonWithLabelField injectMenuButtonWithLabelField(
        MenuButtonWithLabelField instance) {
      MenuButtonWithLabelField_MembersInjector.injectLocaleService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    private MenuButtonWithLabelFieldSkin injectMenuButtonWithLabelFieldSkin(
        MenuButtonWithLabelFieldSkin instance) {
      MenuButtonWithLabelFieldSkin_MembersInjector.injectLocaleService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * Each Get*Provider class below stores one parent and calls that parent's getter again on
     * every get(). checkNotNullFromComponent returns the value, or throws NullPointerException if
     * it is null. Whether repeated get() calls yield one object depends on the parent. This one
     * serves only the tray factory.
     */
    private static final class GetApplicationTrayProvider implements Provider<IApplicationTray> {
      private final AppComponent appComponent;

      GetApplicationTrayProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public IApplicationTray get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getApplicationTray());
      }
    }

    /**
     * Serves the tray, remote page, info profile, password change and profile page factories.
     */
    private static final class GetProfileInteractorProvider implements Provider<IProfileInteractor> {
      private final LogicComponent logicComponent;

      GetProfileInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IProfileInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getProfileInteractor());
      }
    }

    /**
     * The XMPP interactor is passed to most page, list, chat, side panel, dialog, ticket, home and
     * notification factories in this graph, and injectMainWindowFragment reads the same getter
     * directly.
     */
    private static final class GetXmppInteractorProvider implements Provider<IXmppInteractor> {
      private final LogicComponent logicComponent;

      GetXmppInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IXmppInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getXmppInteractor());
      }
    }

    /**
     * Local preferences reach the tray, the profile and settings pages, the lists, the chat
     * fragments, the side files panels, several dialogs, the tickets fragment and the notification
     * fragment.
     */
    private static final class GetLocalPreferenceInteractorProvider implements Provider<ILocalPreferenceInteractor> {
      private final LogicComponent logicComponent;

      GetLocalPreferenceInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ILocalPreferenceInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getLocalPreferenceInteractor());
      }
    }

    /**
     * The application event service is read here and also directly by the CPU and memory monitor
     * builders, which call the same LogicComponent getter.
     */
    private static final class GetApplicationEventServiceProvider implements Provider<IApplicationEventService> {
      private final LogicComponent logicComponent;

      GetApplicationEventServiceProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IApplicationEventService get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getApplicationEventService());
      }
    }

    /**
     * The locale provider reaches almost every factory, so a null locale from UtilsComponent would
     * surface in whichever object first calls get().
     */
    private static final class GetLocaleServiceProvider implements Provider<ILocale> {
      private final UtilsComponent utilsComponent;

      GetLocaleServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILocale get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService());
      }
    }

    /**
     * The context reaches cells, views, several controllers and fragments. notificationUtils() and
     * cpuLoadMonitor() read the same getter directly.
     */
    private static final class GetContextProvider implements Provider<IApplicationContext> {
      private final ContextComponent contextComponent;

      GetContextProvider(ContextComponent contextComponent) {
        this.contextComponent = contextComponent;
      }

      @Override
      public IApplicationContext get() {
        return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
      }
    }

    /**
     * One of two SharedLogicComponent bindings wrapped here. It is used by the remote page,
     * devices settings and RA settings.
     */
    private static final class GetAnonymousInteractorProvider implements Provider<IAnonymousInteractor> {
      private final SharedLogicComponent sharedLogicComponent;

      GetAnonymousInteractorProvider(SharedLogicComponent sharedLogicComponent) {
        this.sharedLogicComponent = sharedLogicComponent;
      }

      @Override
      public IAnonymousInteractor get() {
        return Preconditions.checkNotNullFromComponent(sharedLogicComponent.getAnonymousInteractor());
      }
    }

    /**
     * Used only by the remote page factory.
     */
    @SuppressWarnings("unchecked")
    private static final class GetRdaByCodeInteractorProvider implements Provider<IRdaByCodeInteractor> {
      private final LogicComponent logicComponent;

      GetRdaByCodeInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IRdaByCodeInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getRdaByCodeInteractor());
      }
    }

    /**
     * The link interactor serves the profile and settings pages, the lines and contacts lists, the
     * click handler, the chat fragments, the side panels, the send-file and comment dialogs and
     * the tickets fragment.
     */
    @SuppressWarnings("unchecked")
    private static final class GetLinkInteractorProvider implements Provider<ILinkInteractor> {
      private final LogicComponent logicComponent;

      GetLinkInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ILinkInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getLinkInteractor());
      }
    }

    /**
     * Like the anonymous interactor, used by the remote page, devices settings and RA settings.
     */
    @SuppressWarnings("unchecked")
    private static final class GetCentrifugeControllerProvider implements Provider<ICentrifugeController> {
      private final SharedLogicComponent sharedLogicComponent;

      GetCentrifugeControllerProvider(SharedLogicComponent sharedLogicComponent) {
        this.sharedLogicComponent = sharedLogicComponent;
      }

      @Override
      public ICentrifugeController get() {
        return Preconditions.checkNotNullFromComponent(sharedLogicComponent.getCentrifugeController());
      }
    }

    /**
     * Passed to nearly every factory. The same UtilsComponent getter is also read directly by
     * three inject helpers and the three monitor builders.
     */
    @SuppressWarnings("unchecked")
    private static final class GetLogServiceProvider implements Provider<ILogService> {
      private final UtilsComponent utilsComponent;

      GetLogServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILogService get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLogService());
      }
    }

    /**
     * Only the intercepting browser stage uses it.
     */
    @SuppressWarnings("unchecked")
    private static final class GetRootNavigatorProvider implements Provider<IRootNavigator> {
      private final AppComponent appComponent;

      GetRootNavigatorProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public IRootNavigator get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getRootNavigator());
      }
    }

    /**
     * Returns the concrete WebPreferenceInteractor type rather than an interface. Its only
     * consumer is the intercepting browser fragment.
     */
    @SuppressWarnings("unchecked")
    private static final class GetWebPreferenceInteractorProvider implements Provider<WebPreferenceInteractor> {
      private final LogicComponent logicComponent;

      GetWebPreferenceInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public WebPreferenceInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getWebPreferenceInteractor());
      }
    }

    /**
     * Used by the notification, RA and settings pages, the clients context menu and lists, the
     * contacts lists, the non-cloud chat fragments and the notification fragment.
     */
    @SuppressWarnings("unchecked")
    private static final class GetRdaInteractorProvider implements Provider<IRdaInteractor> {
      private final LogicComponent logicComponent;

      GetRdaInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IRdaInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getRdaInteractor());
      }
    }

    /**
     * Used by the general, RA and settings pages, the three list pages, and the client user and
     * colleague chat fragments.
     */
    @SuppressWarnings("unchecked")
    private static final class GetUpdateInteractorProvider implements Provider<IUpdateInteractor> {
      private final LogicComponent logicComponent;

      GetUpdateInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IUpdateInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getUpdateInteractor());
      }
    }

    /**
     * Serves the profile page, message and ticket cells, chat controllers and fragments, side
     * panels, the forward and tickets controllers, the home and ticket fragments and the chat page
     * controller.
     */
    @SuppressWarnings("unchecked")
    private static final class GetDateTimeLocaleUtilsProvider implements Provider<IDateTimeLocaleUtils> {
      private final UtilsComponent utilsComponent;

      GetDateTimeLocaleUtilsProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public IDateTimeLocaleUtils get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getDateTimeLocaleUtils());
      }
    }

    /**
     * Only general settings takes this provider, and injectMainWindowFragment reads the same
     * getter itself.
     */
    @SuppressWarnings("unchecked")
    private static final class GetIdleSystemWorkerProvider implements Provider<IIdleSystemService> {
      private final LogicComponent logicComponent;

      GetIdleSystemWorkerProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IIdleSystemService get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getIdleSystemWorker());
      }
    }

    /**
     * Used by general and devices settings, the client user model factory, both client lists, both
     * client user chat fragments and the received-line chat fragment.
     */
    @SuppressWarnings("unchecked")
    private static final class GetCurrentUserRepositoryProvider implements Provider<ICurrentUserRepository> {
      private final LogicComponent logicComponent;

      GetCurrentUserRepositoryProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ICurrentUserRepository get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getCurrentUserRepository());
      }
    }

    /**
     * Serves general settings, the line and client lists, two chat searches, the clients menu and
     * page, the support-line side files, the forward dialog and the tickets list.
     */
    @SuppressWarnings("unchecked")
    private static final class GetSupportLinesInteractorProvider implements Provider<ISupportLinesInteractor> {
      private final LogicComponent logicComponent;

      GetSupportLinesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ISupportLinesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getSupportLinesInteractor());
      }
    }

    /**
     * Only general settings takes it, and injectMainWindowFragment reads the getter directly as
     * well.
     */
    @SuppressWarnings("unchecked")
    private static final class GetXmppControllerProvider implements Provider<IXmppController> {
      private final LogicComponent logicComponent;

      GetXmppControllerProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IXmppController get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getXmppController());
      }
    }

    /**
     * A BaseUIComponent binding whose only consumer is general settings.
     */
    @SuppressWarnings("unchecked")
    private static final class GetCssPropertyLoaderProvider implements Provider<ICssPropertyLoader> {
      private final BaseUIComponent baseUIComponent;

      GetCssPropertyLoaderProvider(BaseUIComponent baseUIComponent) {
        this.baseUIComponent = baseUIComponent;
      }

      @Override
      public ICssPropertyLoader get() {
        return Preconditions.checkNotNullFromComponent(baseUIComponent.getCssPropertyLoader());
      }
    }

    /**
     * An AppCoreComponent binding used only by the check-hosts dialog.
     */
    @SuppressWarnings("unchecked")
    private static final class GetNetworkServiceProvider implements Provider<INetworkService> {
      private final AppCoreComponent appCoreComponent;

      GetNetworkServiceProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public INetworkService get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getNetworkService());
      }
    }

    /**
     * Used by VoIP settings, both lines fragments and the non-cloud chat fragments.
     */
    @SuppressWarnings("unchecked")
    private static final class GetMediaInteractorProvider implements Provider<IMediaInteractor> {
      private final LogicComponent logicComponent;

      GetMediaInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IMediaInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getMediaInteractor());
      }
    }

    /**
     * Used only by devices settings.
     */
    @SuppressWarnings("unchecked")
    private static final class GetQrCodeInteractorProvider implements Provider<IQrCodeInteractor> {
      private final LogicComponent logicComponent;

      GetQrCodeInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IQrCodeInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getQrCodeInteractor());
      }
    }

    /**
     * Serves devices settings, chat search, all chat fragments, side panels, the chat page, the
     * comment dialog, the ticket utilities and views, and the home fragments.
     */
    @SuppressWarnings("unchecked")
    private static final class GetDateTimeUtilsProvider implements Provider<IDateTimeUtils> {
      private final UtilsComponent utilsComponent;

      GetDateTimeUtilsProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public IDateTimeUtils get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getDateTimeUtils());
      }
    }

    /**
     * Used by files settings, the lines, client and contacts lists, the pin carousel, the click
     * handler, the chat fragments, the four side files fragments and the pinned dialog.
     */
    @SuppressWarnings("unchecked")
    private static final class GetFileInteractorProvider implements Provider<IFileInteractor> {
      private final LogicComponent logicComponent;

      GetFileInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IFileInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getFileInteractor());
      }
    }

    /**
     * Only RA settings takes this provider, and injectMainWindowFragment reads getAuthInteractor
     * directly.
     */
    @SuppressWarnings("unchecked")
    private static final class GetAuthInteractorProvider implements Provider<IAuthInteractor> {
      private final LogicComponent logicComponent;

      GetAuthInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IAuthInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getAuthInteractor());
      }
    }

    /**
     * Given to the three list pages and the chat page.
     */
    @SuppressWarnings("unchecked")
    private static final class GetForwardMessageDialogNavigatorProvider implements Provider<IForwardMessageDialogNavigator> {
      private final ChatComponent chatComponent;

      GetForwardMessageDialogNavigatorProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public IForwardMessageDialogNavigator get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getForwardMessageDialogNavigator());
      }
    }

    /**
     * Used by chat search, the client and contacts lists, the list pages, the client user,
     * business contact, colleague and conference chat fragments, the side files fragments, the
     * chat side fragment and the chat page.
     */
    @SuppressWarnings("unchecked")
    private static final class GetGroupDialogNavigatorProvider implements Provider<IGroupDialogNavigator> {
      private final ChatComponent chatComponent;

      GetGroupDialogNavigatorProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public IGroupDialogNavigator get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getGroupDialogNavigator());
      }
    }

    /**
     * Taken by both lines fragments. Unlike the clients menu builder, it is not built in this
     * class.
     */
    @SuppressWarnings("unchecked")
    private static final class GetListLinesContextMenuBuilderProvider implements Provider<ListLinesContextMenuBuilder> {
      private final ChatComponent chatComponent;

      GetListLinesContextMenuBuilderProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ListLinesContextMenuBuilder get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getListLinesContextMenuBuilder());
      }
    }

    /**
     * Used by the lines fragments, the client user chat, both received-line chats, the cloud
     * received-line side fragment and the forward dialog.
     */
    @SuppressWarnings("unchecked")
    private static final class GetSupportLineChatInteractorProvider implements Provider<ISupportLineChatInteractor> {
      private final LogicComponent logicComponent;

      GetSupportLineChatInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ISupportLineChatInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getSupportLineChatInteractor());
      }
    }

    /**
     * Used by the lines, client and contacts lists, the clients menu, the received-line cloud and
     * non-cloud chat fragments, the conference side fragments, the chat page and both call panels.
     */
    @SuppressWarnings("unchecked")
    private static final class GetCallInteractorProvider implements Provider<ICallInteractor> {
      private final LogicComponent logicComponent;

      GetCallInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ICallInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getCallInteractor());
      }
    }

    /**
     * Used by the line, client and contacts lists and by every chat fragment, cloud ones included.
     */
    @SuppressWarnings("unchecked")
    private static final class GetTypingServiceProvider implements Provider<ITypingService> {
      private final LogicComponent logicComponent;

      GetTypingServiceProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITypingService get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTypingService());
      }
    }

    /**
     * Used by the lines, clients and contacts lists, the chat side fragment and the chat page.
     * injectMainWindowFragment reads the same ChatComponent getter directly.
     */
    @SuppressWarnings("unchecked")
    private static final class GetSidePanelNavigatorProvider implements Provider<ISidePanelNavigator> {
      private final ChatComponent chatComponent;

      GetSidePanelNavigatorProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ISidePanelNavigator get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getSidePanelNavigator());
      }
    }

    /**
     * Used by the lines lists, the chat searches, the client model factory, the clients and
     * contacts lists, common groups, home treatments and both notification fill adapters.
     */
    @SuppressWarnings("unchecked")
    private static final class GetLastMessageModelFabricProvider implements Provider<ILastMessageModelFabric> {
      private final ChatComponent chatComponent;

      GetLastMessageModelFabricProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ILastMessageModelFabric get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getLastMessageModelFabric());
      }
    }

    /**
     * A BaseUIComponent binding used by line cells, the list fragments, suggestion and hint cells,
     * the emoji object and pane, the rich input field, the quote pane, view holders, labels and
     * the macOS skin.
     */
    @SuppressWarnings("unchecked")
    private static final class GetEmojiControllerProvider implements Provider<IEmojiController> {
      private final BaseUIComponent baseUIComponent;

      GetEmojiControllerProvider(BaseUIComponent baseUIComponent) {
        this.baseUIComponent = baseUIComponent;
      }

      @Override
      public IEmojiController get() {
        return Preconditions.checkNotNullFromComponent(baseUIComponent.getEmojiController());
      }
    }

    /**
     * Used by most cells and views in chat, side panels, home and notifications, and by the
     * quote-forward utilities.
     */
    @SuppressWarnings("unchecked")
    private static final class GetChatFeedUtilsProvider implements Provider<IChatFeedUtils> {
      private final ChatComponent chatComponent;

      GetChatFeedUtilsProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public IChatFeedUtils get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getChatFeedUtils());
      }
    }

    /**
     * Used only by the four chat search strategies.
     */
    @SuppressWarnings("unchecked")
    private static final class GetChatSearchInteractorProvider implements Provider<IChatSearchInteractor> {
      private final LogicComponent logicComponent;

      GetChatSearchInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IChatSearchInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getChatSearchInteractor());
      }
    }

    /**
     * Used by the P2P and conference searches, the contacts lists and page, the business contact
     * chat, the side files fragments and common groups.
     */
    @SuppressWarnings("unchecked")
    private static final class GetContactsInteractorProvider implements Provider<IContactsInteractor> {
      private final LogicComponent logicComponent;

      GetContactsInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IContactsInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getContactsInteractor());
      }
    }

    /**
     * Used by the client lists, both client user chats, the hints fragment and the forward dialog.
     */
    @SuppressWarnings("unchecked")
    private static final class GetClientUserChatInteractorProvider implements Provider<IClientUserChatInteractor> {
      private final LogicComponent logicComponent;

      GetClientUserChatInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IClientUserChatInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getClientUserChatInteractor());
      }
    }

    /**
     * Used by the client lists and the non-cloud chat fragments. The client user chat fragment
     * receives it in two parameter slots.
     */
    @SuppressWarnings("unchecked")
    private static final class GetTreatmentRerouteInteractorProvider implements Provider<ITreatmentRerouteInteractor> {
      private final LogicComponent logicComponent;

      GetTreatmentRerouteInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITreatmentRerouteInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTreatmentRerouteInteractor());
      }
    }

    /**
     * Used by the clients menu, the non-cloud chat fragments, the tickets side fragment, the
     * tickets list, the filter dialog and the tickets page.
     */
    @SuppressWarnings("unchecked")
    private static final class GetTicketsInteractorProvider implements Provider<ITicketsInteractor> {
      private final LogicComponent logicComponent;

      GetTicketsInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITicketsInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTicketsInteractor());
      }
    }

    /**
     * Used by the contacts lists, conference member info, the conference settings and side
     * fragments, and the add-members and settings pages.
     */
    @SuppressWarnings("unchecked")
    private static final class GetConferenceManagementInteractorProvider implements Provider<IConferenceManagementInteractor> {
      private final LogicComponent logicComponent;

      GetConferenceManagementInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IConferenceManagementInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getConferenceManagementInteractor());
      }
    }

    /**
     * Used by the contacts lists, the business contact chat, both colleague chats and the forward
     * dialog.
     */
    @SuppressWarnings("unchecked")
    private static final class GetColleagueChatInteractorProvider implements Provider<IColleagueChatInteractor> {
      private final LogicComponent logicComponent;

      GetColleagueChatInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IColleagueChatInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getColleagueChatInteractor());
      }
    }

    /**
     * Used by the contacts lists and both business contact chat fragments.
     */
    @SuppressWarnings("unchecked")
    private static final class GetBusinessContactChatInteractorProvider implements Provider<IBusinessContactChatInteractor> {
      private final LogicComponent logicComponent;

      GetBusinessContactChatInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IBusinessContactChatInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getBusinessContactChatInteractor());
      }
    }

    /**
     * Used by the contacts lists, the conference chat fragment and the forward dialog.
     */
    @SuppressWarnings("unchecked")
    private static final class GetConferenceChatInteractorProvider implements Provider<IConferenceChatInteractor> {
      private final LogicComponent logicComponent;

      GetConferenceChatInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IConferenceChatInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getConferenceChatInteractor());
      }
    }

    /**
     * Used only by the two contacts list fragments.
     */
    @SuppressWarnings("unchecked")
    private static final class GetListContactsContextMenuBuilderProvider implements Provider<ListContactsContextMenuBuilder> {
      private final ChatComponent chatComponent;

      GetListContactsContextMenuBuilderProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ListContactsContextMenuBuilder get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getListContactsContextMenuBuilder());
      }
    }

    /**
     * Used by the chat page and the comment dialog. injectMainWindowFragment reads the same getter
     * directly.
     */
    @SuppressWarnings("unchecked")
    private static final class GetCommentsDialogNavigatorProvider implements Provider<ICommentsDialogNavigator> {
      private final ChatComponent chatComponent;

      GetCommentsDialogNavigatorProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ICommentsDialogNavigator get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getCommentsDialogNavigator());
      }
    }

    /**
     * Only the chat page fragment takes it.
     */
    @SuppressWarnings("unchecked")
    private static final class GetChatEntityInteractorProvider implements Provider<IChatEntityInteractor> {
      private final LogicComponent logicComponent;

      GetChatEntityInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IChatEntityInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getChatEntityInteractor());
      }
    }

    /**
     * Used by message cells, the pin carousel, the quote pane, side info, side file, badge and
     * common-group view holders, ticket file and history views, and the home view holders.
     */
    private static final class GetImageLoaderProvider implements Provider<IImageLoader> {
      private final SharedCoreComponent sharedCoreComponent;

      GetImageLoaderProvider(SharedCoreComponent sharedCoreComponent) {
        this.sharedCoreComponent = sharedCoreComponent;
      }

      @Override
      public IImageLoader get() {
        return Preconditions.checkNotNullFromComponent(sharedCoreComponent.getImageLoader());
      }
    }

    /**
     * Comes from ChatComponent. Every chat fragment and the pinned dialog take it.
     */
    private static final class GetChatMessageModelFabricProvider implements Provider<IChatMessageModelFabric> {
      private final ChatComponent chatComponent;

      GetChatMessageModelFabricProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public IChatMessageModelFabric get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getChatMessageModelFabric());
      }
    }

    /**
     * Used by every chat fragment, the filter dialog, the tickets page and the tickets fragment.
     */
    private static final class GetTicketDataInteractorProvider implements Provider<ITicketDataInteractor> {
      private final LogicComponent logicComponent;

      GetTicketDataInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITicketDataInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTicketDataInteractor());
      }
    }

    /**
     * Used by the click handler, every chat fragment, the four side files fragments and the pinned
     * dialog.
     */
    private static final class GetFileErrorHandlerProvider implements Provider<IFileErrorHandler> {
      private final LogicComponent logicComponent;

      GetFileErrorHandlerProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IFileErrorHandler get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getFileErrorHandler());
      }
    }

    /**
     * Used by the chat fragments, the pinned and comment dialogs and the tickets fragment. The
     * main window fragment gets a separately built monitor.
     */
    private static final class GetFunctionCallMonitorProvider implements Provider<IFunctionCallMonitor> {
      private final LogicComponent logicComponent;

      GetFunctionCallMonitorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IFunctionCallMonitor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getFunctionCallMonitor());
      }
    }

    /**
     * Used by the client user chat, client user cloud chat and received-line chat fragments.
     */
    private static final class GetStatisticInteractorProvider implements Provider<IStatisticInteractor> {
      private final LogicComponent logicComponent;

      GetStatisticInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IStatisticInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getStatisticInteractor());
      }
    }

    /**
     * Used by suggestion cells, the rich input field, hint cells and the macOS notification skin.
     */
    private static final class GetEmojiDecoderProvider implements Provider<IEmojiDecoder> {
      private final BaseUIComponent baseUIComponent;

      GetEmojiDecoderProvider(BaseUIComponent baseUIComponent) {
        this.baseUIComponent = baseUIComponent;
      }

      @Override
      public IEmojiDecoder get() {
        return Preconditions.checkNotNullFromComponent(baseUIComponent.getEmojiDecoder());
      }
    }

    /**
     * Used only by the rich input field.
     */
    private static final class GetSpellCheckerProvider implements Provider<ISpellChecker> {
      private final ChatComponent chatComponent;

      GetSpellCheckerProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public ISpellChecker get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getSpellChecker());
      }
    }

    /**
     * Also used only by the rich input field.
     */
    private static final class GetUrlUtilsProvider implements Provider<IUrlUtils> {
      private final ChatComponent chatComponent;

      GetUrlUtilsProvider(ChatComponent chatComponent) {
        this.chatComponent = chatComponent;
      }

      @Override
      public IUrlUtils get() {
        return Preconditions.checkNotNullFromComponent(chatComponent.getUrlUtils());
      }
    }

    /**
     * Used by the quote pane, the side files, tickets, common-group and hints list skins, and the
     * ticket file list view.
     */
    private static final class GetScreenDpiChangeListenerProvider implements Provider<IScreenDpiChangeListener> {
      private final BaseUIComponent baseUIComponent;

      GetScreenDpiChangeListenerProvider(BaseUIComponent baseUIComponent) {
        this.baseUIComponent = baseUIComponent;
      }

      @Override
      public IScreenDpiChangeListener get() {
        return Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener());
      }
    }

    /**
     * Used by the non-cloud chat fragments, both fill adapters and the notification fragment.
     */
    private static final class GetNotificationInteractorProvider implements Provider<INotificationInteractor> {
      private final LogicComponent logicComponent;

      GetNotificationInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public INotificationInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getNotificationInteractor());
      }
    }

    /**
     * Used by the non-cloud chat fragments, the stacked skin and the notification fragment.
     * injectMainWindowFragment reads the getter directly.
     */
    private static final class GetSoundUtilsProvider implements Provider<ISoundUtils> {
      private final AppCoreComponent appCoreComponent;

      GetSoundUtilsProvider(AppCoreComponent appCoreComponent) {
        this.appCoreComponent = appCoreComponent;
      }

      @Override
      public ISoundUtils get() {
        return Preconditions.checkNotNullFromComponent(appCoreComponent.getSoundUtils());
      }
    }

    /**
     * Used by the received-line and cloud received-line side fragments.
     */
    private static final class GetSupportLineSideInteractorProvider implements Provider<ISupportLineSideInteractor> {
      private final LogicComponent logicComponent;

      GetSupportLineSideInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ISupportLineSideInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getSupportLineSideInteractor());
      }
    }

    /**
     * Used only by the support line side files fragment.
     */
    private static final class GetSupportLineSideFilesInteractorProvider implements Provider<ISupportLineSideFilesInteractor> {
      private final LogicComponent logicComponent;

      GetSupportLineSideFilesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ISupportLineSideFilesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getSupportLineSideFilesInteractor());
      }
    }

    /**
     * Used by the cloud client and client side fragments.
     */
    private static final class GetClientSideInteractorProvider implements Provider<IClientSideInteractor> {
      private final LogicComponent logicComponent;

      GetClientSideInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IClientSideInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getClientSideInteractor());
      }
    }

    /**
     * Used only by the clients side files fragment.
     */
    private static final class GetClientsSideFilesInteractorProvider implements Provider<IClientsSideFilesInteractor> {
      private final LogicComponent logicComponent;

      GetClientsSideFilesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IClientsSideFilesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getClientsSideFilesInteractor());
      }
    }

    /**
     * Used by the colleague side fragment, the side conference fragment and the cloud colleague
     * side fragment.
     */
    private static final class GetColleagueSideInteractorProvider implements Provider<IColleagueSideInteractor> {
      private final LogicComponent logicComponent;

      GetColleagueSideInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IColleagueSideInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getColleagueSideInteractor());
      }
    }

    /**
     * Used only by the contacts side files fragment.
     */
    private static final class GetContactsSideFilesInteractorProvider implements Provider<IContactsSideFilesInteractor> {
      private final LogicComponent logicComponent;

      GetContactsSideFilesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IContactsSideFilesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getContactsSideFilesInteractor());
      }
    }

    /**
     * Used by conference member info and the side conference fragment.
     */
    private static final class GetConferenceSideInteractorProvider implements Provider<IConferenceSideInteractor> {
      private final LogicComponent logicComponent;

      GetConferenceSideInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IConferenceSideInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getConferenceSideInteractor());
      }
    }

    /**
     * Used by the side conference fragment and both business contact side fragments.
     */
    private static final class GetBusinessContactSideInteractorProvider implements Provider<IBusinessContactSideInteractor> {
      private final LogicComponent logicComponent;

      GetBusinessContactSideInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IBusinessContactSideInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getBusinessContactSideInteractor());
      }
    }

    /**
     * Used only by the conference side files fragment.
     */
    private static final class GetConferenceSideFilesInteractorProvider implements Provider<IConferenceSideFilesInteractor> {
      private final LogicComponent logicComponent;

      GetConferenceSideFilesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IConferenceSideFilesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getConferenceSideFilesInteractor());
      }
    }

    /**
     * Used only by the forward message dialog fragment.
     */
    private static final class GetForwardMessageInteractorProvider implements Provider<IForwardMessageInteractor> {
      private final LogicComponent logicComponent;

      GetForwardMessageInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IForwardMessageInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getForwardMessageInteractor());
      }
    }

    /**
     * Used only by the comment dialog fragment.
     */
    private static final class GetCommentInteractorProvider implements Provider<ICommentInteractor> {
      private final LogicComponent logicComponent;

      GetCommentInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ICommentInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getCommentInteractor());
      }
    }

    /**
     * Used by the tickets fragment. injectMainWindowFragment reads the same getter directly.
     */
    private static final class GetTicketFilesInteractorProvider implements Provider<ITicketFilesInteractor> {
      private final LogicComponent logicComponent;

      GetTicketFilesInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITicketFilesInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTicketFilesInteractor());
      }
    }

    /**
     * Feeds only the ticket history fabric. Because that fabric is cached by DoubleCheck, this
     * getter is reached through it at most once per component.
     */
    private static final class GetTicketHistoryInteractorProvider implements Provider<ITicketHistoryInteractor> {
      private final LogicComponent logicComponent;

      GetTicketHistoryInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ITicketHistoryInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getTicketHistoryInteractor());
      }
    }

    /**
     * Used by the home treatments, home tickets and home page fragments.
     */
    private static final class GetHomeInteractorProvider implements Provider<IHomeInteractor> {
      private final LogicComponent logicComponent;

      GetHomeInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IHomeInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getHomeInteractor());
      }
    }
  }
}
