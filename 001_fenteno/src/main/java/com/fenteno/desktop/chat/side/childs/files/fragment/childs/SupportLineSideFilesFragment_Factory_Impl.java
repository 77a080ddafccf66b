/*
 * Adapts SupportLineSideFilesFragment_Factory to SupportLineSideFilesFragment.Factory, so code
 * that holds only that interface can request fragments from chatId, navigator and sideContactType
 * while the wrapped factory resolves every injected service.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment.childs;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SupportLineSideFilesFragment_Factory_Impl implements SupportLineSideFilesFragment.Factory {
  private final SupportLineSideFilesFragment_Factory delegateFactory;

  SupportLineSideFilesFragment_Factory_Impl(
      SupportLineSideFilesFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SupportLineSideFilesFragment create(String chatId, IChatNavigator navigator,
      ChatContactType sideContactType) {
    // Forwards straight to the wrapped factory without caching, so each call returns a newly
    // constructed fragment.
    return delegateFactory.get(chatId, navigator, sideContactType);
  }

  /**
   * Returns a provider around one new adapter, and InstanceFactory gives back that same adapter on
   * every get. The method below does the same but is typed as dagger.internal.Provider.
   */
  public static Provider<SupportLineSideFilesFragment.Factory> create(
      SupportLineSideFilesFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SupportLineSideFilesFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SupportLineSideFilesFragment.Factory> createFactoryProvider(
      SupportLineSideFilesFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SupportLineSideFilesFragment_Factory_Impl(delegateFactory));
  }
}
