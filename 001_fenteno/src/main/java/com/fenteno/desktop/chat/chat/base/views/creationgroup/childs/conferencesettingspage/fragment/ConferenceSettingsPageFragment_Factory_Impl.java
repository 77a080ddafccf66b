/*
 * Adapts ConferenceSettingsPageFragment_Factory to the fragment's Factory interface.
 * create(rootFragment, navigator) forwards both arguments unchanged to the delegate's get, which
 * adds the six injected services.
 */
package com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment;

import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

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
public final class ConferenceSettingsPageFragment_Factory_Impl implements ConferenceSettingsPageFragment.Factory {
  // Used by every create call; the adapter keeps no other state.
  private final ConferenceSettingsPageFragment_Factory delegateFactory;

  ConferenceSettingsPageFragment_Factory_Impl(
      ConferenceSettingsPageFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConferenceSettingsPageFragment create(CreatingGroupDialogFragment rootFragment,
      IChatNavigator navigator) {
    return delegateFactory.get(rootFragment, navigator);
  }

  // Builds one new adapter around the given delegate and wraps it in an InstanceFactory, so the
  // provider's get returns that same adapter every time.
  public static Provider<ConferenceSettingsPageFragment.Factory> create(
      ConferenceSettingsPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceSettingsPageFragment_Factory_Impl(delegateFactory));
  }

  // Same result as the variant above, typed as Dagger's own Provider instead of
  // javax.inject.Provider.
  public static dagger.internal.Provider<ConferenceSettingsPageFragment.Factory> createFactoryProvider(
      ConferenceSettingsPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceSettingsPageFragment_Factory_Impl(delegateFactory));
  }
}
