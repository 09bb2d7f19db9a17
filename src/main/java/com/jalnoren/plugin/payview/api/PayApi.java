/*
 * Retrofit interface for the pay view's goods requests. fetchSkuDetails posts to the relative path
 * "goods" and returns an RxJava 1 Observable. fetchGoodsInfo posts to a full caller-given url and
 * returns an RxJava 2 Observable that wraps the raw Response, so the HTTP status stays visible.
 */
package com.jalnoren.plugin.payview.api;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.payview.bean.GetInAppGoodsBean;
import com.jalnoren.plugin.payview.bean.SkuDetailBean;
import com.sinyee.jalnoren.baseservice.net.BBNetWorkHelper;
import com.sinyee.jalnoren.bbnetwork.BBResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PayApi {

    @POST("goods")
    rx.Observable<BaseRespBean<List<SkuDetailBean>>> fetchSkuDetails();

    /**
     * 获取应用内商品信息
     */
    @POST
    Observable<Response<BBResponse<GetInAppGoodsBean>>> fetchGoodsInfo(@Url String url);

    class ApiProvider {

        /**
         * A new proxy is created on every call from the user network manager, which supplies the
         * base url for "goods".
         */
        public static PayApi getApi() {
            return BBNetWorkHelper.getUserNetWorkManager().create(PayApi.class);
        }

    }
}
