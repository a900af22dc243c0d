// Stand-in for Firebase's FirebaseException (Firebase isn't served here): a failure of a Firebase service.
package com.google.firebase;

public class FirebaseException extends Exception {
}
