// Stand-in for PlaceHolderView's SwipePlaceHolderView (com.mindorks.placeholderview, not served
// here; not the real library): a stack of cards. Each card is a plain object annotated with the
// annotations in com.mindorks.placeholderview.annotations (layout, views, clicks, resolve, swipe
// callbacks); its layout is inflated, its fields bound and its resolve method called when it is
// added. The top card is swiped by code or dragged sideways by a finger. Only the members the app
// calls: addView, doSwipe (of the top card or of a given card), undoLastSwipe, getBuilder; the
// options come in a SwipeDecor.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class SwipePlaceHolderView extends FrameLayout {

    /** Builder of the view's options: display view count, undo enabled, decor. */
    public static class SwipeViewBuilder {
        private final SwipePlaceHolderView view;

        SwipeViewBuilder(SwipePlaceHolderView view) {
            this.view = view;
        }

        public SwipeViewBuilder setDisplayViewCount(int displayViewCount) {
            view.displayViewCount = displayViewCount;
            view.refresh();
            return this;
        }

        public SwipeViewBuilder setIsUndoEnabled(boolean undoEnabled) {
            view.undoEnabled = undoEnabled;
            return this;
        }

        public SwipeViewBuilder setSwipeDecor(SwipeDecor swipeDecor) {
            view.decor = swipeDecor;
            view.refresh();
            return this;
        }
    }

    /** The cards, top first. */
    private final List<Object> resolvers = new ArrayList<>();
    private final Map<Object, View> views = new IdentityHashMap<>();
    private int displayViewCount = 20;
    private boolean undoEnabled;
    private SwipeDecor decor = new SwipeDecor();
    private Object lastSwiped;

    public SwipePlaceHolderView(Context context) {
        super(context);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeViewBuilder getBuilder() {
        return new SwipeViewBuilder(this);
    }

    /** Adds a card at the bottom of the stack. */
    public SwipePlaceHolderView addView(Object resolver) {
        resolvers.add(resolver);
        bind(resolver);
        refresh();
        return this;
    }

    /** Swipes the top card in (true) or out (false). */
    public void doSwipe(boolean isSwipeIn) {
        if (!resolvers.isEmpty()) {
            doSwipe(resolvers.get(0), isSwipeIn);
        }
    }

    /** Swipes this card in (true) or out (false): it leaves the stack, then its swipe method is called. */
    public void doSwipe(Object resolver, boolean isSwipeIn) {
        if (!resolvers.remove(resolver)) {
            return;
        }
        lastSwiped = resolver;
        refresh();
        call(resolver, isSwipeIn ? SwipeIn.class : SwipeOut.class);
    }

    /** Puts the last swiped card back on top (when undo is enabled). */
    public void undoLastSwipe() {
        if (undoEnabled && lastSwiped != null) {
            resolvers.remove(lastSwiped);
            resolvers.add(0, lastSwiped);
            lastSwiped = null;
            refresh();
        }
    }

    private void bind(final Object resolver) {
        View view = views.get(resolver);
        Class<?> type = resolver.getClass();
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(type.getAnnotation(Layout.class).value(), this, false);
            for (final Method method : type.getDeclaredMethods()) {
                Click click = method.getAnnotation(Click.class);
                if (click != null) {
                    view.findViewById(click.value()).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(resolver, method);
                        }
                    });
                }
            }
            view.setOnTouchListener(new Drag(resolver));
            views.put(resolver, view);
        }
        try {
            for (Field field : type.getDeclaredFields()) {
                com.mindorks.placeholderview.annotations.View id = field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
                if (id != null) {
                    field.setAccessible(true);
                    field.set(resolver, view.findViewById(id.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        call(resolver, Resolve.class);
    }

    /** Shows the first displayViewCount cards, the top one drawn last. */
    private void refresh() {
        removeAllViews();
        int shown = Math.min(displayViewCount, resolvers.size());
        for (int i = shown - 1; i >= 0; i--) {
            View view = views.get(resolvers.get(i));
            LayoutParams params = new LayoutParams(decor.getViewWidth() > 0 ? decor.getViewWidth() : LayoutParams.MATCH_PARENT,
                    decor.getViewHeight() > 0 ? decor.getViewHeight() : LayoutParams.MATCH_PARENT, decor.getViewGravity());
            params.topMargin = decor.getPaddingTop();
            float scale = Math.max(0f, 1f - i * decor.getRelativeScale());
            view.setTranslationX(0f);
            view.setScaleX(scale);
            view.setScaleY(scale);
            addView(view, params);
        }
    }

    private static void call(Object resolver, Class<? extends Annotation> annotation) {
        for (Method method : resolver.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(annotation)) {
                invoke(resolver, method);
            }
        }
    }

    private static void invoke(Object resolver, Method method) {
        try {
            method.setAccessible(true);
            method.invoke(resolver);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        }
    }

    /** Moves a card with the finger; let go past a third of its width, it is swiped that way. */
    private class Drag implements OnTouchListener {
        private final Object resolver;
        private float startX;
        private int state;

        Drag(Object resolver) {
            this.resolver = resolver;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float dx = event.getRawX() - startX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    state = 0;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    v.setTranslationX(dx);
                    int newState = dx > 0 ? 1 : dx < 0 ? -1 : 0;
                    if (newState != 0 && newState != state) {
                        call(resolver, newState > 0 ? SwipeInState.class : SwipeOutState.class);
                    }
                    state = newState;
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > v.getWidth() / 3f) {
                        doSwipe(resolver, dx > 0);
                    } else {
                        v.setTranslationX(0f);
                        call(resolver, SwipeCancelState.class);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
