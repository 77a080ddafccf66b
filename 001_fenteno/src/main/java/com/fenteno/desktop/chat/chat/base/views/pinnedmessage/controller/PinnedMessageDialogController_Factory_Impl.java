/*
 * Adapts PinnedMessageDialogController_Factory to the PinnedMessageDialogController.Factory
 * interface, so callers get a controller by passing only a fragment, and the injected services are
 * filled in by the delegate. The two static methods wrap one new adapter in InstanceFactory, whose
 * provider returns that same adapter on each get.
 */
package com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller;

import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class PinnedMessageDialogController_Factory_Impl implements PinnedMessageDialogController.Factory {
  private final PinnedMessageDialogController_Factory delegateFactory;

  PinnedMessageDialogController_Factory_Impl(PinnedMessageDialogController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PinnedMessageDialogController create(PinnedMessageDialogFragment fragment) {
    // All the work is done by the delegate, which resolves its providers during this call.
    return delegateFactory.get(fragment);
  }

  /**
   * Returns javax.inject.Provider, while createFactoryProvider returns dagger.internal.Provider;
   * apart from that the two are the same.
   */
  public static Provider<PinnedMessageDialogController.Factory> create(
      PinnedMessageDialogController_Factory delegateFactory) {
    return InstanceFactory.create(new PinnedMessageDialogController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PinnedMessageDialogController.Factory> createFactoryProvider(
      PinnedMessageDialogController_Factory delegateFactory) {
    return InstanceFactory.create(new PinnedMessageDialogController_Factory_Impl(delegateFactory));
  }
}
