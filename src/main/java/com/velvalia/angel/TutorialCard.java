/*
 * Shows one tutorial slide as a card in a swipeable deck. Annotations bind the image, title and
 * text views, and onResolved() fills them from the constructor values. The arrows swipe the card
 * away or bring back the last swiped card. After a swipe in or out, the card adds itself to the
 * deck again, so slides keep cycling. A swipe in also logs the slide index to analytics.
 */
package com.velvalia.angel;

import android.widget.ImageView;
import android.widget.TextView;

import com.velvalia.angel.core.util.AnalyticsManager;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;

@Layout(R.layout.tuto_value_card)
public class TutorialCard {

    private String title;
    private String content;
    private int imageResId;
    private SwipePlaceHolderView placeHolderView;
    /**
     * Sent with the tutorial_slide analytics event so that slide views can be counted by position.
     */
    private int slideIndex;

    @View(R.id.tuto_card_img)
    private ImageView cardImage;
    @View(R.id.tuto_card_title)
    private TextView cardTitle;
    @View(R.id.tuto_card_content)
    private TextView cardContent;

    public TutorialCard(String title, String content, int imageResId, SwipePlaceHolderView placeHolderView, int slideIndex) {
        this.title = title;
        this.content = content;
        this.imageResId = imageResId;
        this.placeHolderView = placeHolderView;
        this.slideIndex = slideIndex;
    }

    @Click(R.id.arrow_forward)
    private void arrowforward() {
        // Swipes this card programmatically, with true as the direction flag, as if the user had
        // swiped it.
        placeHolderView.doSwipe(this, true);
    }

    @Click(R.id.arrow_backward)
    private void arrowBackward() {
        // Restores whichever card was swiped last, which is not necessarily this one.
        placeHolderView.undoLastSwipe();
    }

    @Resolve
    private void onResolved() {
        // Runs once the views are bound; the annotated view fields are unusable before this.
        cardImage.setImageResource(imageResId);
        cardTitle.setText(title);
        cardContent.setText(content);
    }

    @SwipeInState
    private void onSwipeInState() {

    }

    @SwipeIn
    private void onSwipeIn() {
        // Re-adding the card keeps it in the deck, so the tutorial can loop instead of running out
        // of cards.
        placeHolderView.addView(this);

        AnalyticsManager.getInstance().logEventWithSerializable("tutorial_slide", "slide_index", slideIndex);
    }

    @SwipeOut
    private void onSwipedOut() {
        // Swipes out re-add the card too, but only swipes in are logged.
        placeHolderView.addView(this);
    }

    @SwipeCancelState
    private void onSwipeCancelState() {

    }

    @SwipeOutState
    private void onSwipeOutState() {

    }
}
