/*
 * Builds HomeTreatmentsController objects from a fragment supplied by the caller plus a locale
 * service and a treatment view-holder factory drawn from Dagger providers. create stores the two
 * providers, and each get call resolves them afresh and passes everything to newInstance, which
 * runs the controller constructor.
 */
package com.fenteno.desktop.home.treatments.controllers;

import com.fenteno.desktop.home.treatments.cells.TreatmentViewHolder;
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeTreatmentsController_Factory {
  /**
   * Queried once per get call; this class holds no instance of its own, so any sharing of the
   * locale service comes from the provider's binding.
   */
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<TreatmentViewHolder.Factory> treatmentViewHolderFactoryProvider;

  /**
   * Private, leaving create as the single entry point.
   */
  private HomeTreatmentsController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<TreatmentViewHolder.Factory> treatmentViewHolderFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.treatmentViewHolderFactoryProvider = treatmentViewHolderFactoryProvider;
  }

  /**
   * The fragment is the only value the caller chooses; the other two always come from the stored
   * providers.
   */
  public HomeTreatmentsController get(HomeTreatmentsFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), treatmentViewHolderFactoryProvider.get());
  }

  public static HomeTreatmentsController_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<TreatmentViewHolder.Factory> treatmentViewHolderFactoryProvider) {
    return new HomeTreatmentsController_Factory(localeServiceProvider, treatmentViewHolderFactoryProvider);
  }

  public static HomeTreatmentsController newInstance(HomeTreatmentsFragment fragment,
      ILocale localeService, TreatmentViewHolder.Factory treatmentViewHolderFactory) {
    // Arguments are positional and must stay in the HomeTreatmentsController constructor's order.
    return new HomeTreatmentsController(fragment, localeService, treatmentViewHolderFactory);
  }
}
