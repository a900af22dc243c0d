// Stand-in for Firebase Auth's phone credential: the verified phone number.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String phoneNumber;

    PhoneAuthCredential(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
