/*
 * Presents ConferenceSettingsFragment_Factory through the ConferenceSettingsFragment.Factory
 * interface, so callers supply only the parent fragment and the navigator while the delegate fills
 * in the eight services. The static helpers each wrap a single adapter in a provider that returns
 * that adapter every time.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.settings.fragments;

import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.childs.conference.fragments.SideInfoConferenceFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConferenceSettingsFragment_Factory_Impl implements ConferenceSettingsFragment.Factory {
  private final ConferenceSettingsFragment_Factory delegateFactory;

  ConferenceSettingsFragment_Factory_Impl(ConferenceSettingsFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Forwards both runtime arguments unchanged and in the same order. The delegate's get resolves
  // the remaining dependencies and builds a new fragment on each call.
  @Override
  public ConferenceSettingsFragment create(SideInfoConferenceFragment rootFragment,
      IChatNavigator navigator) {
    return delegateFactory.get(rootFragment, navigator);
  }

  public static Provider<ConferenceSettingsFragment.Factory> create(
      ConferenceSettingsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceSettingsFragment_Factory_Impl(delegateFactory));
  }

  // Gives the same result as create above, but typed as Dagger's Provider rather than
  // javax.inject.Provider.
  public static dagger.internal.Provider<ConferenceSettingsFragment.Factory> createFactoryProvider(
      ConferenceSettingsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceSettingsFragment_Factory_Impl(delegateFactory));
  }
}
