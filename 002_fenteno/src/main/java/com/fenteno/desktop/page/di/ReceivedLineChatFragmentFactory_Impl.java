/*
 * Implements ReceivedLineChatFragmentFactory by handing every create call, unchanged, to a wrapped
 * ReceivedLineChatFragment_Factory and returning the ReceivedLineChatFragment it produces. Its two
 * static methods each place one new instance inside a Dagger InstanceFactory, so the dependency
 * graph can supply it wherever a ReceivedLineChatFragmentFactory is needed.
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment;
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment_Factory;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.io.File;
import java.util.List;

import javax.inject.Provider;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function8;

@DaggerGenerated
public final class ReceivedLineChatFragmentFactory_Impl implements ReceivedLineChatFragmentFactory {
  /**
   * The only state; assigned once and reused for every fragment this object creates, so all of
   * them come from the same delegate.
   */
  private final ReceivedLineChatFragment_Factory delegateFactory;

  /**
   * Package-private: outside this package, instances come only from the static create or
   * createFactoryProvider.
   */
  ReceivedLineChatFragmentFactory_Impl(ReceivedLineChatFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The received support line entity, page state, navigators and the three callbacks are supplied
   * per call, letting each fragment be built for a different line.
   */
  @Override
  public ReceivedLineChatFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController,
      ReceivedSupportLineEntity receivedLineEntity, ChatPageState currentPageState,
      IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog) {
    // A pure pass-through: the twelve arguments keep their declared order, no value is checked or
    // defaulted, and anything the delegate throws propagates to the caller.
    return delegateFactory.get(navigator, sidePanelController, receivedLineEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog);
  }

  public static Provider<ReceivedLineChatFragmentFactory> create(
      ReceivedLineChatFragment_Factory delegateFactory) {
    // The returned provider's get yields this one wrapper every time; only a second call to create
    // produces another.
    return InstanceFactory.create(new ReceivedLineChatFragmentFactory_Impl(delegateFactory));
  }

  /**
   * Same wrapper as create; only the declared return type differs, matching callers that ask for
   * dagger.internal.Provider.
   */
  public static dagger.internal.Provider<ReceivedLineChatFragmentFactory> createFactoryProvider(
      ReceivedLineChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ReceivedLineChatFragmentFactory_Impl(delegateFactory));
  }
}
