/*
 * Holds the helpers that the other tests share, plus two tests of the phone screen. The helpers
 * are launch, signIn, nextScreen, startBackend and waitFor. Because the phone provider verifies at
 * once, signIn ends on Register. startBackend keeps one backend for the whole JVM, so its
 * registered users persist across tests; that is why each test uses its own phone number.
 */
package iel.com.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PhoneAuthActivityTest {

    static PhoneAuthActivity launch() {
        // Built from the launch intent that the package manager gives for the app.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("iel.com.location");
        return (PhoneAuthActivity) Robolectric.buildActivity(PhoneAuthActivity.class, launch).setup().get();
    }

    static Register signIn(String phone) {
        PhoneAuthActivity activity = launch();
        activity.phoneInput.setText(phone);
        activity.findViewById(R.id.button_sign_in).performClick();
        // Register is built from the intent PhoneAuthActivity started, so it receives whatever
        // extras that screen put in it.
        return Robolectric.buildActivity(Register.class, nextScreen(activity)).setup().get();
    }

    static Intent nextScreen(Activity activity) {
        // A one-element array, because the lambda can only assign through an effectively final
        // reference.
        Intent[] screen = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes the intent it returns. Intents without a component
            // are therefore dropped, and polling stops at the first one that has a component.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                screen[0] = intent;
            }
            return screen[0] != null;
        });
        // Null if no activity with a component was started within waitFor's limit.
        return screen[0];
    }

    private static HttpServer backend;

    static void startBackend() throws IOException {
        // Started at most once and never stopped. Port 0 lets the system choose a free port.
        if (backend == null) {
            backend = Backend.start(0);
            // All plain-HTTP requests in the JVM go to the backend as a proxy, whatever host they
            // name.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.getAddress().getPort()));
        }
    }

    static void waitFor(BooleanSupplier condition) {
        // At most 200 tries 25 ms apart, about 5 seconds. On timeout it returns quietly, so
        // callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // Idling the main looper runs posted work, such as network replies and activity
            // starts.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void emptyPhoneIsRefused() {
        PhoneAuthActivity activity = launch();
        activity.findViewById(R.id.button_sign_in).performClick();
        assertEquals("(*) . is request", ShadowToast.getTextOfLatestToast());
        // With an empty phone nothing is verified, so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signInOpensRegisterWithThePhone() {
        Register register = signIn("84900000001");
        assertEquals("84900000001", ((EditText) register.findViewById(R.id.editText_ow_sodienthoai)).getText().toString());
    }
}
