/*
 * Adapts a Retrofit station response into a Maybe for RxJava operators by delegating to
 * StationService.processStationResponse.
 */
package com.calravel.pma

import com.calravel.rbm.data.Station
import io.reactivex.rxjava3.core.MaybeSource
import io.reactivex.rxjava3.functions.Function
import retrofit2.Response

internal object StationResponseProcessor : Function<Response<Station>, MaybeSource<out Station>> {
    override fun apply(response: Response<Station>) = StationService.processStationResponse(response)
}
