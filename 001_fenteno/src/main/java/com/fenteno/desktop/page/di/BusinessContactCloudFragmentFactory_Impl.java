/*
 * Implements BusinessContactCloudFragmentFactory by forwarding to
 * BusinessContactCloudFragment_Factory. The cloud variant takes eight per-call values: navigators,
 * the cloud business contact entity, the page state and the ticket, comments and pinned
 * navigators. It has no forward-message navigator and no Kotlin callbacks. The static methods wrap
 * a single implementation in a provider.
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.cloud.CloudBusinessContactEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.businesscontactcloud.fragment.BusinessContactCloudFragment;
import com.fenteno.desktop.chat.businesscontactcloud.fragment.BusinessContactCloudFragment_Factory;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class BusinessContactCloudFragmentFactory_Impl implements BusinessContactCloudFragmentFactory {
  private final BusinessContactCloudFragment_Factory delegateFactory;

  BusinessContactCloudFragmentFactory_Impl(
      BusinessContactCloudFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The eight arguments are handed over in declared order. The delegate's get adds its own
   * provided dependencies before building the fragment.
   */
  @Override
  public BusinessContactCloudFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, CloudBusinessContactEntity cloudBusinessContactEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator) {
    return delegateFactory.get(navigator, sidePanelController, cloudBusinessContactEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, pinnedDialogNavigator);
  }

  /**
   * InstanceFactory fixes the provider to this one implementation object. Each call here creates a
   * new wrapper around the same delegate.
   */
  public static Provider<BusinessContactCloudFragmentFactory> create(
      BusinessContactCloudFragment_Factory delegateFactory) {
    return InstanceFactory.create(new BusinessContactCloudFragmentFactory_Impl(delegateFactory));
  }

  /**
   * Identical to create except that the return type is Dagger's internal Provider.
   */
  public static dagger.internal.Provider<BusinessContactCloudFragmentFactory> createFactoryProvider(
      BusinessContactCloudFragment_Factory delegateFactory) {
    return InstanceFactory.create(new BusinessContactCloudFragmentFactory_Impl(delegateFactory));
  }
}
