/*
 * Static helpers: random tokens from a SecureRandom, object-to-map conversion through a shared
 * Jackson mapper, crash reports tagged with the signed-in uid, a Remote Config URL lookup and URL
 * encoding.
 */
package com.velvalia.angel.core.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;

public class AppUtils {

  public static ObjectMapper objectMapper = new ObjectMapper();

  static {
    // NON_NULL leaves null properties out of toMap results; INDENT_OUTPUT affects only text
    // output.
    objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    objectMapper.enable(SerializationFeature.INDENT_OUTPUT);
  }

  private static SecureRandom rng = new SecureRandom();

  static private final String TOKEN_CHARACTERS = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

  static public String randomString(int len) {
    StringBuilder sb = new StringBuilder( len );
    for(int i=0 ; i < len ; i++){
      // Each character is picked uniformly from the alphabet; len 0 returns an empty string.
      sb.append( TOKEN_CHARACTERS.charAt( rng.nextInt(TOKEN_CHARACTERS.length()) ) );
    }
    return sb.toString();
  }

  public static Map<String, Object> toMap(Object object) {
    return (Map<String, Object>) objectMapper.convertValue(object, Map.class);
  }

  public static void reportError(Throwable t) {
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    // The uid line is logged before the report so it is attached to it; with no user, only the
    // throwable is reported.
    if(user != null)FirebaseCrash.log(String.format("uid=%s", user.getUid()));
    FirebaseCrash.report(t);
  }

  public static String getFrontendUrl() {
    return FirebaseRemoteConfig.getInstance().getString("frontend_url");
  }

  public static String urlEncode(String urlString) {
    try {
      // URLEncoder turns spaces into +, which is rewritten to %20; a literal + was already encoded
      // as %2B, so "a b+c" becomes "a%20b%2Bc".
      return URLEncoder.encode(urlString, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError("UTF-8 is unknown");
    }
  }

}
