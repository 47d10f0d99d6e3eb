// Stand-in for Firebase Auth (not served): the outcome of a sign-in; the project reads only the
// task's success.
package com.google.firebase.auth;

public interface AuthResult {
}
