/*
 * Stand-in for Firebase Authentication (a sign-in service, not served here). Accounts live in
 * memory for the process: e-mail/password accounts (create, sign-in, password reset) and accounts
 * made from an identity provider's credential. Results come as real play-services Tasks, whose
 * listeners run on the main thread, and auth-state listeners are called on the main looper on
 * registration and on every sign-in or sign-out, as the real client does. Not the real library.
 */
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseAuth instance;
    private static Application process;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        // One instance per process: a new application (a new process of the host) starts afresh.
        if (instance == null || process != ActivityThread.currentApplication()) {
            instance = new FirebaseAuth();
            process = ActivityThread.currentApplication();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        if (password == null || password.length() < 6)
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"));
        String key = "password:" + email.toLowerCase();
        if (users.containsKey(key))
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        users.put(key, new FirebaseUser(newUid(), "password"));
        passwords.put(key, password);
        return signIn(users.get(key));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = "password:" + (email == null ? "" : email.toLowerCase());
        if (!users.containsKey(key))
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."));
        if (!passwords.get(key).equals(password))
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
        return signIn(users.get(key));
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.getToken() == null)
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired."));
        String key = credential.getProvider() + ":" + credential.getToken();
        // Any non-null token is accepted and makes an account on first use, unlike Firebase, which
        // verifies the credential with its backend before signing in.
        if (!users.containsKey(key)) users.put(key, new FirebaseUser(newUid(), credential.getProvider()));
        return signIn(users.get(key));
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!users.containsKey("password:" + (email == null ? "" : email.toLowerCase())))
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."));
        // No e-mail is sent in this stub, unlike Firebase, which mails a reset link to the
        // address.
        return Tasks.forResult(null);
    }

    public void signOut() {
        synchronized (this) {
            currentUser = null;
        }
        notifyListeners();
    }

    public void addAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    private void post(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }

    public void removeAuthStateListener(@NonNull AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signIn(final FirebaseUser user) {
        currentUser = user;
        notifyListeners();
        // The task is already complete when returned, whereas the real client completes it only
        // after its backend answers.
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) post(listener);
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        return uid.toString();
    }
}
