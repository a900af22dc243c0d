// Stand-in for Firebase's FirebaseException: a failure of a Firebase service.
package com.google.firebase;

public class FirebaseException extends Exception {
}
