/*
 * Declares the Retrofit endpoints the app calls; RetrofitConfig builds the implementation with a
 * Moshi converter. Each suspend function sends one request and decodes the JSON reply into its
 * return type. As usual for Retrofit suspend functions that return a body type, a non-2xx status
 * throws HttpException and a network failure throws an IOException, rather than returning a value.
 */
package com.gallarel.personal.source

import com.gallarel.personal.source.entites.AmountPayBody
import com.gallarel.personal.source.entites.AuthReponse
import com.gallarel.personal.source.entites.BodyAccount
import com.gallarel.personal.source.entites.BodyAvansId
import com.gallarel.personal.source.entites.BodyBlockString
import com.gallarel.personal.source.entites.BodyRateChange
import com.gallarel.personal.source.entites.BodyRefuseAvansId
import com.gallarel.personal.source.entites.BodyTestString
import com.gallarel.personal.source.entites.ChatToken
import com.gallarel.personal.source.entites.ClaimBody
import com.gallarel.personal.source.entites.ClaimResp
import com.gallarel.personal.source.entites.Contacts
import com.gallarel.personal.source.entites.ErrResp
import com.gallarel.personal.source.entites.Info
import com.gallarel.personal.source.entites.LogOutResp
import com.gallarel.personal.source.entites.MibewReponse
import com.gallarel.personal.source.entites.MibewStart
import com.gallarel.personal.source.entites.Ofices
import com.gallarel.personal.source.entites.ProfileDetail
import com.gallarel.personal.source.entites.ProfileEditBody
import com.gallarel.personal.source.entites.SendMessChat
import com.gallarel.personal.source.entites.ServiceList
import com.gallarel.personal.source.entites.ServiceOffResponce
import com.gallarel.personal.source.entites.ServiceResponce
import com.gallarel.personal.source.entites.ServiseOff
import com.gallarel.personal.source.entites.ServiseOn
import com.gallarel.personal.source.entites.SignInRequest
import com.gallarel.personal.source.entites.SpamPayRequest
import com.gallarel.personal.source.entites.SpamPromoRequest
import com.gallarel.personal.source.entites.SpamRepairRequest
import com.gallarel.personal.source.entites.SpamRequest
import com.gallarel.personal.source.entites.publicWifiBody
import com.gallarel.personal.source.entites.testResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Server methods. Each one is a POST to api/<method name>; the account token goes in the
 * Authorization header and the request object is the JSON body.
 */
interface SourceAPI {

    /**
     * Sends no Authorization header, unlike the account calls below; the credentials travel only
     * in the SignInRequest body.
     */
    @POST("api/signIn")
    suspend fun signIn(@Body request: SignInRequest): AuthReponse

    /**
     * Retrofit puts the header value in exactly as given, so any prefix the server expects must
     * already be part of token.
     */
    @POST("api/infoRequest")
    suspend fun infoRequest(@Header("Authorization") token: String): Info

    @POST("api/getProfileDetails")
    suspend fun getProfileDetails(@Header("Authorization") tok: String): ProfileDetail

    /**
     * Sends only the header and no body, like infoRequest and getProfileDetails.
     */
    @POST("api/serviselist")
    suspend fun serviselist(@Header("Authorization") tok: String): ServiceList

    /**
     * Sends only the header, yet the reply decodes into ServiceOffResponce, the same type
     * serviseOff and the profile calls use.
     */
    @POST("api/testTVActivate")
    suspend fun testTVActivate(@Header("Authorization") tok: String): ServiceOffResponce

    /**
     * Blocking sends a BodyBlockString body while accountUnblock sends none, and the two replies
     * decode into different types.
     */
    @POST("api/accountBlock")
    suspend fun accountBlock(@Header("Authorization") tok: String, @Body body: BodyBlockString): testResponse

    @POST("api/accountUnblock")
    suspend fun accountUnblock(@Header("Authorization") tok: String): ErrResp

    /**
     * dobriyInet and getRealIP both decode into ServiceResponce but take different body types,
     * BodyAccount and ServiseOn.
     */
    @POST("api/dobriyInet")
    suspend fun dobriyInet(@Header("Authorization") tok: String, @Body body: BodyAccount): ServiceResponce

    @POST("api/getRealIP")
    suspend fun getRealIP(@Header("Authorization") tok: String, @Body body: ServiseOn): ServiceResponce

    @POST("api/serviseOff")
    suspend fun serviseOff(@Header("Authorization") tok: String, @Body body: ServiseOff): ServiceOffResponce

    @POST("api/otlogkaActivate")
    suspend fun otlogkaActivate(@Header("Authorization") tok: String, @Body body: BodyTestString): ServiceOffResponce

    /**
     * Activation sends BodyAvansId and deactivation sends BodyRefuseAvansId; both replies decode
     * into ErrResp.
     */
    @POST("api/avansActivate")
    suspend fun avansActivate(@Header("Authorization") tok: String, @Body body: BodyAvansId): ErrResp

    @POST("api/avansDeactivate")
    suspend fun avansDeactivate(@Header("Authorization") tok: String, @Body body: BodyRefuseAvansId): ErrResp

    /**
     * Both the path segment and the function name start with a capital letter; Retrofit sends the
     * path exactly as written.
     */
    @POST("api/ChangeRate")
    suspend fun ChangeRate(@Header("Authorization") tok: String, @Body body: BodyRateChange): testResponse

    /**
     * addProfile and editProfile share their body and reply types, so only the path tells the
     * server which operation is meant.
     */
    @POST("api/addProfile")
    suspend fun addProfile(@Header("Authorization") tok: String, @Body profile: ProfileEditBody): ServiceOffResponce

    @POST("api/editProfile")
    suspend fun editProfile(@Header("Authorization") tok: String, @Body profile: ProfileEditBody): ServiceOffResponce

    @POST("api/publicWifiCode")
    suspend fun publicWifiCode(@Header("Authorization") tok: String, @Body body: publicWifiBody): ErrResp

    /**
     * Each of the four spam calls takes its own request type. The header parameter is named
     * customer_key in three of them but fills the same Authorization header.
     */
    @POST("api/spamPhoneEdit")
    suspend fun spamPhoneEdit(@Header("Authorization") token: String, @Body spamData: SpamRequest): ErrResp

    @POST("api/spamTypePayEdit")
    suspend fun spamTypePayEdit(@Header("Authorization") customer_key: String, @Body spamPayRequest: SpamPayRequest): ErrResp

    @POST("api/spamTypePromoEdit")
    suspend fun spamTypePromoEdit(@Header("Authorization") customer_key: String, @Body spamPromoRequest: SpamPromoRequest): ErrResp

    @POST("api/spamTypeRepairEdit")
    suspend fun spamTypeRepairEdit(@Header("Authorization") customer_key: String, @Body spamRepairRequest: SpamRepairRequest): ErrResp

    /**
     * The reply is decoded as ErrResp, so whatever the server returns here has to fit that type's
     * fields.
     */
    @POST("api/getPayURL")
    suspend fun getPayURL(@Header("Authorization") tok: String, @Body body: AmountPayBody): ErrResp

    @POST("api/logOut")
    suspend fun logOut(@Header("Authorization") tok: String): LogOutResp

    /**
     * getOfices and getContacts send neither a header nor a body, so the client can call them
     * without any account token.
     */
    @POST("api/getOfices")
    suspend fun getOfices(): Ofices

    @POST("api/getContacts")
    suspend fun getContacts(): Contacts

    /**
     * startChat sends MibewStart and returns MibewReponse; stopChat and sendMessChat send
     * ChatToken and SendMessChat bodies and decode ErrResp.
     */
    @POST("api/startChat")
    suspend fun startChat(@Header("Authorization") tok: String, @Body body: MibewStart): MibewReponse

    @POST("api/stopChat")
    suspend fun stopChat(@Header("Authorization") tok: String, @Body body: ChatToken): ErrResp

    @POST("api/sendMessChat")
    suspend fun sendMessChat(@Header("Authorization") tok: String, @Body body: SendMessChat): ErrResp

    /**
     * Both feedback lookups send only the header and share ClaimResp as the reply type.
     */
    @POST("api/getFeedbackType")
    suspend fun getFeedbackType(@Header("Authorization") tok: String): ClaimResp

    @POST("api/getFeedbackSub")
    suspend fun getFeedbackSub(@Header("Authorization") tok: String): ClaimResp

    @POST("api/sendClaim")
    suspend fun sendClaim(@Header("Authorization") tok: String, @Body body: ClaimBody): ErrResp
}
