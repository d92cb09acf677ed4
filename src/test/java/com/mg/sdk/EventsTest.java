/*
 * Checks that SDKControl.trigger and SDKControl.level reach both the Facebook and the Firebase
 * event SDKs by reading what those SDKs write to logcat. Each test starts the game and then clears
 * the log, so lastLogged sees only the events from that test's own calls.
 */
package com.mg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    @Before
    public void startGame() {
        TestGame.start();
        ShadowLog.clear();
    }

    /** The last event that the Facebook SDK or the Firebase stand-in logged, or "" for none. */
    private static String lastLogged(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Scans from newest to oldest and returns the first message that starts as an event
        // creation or logging line; other lines under the same tag are ignored.
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.matches("(Created app event|Logging event).*")) {
                return logs.get(i).msg;
            }
        }
        return "";
    }

    @Test
    public void triggerSendsJsonFieldsOrThePlainTextToBothEventSdks() {
        SDKControl.trigger("x", "{\"k\":\"v\",\"n\":3}");
        assertTrue(lastLogged("FacebookSDK.AppEvents").contains("\"_eventName\":\"x\""));
        // Facebook receives every parameter as a string, so the JSON number n=3 appears as "3".
        assertTrue(lastLogged("FacebookSDK.AppEvents").contains("\"k\":\"v\",\"n\":\"3\""));
        assertTrue(lastLogged("FirebaseAnalytics").startsWith("Logging event: x,"));
        // Either field order is accepted because the Bundle does not keep the JSON's order.
        assertTrue(lastLogged("FirebaseAnalytics").matches(".*\\{(k=v, n=3|n=3, k=v)}.*"));

        // Text that is not a JSON object is sent as a single eventArg parameter.
        SDKControl.trigger("y", "plain");
        assertTrue(lastLogged("FacebookSDK.AppEvents").contains("\"eventArg\":\"plain\""));
        assertTrue(lastLogged("FirebaseAnalytics").contains("Bundle[{eventArg=plain}]"));
    }

    @Test
    public void levelStatusesStartEndOrFailALevel() {
        SDKControl.level("L", 0);
        // Status 0 sends no fb_success to Facebook, and Firebase logs level_start with only the
        // level name.
        assertFalse(lastLogged("FacebookSDK.AppEvents").contains("fb_success"));
        assertTrue(lastLogged("FirebaseAnalytics").contains("level_start, params: Bundle[{level_name=L}]"));
        SDKControl.level("L", 1);
        assertTrue(lastLogged("FacebookSDK.AppEvents").contains("\"fb_level\":\"L\",\"fb_success\":\"1\""));
        // Status 1 counts as a success (1) and status 2 as a failure (0); both are logged as
        // level_end.
        assertTrue(lastLogged("FirebaseAnalytics").matches("Logging event: level_end.*success=1.*"));
        SDKControl.level("L", 2);
        assertTrue(lastLogged("FacebookSDK.AppEvents").contains("\"fb_success\":\"0\""));
        assertTrue(lastLogged("FirebaseAnalytics").matches("Logging event: level_end.*success=0.*"));

        // The log is cleared so the Firebase check below cannot match events from the earlier
        // calls.
        ShadowLog.clear();
        SDKControl.level("M", 7);
        // Any other status, such as 7, still logs a Facebook event with only the level and logs
        // nothing to Firebase.
        assertTrue(lastLogged("FacebookSDK.AppEvents").contains("\"fb_level\":\"M\"}"));
        assertEquals("", lastLogged("FirebaseAnalytics"));
    }
}
