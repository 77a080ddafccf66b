/*
 * Puts SuggestionCell_Factory behind the SuggestionCell.Factory interface: the interface's create
 * method forwards to the delegate's get. The two static methods wrap one new adapter in an
 * InstanceFactory, so the provider hands back that same adapter each time.
 */
package com.fenteno.desktop.chat.chat.base.views.suggestions;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SuggestionCell_Factory_Impl implements SuggestionCell.Factory {
  private final SuggestionCell_Factory delegateFactory;

  SuggestionCell_Factory_Impl(SuggestionCell_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SuggestionCell create() {
    // Takes no arguments, so every dependency of the new cell comes from the delegate's providers.
    return delegateFactory.get();
  }

  // Returns the adapter as a javax.inject.Provider.
  public static Provider<SuggestionCell.Factory> create(SuggestionCell_Factory delegateFactory) {
    return InstanceFactory.create(new SuggestionCell_Factory_Impl(delegateFactory));
  }

  // Same wrapping as the method above, but typed as Dagger's own internal Provider.
  public static dagger.internal.Provider<SuggestionCell.Factory> createFactoryProvider(
      SuggestionCell_Factory delegateFactory) {
    return InstanceFactory.create(new SuggestionCell_Factory_Impl(delegateFactory));
  }
}
