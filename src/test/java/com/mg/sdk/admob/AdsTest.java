/*
 * Tests ad showing through AdmobSdk and the slot-selection rules of AdConfig. The first test uses
 * the manifest app's configuration. The second brings its own config with one empty ad id. The
 * third builds an AdConfig with Gson and sets each slot's status and load time by hand, with no
 * SDK running.
 */
package com.mg.sdk.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.google.gson.Gson;
import com.mg.sdk.ConfigApp;
import com.mg.sdk.SDKControl;
import com.mg.sdk.TestGame;
import com.mg.sdk.base.ad.AdConfig;
import com.mg.sdk.base.ad.AdData;
import com.mg.sdk.base.ad.AdStatus;
import com.mg.sdk.base.ad.IAdCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void aLoadedAdShowsRewardsClosesAndItsSlotReloads() {
        TestGame.start();
        IAdCallBack callBack = mock(IAdCallBack.class);
        SDKControl.setAdCallBack(callBack);
        // Three shows in a row, each followed by idle, pass only if the slot reloads after each
        // close.
        for (int i = 0; i < 3; i++) {
            SDKControl.showAd("reward");
            TestGame.idle();
        }
        // Each of the three rounds must report showed, reward and closed, in that order.
        InOrder order = inOrder(callBack);
        for (int i = 0; i < 3; i++) {
            order.verify(callBack).onAdShowed("reward");
            order.verify(callBack).onAdReward("reward");
            order.verify(callBack).onAdClosed("reward");
        }
        verify(callBack, never()).onAdFailed(anyString(), any());
    }

    @Test
    @Config(application = ConfigApp.class)
    public void anUnknownAliasOrNoLoadedAdFailsAndIdleSlotsStartLoading() throws Exception {
        // The only alias, "broken", has one REWARDED_VIDEO slot whose ad id is empty.
        SDKControl.onApplicationCreate(ConfigApp.withSdkConfig("[{\"className\":\"com.mg.sdk.admob.AdmobSdk\",\"enable\":true,"
                + "\"adConfig\":{\"adInfoList\":[{\"alias\":\"broken\",\"type\":\"REWARDED_VIDEO\",\"adIds\":[\"\"]}],"
                + "\"adDataList\":[{\"adId\":\"\",\"type\":\"REWARDED_VIDEO\"}]}}]"));
        TestGame.start();
        IAdCallBack callBack = mock(IAdCallBack.class);
        SDKControl.setAdCallBack(callBack);
        // An alias that is not in adInfoList fails at once with the reason "is not show".
        SDKControl.showAd("nope");
        verify(callBack).onAdFailed("nope", "is not show");

        ShadowLog.clear();
        // The slot is not loaded, so showing fails, and the idle slot starts loading.
        SDKControl.showAd("broken");
        verify(callBack).onAdFailed("broken", "is not show");
        // Exactly one load attempt is logged, with the empty ad id after the message prefix.
        assertEquals(1, ShadowLog.getLogsForTag("AdmobSdk").stream().filter(log -> log.msg.equals("loadRewardedAd: ")).count());
        verify(callBack, never()).onAdShowed(anyString());
    }

    /**
     * Builds a slot with the three fields that getReadyAdData reads.
     */
    private static AdData adData(String adId, AdStatus status, long loadTime) {
        AdData adData = new AdData();
        adData.adId = adId;
        adData.status = status;
        adData.loadTime = loadTime;
        return adData;
    }

    @Test
    public void theReadyAdIsTheOldestLoadedOneOfTheAlias() {
        // Gson fills adInfoList from the JSON, and adDataList is set directly below.
        AdConfig config = new Gson().fromJson("{\"adInfoList\":[{\"alias\":\"Reward\",\"adIds\":[\"a\",\"b\",\"c\",\"d\"]},"
                + "{\"alias\":\"other\",\"adIds\":[\"e\"]}]}", AdConfig.class);
        AdData newer = adData("a", AdStatus.LOADED, 300);
        AdData older = adData("b", AdStatus.LOADED, 120);
        AdData tie = adData("c", AdStatus.LOADED, 120);
        AdData loading = adData("d", AdStatus.LOADING, 1);
        AdData otherAlias = adData("e", AdStatus.LOADED, 1);
        config.adDataList = Arrays.asList(newer, older, tie, loading, otherAlias);
        // The alias matches without case, and the LOADED slot with the smallest loadTime wins.
        // Slots b and c tie at 120, so b, which comes first in the list, is returned. The LOADING
        // slot d is skipped, and e belongs to another alias.
        assertSame(older, config.getReadyAdData("reward"));
        assertNull(config.getReadyAdData("unknown"));
        // getAdDataList returns all of the alias's slots in list order whatever their status; an
        // unknown alias gives an empty list.
        assertEquals(Arrays.asList(newer, older, tie, loading), config.getAdDataList("REWARD"));
        assertEquals(Collections.emptyList(), config.getAdDataList("unknown"));

        older.status = AdStatus.SHOWED;
        tie.status = AdStatus.REWARD;
        newer.status = AdStatus.NONE;
        // SHOWED, REWARD and NONE do not count as ready and d is still LOADING, so no slot is
        // returned.
        assertNull(config.getReadyAdData("reward"));
    }
}
