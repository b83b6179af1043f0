/*
 * Binds a trip-editor layout to a Trip and a TripConditionsViewModel. It finds the 21 views once,
 * keeps the two bound objects, and copies their state into the views whenever a rebind runs.
 * Setters and change callbacks only record dirty bits and request a rebind: 0x1 for the handler,
 * 0x2 for the trip and 0x4 for a full refresh. executeBindings later reads and clears those bits
 * and updates only the view groups they cover. Click listeners forward button taps to the handler,
 * and the speed seek bar writes its progress back into the trip.
 */
package com.velvalia.angel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import com.velvalia.angel.R;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.views.viewmodels.TripConditionsViewModel;

import java.util.ArrayList;

public class FragmentTripEditorDetailsBinding extends ViewDataBinding {
    /**
     * Passed as null to mapBindings, so no included layouts are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views located by id rather than by binding
     * tag; the static block fills it with the toolbar at slot 19 and the meal radio group at slot
     * 20.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Toolbar actionBar;
    public final Button primaryButton;
    public final Button secondaryButton;
    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.ImageButton roadCurveButton;
    private final android.widget.TextView roadCurveLabel;
    private final android.widget.ImageButton roadHellButton;
    private final android.widget.TextView roadHellLabel;
    private final android.widget.ImageButton beginnerButton;
    private final android.widget.TextView beginnerLabel;
    private final android.widget.ImageButton intermediateButton;
    private final android.widget.TextView intermediateLabel;
    private final android.widget.ImageButton advancedButton;
    private final android.widget.TextView advancedLabel;
    private final android.widget.ImageButton roadLineButton;
    private final android.widget.TextView roadLineLabel;
    /**
     * Public, unlike the image buttons and labels above, so outside code can reach the seek bar,
     * the radio buttons and the group directly.
     */
    public final android.widget.SeekBar speedSeekBar;
    public final android.widget.RadioButton noneMealRadio;
    public final android.widget.RadioButton picnicRadio;
    public final android.widget.RadioButton restaurantRadio;
    public final android.widget.RadioGroup mealTypeGroup;
    // variables
    private com.velvalia.angel.views.viewmodels.TripConditionsViewModel mHandler;
    /**
     * Trip that the views display and that the seek bar writes speed into; it is observed as local
     * field 1, so its notifications set bit 0x2.
     */
    private com.velvalia.angel.model.Trip mTripDetails;
    // listeners
    private com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding.RoadCurveClickListener mRoadCurveListener;
    private com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding.AdvancedLevelClickListener mAdvancedListener;
    private com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding.RoadLineClickListener mRoadLineListener;
    private com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding.PrimaryButtonClickListener mPrimaryListener;
    private com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding.SecondaryButtonClickListener mSecondaryListener;
    private com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding.RoadHellClickListener mRoadHellListener;
    private com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding.BeginnerLevelClickListener mBeginnerListener;
    private com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding.IntermediateLevelClickListener mIntermediateListener;
    /**
     * Writes user changes on the seek bar back into the trip by calling setSpeed with the new
     * progress, and does nothing while no trip is bound. It is attached to the seek bar only
     * during a full-refresh pass (bit 0x4).
     */
    private android.databinding.InverseBindingListener speedSeekBarandroidProgressAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of tripDetails.speed: tripDetails.setSpeed(speedSeekBar.getProgress())
            int progress = speedSeekBar.getProgress();
            // localize variables for thread safety
            com.velvalia.angel.model.Trip tripDetails = mTripDetails;
            // tripDetails != null
            boolean tripDetailsJavaLangObjectNull = false;

            tripDetailsJavaLangObjectNull = (tripDetails) != (null);
            if (tripDetailsJavaLangObjectNull) {
                tripDetails.setSpeed(progress);
            }
        }
    };
    // state
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.action_bar, 19);
        sViewsWithIds.put(R.id.trip_meal_type, 20);
    }

    public FragmentTripEditorDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 gives the base class two observer slots, which updateRegistration uses as local
        // field 0 (handler) and 1 (trip).
        super(bindingComponent, root, 2);
        // Walks the view tree under root and fills a 21-slot array of views, placing the two views
        // listed in sViewsWithIds at slots 19 and 20.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.actionBar = (Toolbar) bindings[19];
        this.primaryButton = (Button) bindings[17];
        // Clearing each bound view's tag removes the marker used to find it during mapping;
        // actionBar and mealTypeGroup are found by id instead and keep their tags.
        this.primaryButton.setTag(null);
        this.secondaryButton = (Button) bindings[18];
        this.secondaryButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.roadCurveButton = (android.widget.ImageButton) bindings[10];
        this.roadCurveButton.setTag(null);
        this.roadCurveLabel = (android.widget.TextView) bindings[11];
        this.roadCurveLabel.setTag(null);
        this.roadHellButton = (android.widget.ImageButton) bindings[12];
        this.roadHellButton.setTag(null);
        this.roadHellLabel = (android.widget.TextView) bindings[13];
        this.roadHellLabel.setTag(null);
        this.beginnerButton = (android.widget.ImageButton) bindings[2];
        this.beginnerButton.setTag(null);
        this.beginnerLabel = (android.widget.TextView) bindings[3];
        this.beginnerLabel.setTag(null);
        this.intermediateButton = (android.widget.ImageButton) bindings[4];
        this.intermediateButton.setTag(null);
        this.intermediateLabel = (android.widget.TextView) bindings[5];
        this.intermediateLabel.setTag(null);
        this.advancedButton = (android.widget.ImageButton) bindings[6];
        this.advancedButton.setTag(null);
        this.advancedLabel = (android.widget.TextView) bindings[7];
        this.advancedLabel.setTag(null);
        this.roadLineButton = (android.widget.ImageButton) bindings[8];
        this.roadLineButton.setTag(null);
        this.roadLineLabel = (android.widget.TextView) bindings[9];
        this.roadLineLabel.setTag(null);
        this.speedSeekBar = (android.widget.SeekBar) bindings[1];
        this.speedSeekBar.setTag(null);
        this.noneMealRadio = (android.widget.RadioButton) bindings[14];
        this.noneMealRadio.setTag(null);
        this.picnicRadio = (android.widget.RadioButton) bindings[15];
        this.picnicRadio.setTag(null);
        this.restaurantRadio = (android.widget.RadioButton) bindings[16];
        this.restaurantRadio.setTag(null);
        this.mealTypeGroup = (android.widget.RadioGroup) bindings[20];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind; until it runs, the views keep the values the layout gave
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setTripDetails((com.velvalia.angel.model.Trip) variable);
        }
        else if (6 == variableId) {
            setHandler((com.velvalia.angel.views.viewmodels.TripConditionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration first moves observer slot 0 from the old handler to the new one, then the
     * field is stored, bit 0x1 set and a rebind requested. A null handler makes the next bind set
     * all eight click listeners to null.
     */
    public void setHandler(com.velvalia.angel.views.viewmodels.TripConditionsViewModel Handler) {
        updateRegistration(0, Handler);
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Same steps as setHandler, using slot 1 and bit 0x2. The next bind redraws toggles, speed and
     * meal radios but leaves listeners and radio texts alone. A null trip resets every toggle to a
     * null background and color 0, the seek bar to 0, and every radio to unchecked.
     */
    public void setTripDetails(com.velvalia.angel.model.Trip tripDetails) {
        updateRegistration(1, tripDetails);
        this.mTripDetails = tripDetails;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public com.velvalia.angel.model.Trip getTripDetails() {
        return mTripDetails;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHandler((com.velvalia.angel.views.viewmodels.TripConditionsViewModel) object, fieldId);
            case 1 :
                return onChangeTripDetails((com.velvalia.angel.model.Trip) object, fieldId);
        }
        return false;
    }
    /**
     * Only a notification with field id 0 marks the handler dirty; any other field id returns
     * false and causes no rebind.
     */
    private boolean onChangeHandler(com.velvalia.angel.views.viewmodels.TripConditionsViewModel Handler, int fieldId) {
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
     * Works like onChangeHandler with bit 0x2. For example, a trip notification with field id 0
     * sets 0x2 and the next pass redraws the trip views, while a notification for any other field
     * id is ignored here.
     */
    private boolean onChangeTripDetails(com.velvalia.angel.model.Trip TripDetails, int fieldId) {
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

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a setter that runs while the views
        // are being updated sets fresh bits in mDirtyFlags and gets its own pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both bound objects are read once into locals, so a setter running mid-pass cannot give
        // one pass two different handlers or trips.
        TripConditionsViewModel viewmodel = mHandler;
        Boolean roadTypesGet0 = null;
        int roadCurveColor = 0;
        String picnicText = null;
        int roadHellColor = 0;
        Boolean roadTypesGet1 = null;
        Drawable roadLineDrawable = null;
        int roadLineColor = 0;
        Trip tripDetails = mTripDetails;
        Drawable roadHellDrawable = null;
        boolean picnicChecked = false;
        String noneText = null;
        Boolean difficultyLevelsGet2 = null;
        String restaurantText = null;
        Boolean difficultyLevelsGet1 = null;
        Boolean roadTypesGet2 = null;
        IntermediateLevelClickListener intermediateClickListener;
        BeginnerLevelClickListener beginnerClickListener;
        RoadHellClickListener roadHellClickListener;
        SecondaryButtonClickListener secondaryClickListener;
        PrimaryButtonClickListener primaryClickListener;
        RoadLineClickListener roadLineClickListener;
        AdvancedLevelClickListener advancedClickListener;
        RoadCurveClickListener roadCurveClickListener;

        // Listeners are refreshed when the handler changed (0x1) or on a full refresh (0x4). Each
        // cached listener is created once, then its setHandler swaps in the handler and returns
        // the listener. With a null handler all eight stay null, which removes click handling from
        // the buttons.
        if ((dirtyFlags & 0x5L) != 0 && viewmodel != null) {
            // read viewmodel.onMediumToggle(view)
            intermediateClickListener = (((mIntermediateListener == null) ? (mIntermediateListener = new IntermediateLevelClickListener()) : mIntermediateListener).setHandler(viewmodel));
            // read viewmodel.onEasyToggle(view)
            beginnerClickListener = (((mBeginnerListener == null) ? (mBeginnerListener = new BeginnerLevelClickListener()) : mBeginnerListener).setHandler(viewmodel));
            // read viewmodel.onHighwayToggle(view)
            roadHellClickListener = (((mRoadHellListener == null) ? (mRoadHellListener = new RoadHellClickListener()) : mRoadHellListener).setHandler(viewmodel));
            // read viewmodel.onConfirmClick(view)
            secondaryClickListener = (((mSecondaryListener == null) ? (mSecondaryListener = new SecondaryButtonClickListener()) : mSecondaryListener).setHandler(viewmodel));
            // read viewmodel.onSaveClick(view)
            primaryClickListener = (((mPrimaryListener == null) ? (mPrimaryListener = new PrimaryButtonClickListener()) : mPrimaryListener).setHandler(viewmodel));
            // read viewmodel.onCityRoadToggle(view)
            roadLineClickListener = (((mRoadLineListener == null) ? (mRoadLineListener = new RoadLineClickListener()) : mRoadLineListener).setHandler(viewmodel));
            // read viewmodel.onHardToggle(view)
            advancedClickListener = (((mAdvancedListener == null) ? (mAdvancedListener = new AdvancedLevelClickListener()) : mAdvancedListener).setHandler(viewmodel));
            // read viewmodel.onCountryRoadToggle(view)
            roadCurveClickListener = (((mRoadCurveListener == null) ? (mRoadCurveListener = new RoadCurveClickListener()) : mRoadCurveListener).setHandler(viewmodel));
        } else {
            intermediateClickListener = null;
            beginnerClickListener = null;
            roadHellClickListener = null;
            secondaryClickListener = null;
            primaryClickListener = null;
            roadLineClickListener = null;
            advancedClickListener = null;
            roadCurveClickListener = null;
        }
        // Radio texts come from the MealType constants' toString and never depend on the trip, so
        // they are set only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {
            picnicText = Trip.MealType.PICNIC.toString();
            noneText = Trip.MealType.NONE.toString();
            restaurantText = Trip.MealType.RESTAURANT.toString();
        }
        Drawable intermediateDrawable;
        Drawable roadCurveDrawable;
        boolean noneChecked;
        Drawable advancedDrawable;
        boolean restaurantChecked;
        int intermediateColor;
        int beginnerColor;
        Integer tripDetailsSpeed;
        Drawable beginnerDrawable;
        int advancedColor;
        // Trip-driven values are computed when the trip changed (0x2) or on a full refresh. For
        // example, after only setTripDetails the flags are 0x2, which passes the 0x6 mask but
        // fails 0x5 and 0x4, so listeners and radio texts stay as they were.
        if ((dirtyFlags & 0x6L) != 0) {
            ArrayList<Boolean> tripDetailsRoad_types;
            ArrayList<Boolean> tripDetailsDifficulty_levels;
            Trip.MealType tripDetailsMeal_typeEnum;
            if (tripDetails != null) {
                // read tripDetails.meal_type.enum
                tripDetailsMeal_typeEnum = tripDetails.getMeal_typeEnum();
                // read tripDetails.road_types
                tripDetailsRoad_types = tripDetails.getRoad_types();
                // read tripDetails.difficulty_levels
                tripDetailsDifficulty_levels = tripDetails.getDifficulty_levels();
                // read tripDetails.speed
                tripDetailsSpeed = tripDetails.getSpeed();
            } else {
                tripDetailsMeal_typeEnum = null;
                tripDetailsDifficulty_levels = null;
                tripDetailsRoad_types = null;
                tripDetailsSpeed = null;
            }
            // A null meal type, or no trip at all, matches none of the three constants, so all
            // radios end up unchecked.
            restaurantChecked = (tripDetailsMeal_typeEnum) == (Trip.MealType.RESTAURANT);
            picnicChecked = (tripDetailsMeal_typeEnum) == (Trip.MealType.PICNIC);
            noneChecked = (tripDetailsMeal_typeEnum) == (Trip.MealType.NONE);
            // road_types needs at least three entries, or get throws IndexOutOfBoundsException; an
            // individual entry may be null.
            if (tripDetailsRoad_types != null) {
                // read tripDetails.road_types.get(0)
                roadTypesGet0 = tripDetailsRoad_types.get(0);
                // read tripDetails.road_types.get(1)
                roadTypesGet1 = tripDetailsRoad_types.get(1);
                // read tripDetails.road_types.get(2)
                roadTypesGet2 = tripDetailsRoad_types.get(2);
            }
            // dirty flags of the conditional expressions
            if ((dirtyFlags & 0x6L) != 0) {
                // The Booleans are unboxed with null read as false, so no trip or a missing entry
                // leaves the views blank. The 0x200 to 0x4000000 bits below go only into the local
                // dirtyFlags copy. mDirtyFlags was already cleared above, so these bits never
                // reach it.
                if (safeUnbox(roadTypesGet0)) {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (safeUnbox(roadTypesGet1)) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x2000000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (safeUnbox(roadTypesGet2)) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x8000L;
                }
            }
            Boolean difficultyLevelsGet0;
            // difficulty_levels has the same three-entry rule as road_types; reading index 2
            // before index 1 changes nothing.
            if (tripDetailsDifficulty_levels != null) {
                // read tripDetails.difficulty_levels.get(0)
                difficultyLevelsGet0 = tripDetailsDifficulty_levels.get(0);
                // read tripDetails.difficulty_levels.get(2)
                difficultyLevelsGet2 = tripDetailsDifficulty_levels.get(2);
                // read tripDetails.difficulty_levels.get(1)
                difficultyLevelsGet1 = tripDetailsDifficulty_levels.get(1);
            } else {
                difficultyLevelsGet0 = null;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (safeUnbox(difficultyLevelsGet0)) {
                    dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x800000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (safeUnbox(difficultyLevelsGet2)) {
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (safeUnbox(difficultyLevelsGet1)) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80000L;
                }
            }
            // road_types 0 drives the road-line pair, 1 the curve pair and 2 the hell pair;
            // difficulty_levels 0, 1 and 2 drive beginner, intermediate and advanced. True picks
            // the active drawable and black text, false the plain drawable and blackTransparent2.
            // For example, [true, false, null] gives road_line_active with black, road_curve with
            // blackTransparent2, and a null background with color 0 for the hell pair.
            if (roadTypesGet0 != null) {
                // read tripDetails.road_types.get(0) ? @drawable/road_line_active : @drawable/road_line
                roadLineDrawable = ((roadTypesGet0.booleanValue()) ? (DynamicUtil.getDrawableFromResource(roadLineButton, R.drawable.road_line_active)) : (DynamicUtil.getDrawableFromResource(roadLineButton, R.drawable.road_line)));
                // read tripDetails.road_types.get(0) ? @color/black : @color/blackTransparent2
                roadLineColor = ((roadTypesGet0.booleanValue()) ? (DynamicUtil.getColorFromResource(roadLineLabel, R.color.black)) : (DynamicUtil.getColorFromResource(roadLineLabel, R.color.blackTransparent2)));
            }
            if (roadTypesGet1 != null) {
                // read tripDetails.road_types.get(1) ? @color/black : @color/blackTransparent2
                roadCurveColor = ((roadTypesGet1.booleanValue()) ? (DynamicUtil.getColorFromResource(roadCurveLabel, R.color.black)) : (DynamicUtil.getColorFromResource(roadCurveLabel, R.color.blackTransparent2)));
                // read tripDetails.road_types.get(1) ? @drawable/road_curve_active : @drawable/road_curve
                roadCurveDrawable = ((roadTypesGet1.booleanValue()) ? (DynamicUtil.getDrawableFromResource(roadCurveButton, R.drawable.road_curve_active)) : (DynamicUtil.getDrawableFromResource(roadCurveButton, R.drawable.road_curve)));
            } else {
                roadCurveDrawable = null;
            }
            if (roadTypesGet2 != null) {
                // read tripDetails.road_types.get(2) ? @color/black : @color/blackTransparent2
                roadHellColor = ((roadTypesGet2.booleanValue()) ? (DynamicUtil.getColorFromResource(roadHellLabel, R.color.black)) : (DynamicUtil.getColorFromResource(roadHellLabel, R.color.blackTransparent2)));
                // read tripDetails.road_types.get(2) ? @drawable/road_hell_active : @drawable/road_hell
                roadHellDrawable = ((roadTypesGet2.booleanValue()) ? (DynamicUtil.getDrawableFromResource(roadHellButton, R.drawable.road_hell_active)) : (DynamicUtil.getDrawableFromResource(roadHellButton, R.drawable.road_hell)));
            }
            if (difficultyLevelsGet0 != null) {
                // read tripDetails.difficulty_levels.get(0) ? @drawable/lvl_beginner_active : @drawable/lvl_beginner
                beginnerDrawable = ((difficultyLevelsGet0.booleanValue()) ? (DynamicUtil.getDrawableFromResource(beginnerButton, R.drawable.lvl_beginner_active)) : (DynamicUtil.getDrawableFromResource(beginnerButton, R.drawable.lvl_beginner)));
                // read tripDetails.difficulty_levels.get(0) ? @color/black : @color/blackTransparent2
                beginnerColor = ((difficultyLevelsGet0.booleanValue()) ? (DynamicUtil.getColorFromResource(beginnerLabel, R.color.black)) : (DynamicUtil.getColorFromResource(beginnerLabel, R.color.blackTransparent2)));
            } else {
                beginnerColor = 0;
                beginnerDrawable = null;
            }
            if (difficultyLevelsGet2 != null) {
                // read tripDetails.difficulty_levels.get(2) ? @drawable/lvl_advanced_active : @drawable/lvl_advanced
                advancedDrawable = ((difficultyLevelsGet2.booleanValue()) ? (DynamicUtil.getDrawableFromResource(advancedButton, R.drawable.lvl_advanced_active)) : (DynamicUtil.getDrawableFromResource(advancedButton, R.drawable.lvl_advanced)));
                // read tripDetails.difficulty_levels.get(2) ? @color/black : @color/blackTransparent2
                advancedColor = ((difficultyLevelsGet2.booleanValue()) ? (DynamicUtil.getColorFromResource(advancedLabel, R.color.black)) : (DynamicUtil.getColorFromResource(advancedLabel, R.color.blackTransparent2)));
            } else {
                advancedColor = 0;
                advancedDrawable = null;
            }
            if (difficultyLevelsGet1 != null) {
                // read tripDetails.difficulty_levels.get(1) ? @drawable/lvl_intermediate_active : @drawable/lvl_intermediate
                intermediateDrawable = ((difficultyLevelsGet1.booleanValue()) ? (DynamicUtil.getDrawableFromResource(intermediateButton, R.drawable.lvl_intermediate_active)) : (DynamicUtil.getDrawableFromResource(intermediateButton, R.drawable.lvl_intermediate)));
                // read tripDetails.difficulty_levels.get(1) ? @color/black : @color/blackTransparent2
                intermediateColor = ((difficultyLevelsGet1.booleanValue()) ? (DynamicUtil.getColorFromResource(intermediateLabel, R.color.black)) : (DynamicUtil.getColorFromResource(intermediateLabel, R.color.blackTransparent2)));
            } else {
                intermediateDrawable = null;
                intermediateColor = 0;
            }
        } else {
            // These defaults only fill the locals: the 0x6 block below that would apply them is
            // skipped, because no trip or full-refresh bit is set.
            roadCurveDrawable = null;
            noneChecked = false;
            beginnerDrawable = null;
            tripDetailsSpeed = null;
            beginnerColor = 0;
            intermediateColor = 0;
            advancedColor = 0;
            roadLineColor = 0;
            roadHellDrawable = null;
            roadLineDrawable = null;
            roadHellColor = 0;
            roadCurveColor = 0;
            restaurantChecked = false;
            advancedDrawable = null;
            intermediateDrawable = null;
        }

        // Uses the same mask as the listener computation above, so a null listener here clears
        // that button's click handling.
        if ((dirtyFlags & 0x5L) != 0) {
            this.primaryButton.setOnClickListener(primaryClickListener);
            this.secondaryButton.setOnClickListener(secondaryClickListener);
            this.roadCurveButton.setOnClickListener(roadCurveClickListener);
            this.roadHellButton.setOnClickListener(roadHellClickListener);
            this.beginnerButton.setOnClickListener(beginnerClickListener);
            this.intermediateButton.setOnClickListener(intermediateClickListener);
            this.advancedButton.setOnClickListener(advancedClickListener);
            this.roadLineButton.setOnClickListener(roadLineClickListener);
        }
        // Pushes every trip-driven value at once; safeUnbox turns a null speed into 0, so the seek
        // bar moves to 0 when no trip is bound.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setBackground(this.roadCurveButton, roadCurveDrawable);
            this.roadCurveLabel.setTextColor(roadCurveColor);
            ViewBindingAdapter.setBackground(this.roadHellButton, roadHellDrawable);
            this.roadHellLabel.setTextColor(roadHellColor);
            ViewBindingAdapter.setBackground(this.beginnerButton, beginnerDrawable);
            this.beginnerLabel.setTextColor(beginnerColor);
            ViewBindingAdapter.setBackground(this.intermediateButton, intermediateDrawable);
            this.intermediateLabel.setTextColor(intermediateColor);
            ViewBindingAdapter.setBackground(this.advancedButton, advancedDrawable);
            this.advancedLabel.setTextColor(advancedColor);
            ViewBindingAdapter.setBackground(this.roadLineButton, roadLineDrawable);
            this.roadLineLabel.setTextColor(roadLineColor);
            SeekBarBindingAdapter.setProgress(this.speedSeekBar, safeUnbox(tripDetailsSpeed));
            CompoundButtonBindingAdapter.setChecked(this.noneMealRadio, noneChecked);
            CompoundButtonBindingAdapter.setChecked(this.picnicRadio, picnicChecked);
            CompoundButtonBindingAdapter.setChecked(this.restaurantRadio, restaurantChecked);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only the inverse listener is attached and the three other seek bar callbacks are
            // null; this runs only on a full refresh, and the listener object itself never
            // changes.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.speedSeekBar, ((SeekBarBindingAdapter.OnStartTrackingTouch)null), ((SeekBarBindingAdapter.OnStopTrackingTouch)null), ((SeekBarBindingAdapter.OnProgressChanged)null), speedSeekBarandroidProgressAttrChanged);
            TextViewBindingAdapter.setText(this.noneMealRadio, noneText);
            TextViewBindingAdapter.setText(this.picnicRadio, picnicText);
            TextViewBindingAdapter.setText(this.restaurantRadio, restaurantText);
        }
    }

    /**
     * Accepts only a root view whose tag names this layout. Any other tag, including null, throws
     * RuntimeException with the tag in the message. On success the constructor maps the views and
     * schedules the first bind.
     */
    public static FragmentTripEditorDetailsBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_trip_editor_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTripEditorDetailsBinding(bindingComponent, view);
    }

    /**
     * Click listener for the road-curve button, held in mRoadCurveListener and reused across
     * binds; a tap calls onCountryRoadToggle.
     */
    public static class RoadCurveClickListener implements View.OnClickListener {
        private TripConditionsViewModel value;

        /**
         * Returns this, or null when given a null handler, so executeBindings can pass the result
         * straight to setOnClickListener and clear the listener.
         */
        public RoadCurveClickListener setHandler(TripConditionsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onCountryRoadToggle(view);
        }
    }

    /**
     * Click listener for the advanced-level button; a tap calls onHardToggle, and setHandler
     * follows the same null rule as RoadCurveClickListener.
     */
    public static class AdvancedLevelClickListener implements View.OnClickListener {
        private TripConditionsViewModel value;

        public AdvancedLevelClickListener setHandler(TripConditionsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onHardToggle(view);
        }
    }

    /**
     * Click listener for the road-line button; a tap calls onCityRoadToggle, with the same null
     * rule in setHandler.
     */
    public static class RoadLineClickListener implements View.OnClickListener {
        private TripConditionsViewModel value;

        public RoadLineClickListener setHandler(TripConditionsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onCityRoadToggle(view);
        }
    }

    /**
     * Click listener for the primary button; a tap calls onSaveClick, with the same null rule in
     * setHandler.
     */
    public static class PrimaryButtonClickListener implements View.OnClickListener {
        private TripConditionsViewModel value;

        public PrimaryButtonClickListener setHandler(TripConditionsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onSaveClick(view);
        }
    }

    /**
     * Click listener for the secondary button; a tap calls onConfirmClick, with the same null rule
     * in setHandler.
     */
    public static class SecondaryButtonClickListener implements View.OnClickListener {
        private TripConditionsViewModel value;

        public SecondaryButtonClickListener setHandler(TripConditionsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onConfirmClick(view);
        }
    }

    /**
     * Click listener for the road-hell button; a tap calls onHighwayToggle, with the same null
     * rule in setHandler.
     */
    public static class RoadHellClickListener implements View.OnClickListener {
        private TripConditionsViewModel value;

        public RoadHellClickListener setHandler(TripConditionsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onHighwayToggle(view);
        }
    }

    /**
     * Click listener for the beginner-level button; a tap calls onEasyToggle, with the same null
     * rule in setHandler.
     */
    public static class BeginnerLevelClickListener implements View.OnClickListener {
        private TripConditionsViewModel value;

        public BeginnerLevelClickListener setHandler(TripConditionsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onEasyToggle(view);
        }
    }

    /**
     * Click listener for the intermediate-level button; a tap calls onMediumToggle, with the same
     * null rule in setHandler.
     */
    public static class IntermediateLevelClickListener implements View.OnClickListener {
        private TripConditionsViewModel value;

        public IntermediateLevelClickListener setHandler(TripConditionsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.onMediumToggle(view);
        }
    }
}
