/*
 * Builds a ColleagueChatFragment by passing the caller's twelve arguments, unchanged and in the
 * same order, to a ColleagueChatFragment_Factory stored in a field. The two static methods each
 * wrap one new instance in an InstanceFactory, so every get() on the resulting provider returns
 * that same object. The delegate is the only state, so create can be called any number of times.
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.ColleagueEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment;
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment_Factory;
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
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ColleagueChatFragmentFactory_Impl implements ColleagueChatFragmentFactory {
  // Set once in the constructor and never reassigned; create passes all of its work to it.
  private final ColleagueChatFragment_Factory delegateFactory;

  // Package-private, so outside code gets instances through the static methods.
  ColleagueChatFragmentFactory_Impl(ColleagueChatFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ColleagueChatFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ColleagueEntity colleagueEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog) {
    // Arguments go in by position, so their order must match the delegate's get. The three
    // function values are only forwarded here, never called: the contact supplier, the
    // drag-and-drop flag callback, and the send-file dialog callback that takes a String, a file
    // list, a completion callback and a no-argument callback.
    return delegateFactory.get(navigator, sidePanelController, colleagueEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog);
  }

  // Each call creates a new instance, so two calls give providers backed by different objects.
  public static Provider<ColleagueChatFragmentFactory> create(
      ColleagueChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ColleagueChatFragmentFactory_Impl(delegateFactory));
  }

  // Does the same as create but returns a dagger.internal.Provider instead of a
  // javax.inject.Provider.
  public static dagger.internal.Provider<ColleagueChatFragmentFactory> createFactoryProvider(
      ColleagueChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ColleagueChatFragmentFactory_Impl(delegateFactory));
  }
}
