/*
 * Declares the Retrofit interface through which the app calls its backend: login, member profile,
 * real-name verification and its payments, goods, orders, addresses, ads, search, videos and bank
 * cards. Each suspend method maps to one HTTP request, and a coroutine suspends on it until the
 * reply is parsed into ApiResponse, whose data field carries the typed payload. Paths are
 * relative, so they resolve against whatever base URL the Retrofit builder is given. Form posts,
 * JSON bodies, query strings and path segments are all chosen per method by annotation, and the
 * interface holds no state.
 */
package com.calmeza.pinesource.base.api

import com.calmeza.pinesource.bean.AreaInfoBean
import com.calmeza.pinesource.bean.BankInfoBean
import com.calmeza.pinesource.bean.ConfigsBean
import com.calmeza.pinesource.bean.FreightBean
import com.calmeza.pinesource.bean.GoodsInfoBean
import com.calmeza.pinesource.bean.HomeBean
import com.calmeza.pinesource.bean.ImageInfoBean
import com.calmeza.pinesource.bean.LiveListBean
import com.calmeza.pinesource.bean.LocationBean
import com.calmeza.pinesource.bean.LoginBean
import com.calmeza.pinesource.bean.MainBean
import com.calmeza.pinesource.bean.NoticeInfoBean
import com.calmeza.pinesource.bean.OrderInfoBean
import com.calmeza.pinesource.bean.OrderPayBean
import com.calmeza.pinesource.bean.PromoteBean
import com.calmeza.pinesource.bean.PushOrderBean
import com.calmeza.pinesource.bean.PushPayBean
import com.calmeza.pinesource.bean.RealNameBean
import com.calmeza.pinesource.bean.SearchProduct
import com.calmeza.pinesource.bean.ShopAddressBean
import com.calmeza.pinesource.bean.SpeedBean
import com.calmeza.pinesource.bean.UserInfo
import com.calmeza.pinesource.bean.UserMember
import com.calmeza.pinesource.bean.VideoListBean
import com.calmeza.pinesource.bean.VideoTypeBean
import com.calmeza.pinesource.bean.api.ApiPagerResponse
import com.calmeza.pinesource.bean.api.ApiResponse
import com.calmeza.pinesource.zxd.beanzxd.AdContentBean

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    /**
     * Retrofit annotation arguments must be compile-time constants, so these prefixes are const
     * val and are joined with + inside the annotations. Every prefix except LOGIN_INFO has the
     * same value, so swapping one for another changes no path; for example GOODS_INFO + "spu/page"
     * and USER_INFO + "spu/page" both give "mall-shop/app-api/v1/spu/page".
     */
    companion object {
        const val SERVER_BASE_URL = "https://api-server.example/"
        /**
         * A relative path with no leading slash is appended to the base URL's path. With
         * SERVER_URL as the base, "earth-auth/oauth/token" would resolve to the host plus
         * "api/earth-auth/oauth/token".
         */
        const val SERVER_URL = SERVER_BASE_URL + "api/";
        const val LOGIN_INFO = "earth-auth/oauth/"
        const val USER_INFO = "mall-shop/app-api/v1/"
        const val ORDER_PAY = "mall-shop/app-api/v1/"
        const val ORDER_INFO = "mall-shop/app-api/v1/"
        const val GOODS_INFO = "mall-shop/app-api/v1/"
        const val ORDER_SHOP = "mall-shop/app-api/v1/"
        const val MALL_SMS = "mall-shop/app-api/v1/"
    }


    @GET(GOODS_INFO + "categories/category")
    suspend fun getGoodsTypeList(): ApiResponse<List<OrderInfoBean>>

    @GET(GOODS_INFO + "spu/page")
    suspend fun getGoodsList(@Query("type") type: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int, @Query("categoryId") cid: String?, @Query("keywords") keywords: String?): ApiResponse<ApiPagerResponse<GoodsInfoBean>>

    /**
     * Posts as application/x-www-form-urlencoded. grantType is the only non-null field, so it is
     * always present; any null argument among the others is skipped by Retrofit and never reaches
     * the form body. The device fields repeat the ones savePhoneInfo sends.
     */
    @FormUrlEncoded
    @POST(LOGIN_INFO + "token")
    suspend fun login(
        @Field("grant_type") grantType: String,
        @Field("mobile") mobile: String?,
        @Field("code") code: String?,
        @Field("unionid") unionId: String?,
        @Field("mobileId") mobileId: String?,
        @Field("openid") openId: String?,
        @Field("access_token") accessToken: String?,
        @Field("hostAddress") hostAddress: String?,
        @Field("wifiMacAddress") wifiMacAddress: String?,
        @Field("androidVersion") androidVersion: String?,
        @Field("currentAddress") currentAddress: String?,
        @Field("phoneManufacturer") phoneManufacturer: String?,
    ): ApiResponse<LoginBean>

    /**
     * The LocationBean is serialized to the request body by whichever converter the Retrofit
     * instance uses. Any payload in the reply is left untyped as Any.
     */
    @PUT("mall-shop/app-api/v1/members/binding-county")
    suspend fun toAuthInfo(@Body bean: LocationBean): ApiResponse<Any>

    @GET("mall-shop/app-api/v1/members/me-spread")
    suspend fun getPromoteUrl(): ApiResponse<List<PromoteBean>>

    @GET("mall-shop/app-api/v1/members/auth-info")
    suspend fun getAuthInfo(): ApiResponse<LoginBean>

    /**
     * The green, reward and welfare score calls take no arguments and unwrap a bare Double from
     * the response.
     */
    @GET(GOODS_INFO + "query/green")
    suspend fun getGreenScore(): ApiResponse<Double>

    @GET(GOODS_INFO + "query/reward")
    suspend fun getRewardScore(): ApiResponse<Double>

    @GET(GOODS_INFO + "query/welfare")
    suspend fun getWelfareScore(): ApiResponse<Double>

    @GET(GOODS_INFO + "spu/appHomePage")
    suspend fun getHomeInfo(@Query("update") update: Int): ApiResponse<HomeBean>

    @GET(GOODS_INFO + "spu/{spuId}")
    suspend fun getGreenInfo(@Path("spuId") spuId: String): ApiResponse<OrderInfoBean>

    /**
     * The real-name endpoints come in parallel families under "realName/": verified/user,
     * verified/maker and trans. Each family has a get/key call that takes metaInfo and returns a
     * RealNameBean, a create/order call that takes payType, and a validate call that takes
     * certifyId.
     */
    @FormUrlEncoded
    @POST(GOODS_INFO + "realName/verified/user/get/key")
    suspend fun getRealCertifyId(@Field("metaInfo") metaInfo: String): ApiResponse<RealNameBean>

    @POST(GOODS_INFO + "realName/zfb/user/auth/key")
    suspend fun getZhiVerifyId(): ApiResponse<String>

    @POST(GOODS_INFO + "realName/zfb/maker/auth/key")
    suspend fun getSpeedZhiVerifyId(): ApiResponse<String>

    @FormUrlEncoded
    @POST(GOODS_INFO + "realName/verified/maker/get/key")
    suspend fun getSpeedCertifyId(@Field("metaInfo") metaInfo: String): ApiResponse<RealNameBean>

    @FormUrlEncoded
    @POST(GOODS_INFO + "realName/verified/user/create/order")
    suspend fun getPayCount(@Field("payType") payType: Int): ApiResponse<OrderPayBean>

    @FormUrlEncoded
    @POST(GOODS_INFO + "realName/trans/create/order")
    suspend fun getRealTurnPayCount(@Field("payType") payType: Int): ApiResponse<OrderPayBean>

    @GET(GOODS_INFO + "realName/pay/amount")
    suspend fun getRealNameAmount(): ApiResponse<Double>

    @GET(GOODS_INFO + "realName/trans/amount")
    suspend fun getRealTurnAmount(): ApiResponse<Double>

    @FormUrlEncoded
    @POST(GOODS_INFO + "realName/verified/maker/create/order")
    suspend fun getSpeedCount(@Field("payType") payType: Int): ApiResponse<OrderPayBean>

    @FormUrlEncoded
    @POST(GOODS_INFO + "realName/maker/real/information")
    suspend fun pushSpeedInfo(@Field("userName") name: String?, @Field("cardNo") number: String): ApiResponse<Any>

    @POST(GOODS_INFO + "extreme-speed-real-name/user-status")
    suspend fun getSpeedStatus(): ApiResponse<SpeedBean>

    @GET(USER_INFO + "realName/maker/amount")
    suspend fun getSpeedAmount(): ApiResponse<Double>

    @FormUrlEncoded
    @POST(GOODS_INFO + "realName/trans/get/key")
    suspend fun getRealTurnCertifyId(@Field("metaInfo") metaInfo: String): ApiResponse<RealNameBean>

    /**
     * The Kotlin parameter is named metaInfo, but it is sent under the form field certifyId. The
     * caller passes the certify id here, not the meta info used by the get/key calls.
     */
    @FormUrlEncoded
    @POST(GOODS_INFO + "realName/trans/validate")
    suspend fun pushRealTurn(@Field("certifyId") metaInfo: String): ApiResponse<Any>

    @FormUrlEncoded
    @POST(GOODS_INFO + "realName/realMakerValidate")
    suspend fun pushSpeedTurn(@Field("certifyId") metaInfo: String): ApiResponse<Any>

    /**
     * Unlike most payment calls here, this one sends a JSON body through PushPayBean instead of a
     * payType form field. It returns the same OrderPayBean type as the create/order calls.
     */
    @POST(GOODS_INFO + "pay/order-pay")
    suspend fun getPayParam(@Body bean: PushPayBean): ApiResponse<OrderPayBean>

    @FormUrlEncoded
    @POST(GOODS_INFO + "realName/realValidate")
    suspend fun pushRealName(@Field("certifyId") metaInfo: String): ApiResponse<Any>

    /**
     * name is optional, and a null userName is dropped from the form. number is non-null, so
     * cardNo is always sent.
     */
    @FormUrlEncoded
    @POST(GOODS_INFO + "realName/save/real/information")
    suspend fun pushRealInfo(@Field("userName") name: String?, @Field("cardNo") number: String): ApiResponse<Any>

    /**
     * A null userId removes the memberId query entirely, so the request goes out with no member
     * filter.
     */
    @GET(GOODS_INFO + "members/popupWindow")
    suspend fun checkMember(@Query("memberId") userId: String?): ApiResponse<UserInfo>

    @FormUrlEncoded
    @POST(GOODS_INFO + "invite-parent/bind-parent")
    suspend fun bindParent(@Field("parentId") userId: String?): ApiResponse<Any>

    @GET(GOODS_INFO + "invite-parent/is-bind")
    suspend fun isBindParent(): ApiResponse<UserInfo>

    /**
     * This path starts with "mall-work" instead of "mall-shop". It still resolves against the same
     * base URL, not a separate host.
     */
    @FormUrlEncoded
    @POST("mall-work/api/v1/member-other-click-ad-record/save")
    suspend fun clickAd(@Field("orderNo") orderNo: String?): ApiResponse<Any>

    @GET("mall-shop/app-api/v1/members/me")
    suspend fun getMyInfo(): ApiResponse<UserInfo>


    /**
     * memberId is a non-null String because it fills a path segment.
     */
    @GET("mall-shop/app-api/v1/members/{memberId}/getInfo")
    suspend fun getEditUserInfo(@Path("memberId") memberId: String): ApiResponse<UserMember>

    /**
     * Each null argument is left out of the form, so the request carries only the fields the
     * caller actually supplies.
     */
    @FormUrlEncoded
    @POST("mall-shop/app-api/v1/members/update/memberInfo")
    suspend fun putEditUserInfo(
        @Field("avatarUrl") avatarUrl: String?, @Field("memberId") memberId: String?, @Field("nickName") nickName: String?
    ): ApiResponse<Any>

    @GET("mall-shop/app-api/v1/orders/size")
    suspend fun getMyOrderNum(): ApiResponse<OrderInfoBean>

    @GET("mall-shop/app-api/v1/members/getMenu")
    suspend fun getMyMenu(): ApiResponse<List<UserMember>>

    @FormUrlEncoded
    @POST("earth-auth/oauth/login-sms-code")
    suspend fun getSmsCode(@Field("phoneNumber") smsPhone: String): ApiResponse<Any>


    /**
     * Sends the same five device fields as login, without any credentials.
     */
    @FormUrlEncoded
    @POST("mall-shop/app-api/v1/login-mobile-info-log/save-mobile-info")
    suspend fun savePhoneInfo(
        @Field("hostAddress") hostAddress: String?,
        @Field("wifiMacAddress") wifiMacAddress: String?,
        @Field("androidVersion") androidVersion: String?,
        @Field("currentAddress") currentAddress: String?,
        @Field("phoneManufacturer") phoneManufacturer: String?,
    ): ApiResponse<Any>

    @GET("mall-shop/app-api/v1/member-partner/is-partner")
    suspend fun storeInfo(): ApiResponse<Boolean>

    /**
     * The body and the reply share the PushOrderBean type. The order data sent is echoed back in
     * the server's shape.
     */
    @POST("mall-shop/app-api/v1/orders/_submit")
    suspend fun orderSubmit(@Body bean: PushOrderBean): ApiResponse<PushOrderBean>

    @FormUrlEncoded
    @POST("mall-shop/app-api/v1/orders/_confirm")
    suspend fun orderConfirm(@Field("skuId") skuId: Int): ApiResponse<PushOrderBean>

    /**
     * The Kotlin parameter orderSn fills the {orderId} path segment.
     */
    @GET("mall-shop/app-api/v1/pay/{orderId}/order-amount")
    suspend fun getPayNumInfo(@Path("orderId") orderSn: String): ApiResponse<OrderPayBean>

    /**
     * quantity is always sent. dest, regionCode and spuId are omitted from the query whenever they
     * are null.
     */
    @GET("mall-shop/app-api/v1/feight/freight-charge")
    suspend fun getFreight(
        @Query("dest") dest: String?, @Query("quantity") quantity: Int, @Query("regionCode") regionCode: String?, @Query("spuId") spuId: String?
    ): ApiResponse<FreightBean>

    @GET("mall-shop/app-api/v1/sysArea")
    suspend fun getArea(@Query("level") level: Int, @Query("areaId") areaId: String?): ApiResponse<List<AreaInfoBean>>

    @GET("mall-shop/app-api/v1/addresses/me-get-address")
    suspend fun getLiftAddress(@Query("regionId") areaId: String?): ApiResponse<List<AreaInfoBean>>

    @GET("mall-shop/app-api/v1/addresses")
    suspend fun getShopAddressList(): ApiResponse<List<ShopAddressBean>>

    @GET("mall-shop/app-api/v1/addresses/{addressId}")
    suspend fun getShopAddressInfo(@Path("addressId") addressId: String?): ApiResponse<ShopAddressBean>

    @POST("mall-shop/app-api/v1/addresses")
    suspend fun addAddress(@Body bean: ShopAddressBean?): ApiResponse<Any>

    /**
     * Combines a path id with a JSON body. The same addressId constraint applies as for
     * getShopAddressInfo.
     */
    @PUT("mall-shop/app-api/v1/addresses/{addressId}")
    suspend fun editAddress(@Path("addressId") addressId: String?, @Body bean: ShopAddressBean?): ApiResponse<Any>

    /**
     * The whole ids string goes into a single path segment, encoded by Retrofit's default path
     * encoding.
     */
    @DELETE("mall-shop/app-api/v1/addresses/{ids}")
    suspend fun deleteAddress(@Path("ids") ids: String?): ApiResponse<Any>


    /**
     * Combines a path variable with a query parameter. The AdContentBean it returns is the same
     * type that putWatchTask sends back as its body.
     */
    @GET("mall-shop/app-api/v1/advert-task/get-one-ad-task/{taskType}")
    suspend fun getAdTask(@Path("taskType") type: String, @Query("phoneType") phoneType: Int): ApiResponse<AdContentBean>

    @PUT("mall-work/api/v1/tree-task/watch-tree-day-task")
    suspend fun putWatchTask(@Body bean: AdContentBean): ApiResponse<Any>

    @GET("mall-shop/app-api/v1/config/query/configs")
    suspend fun queryConfigs(): ApiResponse<ConfigsBean>

    @GET("earth-admin/api/v1/homePagePic/startPhotos")
    suspend fun queryStartPhoto(): ApiResponse<MainBean>

    @FormUrlEncoded
    @POST("mall-shop/app-api/v1/realName/zfb/user/auth/validate")
    suspend fun pushZhiAuthCode(@Field("validateId") metaInfo: String?, @Field("code") authCode: String?): ApiResponse<Any>

    @FormUrlEncoded
    @POST("mall-shop/app-api/v1/realName/zfb/maker/auth/validate")
    suspend fun pushSpeedZhiAuthCode(@Field("validateId") metaInfo: String?, @Field("code") authCode: String?): ApiResponse<Any>

    @GET("mall-shop/app-api/v1/members/getDistribution")
    suspend fun getDistribution(@Query("memberId") memberId: String?): ApiResponse<VideoTypeBean>

    @GET("earth-admin/api/v1/homePagePic/getPhotos")
    suspend fun getPhotos(@Query("position") position: Int, @Query("type") type: Int): ApiResponse<List<ImageInfoBean>>

    @GET("mall-shop/app-api/v1/pms-search/all/hot-product-search")
    suspend fun getSearchProduct(): ApiResponse<List<SearchProduct>>

    @GET("mall-shop/app-api/v1/pms-search/all/find-search")
    suspend fun getSearchFind(): ApiResponse<List<String>>

    @GET("mall-shop/app-api/v1/pms-search/member/history-search")
    suspend fun getSearchHistory(): ApiResponse<List<String>>

    @POST("mall-shop/app-api/v1/pms-search/member/history-search/clear")
    suspend fun clearSearchHistory(): ApiResponse<Boolean>

    @GET("mall-shop/app-api/v1/smsLabel/list")
    suspend fun videoType(): ApiResponse<List<VideoTypeBean>>

    /**
     * Uses a POST that carries paging and filter values in the query string while also sending a
     * VideoListBean as the JSON body. label is non-null and always sent; memberId is dropped when
     * null.
     */
    @POST("mall-shop/app-api/v1/smsVideo/page")
    suspend fun getVideoList(
        @Query("pageSize") pageSize: Int, @Query("pageNum") pageNumber: Int, @Query("memberId") memberId: String?, @Query("label") type: String, @Body bean: VideoListBean
    ): ApiResponse<ApiPagerResponse<VideoListBean>>

    /**
     * The page number and page size are fixed inside the annotation, so this call always requests
     * page 1 with up to 30 entries. It takes no parameters to change either.
     */
    @GET("mall-business/api/v1/sysDirectBroadcastingRoom?pageNum=1&pageSize=30")
    suspend fun getLiveList(): ApiResponse<ApiPagerResponse<LiveListBean>>

    @GET("earth-admin/api/v1/pmsNoticeContent/getPmsNoticeContentList")
    suspend fun getNoticeList(): ApiResponse<List<NoticeInfoBean>>

    @GET("mall-shop/app-api/v1/earth-promotion/select-active-by-group-type")
    suspend fun getPromotionGoods(@Query("groupType") type: String?): ApiResponse<List<GoodsInfoBean>>

    /**
     * flag is always sent. id and memberId are dropped from the query when null.
     */
    @GET("mall-shop/app-api/v1/smsVideo//topShare")
    suspend fun videoGiveLike(@Query("id") id: String?, @Query("flag") flag: Int, @Query("memberId") memberId: String?): ApiResponse<Any>

    @GET("mall-shop/app-api/v1/member-mobile-change/payment-amount")
    suspend fun getUpPhoneAmount(): ApiResponse<Double>

    /**
     * The phone-change calls share the "member-mobile-change" prefix and cover four steps: reading
     * the amount, sending an SMS code, creating a payment order, and submitting phone plus code to
     * change-mobile.
     */
    @FormUrlEncoded
    @POST("mall-shop/app-api/v1/member-mobile-change/send-sms-code")
    suspend fun getUpPhoneSms(@Field("phone") phone: String?): ApiResponse<Any>

    @FormUrlEncoded
    @POST("mall-shop/app-api/v1/member-mobile-change/verified/user/create/order")
    suspend fun getUpPhonePayCount(@Field("payType") payType: Int): ApiResponse<OrderPayBean>

    @FormUrlEncoded
    @POST("mall-shop/app-api/v1/member-mobile-change/change-mobile")
    suspend fun verifyUpPhone(@Field("phone") phone: String?, @Field("code") code: String?): ApiResponse<Any>

    /**
     * Both account-deletion calls post to "destroy/". The SMS request sends phoneNumber, and
     * deleteUser sends phoneNumber together with the received code.
     */
    @FormUrlEncoded
    @POST("mall-shop/app-api/v1/destroy/loginSmsCode")
    suspend fun getDeleteSms(@Field("phoneNumber") phoneNumber: String?): ApiResponse<Any>

    @FormUrlEncoded
    @POST("mall-shop/app-api/v1/destroy/logout")
    suspend fun deleteUser(@Field("phoneNumber") phone: String?, @Field("code") code: String?): ApiResponse<Any>

    @POST("mall-shop/app-api/v1/bank/add")
    suspend fun addBankInfo(@Body bean: BankInfoBean?): ApiResponse<Any>

    /**
     * The bank list is parsed into AreaInfoBean items rather than BankInfoBean.
     */
    @GET("mall-shop/app-api/v1/bank/getBankList")
    suspend fun getBankList(): ApiResponse<List<AreaInfoBean>>

    @GET("mall-shop/app-api/v1/bank")
    suspend fun getBankInfo(): ApiResponse<List<BankInfoBean>>

    /**
     * Sends only the id form field, posted to "bank/update"; a null id leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("mall-shop/app-api/v1/bank/update")
    suspend fun deleteBank(@Field("id") id: String?): ApiResponse<Any>
}
