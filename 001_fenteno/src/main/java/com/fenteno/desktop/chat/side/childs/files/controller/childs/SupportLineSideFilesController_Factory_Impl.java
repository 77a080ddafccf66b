/*
 * Implements SupportLineSideFilesController.Factory by forwarding each fragment to a
 * SupportLineSideFilesController_Factory. Callers provide only the fragment; the delegate's get
 * supplies the list-view factory and locale service.
 */
package com.fenteno.desktop.chat.side.childs.files.controller.childs;

import com.fenteno.desktop.chat.side.childs.files.fragment.BaseSideFilesFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SupportLineSideFilesController_Factory_Impl implements SupportLineSideFilesController.Factory {
  private final SupportLineSideFilesController_Factory delegateFactory;

  SupportLineSideFilesController_Factory_Impl(SupportLineSideFilesController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Forwards to get, so each call produces a new controller using whatever the delegate's
   * providers return at that time.
   */
  @Override
  public SupportLineSideFilesController create(BaseSideFilesFragment groupSideEventsFragment) {
    return delegateFactory.get(groupSideEventsFragment);
  }

  /**
   * Each static variant builds a new adapter and wraps it in InstanceFactory, whose get keeps
   * returning that one adapter. The variants differ in returning the javax.inject or the Dagger
   * Provider type.
   */
  public static Provider<SupportLineSideFilesController.Factory> create(
      SupportLineSideFilesController_Factory delegateFactory) {
    return InstanceFactory.create(new SupportLineSideFilesController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SupportLineSideFilesController.Factory> createFactoryProvider(
      SupportLineSideFilesController_Factory delegateFactory) {
    return InstanceFactory.create(new SupportLineSideFilesController_Factory_Impl(delegateFactory));
  }
}
