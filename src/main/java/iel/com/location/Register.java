/*
 * Registration screen for a cargo owner. On save it checks the required fields, then posts a
 * RegisterRequest. A success response writes the local user and owner rows, shows a notification,
 * stores an OwnerProfile in Firebase under the phone number, and opens Login. Network errors and
 * unparsable responses both go through onErrorResponse, which restores the form so the user can
 * try again. The device location is read once, during onCreate, to build the coordinates string
 * stored in the profile.
 */
package iel.com.location;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener {

    EditText phoneInput,passwordInput,nameInput,emailInput;
    Button saveButton;
    ConstraintLayout layout ;
    AnimationDrawable background ;
    /**
     * Holds the result of the local user-row insert. False means a user row already existed.
     */
    Boolean registered;
    LocalDatabase database;
    public FirebaseAuth auth;
    ProgressBar progressBar;
    LocationManager locationManager;
    double longitude,latitude;
    /**
     * coordinates is "lat,long" or empty. imei is filled from a random number when the user saves.
     */
    String longitudeText,latitudeText,coordinates,imei;




    private boolean hasNetwork() {
        ConnectivityManager cm =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, which triggers the blocking dialog in
        // onCreate.
        if (cm.getActiveNetworkInfo() == null) return false;
        return true;
    }

    private void showNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Uri uri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setContentTitle(" Register Success" )
                .setContentText("please login")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLights(Color.BLUE, 500, 500)
                .setVibrate(new long[]{0,100, 200, 300})
                .setSound(uri)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);
        assert notificationManager != null;

        // The fixed id 113 means the second call, made by saveProfile after the Firebase write,
        // replaces the same notification instead of adding one. setOnlyAlertOnce keeps the
        // replacement silent while the first one is still showing.
        notificationManager.notify(113, builder.build());
    }

    /**
     * Sets an error marker on the password field when it is empty and clears it otherwise. It runs
     * only once, in onCreate, so it reflects the field's state at startup.
     */
    public void validatePassword()
    {
        String Password=passwordInput.getText().toString();

        passwordInput.setError(Password.equals("")? "Please setup your pass word":null);

    }

    /**
     * Builds the profile from the current field values with the fixed kind "OwnerCargo". It writes
     * the profile to User_Profile/<phone>, replacing any record already stored at that key. The
     * notification fires only if the write succeeds.
     */
    public void saveProfile()
    {
        OwnerProfile userProfile = new OwnerProfile();

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("User_Profile");

        userProfile.setPhoneNo(phoneInput.getText().toString());
        userProfile.setName(nameInput.getText().toString());
        userProfile.setKind("OwnerCargo");
        userProfile.setLocation(coordinates);
        userProfile.setEmail(emailInput.getText().toString());
        userProfile.setImei(imei);
        userProfile.setExtra("");




        // The phone text is used as the child key. It is never blank here, because the save
        // handler only reaches this method after requiring a non-blank phone.
        ref.child(userProfile.getPhoneNo()).setValue(userProfile).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) Register.this.showNotification();
            }
        });
    }

    public void fetchLocation() {
        super.onStart();
        // The location is read only if at least one location permission is already granted.
        // Otherwise this requests fine location with request code 1 and returns, leaving
        // latitudeText null.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            // Uses the cached network-provider fix. That fix can be null, for example when no
            // network location has been recorded yet.
            Location location = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                longitudeText = Double.toString(longitude);
                latitudeText = Double.toString(latitude);
            } else {
                Toast.makeText(this, "Unable find location", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.hide();

        layout=findViewById(R.id.mylayout_2);
        // The layout's background must be an AnimationDrawable, or this cast throws. Each frame
        // fades in and out over 4500 ms.
        background = (AnimationDrawable)layout.getBackground();
        background.setEnterFadeDuration(4500);
        background.setExitFadeDuration(4500);

        background.start();


        saveButton = findViewById(R.id.button_ow_Save);
        phoneInput = findViewById(R.id.editText_ow_sodienthoai);
        passwordInput = findViewById(R.id.editText_ow_matkhau);
        nameInput = findViewById(R.id.editText_ow_name);
        emailInput = findViewById(R.id.editText_ow_email);
        database = new LocalDatabase(this);
        progressBar = findViewById(R.id.progressBar_Own_profile);
        progressBar.setVisibility(View.INVISIBLE);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        fetchLocation();
        // Example: latitude 10.5 and longitude 106.7 give "10.5,106.7". With no fix, or with
        // permission not yet granted, coordinates is empty. Because this runs only here, granting
        // permission later does not update it.
        coordinates = latitudeText == null ? "" : latitudeText+","+longitudeText;

        validatePassword();

        Button signOutButton = findViewById(R.id.Ow_sign_out_button);

        auth = FirebaseAuth.getInstance();
        if (auth != null)
        {
            // Prefills the phone field with the number of the currently signed-in Firebase user.
            phoneInput.setText(auth.getCurrentUser().getPhoneNumber());
        }

        signOutButton.setOnClickListener(this);

        // Without a network, a non-cancelable dialog blocks the form. "Try again" finishes this
        // activity and relaunches the same intent, so the network check runs again.
        if (!hasNetwork()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Notice : your device must be on connecting internet to register")
                    .setCancelable(false)
                    .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent=getIntent();
                            finish();
                            startActivity(intent);

                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();


        }

        // Wrapped in ClickGuard, so a second tap within 500 ms is ignored. The button is also
        // disabled while a request is in flight.
        saveButton.setOnClickListener(ClickGuard.guard(new View.OnClickListener() {
            // These field initializers run once, when the listener is created. Every save attempt
            // from this screen instance therefore reuses the same number, which lies in 0 to
            // 999999998.
            Random random = new Random();
            int number = random.nextInt(999999999);
            String numberText = String.valueOf(number);

            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                saveButton.setEnabled(false);
                saveButton.setClickable(false);

                // Phone, password and email must be non-blank after trimming; name is optional. If
                // any of them fails, the progress bar is hidden and the button is enabled again
                // for another attempt.
                if(phoneInput.getText().toString().trim().equals("")||passwordInput.getText().toString().trim().equals("")||emailInput.getText().toString().trim().equals("")) {
                    Toast.makeText(Register.this, "(*) . is request", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.INVISIBLE);
                    saveButton.setEnabled(true);
                    saveButton.setClickable(true);
                } else {
                    // imei is set before the request is built, so the server receives the same
                    // number that is later stored locally as uImei.
                    imei=numberText;
                    String name = nameInput.getText().toString();
                    String phone = phoneInput.getText().toString();
                    String password = passwordInput.getText().toString();
                    Response.Listener<String> responseListener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                boolean success = jsonObject.getBoolean("success");
                                if (success)
                                {
                                    // The fields are read again when the response arrives, so the
                                    // local rows hold whatever the fields contain at that moment.
                                    registered = database.insertUserProfile(phoneInput.getText().toString(), passwordInput.getText().toString(), "OwnerCargo",numberText);
                                    // False when a user row already exists, because a second
                                    // insert breaks the COL_uID=1 check. In that branch only the
                                    // progress bar is reset.
                                    if (registered) {
                                        database.insertOwnerProfile(phoneInput.getText().toString(), nameInput.getText().toString(), emailInput.getText().toString());
                                        Toast.makeText(Register.this, "Register Success ! Please login to start", Toast.LENGTH_LONG).show();
                                        showNotification();
                                        saveProfile();
                                        // Order of steps: local rows, toast, notification, then
                                        // the asynchronous Firebase write. The write is only
                                        // started before Login is launched and this activity
                                        // finishes, so its completion callback may run after
                                        // finish.
                                        Intent intent = new Intent(Register.this, Login.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(Register.this, "you already make a sign in profile before , you can not make double profile", Toast.LENGTH_LONG).show();
                                        progressBar.setVisibility(View.INVISIBLE);
                            return;
                        }
                    } else {

                        // The server answered with success false. A dialog reports it, and the
                        // form is re-enabled so the user can retry.
                        new AlertDialog.Builder(Register.this).setMessage("your phone number already exist,  Register Fails .!").setNegativeButton("Try again", null).create().show();
                        progressBar.setVisibility(View.INVISIBLE);
                        saveButton.setEnabled(true);
                        saveButton.setClickable(true);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response is handled exactly like a Volley network error, through
                    // onErrorResponse.
                    onErrorResponse(new VolleyError(e));
                }
            }
        };

        // The constructor takes its arguments as imei, name, username and password, so the phone
        // number is sent as the username.
        RegisterRequest registerRequest = new RegisterRequest(imei, name, phone, password, responseListener, Register.this);
        Volley.newRequestQueue(Register.this).add(registerRequest);
    }
            }
        }));

}

    @Override
    public void onClick(View view) {
        // Only the sign-out button is handled. It signs out of Firebase and returns to
        // PhoneAuthActivity.
        switch (view.getId()) {
            case R.id.Ow_sign_out_button:
                auth.signOut();
                startActivity(new Intent(this, PhoneAuthActivity.class));
                finish();
        }
    }

    /**
     * Volley calls this on request failures, and the JSON catch block calls it directly. It resets
     * the progress bar and re-enables the save button so the user can retry.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(this, "Register Fails .!", Toast.LENGTH_LONG).show();
        progressBar.setVisibility(View.INVISIBLE);
        saveButton.setEnabled(true);
        saveButton.setClickable(true);
    }
}
