/*
 * Implements PinnedMessageDialogFragment.Factory by forwarding each create call to
 * PinnedMessageDialogFragment_Factory.get. Callers pass only the ten values that differ per
 * dialog, and the delegate adds the nine injected services. The two static methods wrap one new
 * adapter in InstanceFactory, giving a provider that returns that adapter every time.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator;
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@DaggerGenerated
public final class PinnedMessageDialogFragment_Factory_Impl implements PinnedMessageDialogFragment.Factory {
  /**
   * Holds the providers for the injected services; this adapter keeps no state of its own.
   */
  private final PinnedMessageDialogFragment_Factory delegateFactory;

  PinnedMessageDialogFragment_Factory_Impl(PinnedMessageDialogFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Arguments are passed on unchanged and in the same order, so the parameter list here must stay
   * in step with the delegate's get.
   */
  @Override
  public PinnedMessageDialogFragment create(IChatNavigator chatNavigator,
      PinnedDialogNavigator pinnedDialogNavigator, String chatId, IChatInteractor interactor,
      ChatContactType chatType,
      Function1<? super BaseMessageModel, Unit> unpinMessageProcess,
      Function0<Unit> unpinAllMessageProcess,
      Function1<? super List<? extends BaseMessageModel>, Unit> forwardMessage,
      Function1<? super BaseMessageModel, Unit> goToMessage,
      Function0<Boolean> canManagePins) {
    return delegateFactory.get(chatNavigator, pinnedDialogNavigator, chatId, interactor, chatType, unpinMessageProcess, unpinAllMessageProcess, forwardMessage, goToMessage, canManagePins);
  }

  /**
   * Returns javax.inject.Provider; createFactoryProvider returns dagger.internal.Provider, and
   * both wrap a separate new adapter on each call.
   */
  public static Provider<PinnedMessageDialogFragment.Factory> create(
      PinnedMessageDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new PinnedMessageDialogFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PinnedMessageDialogFragment.Factory> createFactoryProvider(
      PinnedMessageDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new PinnedMessageDialogFragment_Factory_Impl(delegateFactory));
  }
}
