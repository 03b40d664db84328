/*
 * Declares the five form-encoded POST calls to the betting server as relative paths on APIClient's
 * base URL. Each returns Call<Object>, so Gson hands back untyped maps and lists, and each @Field
 * names a form key, written in parameter order.
 */
package com.game.matka_786.Utils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecyclerInterface {
    @FormUrlEncoded
    @POST("profile_update")
    Call<Object> Profile_Update_Api(@Field("name") String name, @Field("mobile") String mobile,
                                    @Field("email") String email);

    /**
     * Adds one pending bid; its answer is the rebuilt pending list with a fresh total, which the
     * screen shows in place of the old rows.
     */
    @FormUrlEncoded
    @POST("add_galidisawer")
    Call<Object> addGalidisawer(@Field("mobile") String mobile, @Field("bid_number") String number,
                                @Field("bid_amount") String amount, @Field("digit") String digit,
                                @Field("game_id") String gameId, @Field("user_id") String userId,
                                @Field("close_time") String closeTime);

    @FormUrlEncoded
    @POST("get_galidisawer_bet")
    Call<Object> getGalidisawerBet(@Field("mobile") String mobile, @Field("game_id") String gameId,
                                   @Field("digit") String digit);

    /**
     * Places every pending bid of this mobile, game and digit at once; total is the sum the screen
     * shows.
     */
    @FormUrlEncoded
    @POST("galidisawer_place_bid")
    Call<Object> galidisawerPlaceBid(@Field("mobile") String mobile, @Field("game_id") String gameId,
                                     @Field("digit") String digit, @Field("user_id") String userId,
                                     @Field("name") String name, @Field("total") String total);

    @FormUrlEncoded
    @POST("delete_galidisawer")
    Call<Object> deleteGalidisawer(@Field("id") String id, @Field("game_id") String gameId,
                                   @Field("close_time") String closeTime, @Field("name") String name,
                                   @Field("game_type") String gameType, @Field("open_time") String openTime,
                                   @Field("mobile") String mobile);
}
