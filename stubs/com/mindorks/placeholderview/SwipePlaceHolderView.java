// Stand-in for PlaceHolderView's SwipePlaceHolderView (com.mindorks.placeholderview, not served
// here; not the real library): a stack of cards. Each card is a plain object annotated with the
// annotations in com.mindorks.placeholderview.a (layout, views, clicks, resolve, swipe callbacks);
// its layout is inflated, its fields bound and its resolve method called when it is added. The
// top card is swiped by code or dragged sideways by a finger. Only the members the app calls, under
// the obfuscated names it uses: a(Object) = addView, a(boolean) = doSwipe, a(Object, boolean) =
// doSwipe of that card, a() = undoLastSwipe; com.mindorks.placeholderview.b_2 is the SwipeDecor.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class SwipePlaceHolderView extends FrameLayout {

    /** Builder of the view's options: a(int) = display view count, a(boolean) = undo enabled, a(b_2) = decor. */
    public static class SwipeViewBuilder {
        private final SwipePlaceHolderView view;

        SwipeViewBuilder(SwipePlaceHolderView view) {
            this.view = view;
        }

        public SwipeViewBuilder a(int displayViewCount) {
            view.displayViewCount = displayViewCount;
            view.refresh();
            return this;
        }

        public SwipeViewBuilder a(boolean undoEnabled) {
            view.undoEnabled = undoEnabled;
            return this;
        }

        public SwipeViewBuilder a(b_2 swipeDecor) {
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
    private b_2 decor = new b_2();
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
    public SwipePlaceHolderView a(Object resolver) {
        resolvers.add(resolver);
        bind(resolver);
        refresh();
        return this;
    }

    /** Swipes the top card in (true) or out (false). */
    public void a(boolean isSwipeIn) {
        if (!resolvers.isEmpty()) {
            a(resolvers.get(0), isSwipeIn);
        }
    }

    /** Swipes this card in (true) or out (false): it leaves the stack, then its swipe method is called. */
    public void a(Object resolver, boolean isSwipeIn) {
        if (!resolvers.remove(resolver)) {
            return;
        }
        lastSwiped = resolver;
        refresh();
        call(resolver, isSwipeIn ? com.mindorks.placeholderview.a.a.b_2.class : com.mindorks.placeholderview.a.a.d_2.class);
    }

    /** Puts the last swiped card back on top (when undo is enabled). */
    public void a() {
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
            view = LayoutInflater.from(getContext()).inflate(type.getAnnotation(com.mindorks.placeholderview.a.b_2.class).a(), this, false);
            for (final Method method : type.getDeclaredMethods()) {
                com.mindorks.placeholderview.a.a_2 click = method.getAnnotation(com.mindorks.placeholderview.a.a_2.class);
                if (click != null) {
                    view.findViewById(click.a()).setOnClickListener(new OnClickListener() {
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
                com.mindorks.placeholderview.a.g id = field.getAnnotation(com.mindorks.placeholderview.a.g.class);
                if (id != null) {
                    field.setAccessible(true);
                    field.set(resolver, view.findViewById(id.a()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        call(resolver, com.mindorks.placeholderview.a.f_2.class);
    }

    /** Shows the first displayViewCount cards, the top one drawn last. */
    private void refresh() {
        removeAllViews();
        int shown = Math.min(displayViewCount, resolvers.size());
        for (int i = shown - 1; i >= 0; i--) {
            View view = views.get(resolvers.get(i));
            LayoutParams params = new LayoutParams(decor.o() > 0 ? decor.o() : LayoutParams.MATCH_PARENT,
                    decor.p() > 0 ? decor.p() : LayoutParams.MATCH_PARENT, decor.q());
            params.topMargin = decor.a();
            float scale = Math.max(0f, 1f - i * decor.e());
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
                        call(resolver, newState > 0 ? com.mindorks.placeholderview.a.a.c_2.class : com.mindorks.placeholderview.a.a.e_2.class);
                    }
                    state = newState;
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > v.getWidth() / 3f) {
                        a(resolver, dx > 0);
                    } else {
                        v.setTranslationX(0f);
                        call(resolver, com.mindorks.placeholderview.a.a.a_2.class);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
