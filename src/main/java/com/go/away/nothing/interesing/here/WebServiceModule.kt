/*
 * Supplies the backend's web-service interfaces. Each provide method hands its interface class to
 * retrofit.create, which returns an implementation whose calls go through that Retrofit's base URL
 * and converters. A new proxy is made on every call, and any sharing is left to whoever calls
 * these methods.
 */
package com.go.away.nothing.interesing.here

import com.ixvero.powercontrol.internal.webservice.AccountWebService
import com.ixvero.powercontrol.internal.webservice.AuthWebService
import com.ixvero.powercontrol.internal.webservice.DatalogWebService
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService
import com.ixvero.powercontrol.internal.webservice.EventWebservice
import retrofit2.Retrofit

/**
 * The backend's web-service interfaces, each created by the component's Retrofit.
 */
class WebServiceModule {
    fun provideAuthWebService(retrofit: Retrofit): AuthWebService = retrofit.create(AuthWebService::class.java)

    fun provideAccountWebService(retrofit: Retrofit): AccountWebService = retrofit.create(AccountWebService::class.java)

    fun provideDatalogWebService(retrofit: Retrofit): DatalogWebService = retrofit.create(DatalogWebService::class.java)

    fun provideDteModuleWebService(retrofit: Retrofit): DteModuleWebService = retrofit.create(DteModuleWebService::class.java)

    fun provideEventWebservice(retrofit: Retrofit): EventWebservice = retrofit.create(EventWebservice::class.java)
}
