/*
 * Adapts InterceptingBrowserFragment_Factory to the InterceptingBrowserFragment.Factory interface,
 * so callers ask for a fragment by stage alone and the delegate fills in the injected services.
 */
package com.fenteno.desktop.webkit.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class InterceptingBrowserFragment_Factory_Impl implements InterceptingBrowserFragment.Factory {
    private final InterceptingBrowserFragment_Factory delegateFactory;

    InterceptingBrowserFragment_Factory_Impl(InterceptingBrowserFragment_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public InterceptingBrowserFragment create(InterceptingBrowserStage stage) {
        return delegateFactory.get(stage);
    }

    /**
     * Both static methods wrap one new adapter in an InstanceFactory, which returns that same
     * adapter on every get. They differ only in whether the returned Provider type is
     * javax.inject's or Dagger's own.
     */
    public static Provider<InterceptingBrowserFragment.Factory> create(
            InterceptingBrowserFragment_Factory delegateFactory) {
        return InstanceFactory.create(new InterceptingBrowserFragment_Factory_Impl(delegateFactory));
    }

    public static dagger.internal.Provider<InterceptingBrowserFragment.Factory> createFactoryProvider(
            InterceptingBrowserFragment_Factory delegateFactory) {
        return InstanceFactory.create(new InterceptingBrowserFragment_Factory_Impl(delegateFactory));
    }
}
