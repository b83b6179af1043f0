package com.velvalia.angel.authentication.navigation;

/**
 * Implemented by the host activity; the view models cast getActivity() to this interface.
 */
public interface AuthNavigator {
    void showWelcome();
    void showSignUp();
    void showForgotPassword();
    void showLogin();
}
