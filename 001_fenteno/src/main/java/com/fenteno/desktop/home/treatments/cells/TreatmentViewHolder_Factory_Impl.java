package com.fenteno.desktop.home.treatments.cells;

import com.fenteno.desktop.home.treatments.models.TreatmentModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class TreatmentViewHolder_Factory_Impl implements TreatmentViewHolder.Factory {
  private final TreatmentViewHolder_Factory delegateFactory;

  TreatmentViewHolder_Factory_Impl(TreatmentViewHolder_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TreatmentViewHolder create(TreatmentModel model, boolean needDrawAdditionalBottomBorder) {
    return delegateFactory.get(model, needDrawAdditionalBottomBorder);
  }

  /**
   * Returns a constant provider around one adapter, typed as javax.inject.Provider.
   * createFactoryProvider gives the same under Dagger's internal Provider type.
   */
  public static Provider<TreatmentViewHolder.Factory> create(
      TreatmentViewHolder_Factory delegateFactory) {
    return InstanceFactory.create(new TreatmentViewHolder_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<TreatmentViewHolder.Factory> createFactoryProvider(
      TreatmentViewHolder_Factory delegateFactory) {
    return InstanceFactory.create(new TreatmentViewHolder_Factory_Impl(delegateFactory));
  }
}
