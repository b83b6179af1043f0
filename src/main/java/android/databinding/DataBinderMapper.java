/*
 * Binds inflated views to their binding classes and maps between layout resource ids, view tags
 * and binding variable names. getDataBinder takes a layout id and calls the matching class's
 * static bind(view, bindingComponent). getLayoutId turns a root view tag of the form
 * "layout/<name>_0" into that layout's id. convertBrIdToString turns a variable id into its name
 * through a fixed array. The class holds no instance state, so calls can come in any order and any
 * number of times.
 */
package android.databinding;

import android.view.View;

import com.velvalia.angel.authentication.databinding.ActivityAuthentificationBinding;
import com.velvalia.angel.authentication.databinding.FragmentAuthenticationBinding;
import com.velvalia.angel.authentication.databinding.FragmentConnectionBinding;
import com.velvalia.angel.authentication.databinding.FragmentPasswordLostBinding;
import com.velvalia.angel.authentication.databinding.FragmentSignupBinding;
import com.velvalia.angel.authentication.databinding.IncludeLoadingScreenBinding;
import com.velvalia.angel.databinding.ActivityHomeBinding;
import com.velvalia.angel.databinding.ActivityIncidentBinding;
import com.velvalia.angel.databinding.ActivityStepsBinding;
import com.velvalia.angel.databinding.ActivityTripBinding;
import com.velvalia.angel.databinding.ActivityTripsBinding;
import com.velvalia.angel.databinding.FragmentHomeBinding;
import com.velvalia.angel.databinding.FragmentIncidentBinding;
import com.velvalia.angel.databinding.FragmentNotificationCenterBinding;
import com.velvalia.angel.databinding.FragmentSurveyBinding;
import com.velvalia.angel.databinding.FragmentTripEditorDescriptionBinding;
import com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding;
import com.velvalia.angel.databinding.FragmentTripEditorShareBinding;
import com.velvalia.angel.databinding.FragmentTripMapBinding;
import com.velvalia.angel.databinding.FragmentTripsBinding;
import com.velvalia.angel.databinding.FragmentTutorialAddContactBinding;
import com.velvalia.angel.databinding.FragmentTutorialGetPhoneBinding;
import com.velvalia.angel.databinding.FragmentTutorialSwipeBinding;
import com.velvalia.angel.databinding.FragmentTutorialWelcomeBinding;
import com.velvalia.angel.databinding.ListItemNotificationBinding;
import com.velvalia.angel.databinding.ListItemParticipantBinding;
import com.velvalia.angel.databinding.ListItemParticipantSmallBinding;
import com.velvalia.angel.databinding.ListItemTripBinding;
import com.velvalia.angel.databinding.TripDeletedScreenBinding;
import com.velvalia.angel.cresus.binding.ActivitySubscribeBinding;
import com.velvalia.angel.cresus.binding.IncludeLibertyDashboardBinding;

/**
 * Every method answers from fixed switch tables or a static array, so a single instance can serve
 * every caller and nothing has to be set up first.
 */
class DataBinderMapper  {
  final static int TARGET_MIN_SDK = 15;
  public DataBinderMapper() {
  }
  /**
   * Single-root lookup: the layout id picks the binding class, and that class's bind method wraps
   * the given root view using the component passed in. The layout id set must match getLayoutId's
   * tag table, or a tag will resolve to an id that this switch does not handle.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      // Case labels are the app's R.layout constants. Adding a layout here also needs its import
      // above and a matching tag case in getLayoutId.
      case com.velvalia.angel.R.layout.activity_authentification: {
        // The component is passed straight through to bind, so whatever the caller supplies,
        // including null, reaches the binding unchanged.
        return ActivityAuthentificationBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.activity_home: {
        return ActivityHomeBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.activity_incident: {
        return ActivityIncidentBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.activity_steps: {
        return ActivityStepsBinding.bind(view, bindingComponent);
      }
      // This binding class comes from the cresus.binding package while its layout id still comes
      // from com.velvalia.angel.R, so both packages' layouts share one id space here.
      case com.velvalia.angel.R.layout.activity_subscribe: {
        return ActivitySubscribeBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.activity_trip: {
        return ActivityTripBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.activity_trips: {
        return ActivityTripsBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_authentication: {
        return FragmentAuthenticationBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_connection: {
        return FragmentConnectionBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_home: {
        return FragmentHomeBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_incident: {
        return FragmentIncidentBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_notification_center: {
        return FragmentNotificationCenterBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_password_lost: {
        return FragmentPasswordLostBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_signup: {
        return FragmentSignupBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_survey: {
        return FragmentSurveyBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_trip_editor_description: {
        return FragmentTripEditorDescriptionBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_trip_editor_details: {
        return FragmentTripEditorDetailsBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_trip_editor_share: {
        return FragmentTripEditorShareBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_trip_map: {
        return FragmentTripMapBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_trips: {
        return FragmentTripsBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_tutorial_add_contact: {
        return FragmentTutorialAddContactBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_tutorial_get_phone: {
        return FragmentTutorialGetPhoneBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_tutorial_swipe: {
        return FragmentTutorialSwipeBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.fragment_tutorial_welcome: {
        return FragmentTutorialWelcomeBinding.bind(view, bindingComponent);
      }
      // Same mixed-package case as activity_subscribe: a cresus binding keyed by an id from the
      // app's R class.
      case com.velvalia.angel.R.layout.include_liberty_dashboard: {
        return IncludeLibertyDashboardBinding.bind(view, bindingComponent);
      }
      // The loading-screen binding lives in the authentication package but is looked up here like
      // every other layout.
      case com.velvalia.angel.R.layout.include_loading_screen: {
        return IncludeLoadingScreenBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.list_item_notification: {
        return ListItemNotificationBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.list_item_participant: {
        return ListItemParticipantBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.list_item_participant_small: {
        return ListItemParticipantSmallBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.list_item_trip: {
        return ListItemTripBinding.bind(view, bindingComponent);
      }
      case com.velvalia.angel.R.layout.trip_deleted_screen: {
        return TripDeletedScreenBinding.bind(view, bindingComponent);
      }
    }
    // Reached for any layout id not listed above, so callers must treat null as "this layout has
    // no binding here" rather than as an error in bind.
    return null;
  }
  /**
   * Multi-root lookup for layouts whose root is several views. No layout in this table is handled
   * that way, so this overload returns null for every id.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    return null;
  }
  /**
   * Resolves a root view tag to its layout id. It returns 0 for a null tag and for any unknown
   * tag, and Android resource ids are never 0, so 0 cannot be mistaken for a real layout.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on the hash first narrows each tag to at most one candidate string, so a lookup
    // costs one hash plus one equals call instead of up to thirty-one string comparisons.
    final int code = tag.hashCode();
    switch(code) {
      // Each case constant is a String.hashCode value, so renaming a layout tag also means
      // changing its case constant. Otherwise the new tag falls through to return 0.
      case -1986669145: {
        // The equals check is still needed because different strings can share a hash. A foreign
        // tag that happens to hit this case fails here, breaks out and ends at return 0.
        if(tag.equals("layout/fragment_authentication_0")) {
          return com.velvalia.angel.R.layout.fragment_authentication;
        }
        // Break, not fall-through, so a colliding tag never goes on to test the next case's
        // string.
        break;
      }
      case -1572113770: {
        if(tag.equals("layout/fragment_tutorial_add_contact_0")) {
          return com.velvalia.angel.R.layout.fragment_tutorial_add_contact;
        }
        break;
      }
      case -1425921321: {
        if(tag.equals("layout/activity_trips_0")) {
          return com.velvalia.angel.R.layout.activity_trips;
        }
        break;
      }
      case -1003751338: {
        if(tag.equals("layout/fragment_trip_editor_share_0")) {
          return com.velvalia.angel.R.layout.fragment_trip_editor_share;
        }
        break;
      }
      case -680449257: {
        if(tag.equals("layout/trip_deleted_screen_0")) {
          return com.velvalia.angel.R.layout.trip_deleted_screen;
        }
        break;
      }
      case -547215162: {
        if(tag.equals("layout/fragment_incident_0")) {
          return com.velvalia.angel.R.layout.fragment_incident;
        }
        break;
      }
      case -144689798: {
        // Traced example: the tag "layout/fragment_home_0" selects this case by its hash, passes
        // the equals check and returns R.layout.fragment_home, which getDataBinder then maps to
        // FragmentHomeBinding.
        if(tag.equals("layout/fragment_home_0")) {
          return com.velvalia.angel.R.layout.fragment_home;
        }
        break;
      }
      case -110879829: {
        if(tag.equals("layout/include_loading_screen_0")) {
          return com.velvalia.angel.R.layout.include_loading_screen;
        }
        break;
      }
      case -56474689: {
        if(tag.equals("layout/list_item_trip_0")) {
          return com.velvalia.angel.R.layout.list_item_trip;
        }
        break;
      }
      case 33001154: {
        if(tag.equals("layout/fragment_password_lost_0")) {
          return com.velvalia.angel.R.layout.fragment_password_lost;
        }
        break;
      }
      case 82126129: {
        if(tag.equals("layout/fragment_tutorial_get_phone_0")) {
          return com.velvalia.angel.R.layout.fragment_tutorial_get_phone;
        }
        break;
      }
      case 394912307: {
        if(tag.equals("layout/fragment_trip_editor_description_0")) {
          return com.velvalia.angel.R.layout.fragment_trip_editor_description;
        }
        break;
      }
      case 404266351: {
        if(tag.equals("layout/list_item_notification_0")) {
          return com.velvalia.angel.R.layout.list_item_notification;
        }
        break;
      }
      case 409988985: {
        if(tag.equals("layout/list_item_participant_0")) {
          return com.velvalia.angel.R.layout.list_item_participant;
        }
        break;
      }
      case 763791694: {
        if(tag.equals("layout/fragment_tutorial_swipe_0")) {
          return com.velvalia.angel.R.layout.fragment_tutorial_swipe;
        }
        break;
      }
      case 907043135: {
        if(tag.equals("layout/include_liberty_dashboard_0")) {
          return com.velvalia.angel.R.layout.include_liberty_dashboard;
        }
        break;
      }
      case 1019290850: {
        if(tag.equals("layout/fragment_survey_0")) {
          return com.velvalia.angel.R.layout.fragment_survey;
        }
        break;
      }
      case 1138208929: {
        if(tag.equals("layout/fragment_trip_editor_details_0")) {
          return com.velvalia.angel.R.layout.fragment_trip_editor_details;
        }
        break;
      }
      case 1401686777: {
        if(tag.equals("layout/activity_home_0")) {
          return com.velvalia.angel.R.layout.activity_home;
        }
        break;
      }
      case 1549790828: {
        if(tag.equals("layout/activity_authentification_0")) {
          return com.velvalia.angel.R.layout.activity_authentification;
        }
        break;
      }
      case 1605128153: {
        if(tag.equals("layout/list_item_participant_small_0")) {
          return com.velvalia.angel.R.layout.list_item_participant_small;
        }
        break;
      }
      case 1642494059: {
        if(tag.equals("layout/activity_trip_0")) {
          return com.velvalia.angel.R.layout.activity_trip;
        }
        break;
      }
      case 1653375444: {
        if(tag.equals("layout/activity_subscribe_0")) {
          return com.velvalia.angel.R.layout.activity_subscribe;
        }
        break;
      }
      case 1664218999: {
        if(tag.equals("layout/activity_incident_0")) {
          return com.velvalia.angel.R.layout.activity_incident;
        }
        break;
      }
      case 1688773570: {
        if(tag.equals("layout/fragment_trip_map_0")) {
          return com.velvalia.angel.R.layout.fragment_trip_map;
        }
        break;
      }
      case 1691266376: {
        if(tag.equals("layout/activity_steps_0")) {
          return com.velvalia.angel.R.layout.activity_steps;
        }
        break;
      }
      case 1732647826: {
        if(tag.equals("layout/fragment_connection_0")) {
          return com.velvalia.angel.R.layout.fragment_connection;
        }
        break;
      }
      case 1809630536: {
        if(tag.equals("layout/fragment_trips_0")) {
          return com.velvalia.angel.R.layout.fragment_trips;
        }
        break;
      }
      case 1987350152: {
        if(tag.equals("layout/fragment_tutorial_welcome_0")) {
          return com.velvalia.angel.R.layout.fragment_tutorial_welcome;
        }
        break;
      }
      case 1994580924: {
        if(tag.equals("layout/fragment_signup_0")) {
          return com.velvalia.angel.R.layout.fragment_signup;
        }
        break;
      }
      case 2043629929: {
        if(tag.equals("layout/fragment_notification_center_0")) {
          return com.velvalia.angel.R.layout.fragment_notification_center;
        }
        break;
      }
    }
    // Also the result for tags without the "_0" suffix, for example "layout/fragment_home" or
    // "layout/fragment_home_1", since no case lists those strings.
    return 0;
  }
  /**
   * The id is a direct index into sKeys. For example, 0 gives "_all", 6 gives "viewModel", and 7
   * or -1 fail the bounds check and give null.
   */
  String convertBrIdToString(int id) {
    // Checking both ends keeps a bad id from throwing ArrayIndexOutOfBoundsException, and the
    // caller gets null instead.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Held in a nested class, so the JVM builds the array only when convertBrIdToString first reads
   * it, not when DataBinderMapper loads.
   */
  private static class InnerBrLookup {
    /**
     * Position equals variable id, so the order is part of the contract. Inserting a name anywhere
     * but the end shifts every later id's name.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"loading"
      ,"notif"
      ,"participant"
      ,"profile"
      ,"trip"
      ,"viewModel"};
  }
}
