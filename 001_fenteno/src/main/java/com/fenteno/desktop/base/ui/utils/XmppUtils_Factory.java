/*
 * Builds XmppUtils objects from a locale service. create only stores the provider, so no locale is
 * fetched until get runs. Each get call then pulls an ILocale from the provider and passes it to
 * newInstance, which runs the XmppUtils constructor.
 */
package com.fenteno.desktop.base.ui.utils;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class XmppUtils_Factory implements Factory<XmppUtils> {
  private final Provider<ILocale> localeServiceProvider;

  private XmppUtils_Factory(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public XmppUtils get() {
    return newInstance(localeServiceProvider.get());
  }

  public static XmppUtils_Factory create(Provider<ILocale> localeServiceProvider) {
    return new XmppUtils_Factory(localeServiceProvider);
  }

  public static XmppUtils newInstance(ILocale localeService) {
    return new XmppUtils(localeService);
  }
}
