/*
 * Implements ConferenceSideFilesController.Factory by forwarding each fragment to a
 * ConferenceSideFilesController_Factory. The fragment is the only argument callers pass; the
 * delegate's get supplies the list-view factory and locale service.
 */
package com.fenteno.desktop.chat.side.childs.files.controller.childs;

import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ConferenceSideFilesController_Factory_Impl implements ConferenceSideFilesController.Factory {
  private final ConferenceSideFilesController_Factory delegateFactory;

  ConferenceSideFilesController_Factory_Impl(ConferenceSideFilesController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Delegates to get, so each call yields a new controller built with whatever the delegate's
   * providers return at that moment.
   */
  @Override
  public ConferenceSideFilesController create(BaseSideFilesFragment groupSideEventsFragment) {
    return delegateFactory.get(groupSideEventsFragment);
  }

  /**
   * Each static variant builds a fresh adapter and wraps it in InstanceFactory, which hands back
   * that single adapter on every get. One variant returns javax.inject.Provider, the other
   * Dagger's own Provider type.
   */
  public static Provider<ConferenceSideFilesController.Factory> create(
      ConferenceSideFilesController_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceSideFilesController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ConferenceSideFilesController.Factory> createFactoryProvider(
      ConferenceSideFilesController_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceSideFilesController_Factory_Impl(delegateFactory));
  }
}
