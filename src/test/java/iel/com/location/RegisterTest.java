/*
 * Tests the Register screen, which each test reaches through signIn. fill enters a password, the
 * name "Owner" and an email, makes sure the backend is running, then presses save. The tests read
 * Register's fields directly: layout, coordinates, passwordInput, database and saveButton. They
 * also read the map kept by the database stub, using a separate phone number per test because
 * backend users persist.
 */
package iel.com.location;

import static iel.com.location.PhoneAuthActivityTest.nextScreen;
import static iel.com.location.PhoneAuthActivityTest.signIn;
import static iel.com.location.PhoneAuthActivityTest.startBackend;
import static iel.com.location.PhoneAuthActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * startBackend comes first so that the save request finds a server. The phone is whatever
     * signIn entered.
     */
    static void fill(Register register, String password, String email) throws IOException {
        startBackend();
        ((EditText) register.findViewById(R.id.editText_ow_matkhau)).setText(password);
        ((EditText) register.findViewById(R.id.editText_ow_name)).setText("Owner");
        ((EditText) register.findViewById(R.id.editText_ow_email)).setText(email);
        register.findViewById(R.id.button_ow_Save).performClick();
    }

    @Test
    public void opensWithPhoneLocationAndPasswordError() {
        // The permission and the location are set before signIn, because the assertion right after
        // signIn expects the coordinates to be there already.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(10.5);
        location.setLongitude(106.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

        Register register = signIn("84900000002");

        assertFalse(register.getSupportActionBar().isShowing());
        assertTrue(((AnimationDrawable) register.layout.getBackground()).isRunning());
        // The expected form is latitude, comma, longitude with no space: 10.5 and 106.25 give
        // "10.5,106.25".
        assertEquals("10.5,106.25", register.coordinates);
        // The password field already shows an error when the screen opens, before anything is
        // typed.
        assertNotNull(register.passwordInput.getError());
    }

    @Test
    public void withoutNetworkTheDialogRestartsTheScreen() {
        // A null active network means no connection, which makes Register show its dialog while
        // the screen is being set up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Register register = signIn("84900000003");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts Register again and finishes the current instance.
        assertEquals(Register.class.getName(), nextScreen(register).getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void signOutOpensPhoneSignIn() {
        Register register = signIn("84900000004");
        register.findViewById(R.id.Ow_sign_out_button).performClick();
        // Signing out clears the signed-in user before the phone screen opens.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(PhoneAuthActivity.class.getName(), nextScreen(register).getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerSavesTheProfileAndOpensLogin() throws IOException {
        Register register = signIn("84900000005");
        fill(register, "secret", "owner@example.com");
        assertEquals(Login.class.getName(), nextScreen(register).getComponent().getClassName());
        assertEquals("Register Success ! Please login to start", ShadowToast.getTextOfLatestToast());
        Cursor user = register.database.getUserProfiles();
        assertTrue(user.moveToFirst());
        // The IMEI stored locally must match the one sent with the remote profile.
        String imei = user.getString(user.getColumnIndex("uImei"));
        Cursor owner = register.database.getReadableDatabase().rawQuery("select Ow_Email from Tbl_Owner_profile", null);
        assertTrue(owner.moveToFirst());
        assertEquals("owner@example.com", owner.getString(0));

        // The remote profile is awaited rather than asserted at once. It is keyed by
        // "User_Profile/" plus the phone number.
        waitFor(() -> DatabaseReference.values.containsKey("User_Profile/84900000005"));
        OwnerProfile profile = (OwnerProfile) DatabaseReference.values.get("User_Profile/84900000005");
        assertEquals(imei, profile.imei);
        // No location was simulated in this test, so the profile's location is the empty string.
        assertEquals("", profile.location);
        // The success notification is looked up by id 113.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(113);
        assertEquals(" Register Success", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void aBadOrNoReplyLetsTheUserRetry() throws Exception {
        startBackend();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This server answers every request with status 200 and no body (length -1), so the reply
        // holds no JSON.
        server.createContext("/", exchange -> exchange.sendResponseHeaders(200, -1));
        server.start();
        // setProperty returns the previous port, which finally puts back so later tests reach the
        // shared backend again.
        String port = System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        Register register = signIn("84900000008");
        try {
            // The first pass gets the empty reply. After server.stop, connections to that port
            // fail, so the second pass gets no reply at all. Both must re-enable save and show
            // "Register Fails .!".
            for (int i = 0; i < 2; i++) {
                fill(register, "secret", "owner@example.com");
                waitFor(() -> register.saveButton.isEnabled());
                assertTrue(register.saveButton.isEnabled());
                assertEquals("Register Fails .!", ShadowToast.getTextOfLatestToast());
                server.stop(0);
                // The pause is longer than the 500 ms in which a second click is ignored, so the
                // next pass's click counts.
                Thread.sleep(600);
            }
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void saveIgnoresASecondClickWithin500ms() throws InterruptedException {
        Register register = signIn("84900000009");
        int shown = ShadowToast.shownToastCount();
        register.saveButton.performClick();
        register.saveButton.performClick();
        // The second click, within 500 ms, shows nothing. Each accepted click on the empty form
        // gives exactly one toast.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        Thread.sleep(600);
        register.saveButton.performClick();
        assertEquals(shown + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void refusals() throws IOException {
        // An email of a single space counts as blank and is refused before any request.
        fill(signIn("84900000006"), "secret", " ");
        assertEquals("(*) . is request", ShadowToast.getTextOfLatestToast());

        // The first registration of this number succeeds. The next attempt with the same number
        // finds it already on the backend, which gives the dialog.
        Register first = signIn("84900000006");
        fill(first, "secret", "owner@example.com");
        nextScreen(first);

        Register again = signIn("84900000006");
        fill(again, "secret", "owner@example.com");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("your phone number already exist,  Register Fails .!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After that refusal, save is enabled again so the user can retry.
        assertTrue(again.saveButton.isEnabled());

        // Once 84900000006 has registered in this test, a different number is refused with a toast
        // and the screen stays open.
        Register second = signIn("84900000007");
        fill(second, "secret", "owner@example.com");
        // The prefix is matched because earlier toasts may still be the latest until this one
        // arrives.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("you already"));
        assertEquals("you already make a sign in profile before , you can not make double profile", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
    }
}
