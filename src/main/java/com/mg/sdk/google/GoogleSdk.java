/*
 * Connects the game to Google Play Billing, Play Games sign-in and the in-app review flow, and
 * reports results through callbacks fetched from SDKControl when each result is handled.
 * onActivityCreate must run first, since it creates all three clients. After billing setup
 * succeeds, product details are stored in the matching PayInfo.pay and owned in-app purchases are
 * cached in purchaseList. pay launches a flow only for a product whose details have arrived, and
 * purchasesUpdatedListener reports the result under nowPayAlias; getPurchaseList and consume move
 * purchases to and from the game as a JSON array.
 */
package com.mg.sdk.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mg.sdk.SDKControl;
import com.mg.sdk.base.BaseSdk;
import com.mg.sdk.base.login.ILogin;
import com.mg.sdk.base.login.ILoginCallBack;
import com.mg.sdk.base.pay.IPay;
import com.mg.sdk.base.pay.IPayCallBack;
import com.mg.sdk.base.pay.PayInfo;
import com.mg.sdk.base.pay.PayParams;
import com.mg.sdk.base.review.IReview;
import com.mg.sdk.base.review.IReviewCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GoogleSdk extends BaseSdk<GoogleSdkConfig> implements IPay, ILogin, IReview {
    /**
     * Appended to by queryPurchases after each successful billing setup and read by
     * getPurchaseList; consuming a purchase does not remove it from here.
     */
    private final List<Purchase> purchaseList = new ArrayList<>(); // 用于缓存购买记录
    /**
     * The body is empty, so the game learns nothing about whether a consume worked.
     */
    private final ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        }
    };
    BillingClient billingClient;
    private GamesSignInClient gamesSignInClient;
    private ReviewManager reviewManager;
    /**
     * Alias of the purchase in flight, set by pay and reset after each purchase update; a second
     * pay before the first result overwrites it.
     */
    private String nowPayAlias;
    /**
     * Only the first purchase of an update is examined, and billingResult is never read. PURCHASED
     * sends onPaySuccess with a JSON object holding signature and purchaseData, which is the
     * purchase's original JSON. Any other state, or a null or empty list, sends onPayFail with the
     * reason text.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        IPayCallBack payCallBack = SDKControl.getPayCallBack();
        if (payCallBack != null) {
            if (purchases != null && purchases.size() > 0) {
                Purchase purchase = purchases.get(0);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    Gson gson = new Gson();
                    Map<String, String> map = new HashMap<>();
                    map.put("signature", purchase.getSignature());
                    map.put("purchaseData", purchase.getOriginalJson());
                    payCallBack.onPaySuccess(nowPayAlias, gson.toJson(map));
                } else {
                    payCallBack.onPayFail(nowPayAlias, "purchase state is " + purchase.getPurchaseState());
                }
            } else {
                payCallBack.onPayFail(nowPayAlias, "purchases is null");
            }
        }
        // Reset even when no pay callback is registered, so a later update not started by pay
        // reports a null alias.
        nowPayAlias = null;
    };
    /**
     * Both the catalogue query and the purchase query run only on an OK setup; any other result
     * leaves prices unloaded and pay returning false.
     */
    private final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                querySkuDetails();
                queryPurchases();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Reusing this listener means each successful reconnection reruns querySkuDetails and
            // queryPurchases.
            billingClient.startConnection(billingClientStateListener); // 重新连接
        }
    };
    /**
     * Stores each returned ProductDetails in the PayInfo with the same id, which is what makes pay
     * usable for that alias. The queried ids come from config.payConfig in querySkuDetails, so
     * each returned id is expected to have a PayInfo.
     */
    private final ProductDetailsResponseListener productDetailsResponseListener = (billingResult, productDetailsList) -> {
        Log.w(TAG, billingResult.getResponseCode() + "," + billingResult.getDebugMessage() + "," + productDetailsList.size());
        for (ProductDetails productDetails : productDetailsList) {
            //noinspection ConstantConditions
            config.getPayInfoById(productDetails.getProductId()).pay = productDetails;
        }
    };

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreate(activity, savedInstanceState);
        // Every client is bound to this activity. startConnection returns before setup finishes,
        // so right after this method pay still returns false until productDetailsResponseListener
        // has filled PayInfo.pay.
        billingClient = BillingClient
                .newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(billingClientStateListener); // 异步
        PlayGamesSdk.initialize(activity);
        gamesSignInClient = PlayGames.getGamesSignInClient(activity);
        reviewManager = ReviewManagerFactory.create(activity);
    }

    @Override
    public String getType() {
        return "Google";
    }

    /**
     * Checks whether the player is already signed in to Play Games and otherwise starts an
     * interactive sign-in. Either route reaches onLoginComplete once authenticated. Failures,
     * cancels and a sign-in that ends unauthenticated send onLoginFailed when a login callback is
     * registered.
     */
    @SuppressLint("VisibleForTests")
    @Override
    public void login() {

        gamesSignInClient.isAuthenticated()
                .addOnCompleteListener(isAuthenticatedTask -> {
                    // A failed or cancelled check is reported by the listeners below.
                    if (!isAuthenticatedTask.isSuccessful()) return;
                    boolean isAuthenticated = isAuthenticatedTask.getResult().isAuthenticated();
                    if (isAuthenticated) {
                        onLoginComplete();
                    } else {
                        // Not signed in yet: ask the player to sign in.
                        gamesSignInClient.signIn()
                                .addOnCompleteListener(task -> {
                                    if (!task.isSuccessful()) return;
                                    if (task.getResult().isAuthenticated()) {
                                        onLoginComplete();
                                    } else {
                                        // Sign-in finished, but the player is still not
                                        // authenticated.
                                        ILoginCallBack loginCallBack = SDKControl.getLoginCallBack();
                                        if (loginCallBack != null) {
                                            loginCallBack.onLoginFailed(getType(), "Login Error");
                                        }
                                    }
                                }).addOnCanceledListener(() -> {
                                    ILoginCallBack loginCallBack = SDKControl.getLoginCallBack();
                                    if (loginCallBack != null) {
                                        loginCallBack.onLoginFailed(getType(), "User Canceled");
                                    }
                                }).addOnFailureListener(e -> {
                                    ILoginCallBack loginCallBack = SDKControl.getLoginCallBack();
                                    if (loginCallBack != null) {
                                        loginCallBack.onLoginFailed(getType(), e.getMessage());
                                    }
                                });
                    }
                }).addOnCanceledListener(() -> {
                    ILoginCallBack loginCallBack = SDKControl.getLoginCallBack();
                    if (loginCallBack != null) {
                        loginCallBack.onLoginFailed(getType(), "User Canceled");
                    }
                }).addOnFailureListener(e -> {
                    ILoginCallBack loginCallBack = SDKControl.getLoginCallBack();
                    if (loginCallBack != null) {
                        loginCallBack.onLoginFailed(getType(), e.getMessage());
                    }
                });
    }

    /**
     * Does nothing: no sign-out request is made and onLogout is not sent from here.
     */
    @Override
    public void logout() {
    }

    /**
     * Fetches the current player and sends its id, display name and hi-res image URL to
     * onLoginSuccess as GoogleUserData JSON. With no login callback registered it returns before
     * fetching. A failed or cancelled fetch sends onLoginFailed.
     */
    private void onLoginComplete() {
        ILoginCallBack loginCallBack = SDKControl.getLoginCallBack();
        if (loginCallBack == null) return;
        PlayGames.getPlayersClient(activity).getCurrentPlayer()
                .addOnCompleteListener(taskCurrent -> {
                    if (taskCurrent.isSuccessful()) {
                        GoogleUserData googleUserData = new GoogleUserData();
                        Player player = taskCurrent.getResult();
                        googleUserData.playerId = player.getPlayerId();
                        googleUserData.playerName = player.getDisplayName();
                        googleUserData.playerIcon = player.getHiResImageUrl();
                        Gson gson = new Gson();
                        loginCallBack.onLoginSuccess(getType(), gson.toJson(googleUserData));
                    }
                }).addOnFailureListener(e -> {
                    loginCallBack.onLoginFailed(getType(), e.getMessage());
                    Log.w(TAG, "Get Player Fail");
                }).addOnCanceledListener(() -> {
                    loginCallBack.onLoginFailed(getType(), "getPlayer Cancel");
                    Log.w(TAG, "Get Player Cancel");
                });
    }

    /**
     * Requests review info, then launches the review flow on the current activity. The callback
     * gets code 1 when the flow task succeeds. It gets code 0 with a cancel or error message when
     * either the request or the flow is cancelled or fails.
     */
    @Override
    public void showReview() {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            // A request that does not succeed is reported by the cancel and failure listeners
            // chained on request, not here.
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCanceledListener(() -> {
                    IReviewCallBack reviewCallBack = SDKControl.getReviewCallBack();
                    if (reviewCallBack != null) {
                        reviewCallBack.onCallBack(0, "User Canceled");
                    }
                }).addOnFailureListener(e -> {
                    IReviewCallBack reviewCallBack = SDKControl.getReviewCallBack();
                    if (reviewCallBack != null) {
                        reviewCallBack.onCallBack(0, e.getMessage());
                    }
                }).addOnSuccessListener(v -> {
                    IReviewCallBack reviewCallBack = SDKControl.getReviewCallBack();
                    if (reviewCallBack != null) {
                        reviewCallBack.onCallBack(1, "Review Success");
                    }
                });
            }
        }).addOnCanceledListener(() -> {
            IReviewCallBack reviewCallBack = SDKControl.getReviewCallBack();
            if (reviewCallBack != null) {
                reviewCallBack.onCallBack(0, "User Canceled");
            }
        }).addOnFailureListener(e -> {
            IReviewCallBack reviewCallBack = SDKControl.getReviewCallBack();
            if (reviewCallBack != null) {
                reviewCallBack.onCallBack(0, e.getMessage());
            }
        });
    }

    /**
     * Returns false, starting nothing, when the alias has no PayInfo or its ProductDetails has not
     * been fetched. Otherwise it records nowPayAlias, launches a one-product billing flow and
     * returns true. The launch result is not checked, and the outcome comes later through
     * purchasesUpdatedListener.
     */
    @Override
    public boolean pay(PayParams payParams) {
        PayInfo payInfo = config.getPayInfoByAlias(payParams.alias);
        if (payInfo != null && payInfo.pay != null) {
            nowPayAlias = payParams.alias;
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails((ProductDetails) payInfo.pay)
                            .build()
            );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            billingClient.launchBillingFlow(activity, billingFlowParams);
            return true;
        }
        return false;
    }

    // 所有购买记录
    @Override
    public String getPurchaseList() {
        Gson gson = new Gson();
        List<Map<String, String>> orderMapList = new ArrayList<>();
        for (Purchase purchase : this.purchaseList) {
            Map<String, String> map = new HashMap<>();
            map.put("signature", purchase.getSignature());
            map.put("purchaseData", purchase.getOriginalJson());
            orderMapList.add(map);
        }
        return gson.toJson(orderMapList);
    }


    @Override
    public void consume(String jsonData) {
        // Local list that shadows the cached purchaseList field; the cache is left unchanged.
        List<Purchase> purchaseList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Map<String, String>>>() {
            }.getType();
            List<Map<String, String>> mapList = gson.fromJson(jsonData, type);
            for (Map<String, String> map : mapList) {
                Purchase purchase = new Purchase(Objects.requireNonNull(map.get("purchaseData")),
                        Objects.requireNonNull(map.get("signature")));
                purchaseList.add(purchase);
            }
        } catch (Exception e) {
            Log.w(TAG, "consume Error:" + e.getMessage());
        }
        for (Purchase purchase : purchaseList) {
            consume(purchase);
        }
    }

    // 消耗
    public void consume(Purchase purchase) {
        //初始化消耗参数
        if (billingClient.isReady()) {
            // Reached only when the billing client is ready; otherwise the purchase is not
            // consumed and nothing reports it. Consumption is keyed by the purchase token.
            ConsumeParams params = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.consumeAsync(params, consumeResponseListener);
        }
    }

    // 询价
    public void querySkuDetails() {
        // Builds one query product per PayInfo in config.payConfig, type 0 as an in-app product
        // and any other type as a subscription. The answer arrives asynchronously in
        // productDetailsResponseListener.
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (PayInfo payInfo : config.payConfig) {
            QueryProductDetailsParams.Product.Builder builder = QueryProductDetailsParams.Product.newBuilder();
            builder.setProductId(payInfo.id);
            builder.setProductType(payInfo.type == 0 ? BillingClient.ProductType.INAPP : BillingClient.ProductType.SUBS);
            products.add(builder.build());
        }
        QueryProductDetailsParams.Builder queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder();
        queryProductDetailsParamsBuilder.setProductList(products);
        billingClient.queryProductDetailsAsync(queryProductDetailsParamsBuilder.build(), productDetailsResponseListener);
    }

    /**
     * Looks up only in-app purchases, so subscriptions never enter purchaseList. Whatever list
     * comes back is appended without checking the response code.
     */
    public void queryPurchases() {
        QueryPurchasesParams.Builder queryPurchasesParamsBuilder = QueryPurchasesParams.newBuilder();
        queryPurchasesParamsBuilder.setProductType(BillingClient.ProductType.INAPP);
        billingClient.queryPurchasesAsync(queryPurchasesParamsBuilder.build(), (billingResult, purchases) -> purchaseList.addAll(purchases));
    }
}
