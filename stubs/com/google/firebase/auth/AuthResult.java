// Stand-in for Firebase Auth's sign-in result type.
package com.google.firebase.auth;

/**
 * Declares none of Firebase's AuthResult getters, such as getUser.
 */
public interface AuthResult {
}
