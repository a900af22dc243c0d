// Stand-in for Firebase Auth's sign-in result type (Firebase isn't served here).
package com.google.firebase.auth;

public interface AuthResult {
}
