/*
 * Covers SDKControl's exit flow, role forwarding and callback storage. The exit tests call
 * TestGame.start so that a GameActivity exists to host the dialog. The other two tests work on
 * SDKControl's static state alone.
 */
package com.mg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mg.sdk.base.BaseSdk;
import com.mg.sdk.base.IExit;
import com.mg.sdk.base.ad.IAdCallBack;
import com.mg.sdk.base.login.ILoginCallBack;
import com.mg.sdk.base.review.IReviewCallBack;
import com.mg.sdk.base.role.IRole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKControlTest {
    @Test
    public void doExitAsksOnTheGameActivityAndCancelShowsAToast() {
        TestGame.start();
        // No active SDK takes the exit here, so SDKControl shows its own confirmation dialog.
        SDKControl.doExit();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is compared exactly against this text.
        assertEquals("是否退出当前程序？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The toast appears only after the main looper has run.
        TestGame.idle();
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
        // Cancel closes the dialog and leaves the activity running.
        assertTrue(!dialog.isShowing() && !SDKControl.getActivity().isFinishing());
    }

    @Test
    public void anExitSdkThatTakesTheExitShowsNoDialog() {
        TestGame.start();
        // extraInterfaces makes one mock both a BaseSdk and an IExit, like an SDK that implements
        // IExit.
        BaseSdk<?> exitSdk = mock(BaseSdk.class, withSettings().extraInterfaces(IExit.class));
        // Returning true marks the exit as handled by the SDK, so no dialog follows.
        when(((IExit) exitSdk).doExit()).thenReturn(true);
        SDKControl.getActiveSdks().add(exitSdk);
        SDKControl.doExit();
        // Null means no dialog was shown during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void roleInfoReachesEveryRoleSdk() {
        // Each mock is an SDK that also implements IRole; both must receive the same JSON string
        // unchanged.
        BaseSdk<?> first = mock(BaseSdk.class, withSettings().extraInterfaces(IRole.class));
        BaseSdk<?> second = mock(BaseSdk.class, withSettings().extraInterfaces(IRole.class));
        SDKControl.getActiveSdks().add(first);
        SDKControl.getActiveSdks().add(second);
        SDKRole.submitGameRoleInfo("{\"roleId\":\"1\"}");
        verify((IRole) first).submitGameRoleInfo("{\"roleId\":\"1\"}");
        verify((IRole) second).submitGameRoleInfo("{\"roleId\":\"1\"}");
    }

    @Test
    public void eachCallbackTypeKeepsTheLastOneSet() {
        IAdCallBack firstAd = mock(IAdCallBack.class);
        IAdCallBack ad = mock(IAdCallBack.class);
        ILoginCallBack login = mock(ILoginCallBack.class);
        IReviewCallBack review = mock(IReviewCallBack.class);
        // The later setAdCallBack replaces firstAd while login and review stay, so each callback
        // type has one slot.
        SDKControl.setAdCallBack(firstAd);
        SDKControl.setLoginCallBack(login);
        SDKControl.setReviewCallBack(review);
        SDKControl.setAdCallBack(ad);
        assertSame(ad, SDKControl.getAdCallBack());
        assertSame(login, SDKControl.getLoginCallBack());
        assertSame(review, SDKControl.getReviewCallBack());
        // Null is accepted and clears the slot.
        SDKControl.setLoginCallBack(null);
        assertNull(SDKControl.getLoginCallBack());
    }
}
