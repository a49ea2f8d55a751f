package com.calravel.rbm.api;

import android.content.Context;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.serialization.SerDes;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.rbm.RbmApi;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Single;

/**
 * Wraps the RBM server's endpoints. Every call goes through the shared Httpx client.
 */
public class RbmWebApi {
    private final Service service;

    public RbmWebApi(Context context, RegistrationModelImpl registrationModel) {
        // Must run before the builder reads baseUrl, so the configured value is used. Retrofit
        // rejects a base URL whose path doesn't end in "/".
        RbmApi.config.init(context);
        service = new Retrofit.Builder()
                .baseUrl(RbmApi.config.baseUrl)
                .callFactory(request -> Httpx.getClient().newCall(request))
                .build()
                .create(Service.class);
    }

    public Service service() {
        return service;
    }

    /** The RBM server's requests; the XML answers are read with the converters of com.calravel.rbm.api. */
    public interface Service {
        @GET("station_groups/{id}.xml")
        Call<ResponseBody> stationGroup(@Path("id") int stationGroupId);

        @GET("stations.xml")
        Call<ResponseBody> stations();

        @GET("programs/{id}/segments.xml")
        Call<ResponseBody> programSegments(@Path("id") int programId, @Query("start") String startDay,
                @Query("end") String endDay);

        /** The segments whose titles have the keywords, of the stations of the group (all stations for null), a page of them. */
        @GET("segments/search.xml")
        Call<ResponseBody> searchSegments(@Query("keywords") String keywords, @Query("station_group_id") Integer stationGroupId,
                @Query("page") int page, @Query("per_page") int perPage);
    }

    // A station's on-demand programs, from the RBM server (for the media browser)
    public Single<OnDemandOverview> getOnDemandOverview(int stationId) {
        // The fetch is deferred until subscription and blocks the subscribing thread. Its failures
        // reach onError. The concatenation relies on baseUrl ending in "/", e.g. station 586 gives
        // baseUrl + "ondemand/586".
        return Single.fromCallable(() -> SerDes.XML.get().deserialize(
                Httpx.getString(RbmApi.config.baseUrl + "ondemand/" + stationId), OnDemandOverview.class));
    }
}
