/*
 * Implements ConferenceChatFragmentFactory by forwarding each create call, with all twelve
 * caller-supplied arguments, to a held ConferenceChatFragment_Factory and returning the
 * ConferenceChatFragment it builds. The static create and createFactoryProvider methods each wrap
 * one new instance of this class in a Dagger InstanceFactory, so the dependency graph can hand out
 * that forwarding object as the ConferenceChatFragmentFactory binding.
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.ConferenceEntity;
import com.fenteno.desktop.app.entities.MentionEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.model.ChatMentionTag;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListItem;
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment;
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment_Factory;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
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
public final class ConferenceChatFragmentFactory_Impl implements ConferenceChatFragmentFactory {
  /**
   * Set once in the constructor and shared by every create call; this class keeps no other state.
   */
  private final ConferenceChatFragment_Factory delegateFactory;

  /**
   * Package-private, so code outside this package obtains an instance only through the static
   * create or createFactoryProvider methods.
   */
  ConferenceChatFragmentFactory_Impl(ConferenceChatFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Every argument comes from the caller on each call, so each fragment can get its own
   * conference, page state, navigators and callbacks.
   */
  @Override
  public ConferenceChatFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ConferenceEntity conferenceEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator,
      ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function8<? super String, ? super List<? extends File>, ? super List<TagListItem>, ? super List<ChatMentionTag>, ? super Function3<? super List<? extends File>, ? super String, ? super List<MentionEntity>, Unit>, ? super Function0<Unit>, ? super String, ? super String, Unit> showSendFileDialog) {
    // Nothing is checked or copied here; null or any other value passes straight to the delegate,
    // and whatever it returns or throws reaches the caller unchanged.
    return delegateFactory.get(navigator, sidePanelController, conferenceEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog);
  }

  public static Provider<ConferenceChatFragmentFactory> create(
      ConferenceChatFragment_Factory delegateFactory) {
    // InstanceFactory returns this same wrapped object from every get call, so repeated lookups
    // share one forwarding factory; calling create again makes a separate one.
    return InstanceFactory.create(new ConferenceChatFragmentFactory_Impl(delegateFactory));
  }

  /**
   * Builds the same wrapper as create and differs only in being typed as dagger.internal.Provider,
   * for callers that need that provider type.
   */
  public static dagger.internal.Provider<ConferenceChatFragmentFactory> createFactoryProvider(
      ConferenceChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceChatFragmentFactory_Impl(delegateFactory));
  }
}
