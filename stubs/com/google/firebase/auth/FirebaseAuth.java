// Stand-in for Firebase Auth (a sign-in service that can't be had here): keeps the signed-in user in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Succeeds at once with a null result, whereas Firebase's task finishes later.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        currentUser = new FirebaseUser(credential.phoneNumber);
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }
}
