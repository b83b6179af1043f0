/*
 * Fills a trip detail screen from a Trip and wires its buttons to a TripDetailViewModel, nesting a
 * TripDeletedScreenBinding that also receives the trip. Setters and change callbacks only record
 * bits in the two dirty masks and request a rebind. executeBindings later copies and clears those
 * masks under the object lock, derives texts, visibilities, progress and rotation from the trip,
 * and writes them to the views. Bit 0x1 marks the trip, 0x2 the view model and 0x8 a full refresh,
 * so trip-derived writes run under mask 0x9 and listener attachment under mask 0xa; the
 * constructor maps every view before invalidateAll sets 0x8, which makes the first pass bind
 * everything.
 */
package com.velvalia.angel.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.velvalia.angel.R;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.views.viewmodels.TripDetailViewModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * View fields are assigned once in the constructor from the slot array that the layout mapping
 * returns; the variable and listener fields change over the binding's life.
 */
public class ActivityTripBinding extends android.databinding.ViewDataBinding  {

    /**
     * Describes the one include in this layout: the view in slot 1, stored as headerLayout,
     * contains trip_deleted_screen, whose binding lands in slot 24. The 27 is the total slot count
     * that mapBindings fills.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with no binding expressions that are still exposed, found by resource id and stored in
     * slots 25 and 26, which is why the constructor never clears their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(27);
        sIncludes.setIncludes(1, 
            new String[] {"trip_deleted_screen"},
            new int[] {24},
            new int[] {com.velvalia.angel.R.layout.trip_deleted_screen});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.velvalia.angel.R.id.action_bar, 25);
        sViewsWithIds.put(com.velvalia.angel.R.id.participants, 26);
    }
    // views
    public final android.support.v7.widget.Toolbar actionBar;
    /**
     * Public views can be used directly by the hosting screen; the private ones are written only
     * by executeBindings.
     */
    public final android.widget.TextView description;
    public final android.widget.TextView duration;
    public final com.velvalia.angel.databinding.TripDeletedScreenBinding deletedScreen;
    private final android.widget.LinearLayout contentLayout;
    private final android.widget.RelativeLayout headerLayout;
    private final android.widget.ProgressBar speedProgress;
    private final android.widget.ImageView speedIndicator;
    private final android.widget.TextView mealType;
    private final android.widget.LinearLayout firstSectionLayout;
    private final android.widget.Space firstSpace;
    private final android.widget.LinearLayout secondSectionLayout;
    private final android.widget.Space secondSpace;
    private final android.widget.LinearLayout thirdSectionLayout;
    private final android.widget.LinearLayout fourthSectionLayout;
    private final android.widget.Space thirdSpace;
    private final android.widget.LinearLayout fifthSectionLayout;
    private final android.widget.Space fourthSpace;
    private final android.widget.LinearLayout sixthSectionLayout;
    private final android.widget.Button actionButton;
    private final android.widget.Button registerButton;
    private final android.widget.LinearLayout footerLayout;
    public final android.widget.TextView name;
    public final android.support.v7.widget.RecyclerView participantsList;
    public final android.widget.TextView participantsCount;
    public final android.widget.TextView startAddress;
    public final android.widget.TextView startTime;
    // variables
    private Trip trip;
    private TripDetailViewModel viewModel;
    /**
     * Listener wrappers created on first need and reused across passes, with the current view
     * model swapped in through setValue.
     */
    private RegisterClickListener registerListener;
    private DeleteClickListener deleteListener;

    public ActivityTripBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of observable local fields: 0 the trip, 1 the view model and 2 the
        // nested binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        // Returns an array indexed by layout slot; each cast below depends on that slot holding
        // that view type, so the indexes must stay in step with sIncludes, sViewsWithIds and the
        // layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.actionBar = (android.support.v7.widget.Toolbar) bindings[25];
        this.description = (android.widget.TextView) bindings[9];
        // Clearing the tag drops the marker the layout used to locate this bound view; the
        // id-found views and the included binding are not cleared.
        this.description.setTag(null);
        this.duration = (android.widget.TextView) bindings[8];
        this.duration.setTag(null);
        this.deletedScreen = (com.velvalia.angel.databinding.TripDeletedScreenBinding) bindings[24];
        this.contentLayout = (android.widget.LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.headerLayout = (android.widget.RelativeLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.speedProgress = (android.widget.ProgressBar) bindings[10];
        this.speedProgress.setTag(null);
        this.speedIndicator = (android.widget.ImageView) bindings[11];
        this.speedIndicator.setTag(null);
        this.mealType = (android.widget.TextView) bindings[12];
        this.mealType.setTag(null);
        this.firstSectionLayout = (android.widget.LinearLayout) bindings[13];
        this.firstSectionLayout.setTag(null);
        this.firstSpace = (android.widget.Space) bindings[14];
        this.firstSpace.setTag(null);
        this.secondSectionLayout = (android.widget.LinearLayout) bindings[15];
        this.secondSectionLayout.setTag(null);
        this.secondSpace = (android.widget.Space) bindings[16];
        this.secondSpace.setTag(null);
        this.thirdSectionLayout = (android.widget.LinearLayout) bindings[17];
        this.thirdSectionLayout.setTag(null);
        this.fourthSectionLayout = (android.widget.LinearLayout) bindings[18];
        this.fourthSectionLayout.setTag(null);
        this.thirdSpace = (android.widget.Space) bindings[19];
        this.thirdSpace.setTag(null);
        this.fifthSectionLayout = (android.widget.LinearLayout) bindings[20];
        this.fifthSectionLayout.setTag(null);
        this.fourthSpace = (android.widget.Space) bindings[21];
        this.fourthSpace.setTag(null);
        this.sixthSectionLayout = (android.widget.LinearLayout) bindings[22];
        this.sixthSectionLayout.setTag(null);
        this.actionButton = (android.widget.Button) bindings[23];
        this.actionButton.setTag(null);
        this.registerButton = (android.widget.Button) bindings[3];
        this.registerButton.setTag(null);
        this.footerLayout = (android.widget.LinearLayout) bindings[7];
        this.footerLayout.setTag(null);
        this.name = (android.widget.TextView) bindings[4];
        this.name.setTag(null);
        this.participantsList = (android.support.v7.widget.RecyclerView) bindings[26];
        this.participantsCount = (android.widget.TextView) bindings[5];
        this.participantsCount.setTag(null);
        this.startAddress = (android.widget.TextView) bindings[6];
        this.startAddress.setTag(null);
        this.startTime = (android.widget.TextView) bindings[2];
        this.startTime.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Must come after every field is assigned, because it queues a pass that touches all views
        // and the nested binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: earlier bits can be dropped because 0x8 falls inside
                // both mask 0x9 and mask 0xa, so the next pass recomputes all trip values and
                // reattaches both listeners. The second mask is zeroed because its bits are only
                // set while a pass runs.
                mDirtyFlags = 0x8L;
                mDirtyFlags_1 = 0x0L;
        }
        // Forwards the full refresh so the nested screen also rebinds on the next pass.
        deletedScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if either mask still holds a bit or the nested binding has work of
            // its own; the masks are read under the same lock the setters use.
            if (mDirtyFlags != 0 || mDirtyFlags_1 != 0) {
                return true;
            }
        }
        if (deletedScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 5 :
                setTrip((Trip) variable);
                break;
            case 6 :
                setViewModel((TripDetailViewModel) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * updateRegistration points observer slot 0 at the new trip so its change events reach
     * onChangeTrip; null is accepted. Bit 0x1 then makes the next pass recompute every
     * trip-derived view, and notifyPropertyChanged(5) tells observers of this binding that the
     * trip variable changed.
     */
    public void setTrip(Trip trip) {
        updateRegistration(0, trip);
        this.trip = trip;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public Trip getTrip() {
        return trip;
    }
    /**
     * Bit 0x2 only falls inside mask 0xa, so swapping the view model reattaches the click
     * listeners without recomputing any trip text or visibility.
     */
    public void setViewModel(TripDetailViewModel viewModel) {
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTrip((Trip) object, fieldId);
            case 1 :
                return onChangeViewModel((TripDetailViewModel) object, fieldId);
            case 2 :
                return onChangeDeletedScreen((com.velvalia.angel.databinding.TripDeletedScreenBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the whole trip dirty (0x1). Events for any other field id are ignored
     * and return false, so they trigger no rebind.
     */
    private boolean onChangeTrip(Trip Trip, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule as for the trip: field id 0 sets 0x2, which only reattaches the listeners.
     */
    private boolean onChangeViewModel(TripDetailViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field id 0 from the nested binding sets bit 0x4; other ids are ignored.
     */
    private boolean onChangeDeletedScreen(com.velvalia.angel.databinding.TripDeletedScreenBinding DeletedScreen, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags_1;
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        int levelOneTwoSpaceVisibility = 0;
        int hasDuration = 0;
        Boolean hasLevelOneAndTwo = null;
        int roadTypeTwoVisibility = 0;
        Boolean roadTypeOne = null;
        Trip trip = this.trip;
        Boolean difficultyLevelZero = null;
        Boolean tripDeleted = null;
        String tripDescription = null;
        ArrayList<Boolean> roadTypes = null;
        Boolean notDeleted = null;
        int difficultyLevelTwoVisibility = 0;
        RegisterClickListener registerClickListener = null;
        int roadTypeOneVisibility = 0;
        boolean levelOneOrTwo = false;
        boolean isCurrentUserCreator = false;
        Integer speedAboveFiftyOffset = null;
        Boolean roadTypeTwo = null;
        int difficultyLevelZeroVisibility = 0;
        TripDetailViewModel viewModel = this.viewModel;
        int hasDescription = 0;
        int roadTypeZeroVisibility = 0;
        Boolean roadTypeZero = null;
        String tripName = null;
        String tripStartTimeFormatted = null;
        Boolean hasRoadTypeOneAndTwo = null;
        Trip.MealType mealTypeEnum = null;
        boolean isRegistered = false;
        int speedRotation = 0;
        String tripStartAddressFormatted = null;
        String tripDurationFormatted = null;
        ArrayList<Boolean> difficultyLevels = null;
        Integer speed = null;
        Boolean difficultyLevelTwo = null;
        Boolean difficultyLevelOne = null;
        int hasDeletedFlag = 0;
        DeleteClickListener deleteClickListener = null;
        String participantsCountText;
        int speedIsNull;
        String tripNameUpperCase;
        int hasDifficultyLevels;
        int hasRoadTypes;
        int hasTrip;
        int hasDescriptionText;
        int hasDurationText;
        String mealTypeText;
        // Mask 0x9 means the trip changed or a full refresh was asked for; every view write below
        // uses the same gate, so the values computed here are only used when it holds.
        if ((dirtyFlags & 0x9L) != 0) {
            Map<String, Trip.Participant> participants;
            // With a null trip every getter is skipped and their locals stay null; participants
            // must be assigned in both branches because it has no default.
            if (trip != null) {
                tripDescription = trip.getDescription();
                roadTypes = trip.getRoad_types();
                participants = trip.getParticipants();
                tripName = trip.getName();
                tripStartTimeFormatted = trip.getStartTimeFormatted();
                mealTypeEnum = trip.getMeal_typeEnum();
                tripStartAddressFormatted = trip.getStartAddressFormatted();
                tripDurationFormatted = trip.getDurationFormatted();
                difficultyLevels = trip.getDifficulty_levels();
                speed = trip.getSpeed();
            } else {
                participants = null;
            }
            // A present trip selects bits 0x800, 0x200000000 and 0x800000000000000, which later
            // allow isRegistered, isCurrentUserCreator and getDeleted to be called; with no trip
            // those calls never happen.
            hasTrip = trip != null ? 1 : 0;
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasTrip != 0) {
                        dirtyFlags |= 0x800L | 0x200000000L | 0x800000000000000L;
                }
                else {
                        dirtyFlags |= 0x400L | 0x100000000L | 0x400000000000000L;
                }
            }
            hasDescriptionText = tripDescription != null ? 1 : 0;
            hasRoadTypes = roadTypes != null ? 1 : 0;
            hasDurationText = tripDurationFormatted != null ? 1 : 0;
            hasDifficultyLevels = difficultyLevels != null ? 1 : 0;
            // A non-null speed selects 0x100000000000000, the only path that unboxes speed for the
            // >= 50 test, so a null speed is never dereferenced there.
            speedIsNull = speed == null ? 1 : 0;
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasDescriptionText != 0) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            // A non-null road type list enables reading index 2 (0x8000000), index 0 (0x2 in the
            // second mask) and index 1 (0x20 in the second mask). All three are read and later
            // unboxed, so a non-null list needs at least three non-null entries, or get or
            // booleanValue throws.
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasRoadTypes != 0) {
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags_1 |= 0x2L | 0x20L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags_1 |= 0x1L | 0x10L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasDurationText != 0) {
                        dirtyFlags |= 0x2000000000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000000000L;
                }
            }
            // Difficulty levels follow the same scheme: index 2 under 0x80000, index 0 under
            // 0x800000000 and index 1 under 0x200 in the second mask, with the same need for three
            // non-null entries.
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasDifficultyLevels != 0) {
                        dirtyFlags |= 0x80000L | 0x800000000L;
                        dirtyFlags_1 |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40000L | 0x400000000L;
                        dirtyFlags_1 |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (speedIsNull != 0) {
                        dirtyFlags |= 0x80L | 0x200000000000000L;
                }
                else {
                        dirtyFlags |= 0x40L | 0x100000000000000L;
                }
            }
            // A null participant map shows "0" rather than an empty text; a map of four entries
            // shows "4".
            int participantCount = participants != null ? participants.size() : 0;
            // The name is shown in upper case. A null name leaves the text empty.
            tripNameUpperCase = tripName != null ? tripName.toUpperCase() : null;
            // The meal type shows the enum's toString; a null enum leaves the text empty.
            mealTypeText = mealTypeEnum != null ? mealTypeEnum.toString() : null;
            participantsCountText = String.valueOf(participantCount);
        } else {
            // When the trip is not dirty these resets only satisfy Java's definite assignment
            // rule; no write below uses them, because the writes share the 0x9 gate.
            tripStartTimeFormatted = null;
            participantsCountText = null;
            roadTypes = null;
            tripDurationFormatted = null;
            speedIsNull = 0;
            tripDescription = null;
            tripStartAddressFormatted = null;
            tripNameUpperCase = null;
            hasDifficultyLevels = 0;
            hasRoadTypes = 0;
            hasTrip = 0;
            hasDescriptionText = 0;
            hasDurationText = 0;
            mealTypeText = null;
            difficultyLevels = null;
        }
        // Listeners are refreshed on a view model change or a full refresh, but only for a
        // non-null view model. With a null one both locals stay null, and the buttons get null
        // listeners below, which removes their click handling.
        if ((dirtyFlags & 0xaL) != 0 && viewModel != null) {
            if (registerListener == null) {
                registerListener = new RegisterClickListener();
            }
            // setValue stores the model and returns the same instance, so one wrapper object
            // serves every pass.
            registerClickListener = registerListener.setValue(viewModel);
            if (deleteListener == null) {
                deleteListener = new DeleteClickListener();
            }
            deleteClickListener = deleteListener.setValue(viewModel);
        }
        // Bit 0x2000 is set only for a non-null description. An empty string still yields
        // hasDescription 0, so the description is hidden.
        if ((dirtyFlags & 0x2000L) != 0) {
            hasDescription = (tripDescription != null ? tripDescription.length() : 0) > 0 ? 1 : 0;
        }
        int speedAtLeastFifty;
        // Skips all lazy reads when none of their enabling bits is set in either mask, leaving the
        // Boolean locals null and the speed test at 0.
        if ((dirtyFlags & 0x900000a08080840L) == 0 && (dirtyFlags_1 & 0x222L) == 0) {
            tripDeleted = null;
            roadTypeTwo = null;
            roadTypeOne = null;
            roadTypeZero = null;
            difficultyLevelZero = null;
            speedAtLeastFifty = 0;
        } else {
            // hasDeletedFlag records whether getDeleted returned a value at all; a null flag later
            // counts as not eligible to register.
            if ((dirtyFlags & 0x800000000000000L) != 0) {
                if (trip != null) {
                    tripDeleted = trip.getDeleted();
                }
                hasDeletedFlag = tripDeleted != null ? 1 : 0;
            }
            if ((dirtyFlags & 0x8000000L) != 0 || (dirtyFlags_1 & 0x22L) != 0) {
                if (trip != null) {
                    roadTypes = trip.getRoad_types();
                }
                if ((dirtyFlags_1 & 0x20L) != 0) {
                    if (roadTypes != null) {
                        roadTypeOne = roadTypes.get(1);
                    }
                    if ((dirtyFlags & 0x200000000000L) != 0) {
                        if (roadTypeOne) {
                                dirtyFlags_1 |= 0x8L;
                        }
                        else {
                                dirtyFlags_1 |= 0x4L;
                        }
                    }
                }
                if ((dirtyFlags & 0x8000000L) != 0 && roadTypes != null) {
                    roadTypeTwo = roadTypes.get(2);
                }
                if ((dirtyFlags_1 & 0x2L) != 0 && roadTypes != null) {
                    roadTypeZero = roadTypes.get(0);
                }
            }
            // Read only for a present trip; otherwise both flags keep their false defaults.
            if ((dirtyFlags & 0x200000000L) != 0 && trip != null) {
                isCurrentUserCreator = trip.isCurrentUserCreator();
            }
            if ((dirtyFlags & 0x800L) != 0 && trip != null) {
                isRegistered = trip.isRegistered();
            }
            if ((dirtyFlags & 0x800080000L) != 0 || (dirtyFlags_1 & 0x200L) != 0) {
                if (trip != null) {
                    difficultyLevels = trip.getDifficulty_levels();
                }
                if ((dirtyFlags & 0x800000000L) != 0 && difficultyLevels != null) {
                    difficultyLevelZero = difficultyLevels.get(0);
                }
                if ((dirtyFlags & 0x80000L) != 0 && difficultyLevels != null) {
                    difficultyLevelTwo = difficultyLevels.get(2);
                }
                if ((dirtyFlags_1 & 0x200L) != 0) {
                    if (difficultyLevels != null) {
                        difficultyLevelOne = difficultyLevels.get(1);
                    }
                    if ((dirtyFlags & 0x80000000000L) != 0) {
                        if (difficultyLevelOne) {
                                dirtyFlags |= 0x80000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000L;
                        }
                    }
                }
            }
            // Speed is unboxed only when the non-null bit is set. A speed of 50 or more selects
            // 0x2000000000 for the upper formula, and anything lower selects 0x1000000000.
            if ((dirtyFlags & 0x100000000000040L) != 0) {
                if (trip != null) {
                    speed = trip.getSpeed();
                }
                if ((dirtyFlags & 0x100000000000000L) != 0) {
                    speedAtLeastFifty = speed.intValue() >= 50 ? 1 : 0;
                    if ((dirtyFlags & 0x100000000000000L) != 0) {
                        if (speedAtLeastFifty != 0) {
                                dirtyFlags |= 0x2000000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000000L;
                        }
                    }
                } else {
                    speedAtLeastFifty = 0;
                }
            } else {
                speedAtLeastFifty = 0;
            }
        }
        // Bit 0x2000000000000000 is set only for a non-null duration, so the footer shows only
        // when the formatted duration is non-empty.
        if ((dirtyFlags & 0x2000000000000000L) != 0) {
            hasDuration = (tripDurationFormatted != null ? tripDurationFormatted.length() : 0) > 0 ? 1 : 0;
        }
        Boolean difficultyLevelZeroVisible;
        Boolean difficultyLevelOneVisible;
        int descriptionVisibility;
        String actionButtonText;
        int difficultyLevelOneVisibility;
        Boolean roadTypeOneVisible;
        int speedProgressValue;
        int footerVisibility;
        int actionButtonVisibility;
        Boolean roadTypeZeroVisible;
        if ((dirtyFlags & 0x9L) != 0) {
            // Progress is the raw speed, for example 80, or 0 when speed is null.
            speedProgressValue = speedIsNull != 0 ? 0 : speed;
            // The action button appears only for a registered user of a present trip; its text
            // comes from the creator check below.
            boolean showActionButton = hasTrip != 0 ? isRegistered : false;
            if (hasDescriptionText == 0) {
                hasDescription = 0;
            }
            // These unbox list entries selected earlier; a missing list gives false, which hides
            // the matching section.
            Boolean difficultyLevelTwoVisible = hasDifficultyLevels != 0 ? difficultyLevelTwo.booleanValue() : false;
            Boolean roadTypeTwoVisible = hasRoadTypes != 0 ? roadTypeTwo.booleanValue() : false;
            if (hasTrip == 0) {
                isCurrentUserCreator = false;
            }
            difficultyLevelZeroVisible = hasDifficultyLevels != 0 ? difficultyLevelZero.booleanValue() : false;
            if (hasTrip == 0) {
                hasDeletedFlag = 0;
            }
            if (hasDurationText == 0) {
                hasDuration = 0;
            }
            roadTypeZeroVisible = hasRoadTypes != 0 ? roadTypeZero.booleanValue() : false;
            roadTypeOneVisible = hasRoadTypes != 0 ? roadTypeOne.booleanValue() : false;
            difficultyLevelOneVisible = hasDifficultyLevels != 0 ? difficultyLevelOne.booleanValue() : false;
            if ((dirtyFlags & 0x9L) != 0) {
                if (showActionButton) {
                        dirtyFlags |= 0x8000000000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000000000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasDescription != 0) {
                        dirtyFlags_1 |= 0x2000L;
                }
                else {
                        dirtyFlags_1 |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (difficultyLevelTwoVisible) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (roadTypeTwoVisible) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (isCurrentUserCreator) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            // A visible level 0 selects 0x80000000000, which later enables the level one-or-two
            // test that decides the first space.
            if ((dirtyFlags & 0x9L) != 0) {
                if (difficultyLevelZeroVisible) {
                        dirtyFlags |= 0x8000000000L | 0x80000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000L | 0x40000000000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasDeletedFlag != 0) {
                        dirtyFlags_1 |= 0x80L;
                }
                else {
                        dirtyFlags_1 |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasDuration != 0) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            // Likewise, a visible road type 0 selects 0x200000000000, which enables the road type
            // one-or-two test for the third space.
            if ((dirtyFlags & 0x9L) != 0) {
                if (roadTypeZeroVisible) {
                        dirtyFlags |= 0x20000000000L | 0x200000000000L;
                }
                else {
                        dirtyFlags |= 0x10000000000L | 0x100000000000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (roadTypeOneVisible) {
                        dirtyFlags |= 0x20000000L | 0x20000000000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L | 0x10000000000000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (difficultyLevelOneVisible) {
                        dirtyFlags |= 0x200L | 0x20000L;
                }
                else {
                        dirtyFlags |= 0x100L | 0x10000L;
                }
            }
            // GONE rather than INVISIBLE, so hidden views take no room in the layout.
            actionButtonVisibility = showActionButton ? View.VISIBLE : View.GONE;
            descriptionVisibility = hasDescription != 0 ? View.VISIBLE : View.GONE;
            // the creator deletes the trip, other participants unsubscribe from it
            if (isCurrentUserCreator) {
                actionButtonText = actionButton.getResources().getString(R.string.do_delete);
            } else {
                actionButtonText = actionButton.getResources().getString(R.string.trip_unsubscribe);
            }
            footerVisibility = hasDuration != 0 ? View.VISIBLE : View.GONE;
            // Example: difficulty levels [true, false, true] show the first and third sections and
            // hide the second; road types drive the fourth to sixth sections by index in the same
            // way.
            if (difficultyLevelTwoVisible != null) {
                difficultyLevelTwoVisibility = difficultyLevelTwoVisible.booleanValue() ? View.VISIBLE : View.GONE;
            }
            if (roadTypeTwoVisible != null) {
                roadTypeTwoVisibility = roadTypeTwoVisible.booleanValue() ? View.VISIBLE : View.GONE;
            }
            if (difficultyLevelZeroVisible != null) {
                difficultyLevelZeroVisibility = difficultyLevelZeroVisible.booleanValue() ? View.VISIBLE : View.GONE;
            }
            if (roadTypeZeroVisible != null) {
                roadTypeZeroVisibility = roadTypeZeroVisible.booleanValue() ? View.VISIBLE : View.GONE;
            }
            if (roadTypeOneVisible != null) {
                roadTypeOneVisibility = roadTypeOneVisible.booleanValue() ? View.VISIBLE : View.GONE;
            }
            if (difficultyLevelOneVisible != null) {
                difficultyLevelOneVisibility = difficultyLevelOneVisible.booleanValue() ? View.VISIBLE : View.GONE;
            } else {
                difficultyLevelOneVisibility = 0;
            }
        } else {
            difficultyLevelTwoVisibility = 0;
            roadTypeZeroVisibility = 0;
            difficultyLevelOneVisible = null;
            roadTypeTwoVisibility = 0;
            speedProgressValue = 0;
            roadTypeOneVisibility = 0;
            footerVisibility = 0;
            hasDeletedFlag = 0;
            actionButtonVisibility = 0;
            descriptionVisibility = 0;
            roadTypeOneVisible = null;
            difficultyLevelOneVisibility = 0;
            actionButtonText = null;
            difficultyLevelZeroVisible = null;
            difficultyLevelZeroVisibility = 0;
            roadTypeZeroVisible = null;
        }
        // Runs only once the visibility bits show that a not-deleted result, or road type or
        // difficulty entries 1 and 2, are still needed for the space decisions.
        if ((dirtyFlags & 0x20280000000200L) == 0 && (dirtyFlags_1 & 0x80L) == 0) {
            notDeleted = null;
        } else {
            if ((dirtyFlags_1 & 0x80L) != 0) {
                // Reached only when the deleted flag is non-null, so the unboxing cannot meet
                // null; a trip marked deleted gives false.
                notDeleted = !(trip != null ? trip.getDeleted() : tripDeleted);
            }
            if ((dirtyFlags & 0x20200000000000L) != 0) {
                if (trip != null) {
                    roadTypes = trip.getRoad_types();
                }
                if ((dirtyFlags & 0x200000000000L) != 0) {
                    if (roadTypes != null) {
                        roadTypeOne = roadTypes.get(1);
                    }
                    if ((dirtyFlags & 0x200000000000L) != 0) {
                        if (roadTypeOne) {
                                dirtyFlags_1 |= 0x8L;
                        }
                        else {
                                dirtyFlags_1 |= 0x4L;
                        }
                    }
                }
                if ((dirtyFlags & 0x20000000000000L) != 0 && roadTypes != null) {
                    roadTypeTwo = roadTypes.get(2);
                }
            }
            // With level 0 visible and level 1 false, 0x40000000 is set here, so the fallback
            // below reads level 2 instead.
            if ((dirtyFlags & 0x80000000200L) != 0) {
                if (trip != null) {
                    difficultyLevels = trip.getDifficulty_levels();
                }
                if ((dirtyFlags & 0x200L) != 0 && difficultyLevels != null) {
                    difficultyLevelTwo = difficultyLevels.get(2);
                }
                if ((dirtyFlags & 0x80000000000L) != 0) {
                    if (difficultyLevels != null) {
                        difficultyLevelOne = difficultyLevels.get(1);
                    }
                    if ((dirtyFlags & 0x80000000000L) != 0) {
                        if (difficultyLevelOne) {
                                dirtyFlags |= 0x80000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000L;
                        }
                    }
                }
            }
        }
        // rotation of the speed indicator: (speed - 50) * 3 degrees
        int speedOffsetBelowFifty = (dirtyFlags & 0x1000000000L) != 0 ? (150 - speed.intValue() * 3) * -1 : 0;
        // Both branches compute 3 × (speed − 50): speed 80 gives 90 degrees, speed 20 gives (150 −
        // 60) × −1 = −90, and speed 50 gives 0.
        if ((dirtyFlags & 0x2000000000L) != 0) {
            speedAboveFiftyOffset = (speed.intValue() - 50) * 3;
        }
        int roadTypeOneTwoSpaceVisibility;
        Boolean isNotDeleted;
        if ((dirtyFlags & 0x9L) != 0) {
            // secondSpace shows only when levels 1 and 2 are both shown; fourthSpace uses road
            // types 1 and 2 the same way.
            if (difficultyLevelOneVisible != null) {
                hasLevelOneAndTwo = difficultyLevelOneVisible.booleanValue() ? difficultyLevelTwo.booleanValue() : false;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasLevelOneAndTwo) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if (roadTypeOneVisible != null) {
                hasRoadTypeOneAndTwo = roadTypeOneVisible.booleanValue() ? roadTypeTwo.booleanValue() : false;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (hasRoadTypeOneAndTwo) {
                        dirtyFlags |= 0x800000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000000L;
                }
            }
            // Not deleted requires a non-null deleted flag that is false; a null flag makes this
            // false.
            isNotDeleted = hasDeletedFlag != 0 ? notDeleted.booleanValue() : false;
            if ((dirtyFlags & 0x9L) != 0) {
                if (isNotDeleted) {
                        dirtyFlags |= 0x8000000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000000L;
                }
            }
            if (hasLevelOneAndTwo != null) {
                levelOneTwoSpaceVisibility = hasLevelOneAndTwo.booleanValue() ? View.VISIBLE : View.GONE;
            }
            if (hasRoadTypeOneAndTwo != null) {
                roadTypeOneTwoSpaceVisibility = hasRoadTypeOneAndTwo.booleanValue() ? View.VISIBLE : View.GONE;
            } else {
                roadTypeOneTwoSpaceVisibility = 0;
            }
        } else {
            levelOneTwoSpaceVisibility = 0;
            roadTypeOneTwoSpaceVisibility = 0;
            isNotDeleted = null;
        }
        // The offset is built only for a non-null speed; a null speed takes rotation 0 at the next
        // step.
        Integer speedOffset = (dirtyFlags & 0x100000000000000L) != 0 ? Integer.valueOf(speedAtLeastFifty != 0 ? speedAboveFiftyOffset.intValue() : speedOffsetBelowFifty) : null;
        if ((dirtyFlags & 0x9L) != 0) {
            speedRotation = speedIsNull != 0 ? 0 : speedOffset.intValue();
        }
        if ((dirtyFlags_1 & 0x4L) != 0 && roadTypes != null) {
            roadTypeTwo = roadTypes.get(2);
        }
        // isRegistered is asked only when the trip is present and not deleted; otherwise the value
        // is 0, which hides the register button.
        int notRegistered = (dirtyFlags & 0x8000000000000L) != 0 ? ((trip != null ? !trip.isRegistered() : !isRegistered) ? 1 : 0) : 0;
        // Level 2 serves as the fallback for the first space when level 1 is hidden; otherwise the
        // value already read is reused.
        Boolean difficultyLevelTwoFallback = (dirtyFlags & 0x40000000L) != 0 && difficultyLevels != null ? difficultyLevels.get(2) : difficultyLevelTwo;
        if ((dirtyFlags & 0x80000000000L) != 0 && difficultyLevelOne != null) {
            // Example: levels [true, false, true] give levelOneOrTwo true, so firstSpace is shown.
            levelOneOrTwo = difficultyLevelOne.booleanValue() ? true : difficultyLevelTwoFallback.booleanValue();
        }
        if ((dirtyFlags & 0x9L) != 0) {
            if (isNotDeleted != null) {
                if (!isNotDeleted) {
                    notRegistered = 0;
                }
            } else {
                notRegistered = 0;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (notRegistered != 0) {
                        dirtyFlags |= 0x80000000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000000L;
                }
            }
        } else {
            notRegistered = 0;
        }
        // True when road type 1 is shown, or else when road type 2 is, but only once road type 0
        // is known to be shown (bit 0x200000000000); the check further down forces false when type
        // 0 is hidden.
        boolean roadTypeSpaceVisible = (dirtyFlags & 0x200000000000L) != 0 && roadTypeOne != null ? roadTypeOne.booleanValue() ? true : roadTypeTwo.booleanValue() : false;
        int difficultySpaceVisibility;
        int roadTypeSpaceVisibility;
        if ((dirtyFlags & 0x9L) != 0) {
            boolean difficultySpaceVisible;
            // firstSpace shows only when level 0 is shown and level 1 or level 2 is shown; levels
            // [true, false, false] hide it.
            if (difficultyLevelZeroVisible != null) {
                difficultySpaceVisible = difficultyLevelZeroVisible.booleanValue() ? levelOneOrTwo : false;
            } else {
                difficultySpaceVisible = false;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (difficultySpaceVisible) {
                        dirtyFlags |= 0x2000000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000000L;
                }
            }
            if (roadTypeZeroVisible != null) {
                if (!roadTypeZeroVisible) {
                    roadTypeSpaceVisible = false;
                }
            } else {
                roadTypeSpaceVisible = false;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (roadTypeSpaceVisible) {
                        dirtyFlags_1 |= 0x8000L;
                }
                else {
                        dirtyFlags_1 |= 0x4000L;
                }
            }
            difficultySpaceVisibility = difficultySpaceVisible ? View.VISIBLE : View.GONE;
            roadTypeSpaceVisibility = roadTypeSpaceVisible ? View.VISIBLE : View.GONE;
        } else {
            roadTypeSpaceVisibility = 0;
            difficultySpaceVisibility = 0;
        }
        boolean canRegister;
        // canRegister is asked only after the whole chain has held: trip present, not deleted and
        // not registered.
        if ((dirtyFlags & 0x80000000000000L) != 0 && trip != null) {
            canRegister = trip.canRegister();
        } else {
            canRegister = false;
        }
        int registerButtonVisibility;
        if ((dirtyFlags & 0x9L) != 0) {
            if (notRegistered == 0) {
                canRegister = false;
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (canRegister) {
                        dirtyFlags_1 |= 0x800L;
                }
                else {
                        dirtyFlags_1 |= 0x400L;
                }
            }
            // Example: a trip with deleted false, isRegistered false and canRegister true shows
            // the register button. Changing any one of these hides it, as does a null trip.
            registerButtonVisibility = canRegister ? View.VISIBLE : View.GONE;
        } else {
            registerButtonVisibility = 0;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // All trip-derived writes happen together under 0x9, and the nested binding receives
            // the same trip, null included.
            TextViewBindingAdapter.setText(this.description, tripDescription);
            this.description.setVisibility(descriptionVisibility);
            TextViewBindingAdapter.setText(this.duration, tripDurationFormatted);
            this.deletedScreen.setTrip(trip);
            this.speedProgress.setProgress(speedProgressValue);
            TextViewBindingAdapter.setText(this.mealType, mealTypeText);
            this.firstSectionLayout.setVisibility(difficultyLevelZeroVisibility);
            this.firstSpace.setVisibility(difficultySpaceVisibility);
            this.secondSectionLayout.setVisibility(difficultyLevelOneVisibility);
            this.secondSpace.setVisibility(levelOneTwoSpaceVisibility);
            this.thirdSectionLayout.setVisibility(difficultyLevelTwoVisibility);
            this.fourthSectionLayout.setVisibility(roadTypeZeroVisibility);
            this.thirdSpace.setVisibility(roadTypeSpaceVisibility);
            this.fifthSectionLayout.setVisibility(roadTypeOneVisibility);
            this.fourthSpace.setVisibility(roadTypeOneTwoSpaceVisibility);
            this.sixthSectionLayout.setVisibility(roadTypeTwoVisibility);
            TextViewBindingAdapter.setText(this.actionButton, actionButtonText);
            this.actionButton.setVisibility(actionButtonVisibility);
            this.registerButton.setVisibility(registerButtonVisibility);
            this.footerLayout.setVisibility(footerVisibility);
            TextViewBindingAdapter.setText(this.name, tripNameUpperCase);
            TextViewBindingAdapter.setText(this.participantsCount, participantsCountText);
            TextViewBindingAdapter.setText(this.startAddress, tripStartAddressFormatted);
            TextViewBindingAdapter.setText(this.startTime, tripStartTimeFormatted);
            // setRotation exists from API level 11, so older devices keep the indicator unrotated.
            if(getBuildSdkInt() >= 11) {
                this.speedIndicator.setRotation(speedRotation);
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The action button always calls the delete handler, whether its text reads delete or
            // unsubscribe.
            this.actionButton.setOnClickListener(deleteClickListener);
            this.registerButton.setOnClickListener(registerClickListener);
        }
        // Runs the nested binding's pending work now, after setTrip above, so it updates in the
        // same pass as this screen.
        this.deletedScreen.executePendingBindings();
    }

    public static ActivityTripBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view that was not inflated from this layout, detected by its root tag, with a
        // RuntimeException that names the tag it found.
        if (!"layout/activity_trip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTripBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    public static class RegisterClickListener implements android.view.View.OnClickListener{
        private TripDetailViewModel value;
        public RegisterClickListener setValue(TripDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShareTripClick(arg0);
        }
    }
    /**
     * Forwards action button clicks to onDeleteTripClick; as with the register wrapper, a null
     * model yields a null listener.
     */
    public static class DeleteClickListener implements android.view.View.OnClickListener{
        private TripDetailViewModel value;
        public DeleteClickListener setValue(TripDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDeleteTripClick(arg0);
        }
    }
    // dirty flags; the second field holds the bits that do not fit into the first
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Also all ones at first; invalidateAll zeroes it, and executeBindings sets its bits only in
     * its local copy.
     */
    private  long mDirtyFlags_1 = 0xffffffffffffffffL;
}
