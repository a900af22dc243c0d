/*
 * Runs the whole path from phone sign-in through Register to Login under Robolectric. Each test
 * registers a fresh number on the in-process backend, then launches Login with the very Intent
 * that Register started, and reads the resulting toast.
 */
package iel.com.location;

import static iel.com.location.PhoneAuthActivityTest.nextScreen;
import static iel.com.location.PhoneAuthActivityTest.signIn;
import static iel.com.location.PhoneAuthActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Registers the phone with password "secret" and returns the Intent that Register started, so
     * Login is opened as the app would open it.
     */
    private static Intent registered(String phone) throws Exception {
        Register register = signIn(phone);
        RegisterTest.fill(register, "secret", "owner@example.com");
        return nextScreen(register);
    }

    private static String login(Intent intent, String phone, String password) {
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();
        // Checks that Login filled in the phone from the local profile that registration saved.
        assertEquals(phone, login.phoneInput.getText().toString());
        // The toast count is taken before the click so that waitFor can spot the new toast. Volley
        // delivers the reply through the main looper, which waitFor keeps idling.
        int shown = ShadowToast.shownToastCount();
        login.passwordInput.setText(password);
        login.findViewById(R.id.button_login).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginWithTheRegisteredPassword() throws Exception {
        assertEquals("Login Success", login(registered("84900000010"), "84900000010", "secret"));
    }

    @Test
    public void wrongOrEmptyPasswordIsRefused() throws Exception {
        Intent intent = registered("84900000011");
        assertEquals("wrong phone number or password, Login Fails .!", login(intent, "84900000011", "other"));
        // A blank password is refused locally, before any request is made, so the same Intent can
        // be reused.
        assertEquals("(*) . is request", login(intent, "84900000011", " "));
    }
}
