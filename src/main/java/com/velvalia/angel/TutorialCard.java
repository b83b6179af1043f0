package com.velvalia.angel;

import android.widget.ImageView;
import android.widget.TextView;

import com.velvalia.angel.core.util.AnalyticsManager;
import com.mindorks.placeholderview.SwipePlaceHolderView;

@com.mindorks.placeholderview.a.b_2(a = R.layout.tuto_value_card)
public class TutorialCard {

    /**
     * The text and image are kept until onResolved() puts them on the views.
     */
    private String title;
    private String content;
    private int imageResId;
    private SwipePlaceHolderView placeHolderView;
    /**
     * Used only to tag the analytics event when the card swipes in.
     */
    private int slideIndex;

    @com.mindorks.placeholderview.a.g(a = R.id.tuto_card_img)
    private ImageView cardImage;
    @com.mindorks.placeholderview.a.g(a = R.id.tuto_card_title)
    private TextView cardTitle;
    @com.mindorks.placeholderview.a.g(a = R.id.tuto_card_content)
    private TextView cardContent;

    public TutorialCard(String title, String content, int imageResId, SwipePlaceHolderView placeHolderView, int slideIndex) {
        this.title = title;
        this.content = content;
        this.imageResId = imageResId;
        this.placeHolderView = placeHolderView;
        this.slideIndex = slideIndex;
    }

    @com.mindorks.placeholderview.a.a_2(a = R.id.arrow_forward)
    private void arrowforward() {
        placeHolderView.a(this, true);
    }

    @com.mindorks.placeholderview.a.a_2(a = R.id.arrow_backward)
    private void arrowBackward() {
        placeHolderView.a();
    }

    @com.mindorks.placeholderview.a.f_2
    private void onResolved() {
        // The card views are only used here, not in the constructor.
        cardImage.setImageResource(imageResId);
        cardTitle.setText(title);
        cardContent.setText(content);
    }

    @com.mindorks.placeholderview.a.a.c_2
    private void onSwipeInState() {

    }

    @com.mindorks.placeholderview.a.a.b_2
    private void onSwipeIn() {
        placeHolderView.a(this);

        // Logged each time this card swipes in, so a revisited slide is counted again.
        AnalyticsManager.getInstance().logEventWithSerializable("tutorial_slide", "slide_index", slideIndex);
    }

    @com.mindorks.placeholderview.a.a.d_2
    private void onSwipedOut() {
        placeHolderView.a(this);
    }

    @com.mindorks.placeholderview.a.a.a_2
    private void onSwipeCancelState() {

    }

    @com.mindorks.placeholderview.a.a.e_2
    private void onSwipeOutState() {

    }
}
