/*
 * Runs the example game inside a JUnit run started from main and turns a ';'-separated command
 * string into calls on SDKControl, SDKPay and SDKRole. main hands the commands to the nested Run
 * test through a system property. The play test then redirects logcat, initializes Facebook,
 * builds GameActivity and installs printing callbacks. It plays each command in turn and drains
 * the main looper after each one, so posted work and callbacks finish before the next command
 * starts. The exit code of the process reports whether the JUnit run had failures.
 */
package com.mg.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.FacebookSdk;
import com.mg.sdk.SDKControl;
import com.mg.sdk.SDKPay;
import com.mg.sdk.SDKRole;
import com.mg.sdk.base.ad.IAdCallBack;
import com.mg.sdk.base.login.ILoginCallBack;
import com.mg.sdk.base.pay.IPayCallBack;
import com.mg.sdk.base.review.IReviewCallBack;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * The game's side of a run under Robolectric, which stands in for Android: the app starts (the
 * manifest's BaseApplication starts the SDKs), GameActivity is created, callbacks print what they
 * hear, and the calls given as one argument play in turn, each followed by an idle main looper; the
 * SDKs' logcat lines are printed as they come. Calls are separated by ';', their arguments by ':', e.g.
 * showAd:reward;pay:coin_100;getPurchaseList;consume:[];login:Google;logout:Google;review:Google;
 * trigger:tutorial:{"step":1};level:stage_1:0;submitGameRoleInfo:{"roleId":"1"};doExit:cancel
 * doExit:confirm presses the dialog's confirm button, which ends the process.
 */
public class ExampleRun {
    /**
     * Only logcat lines whose tag is in this list reach the console; lines with any other tag are
     * dropped by the println override below.
     */
    private static final List<String> SDK_TAGS = Arrays.asList("SDKControl", "SDKPay", "AdmobSdk", "GoogleSdk",
            "FBSdk", "FirebaseSdk", "FirebaseAnalytics", "FacebookSDK.AppEvents");

    public static void main(String[] args) {
        // JUnitCore creates Run itself and passes it nothing, so the calls travel through a system
        // property; with no argument the string is empty and no call is played.
        System.setProperty("example.calls", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status 0 when the run had no failures and 1 otherwise, so a calling script can
        // check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void play() {
            // Logcat lines as "W/Tag: message"; the SDKs' go to the console.
            ShadowLog.stream = new PrintStream(System.out, true) {
                @Override
                public void println(String line) {
                    // For "W/SDKPay: paid", slash is 1 and colon is 8, so the tag is "SDKPay",
                    // which is in the list and gets printed.
                    int slash = line.indexOf('/');
                    int colon = line.indexOf(": ");
                    // Requiring colon > slash skips lines with no ": " (colon is -1) and lines
                    // whose ": " comes before the first '/'.
                    if (colon > slash && SDK_TAGS.contains(line.substring(slash + 1, colon))) {
                        super.println("  logcat " + line);
                    }
                }
            };
            // What FacebookInitProvider does when Android starts the app.
            FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
            // setup() drives GameActivity through create, start and resume, and BaseApplication
            // forwards each step to the SDKs.
            Robolectric.buildActivity(GameActivity.class).setup();
            setCallBacks();
            // The looper is drained only after the callbacks are set, so work posted during
            // startup reports to the printing callbacks.
            idle();
            for (String call : System.getProperty("example.calls").split(";")) {
                // Blank entries, such as the one after a trailing ';', are skipped.
                if (!call.trim().isEmpty()) {
                    System.out.println("> " + call.trim());
                    play(call.trim());
                    idle();
                }
            }
        }

        private void play(String call) {
            // The call is split at the first ':' only, so "trigger:tutorial:{\"step\":1}" gives
            // the name "trigger" and the argument "tutorial:{\"step\":1}".
            String[] parts = call.split(":", 2);
            String arg = parts.length > 1 ? parts[1] : null;
            // The argument is split once more into at most two parts, so colons inside JSON stay
            // in the second part. With no argument the array is empty, and trigger or level then
            // throws ArrayIndexOutOfBoundsException, which fails the run.
            String[] args = arg == null ? new String[0] : arg.split(":", 2);
            switch (parts[0]) {
                case "showAd":
                    SDKControl.showAd(arg);
                    break;
                case "pay":
                    SDKPay.pay(arg);
                    break;
                case "getPurchaseList":
                    System.out.println("getPurchaseList: " + SDKPay.getPurchaseList());
                    break;
                case "consume":
                    SDKPay.consume(arg);
                    break;
                case "login":
                    SDKControl.login(arg);
                    break;
                case "logout":
                    System.out.println("logout: " + SDKControl.logout(arg));
                    break;
                case "review":
                    SDKControl.review(arg);
                    break;
                case "trigger":
                    // The second part is optional, so "trigger:x" sends null as the event
                    // argument.
                    SDKControl.trigger(args[0], args.length > 1 ? args[1] : null);
                    break;
                case "level":
                    // "level:stage_1:0" gives level "stage_1" and status 0; a status that is not a
                    // number throws NumberFormatException.
                    SDKControl.level(args[0], Integer.parseInt(args[1]));
                    break;
                case "submitGameRoleInfo":
                    SDKRole.submitGameRoleInfo(arg);
                    break;
                case "doExit":
                    SDKControl.doExit();
                    // The dialog is read back from Robolectric's record of the last shown dialog
                    // and cast to the appcompat AlertDialog.
                    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                    System.out.println("dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
                    if ("cancel".equals(arg)) {
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                        // The toast is posted through the main looper, so the looper must be
                        // drained before the toast text can be read.
                        idle();
                        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                    } else if ("confirm".equals(arg)) {
                        // This line is printed before the click because no output follows the
                        // click.
                        System.out.println("confirm: the activity finishes and the process ends");
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    }
                    break;
                default:
                    // An unknown name is reported, and the remaining calls still run.
                    System.out.println("unknown call: " + parts[0]);
            }
        }

        private void setCallBacks() {
            SDKControl.setAdCallBack(printing(IAdCallBack.class));
            SDKPay.setPayCallBack(printing(IPayCallBack.class));
            SDKControl.setLoginCallBack(printing(ILoginCallBack.class));
            SDKControl.setReviewCallBack(printing(IReviewCallBack.class));
        }

        /** A callback of the given type that prints each call it hears. */
        private static <T> T printing(Class<T> type) {
            // A dynamic proxy implements any callback interface without a class per interface.
            // Each call prints the method name and its arguments and returns null, so it fits
            // methods that return void or an object; a primitive return type would throw
            // NullPointerException on unboxing.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                System.out.println(method.getName() + ": " + Arrays.toString(args));
                return null;
            }));
        }

        private void idle() {
            // Runs the tasks queued on the main looper up to now, including callbacks the SDKs
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
