package com.google.firebase.auth;

/** Stand-in for Firebase Auth's FirebaseUser (not served here): a user known by uid. */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
