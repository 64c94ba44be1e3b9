package com.app.tgtg.data;

import com.app.tgtg.model.AppSettings;
import com.app.tgtg.model.EmailCheckResult;
import com.app.tgtg.model.GetReceiptResult;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.ReceiptListResult;
import com.app.tgtg.model.RefreshTokenResult;
import com.app.tgtg.model.StoreListResult;
import com.app.tgtg.model.StoreResult;
import com.app.tgtg.model.TokenResult;
import com.app.tgtg.model.UpdateEmailResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.payment.AddRecurringPayment;
import com.app.tgtg.model.payment.Basket;
import com.app.tgtg.model.payment.BasketCompleteResponse;
import com.app.tgtg.model.payment.CheckoutResult;
import com.app.tgtg.model.payment.PaymentOptionArray;
import com.app.tgtg.model.payment.PaymentSession;
import com.app.tgtg.model.payment.SaveCard;
import com.app.tgtg.model.payment.request.AddPayment;
import com.app.tgtg.model.payment.request.BasketCheckout;
import com.app.tgtg.model.payment.request.BasketComplete;
import com.app.tgtg.model.payment.request.BasketId;
import com.app.tgtg.model.payment.request.DeleteRecurringPaymentOption;
import com.app.tgtg.model.payment.request.GetPaymentSession;
import com.app.tgtg.model.voucher.AddVoucherResponse;
import com.app.tgtg.model.voucher.StoreFilterList;
import com.app.tgtg.model.voucher.VoucherDetails;
import com.app.tgtg.model.voucher.VoucherList;
import com.app.tgtg.model.voucher.request.AddVoucherRequest;
import com.app.tgtg.model.voucher.request.VoucherDetailRequest;
import com.app.tgtg.model.voucher.request.VoucherFilterRequest;
import com.app.tgtg.model.voucher.request.VoucherListRequest;

import io.reactivex.Maybe;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Contains a method for each supported API endpoint
 */
public interface ApiService {

  /**
   * Get a business
   *
   * @param storeId value sent as "created_by"
   * @param localTime Current local time
   * @param userId current user id
   * @return StoreResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/get_businessv5")
  Maybe<StoreResult> getBusiness(@Field("created_by") int storeId,
                                 @Field("localtime") String localTime,
                                 @Field("user_id") String userId);

  /**
   * Add recurring payment
   * @param addPayment payment to add
   * @return Add Recurring Payment Model Class
   */
  @POST("api/payment/v1/recurring")
  Maybe<AddRecurringPayment> addRecurringPayment(@Body AddPayment addPayment);

  /**
   * Get Payment Options
   * @param basketId
   * @return Payment Options Model Class
   */
  @POST("api/payment/v1/option/list")
  Maybe<PaymentOptionArray> getPaymentOptions(@Body BasketId basketId);

  /**
   * Delete Recurring Payment
   * @param deleteRecurringPaymentOption
   * @return response body
   */
  @POST("api/payment/v1/recurring/delete")
  Maybe<ResponseBody> deleteRecurringPayment(@Body DeleteRecurringPaymentOption deleteRecurringPaymentOption);

  /**
   * Get Payment Session
   * @param getPaymentSession
   * @return Payment Session Model Class
   */
  @POST("api/payment/v1/recurring/session")
  Maybe<PaymentSession> getPaymentSession(@Body GetPaymentSession getPaymentSession);

  /**
   * Add Voucher
   * @param addVoucherRequest Add Voucher Request Model
   * @return Add Voucher Response Model
   */
  @POST("api/voucher/v1/add")
  Maybe<AddVoucherResponse> addVoucher(@Body AddVoucherRequest addVoucherRequest);

  /**
   * List Voucher
   * @param voucherListRequest Voucher List Request
   * @return Voucher List Model Class
   */
  @POST("api/voucher/v1/")
  Maybe<VoucherList> listVouchers(@Body VoucherListRequest voucherListRequest);

  /**
   * Refresh token
   * @param body request body
   * @return Refresh Token Result
   */
  @POST("api/auth/v1/token/refresh")
  Maybe<Response<RefreshTokenResult>> refreshToken(@Body Object body);

  /**
   * Save payment card
   * @param basketId
   * @param saveCard
   */
  @POST("api/basket/v1/{basketId}/recurring/save")
  Maybe<Response<ResponseBody>> saveCard(@Path(value = "basketId", encoded = true) String basketId,
                                         @Body SaveCard saveCard);

  /**
   * Checkout basket
   * @param basketId
   * @param basketCheckout
   * @return CheckoutResult
   */
  @POST("api/basket/v1/{basketId}/checkout")
  Maybe<CheckoutResult> checkoutBasket(@Path(value = "basketId", encoded = true) String basketId,
                                          @Body BasketCheckout basketCheckout);

  /**
   * Complete basket
   * @param basketId
   * @param basketComplete
   * @return BasketCompleteResponse
   */
  @POST("api/basket/v1/{basketId}/complete")
  Maybe<BasketCompleteResponse> completeBasket(@Path(value = "basketId", encoded = true) String basketId,
                                              @Body BasketComplete basketComplete);

  /**
   * Add Item To Basket
   * @param itemId ID of the Item to add to basket
   * @param basketId
   * @return Basket
   */
  @POST("api/item/v1/{itemId}/basket")
  Maybe<Basket> addItemToBasket(@Path(value = "itemId", encoded = true) String itemId,
      @Body BasketId basketId);

  /**
   * Get Voucher By ID
   * @param voucherId
   * @param voucherDetailRequest
   * @return Voucher Detail Model Class
   */
  @POST("api/voucher/v1/{voucherId}")
  Maybe<VoucherDetails> getVoucherDetails(@Path(value = "voucherId", encoded = true) String voucherId,
      @Body VoucherDetailRequest voucherDetailRequest);

  /**
   * Get store filter list
   * @param voucherId
   * @param voucherFilterRequest
   * @return Store Filter List
   */
  @POST("api/voucher/v1/{voucherId}/storeFilterList")
  Maybe<StoreFilterList> getVoucherStoreFilters(@Path(value = "voucherId", encoded = true) String voucherId,
      @Body VoucherFilterRequest voucherFilterRequest);

  /**
   * Get user profile
   * @param userId
   * @param userToken
   * @return User Profile Model Class
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/get_user_profilev2")
  Maybe<UserData> getUserProfile(@Field("user_id") String userId, @Field("user_token") String userToken);

  /**
   * List all stores/businesses for the map
   *
   * @return StoreListResult
   */
  @GET("index.php/api_tgtg/list_all_business_map_v5_gz")
  Call<StoreListResult> listAllStoresMap();

  /**
   * Check user email
   *
   * @param email
   * @return EmailCheckResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/check_login_email")
  Call<EmailCheckResult> checkLoginEmail(@Field("email") String email);

  /**
   * Get receipt
   *
   * @param userId
   * @param userToken
   * @param stockId
   * @return GetReceiptResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/get_receipt")
  Call<GetReceiptResult> getReceipt(@Field("user_id") String userId,
                                    @Field("user_token") String userToken,
                                    @Field("stock_id") String stockId);

  /**
   * List my stocks
   *
   * @param user_id
   * @param user_token
   * @param local_time
   * @param page_no
   * @param show_cancelled
   * @return ReceiptListResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/list_my_stocksv5")
  Call<ReceiptListResult> listMyStocks(@Field("user_id") String user_id,
                                       @Field("user_token") String user_token,
                                       @Field("localtime") String local_time,
                                       @Field("page_no") int page_no,
                                       @Field("show_cancelled") int show_cancelled);

  /**
   * Get global app settings
   *
   * @param os Name of the platform
   * @param os_version Current OS version
   * @param version Current app version
   * @param build_number Current app build number
   * @param language Current app language
   * @return AppSettings
   */
  @GET("index.php/api_tgtg/appsettings")
  Call<AppSettings> getAppSettings(@Query("os") String os,
                                   @Query("os_version") String os_version,
                                   @Query("version") String version,
                                   @Query("build_number") int build_number,
                                   @Query("language") String language);

  /**
   * Switch notification subscription for the current user
   *
   * @param user_id ID of current user
   * @param user_token current token of current user
   * @param type type of the subscription
   * @param state new state of the subscription
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/switch_notification_subscription")
  Call<PostResult> updateUserSetting(@Field("user_id") String user_id,
                                                  @Field("user_token") String user_token,
                                                  @Field("type") String type,
                                                  @Field("state") String state);

  /**
   * Cancel purchase by setting a cancel reason code
   *
   * @param businessId ID of the store
   * @param userId ID of the user
   * @param stockId ID of the stock
   * @param userToken current token of current user
   * @param cancelReason cancel reason code
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/purchase_cancel")
  Call<PostResult> cancelPurchase(@Field("business_id") String businessId,
                                  @Field("user_id") String userId,
                                  @Field("stock_id") String stockId,
                                  @Field("user_token") String userToken,
                                  @Field("user_cancel_reason") int cancelReason);

  /**
   * Save rating by the user to related store and current purchase
   *
   * @param uniqueTransactionId ID of the purchase
   * @param businessId ID of the store
   * @param userId ID of the user
   * @param userToken current token of current user
   * @param overallRating Overall rating
   * @param foodQualityRating Food quality rating
   * @param foodAmountRating Food amount rating
   * @param serviceRating Service rating
   * @param otherReason Other rating
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/save_rating")
  Call<PostResult> saveRating(@Field("stock_id") String uniqueTransactionId,
                              @Field("business_id") String businessId,
                              @Field("user_id") String userId,
                              @Field("user_token") String userToken,
                              @Field("rating_overall") int overallRating,
                              @Field("rating_food_quality") int foodQualityRating,
                              @Field("rating_amount_of_food") int foodAmountRating,
                              @Field("rating_service") int serviceRating,
                              @Field("rating_other") String otherReason);

  /**
   * Login a user
   *
   * @param email Email of the user
   * @param password Password of the user
   * @param device_id ID of the device
   * @param device_token Token of the device
   * @param deviceType Type of the device
   * @return UserData
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/login")
  Call<UserData> login(@Field("email") String email,
                       @Field("password") String password,
                       @Field("device_id") String device_id,
                       @Field("device_token") String device_token,
                       @Field("device_type") String deviceType);

  /**
   * Register/sign up a new user
   *
   * @param email Email of the user
   * @param password Password of the user
   * @param display_name Name of the user
   * @param deviceType Type of the device
   * @param device_id ID of the device
   * @param country Current country
   * @return UserData
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/signup")
  Call<UserData> signUp(@Field("email") String email,
                        @Field("password") String password,
                        @Field("display_name") String display_name,
                        @Field("device_type") String deviceType,
                        @Field("device_id") String device_id,
                        @Field("country") String country);

  /**
   * List all current favorite stores
   *
   * @param user_id ID of the user
   * @param user_token Token of the user
   * @param radius Maximal radius for filtering
   * @param latitude Current latitude value for filtering
   * @param longitude Current longitude value for filtering
   * @param local_time Current local time
   * @param page_number Returned page number
   * @return StoreListResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/list_favorite_businessesv5")
  Call<StoreListResult> listFavoriteStores(@Field("user_id") String user_id,
                                          @Field("user_token") String user_token,
                                          @Field("radius") String radius,
                                          @Field("latitude") String latitude,
                                          @Field("longitude") String longitude,
                                          @Field("localtime") String local_time,
                                          @Field("page_no") int page_number);

  /**
   * Third party app login
   *
   * @param displayName Name of the user
   * @param email Email of the user
   * @param device_id ID of the device
   * @param device_token Token of the device
   * @param accessToken Token of user (from third party login)
   * @param login_through Third party name
   * @param device_type Type of the device
   * @return UserData
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/login_by_thirdparty_v2")
  Call<UserData> loginByThirdParty(@Field("display_name") String displayName,
                                   @Field("email") String email,
                                   @Field("device_id") String device_id,
                                   @Field("device_token") String device_token,
                                   @Field("access_token") String accessToken,
                                   @Field("login_through") String login_through,
                                   @Field("device_type") String device_type);

  /**
   * Update profile of the user
   *
   * @param user_id ID of the user
   * @param user_token Token of the user
   * @param display_name Name of the user
   * @param email Email of the user
   * @param countryCode Country code for the phone
   * @param phonePrefix value sent as "country_code_number"
   * @param phone_number mobile phone number
   * @param country Current country
   * @return UserData
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/update_my_profilev2")
  Call<UserData> updateProfile(@Field("user_id") String user_id,
                               @Field("user_token") String user_token,
                               @Field("display_name") String display_name,
                               @Field("email") String email,
                               @Field("country_code") String countryCode,
                               @Field("country_code_number") String phonePrefix,
                               @Field("mobile") String phone_number,
                               @Field("country") String country);

  /**
   * List stores/businesses which are closeby current location
   *
   * @param user_id ID of the user
   * @param user_token Token of the user
   * @param radius radius filtering value
   * @param latitude latitude filtering value
   * @param longitude longitude filtering value
   * @param filter_start time start filtering value
   * @param filter_end time end filtering value
   * @param local_time Current local time
   * @param page_number Returned page number
   * @param search_phrase search phrase
   * @param showOnlyOnline Filter for online stores
   * @param category Filter for a specific category
   * @return StoreListResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/list_businessv5")
  Call<StoreListResult> listStores(@Field("user_id") String user_id,
                                          @Field("user_token") String user_token,
                                          @Field("radius") String radius,
                                          @Field("latitude") String latitude,
                                          @Field("longitude") String longitude,
                                          @Field("filter_start") String filter_start,
                                          @Field("filter_end") String filter_end,
                                          @Field("localtime") String local_time,
                                          @Field("page_no") int page_number,
                                          @Field("search_phrase") String search_phrase,
                                          @Field("isOnline") int showOnlyOnline,
                                          @Field("category") String category);

  /**
   * Update profile of the user
   *
   * @param user_id ID of the user
   * @param user_token Token of the user
   * @param display_name Name of the user
   * @param email Email of the user
   * @param countryCode Country code for the phone
   * @param phonePrefix value sent as "country_code_number"
   * @param phone_number mobile phone number
   * @param country Current country
   * @param newsletterEnabled true if newsletter should be enabled
   * @return UserData
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/update_my_profilev2")
  Call<UserData> updateProfileWithNewsletter(@Field("user_id") String user_id,
                                             @Field("user_token") String user_token,
                                             @Field("display_name") String display_name,
                                             @Field("email") String email,
                                             @Field("country_code") String countryCode,
                                             @Field("country_code_number") String phonePrefix,
                                             @Field("mobile") String phone_number,
                                             @Field("country") String country,
                                             @Field("newsletter") boolean newsletterEnabled);

  /**
   * Cancel the basket related to the specific ID
   *
   * @param basketId ID of the basket
   * @return response body
   */
  @POST("api/basket/v1/{basketId}/cancel")
  Maybe<ResponseBody> cancelBasket(@Path(value = "basketId", encoded = true) String basketId);

  /**
   * List all businesses for the location picker
   *
   * @return StoreListResult
   */
  @POST("index.php/api_tgtg/list_all_business_location_picker_gz")
  Call<StoreListResult> listAllStoresLocations();

  /**
   * Trigger a forgot password email
   *
   * @param email Email address of the user account to be reset.
   * @param local_time Current local time
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/forgot_password_new")
  Call<PostResult> forgotPassword(@Field("email") String email,
                                  @Field("localtime") String local_time);

  /**
   * Export user account to the given email
   *
   * @param user_id ID of the user account
   * @param user_token Token of the user account
   * @param email email address where the account will be exported to
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/export_user")
  Call<PostResult> exportUser(@Field("user_id") String user_id,
                              @Field("user_token") String user_token,
                              @Field("email") String email);

  /**
   * Logout user account
   *
   * @param user_id ID of the user account
   * @param user_token Token of the user account
   * @param device_id ID of the related device
   * @param deviceType Type of the device
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/logout")
  Call<PostResult> logout(@Field("user_id") String user_id,
                              @Field("user_token") String user_token,
                              @Field("udid") String device_id,
                              @Field("device_type") String deviceType);

  /**
   * Sign up by a third party account
   *
   * @param displayName Name of the user-account
   * @param accessToken Token of the third party account
   * @param device_type Type of the device
   * @param device_id ID of the related device
   * @param login_through third party account type
   * @param country current country
   * @return UserData
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/signup_by_thirdparty_v2 ")
  Call<UserData> signUpByThirdParty(@Field("display_name") String displayName,
                                          @Field("access_token") String accessToken,
                                          @Field("device_type") String device_type,
                                          @Field("device_id") String device_id,
                                          @Field("login_through") String login_through,
                                          @Field("country") String country);

  /**
   * New tokens for the given user
   *
   * @param userId ID of the user
   * @param userToken Token of the user
   * @return TokenResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/new_tokens")
  Call<TokenResult> refreshTokens(@Field("user_id") String userId, @Field("user_token") String userToken);

  /**
   * Delete user account
   *
   * @param user_id ID of the user
   * @param user_token Token of the user
   * @param email email address of the user
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/delete_user")
  Call<PostResult> deleteUser(@Field("user_id") String user_id,
                              @Field("user_token") String user_token,
                              @Field("email") String email);

  /**
   * Update phone number
   *
   * @param user_id ID of the user
   * @param user_token Token of the user
   * @param country_code_number Country code of the phone
   * @param mobile Mobile of the user
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/update_my_profilev2")
  Call<PostResult> updatePhoneNumber(@Field("user_id") String user_id,
                                  @Field("user_token") String user_token,
                                  @Field("country_code_number") String country_code_number,
                                  @Field("mobile") String mobile);

  /**
   * Update firebase instance id of the given user
   *
   * @param userId ID of the user
   * @param userToken Token of the user
   * @param firebaseInstanceId New instance id
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/update_firebase_instance_id")
  Call<PostResult> updatePushToken(@Field("user_id") String userId,
                                    @Field("user_token") String userToken,
                                    @Field("firebase_instance_id") String firebaseInstanceId);

  /**
   * Send invoice to the given email address for the given user account.
   *
   * @param user_id ID of the user
   * @param user_token Token of the user
   * @param stock_id ID of the stock
   * @param email email address
   * @return UpdateEmailResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/send_invoice_and_assign_email")
  Call<UpdateEmailResult> sendInvoiceAndAssignEmail(@Field("user_id") String user_id,
                                                    @Field("user_token") String user_token,
                                                    @Field("stock_id") String stock_id,
                                                    @Field("email") String email);

  /**
   * Add store/business to user favorites
   *
   * @param userId ID of the user
   * @param userToken Token of the user
   * @param businessId ID of the store
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/add_favorite")
  Maybe<PostResult> addFavorite(@Field("user_id") String userId,
                            @Field("user_token") String userToken,
                            @Field("business_id") String businessId);

  /**
   * Change current password of the user
   *
   * @param userId ID of the user
   * @param userToken Token of the user
   * @param oldPassword Current password of the user
   * @param newPassword New password
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/change_password")
  Call<PostResult> changePassword(@Field("user_id") String userId,
                                  @Field("user_token") String userToken,
                                  @Field("old_password") String oldPassword,
                                  @Field("new_password") String newPassword);

  /**
   * Remove the given business/store from the favorite list of the user
   * @param userId ID of the user
   * @param userToken Token of the user
   * @param businessId ID of the store
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/remove_favorite")
  Maybe<PostResult> removeFavorite(@Field("user_id") String userId,
                              @Field("user_token") String userToken,
                              @Field("business_id") String businessId);

  /**
   * Redeem the given stock
   * @param userId ID of the user
   * @param userToken Token of the user
   * @param businessId ID of the store
   * @param stockId ID of the stock
   * @return PostResult
   */
  @FormUrlEncoded
  @POST("index.php/api_tgtg/redeem_stocks")
  Call<PostResult> redeemStocks(@Field("user_id") String userId,
                              @Field("user_token") String userToken,
                              @Field("business_id") String businessId,
                              @Field("stock_id") String stockId);
}
