/*
 * Supplies the localeService field of a BaseTableViewHolder after construction: injectMembers
 * reads the single stored ILocale provider and injectLocaleService writes the result into the
 * field.
 */
package com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder;

import com.fenteno.desktop.services.locale.ILocale;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseTableViewHolder_MembersInjector implements MembersInjector<BaseTableViewHolder> {
  private final Provider<ILocale> localeServiceProvider;

  private BaseTableViewHolder_MembersInjector(Provider<ILocale> localeServiceProvider) {
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public void injectMembers(BaseTableViewHolder instance) {
    // Calls get() afresh each time, so injecting the same holder twice overwrites the field with
    // the second value.
    injectLocaleService(instance, localeServiceProvider.get());
  }

  public static MembersInjector<BaseTableViewHolder> create(Provider<ILocale> localeServiceProvider) {
    return new BaseTableViewHolder_MembersInjector(localeServiceProvider);
  }

  @InjectedFieldSignature("com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder.BaseTableViewHolder.localeService")
  public static void injectLocaleService(BaseTableViewHolder instance, ILocale localeService) {
    // localeService is not checked, so a null value is stored as is.
    instance.localeService = localeService;
  }
}
