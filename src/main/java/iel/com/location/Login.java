/*
 * Shows the login form, with the phone field filled in from the first stored local profile. A
 * click checks that neither field is blank, then sends a LoginRequest on a new Volley queue. The
 * JSON reply's boolean success decides which toast is shown. A transport failure goes to
 * onErrorResponse instead, because the activity passes itself as the request's last argument.
 */
package iel.com.location;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity implements View.OnClickListener, Response.ErrorListener {

    EditText phoneInput, passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneInput = findViewById(R.id.editText_login_phone);
        passwordInput = findViewById(R.id.editText_login_password);

        // Only the first profile row is read, and if there are no rows the phone field stays
        // empty. The cursor is closed at once so the query is not held open.
        Cursor cursor = new LocalDatabase(this).getUserProfiles();
        if (cursor.moveToFirst()) {
            phoneInput.setText(cursor.getString(cursor.getColumnIndex("uPhoneNo")));
        }
        cursor.close();

        // The listener is wrapped by ClickGuard.guard rather than set directly, so clicks reach
        // onClick through that wrapper.
        findViewById(R.id.button_login).setOnClickListener(ClickGuard.guard(this));
    }

    @Override
    public void onClick(View view) {
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The phone is trimmed both for this check and for sending. The password is trimmed only
        // for the blank test: " " is refused, but " a " is sent with its spaces.
        if (phone.equals("") || password.trim().equals("")) {
            Toast.makeText(this, "(*) . is request", Toast.LENGTH_LONG).show();
            return;
        }
        // A new request queue is created on every accepted click.
        Volley.newRequestQueue(this).add(new LoginRequest(phone, password, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // A reply that is not JSON, or has no boolean success, throws JSONException,
                    // which is only printed, so no toast appears.
                    boolean success = new JSONObject(s).getBoolean("success");
                    Toast.makeText(Login.this, success ? "Login Success" : "wrong phone number or password, Login Fails .!", Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any failure Volley reports for the request gives this single message, whatever the
        // cause.
        Toast.makeText(this, "Login Fails .!", Toast.LENGTH_LONG).show();
    }
}
