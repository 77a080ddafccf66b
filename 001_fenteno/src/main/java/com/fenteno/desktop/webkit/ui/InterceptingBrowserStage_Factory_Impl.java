/*
 * Exposes InterceptingBrowserStage_Factory through the InterceptingBrowserStage.Factory interface.
 * Callers supply only the request parameters, browser type and size, while the delegate resolves
 * the stage's services.
 */
package com.fenteno.desktop.webkit.ui;

import com.fenteno.desktop.webkit.data.BrowserTypeEnum;
import com.fenteno.desktop.webkit.data.WebViewRequestParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class InterceptingBrowserStage_Factory_Impl implements InterceptingBrowserStage.Factory {
    private final InterceptingBrowserStage_Factory delegateFactory;

    InterceptingBrowserStage_Factory_Impl(InterceptingBrowserStage_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public InterceptingBrowserStage create(WebViewRequestParameters requestParameters,
                                           BrowserTypeEnum browserType, double width, double height) {
        // Forwards the four per-call arguments in the same order to the delegate's get.
        return delegateFactory.get(requestParameters, browserType, width, height);
    }

    public static Provider<InterceptingBrowserStage.Factory> create(
            InterceptingBrowserStage_Factory delegateFactory) {
        return InstanceFactory.create(new InterceptingBrowserStage_Factory_Impl(delegateFactory));
    }

    /**
     * Same as create but typed as Dagger's Provider. Each returns an InstanceFactory around one
     * adapter, so every get on it yields that one adapter.
     */
    public static dagger.internal.Provider<InterceptingBrowserStage.Factory> createFactoryProvider(
            InterceptingBrowserStage_Factory delegateFactory) {
        return InstanceFactory.create(new InterceptingBrowserStage_Factory_Impl(delegateFactory));
    }
}
