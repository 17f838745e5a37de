package com.go.away.nothing.interesing.here;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * get calls factory.b every time, reading all three providers again. Nothing is cached in this
 * class.
 */
public final class OkHttpClientFactory implements h50 {
    private final ys0 factory;
    private final s21 j6Provider;
    private final s21 loggingInterceptorProvider;
    private final s21 j60Provider;

    /**
     * The constructor and create take parameters in the same order: factory, logging interceptor,
     * j6, then j60.
     */
    public OkHttpClientFactory(ys0 factory, s21 loggingInterceptorProvider, s21 j6Provider, s21 j60Provider) {
        this.factory = factory;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.j6Provider = j6Provider;
        this.j60Provider = j60Provider;
    }

    public static OkHttpClient provideClient(ys0 factory, HttpLoggingInterceptor httpLoggingInterceptor, j6 j6Dependency,
                                             j60 j60Dependency) {
        return (OkHttpClient) l11.d(factory.b(httpLoggingInterceptor, j6Dependency, j60Dependency));
    }

    public static OkHttpClientFactory create(ys0 factory, s21 loggingInterceptorProvider,
                                             s21 j6Provider, s21 j60Provider) {
        return new OkHttpClientFactory(factory, loggingInterceptorProvider, j6Provider, j60Provider);
    }

    @Override
    public OkHttpClient get() {
        // A provider that returns an object of another type fails here with ClassCastException.
        return provideClient(this.factory, (HttpLoggingInterceptor) this.loggingInterceptorProvider.get(),
                (j6) this.j6Provider.get(), (j60) this.j60Provider.get());
    }
}
