/*
 * Screen switches offered by the host activity; view models reach it by casting
 * fragment.getActivity().
 */
package com.velvalia.angel.authentication.navigation;

public interface AuthNavigator {
    void onSignedIn();
    void showConnection();
    void showSignUpForm();
    void showPasswordLost();
}
