/*
 * Signs the user in by phone number, then opens Register. A click checks the number is not blank
 * and asks PhoneAuthProvider to verify it, with a 60-second timeout, this activity and the shared
 * callbacks. When verification completes, the credential is passed to FirebaseAuth. A successful
 * sign-in starts Register and finishes this screen, while a failed verification shows its message
 * in a toast.
 */
package iel.com.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public class PhoneAuthActivity extends AppCompatActivity implements View.OnClickListener {

    EditText phoneInput;

    /**
     * Created once with the activity and reused for every verification request. The callbacks run
     * outside the activity's own methods, so they reach it through PhoneAuthActivity.this.
     */
    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    // A sign-in that fails after verification does nothing: no toast appears and
                    // the user stays on this screen.
                    if (task.isSuccessful()) {
                        startActivity(new Intent(PhoneAuthActivity.this, Register.class));
                        // finish removes this screen from the back stack, so Back from Register
                        // does not return here.
                        finish();
                    }
                }
            });
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // The text is the exception's message appended as it is, so a null message shows as
            // "null".
            Toast.makeText(PhoneAuthActivity.this, "Sign in Fails : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_auth);
        phoneInput = findViewById(R.id.editText_phone);
        findViewById(R.id.button_sign_in).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String phone = phoneInput.getText().toString().trim();
        // Only blank input is refused here. The trimmed number is otherwise passed as typed, and
        // format checking is left to verifyPhoneNumber.
        if (phone.equals("")) {
            Toast.makeText(this, "(*) . is request", Toast.LENGTH_LONG).show();
            return;
        }
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, this, callbacks);
    }
}
