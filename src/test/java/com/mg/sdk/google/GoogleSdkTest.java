/*
 * Drives the Google SDK through SDKControl and SDKPay under Robolectric and checks what reaches
 * the pay, login and review callbacks, with the billing, Play Games and review stubs answering in
 * place of Google's services. Before each test the store is reset and a mock pay callback is
 * installed, so purchases owned or queued in one test do not carry into the next. Each test starts
 * the game first. Results that arrive through tasks posted to the main looper are verified only
 * after TestGame.idle(), while results checked without it are expected to arrive synchronously.
 * The last test calls GoogleSdkConfig directly and starts nothing.
 */
package com.mg.sdk.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestPlayStore;
import com.google.gson.Gson;
import com.mg.sdk.SDKControl;
import com.mg.sdk.SDKPay;
import com.mg.sdk.TestGame;
import com.mg.sdk.base.login.ILoginCallBack;
import com.mg.sdk.base.pay.IPayCallBack;
import com.mg.sdk.base.pay.PayInfo;
import com.mg.sdk.base.review.IReviewCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GoogleSdkTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh mock and
     * never sees calls verified by another.
     */
    private final IPayCallBack payCallBack = mock(IPayCallBack.class);

    @Before
    public void emptyStore() {
        // BillingClient keeps owned purchases and the next flow's purchases in static fields
        // shared by every test, so this runs before each test to begin from an empty store.
        TestPlayStore.reset();
        // The callback is set through a static method, so it must be installed again for each test
        // or it would still point at the previous test's mock.
        SDKPay.setPayCallBack(payCallBack);
    }

    @Test
    public void payReportsTheBillingFlowsOutcome() throws Exception {
        TestGame.start();
        // With no purchase queued, the billing flow is backed out of (USER_CANCELED with a null
        // list), and the SDK reports this as "purchases is null".
        SDKControl.pay("coin_100");
        TestGame.idle();
        verify(payCallBack).onPayFail("coin_100", "purchases is null");

        // The purchase queued for the next flow; the success message must carry its signature and
        // original JSON unchanged.
        Purchase purchase = TestPlayStore.purchase("com.mg.sdk.coin_100", Purchase.PurchaseState.PURCHASED);
        TestPlayStore.buyOnNextFlow(purchase);
        // A JSON argument holding alias and orderId is accepted, as well as the bare alias used in
        // the first call.
        SDKPay.pay("{\"alias\":\"coin_100\",\"orderId\":\"o1\"}");
        TestGame.idle();
        ArgumentCaptor<String> message = ArgumentCaptor.forClass(String.class);
        verify(payCallBack).onPaySuccess(eq("coin_100"), message.capture());
        JSONObject json = new JSONObject(message.getValue());
        assertEquals(purchase.getSignature(), json.getString("signature"));
        assertEquals(purchase.getOriginalJson(), json.getString("purchaseData"));
    }

    @Test
    public void payFailsForAnUnknownAliasOrAPendingPurchase() throws Exception {
        TestGame.start();
        // An alias with no pay entry fails synchronously with "is not pay", so no idle call is
        // needed before verifying.
        SDKControl.pay("{\"alias\":\"nope\"}");
        verify(payCallBack).onPayFail("nope", "is not pay");
        // Alias matching is case-sensitive: "Coin_100" is not matched and fails at once, before
        // any billing call.
        SDKPay.pay("Coin_100");
        verify(payCallBack).onPayFail("Coin_100", "未找到匹配的SDK");

        // The PENDING state is 2 in the Purchase class, so the expected message is "purchase state
        // is 2": the purchase was bought but not yet paid for.
        TestPlayStore.buyOnNextFlow(TestPlayStore.purchase("com.mg.sdk.vip_month", Purchase.PurchaseState.PENDING));
        SDKPay.pay("vip");
        TestGame.idle();
        verify(payCallBack).onPayFail("vip", "purchase state is " + Purchase.PurchaseState.PENDING);
    }

    @Test
    public void ownedPurchasesAreListedAndConsumed() throws Exception {
        Purchase purchase = TestPlayStore.purchase("com.mg.sdk.coin_100", Purchase.PurchaseState.PURCHASED);
        TestPlayStore.own(purchase);
        TestGame.start();
        String list = SDKPay.getPurchaseList();
        // The list is a JSON array of objects with signature and purchaseData, the same shape as
        // the pay success message.
        JSONArray json = new JSONArray(list);
        assertEquals(1, json.length());
        assertEquals(purchase.getSignature(), json.getJSONObject(0).getString("signature"));
        assertEquals(purchase.getOriginalJson(), json.getJSONObject(0).getString("purchaseData"));

        // Input that is not JSON consumes nothing, so the single owned purchase is still there
        // afterwards.
        SDKPay.consume("not json");
        TestGame.idle();
        assertEquals(1, TestPlayStore.owned().size());
        // An entry without purchaseData ends the list; the purchases before it are consumed.
        SDKPay.consume(list.substring(0, list.length() - 1) + ",{\"signature\":\"s\"}]");
        TestGame.idle();
        assertTrue(TestPlayStore.owned().isEmpty());
    }

    @Test
    public void loginSignsInWithPlayGamesAndLogoutFindsTheSdk() throws Exception {
        TestGame.start();
        ILoginCallBack callBack = mock(ILoginCallBack.class);
        SDKControl.setLoginCallBack(callBack);
        // The Play Games stub signs in the device's local player, so the success payload holds an
        // id starting with "local:" plus a name and an icon.
        SDKControl.login("Google");
        TestGame.idle();
        ArgumentCaptor<String> message = ArgumentCaptor.forClass(String.class);
        verify(callBack).onLoginSuccess(eq("Google"), message.capture());
        // The payload is GoogleUserData JSON, read back here with Gson.
        GoogleUserData user = new Gson().fromJson(message.getValue(), GoogleUserData.class);
        assertTrue(user.playerId.startsWith("local:"));
        assertTrue(user.playerName != null && user.playerIcon != null);

        // Login names are matched case-sensitively, so "google" fails at once with "is not login".
        SDKControl.login("google");
        verify(callBack).onLoginFailed("google", "is not login");
        // logout gives true for the name of a registered SDK and false for an unknown one.
        assertTrue(SDKControl.logout("Google"));
        assertFalse(SDKControl.logout("Facebook"));
    }

    @Test
    public void reviewRunsTheInAppReviewFlow() {
        TestGame.start();
        IReviewCallBack callBack = mock(IReviewCallBack.class);
        SDKControl.setReviewCallBack(callBack);
        // The review flow is granted and completes at once, reported as code 1 with "Review
        // Success"; an unknown name gives code 0 synchronously.
        SDKControl.review("Google");
        TestGame.idle();
        verify(callBack).onCallBack(1, "Review Success");
        SDKControl.review("Apple");
        verify(callBack).onCallBack(0, "is not review");
    }

    @Test
    public void payInfoLookupsMatchExactlyAndTakeTheFirst() {
        // A fresh config has no pay entries, so both lookups give null.
        GoogleSdkConfig config = new GoogleSdkConfig();
        assertNull(config.getPayInfoByAlias("coin"));
        assertNull(config.getPayInfoById("id"));
        PayInfo first = new PayInfo();
        first.alias = "coin";
        first.id = "id";
        PayInfo second = new PayInfo();
        second.alias = "coin";
        second.id = "id";
        // Both entries share the same alias and id, so the assertions can tell that the first
        // match is returned.
        config.payConfig = Arrays.asList(first, second);
        assertSame(first, config.getPayInfoByAlias("coin"));
        assertSame(first, config.getPayInfoById("id"));
        assertNull(config.getPayInfoByAlias("Coin"));
        assertNull(config.getPayInfoById("ID"));
    }
}
