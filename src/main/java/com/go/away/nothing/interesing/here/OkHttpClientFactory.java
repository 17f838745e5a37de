/*
 * Supplies OkHttpClient instances by fetching a logging interceptor, an auth interceptor and a
 * timeout from providers and handing them to HttpClientModule.provideHttpClient.
 */
package com.go.away.nothing.interesing.here;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * get calls factory.provideHttpClient every time, reading all three providers again. Nothing is
 * cached in this class.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    /**
     * Field order differs from constructor order, which has no effect since each is assigned by
     * name.
     */
    private final HttpClientModule factory;
    private final Provider authInterceptorProvider;
    private final Provider loggingInterceptorProvider;
    private final Provider timeoutProvider;

    /**
     * The constructor and create take parameters in the same order: factory, logging interceptor,
     * auth interceptor, then timeout (the HTTP client factory of HttpClientModule).
     */
    public OkHttpClientFactory(HttpClientModule factory, Provider loggingInterceptorProvider, Provider authInterceptorProvider, Provider timeoutProvider) {
        this.factory = factory;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.authInterceptorProvider = authInterceptorProvider;
        this.timeoutProvider = timeoutProvider;
    }

    /**
     * Static so callers already holding the three values can build a client without a factory
     * instance; a null from provideHttpClient makes checkNotNullFromProvides throw
     * NullPointerException instead of returning.
     */
    public static OkHttpClient provideClient(HttpClientModule factory, HttpLoggingInterceptor httpLoggingInterceptor, AuthInterceptor authInterceptor,
                                             Long timeout) {
        return (OkHttpClient) Preconditions.checkNotNullFromProvides(factory.provideHttpClient(httpLoggingInterceptor, authInterceptor, timeout));
    }

    public static OkHttpClientFactory create(HttpClientModule factory, Provider loggingInterceptorProvider,
                                             Provider authInterceptorProvider, Provider timeoutProvider) {
        return new OkHttpClientFactory(factory, loggingInterceptorProvider, authInterceptorProvider, timeoutProvider);
    }

    /**
     * Each provider value is cast before the call, so a provider yielding the wrong type, say an
     * Integer for the timeout, throws ClassCastException here; a null timeout passes through as a
     * null Long.
     */
    @Override
    public OkHttpClient get() {
        return provideClient(this.factory, (HttpLoggingInterceptor) this.loggingInterceptorProvider.get(),
                (AuthInterceptor) this.authInterceptorProvider.get(), (Long) this.timeoutProvider.get());
    }
}
