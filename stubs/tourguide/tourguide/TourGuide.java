// Stand-in for TourGuide (not served here; not the real library): a plain showcase overlay.
// init(Activity), with(technique), setPointer, setToolTip, setOverlay, playOn(target): a dimmed
// layer over the activity with a clear hole on the target, a dot on it (pointer) and a tooltip
// above or below it. cleanUp(): the layer is removed.
package tourguide.tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourGuide {

    /** How the user is shown the target; the app uses Click. */
    public enum Technique {
        Click
    }

    private final Activity activity;
    private Pointer pointer;
    private ToolTip toolTip;
    private Overlay overlay = new Overlay();
    private Layer layer;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        // This stub ignores the technique, unlike TourGuide, which keeps it and uses it for how
        // the target is shown.
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /** Shows the layer on the target. */
    public TourGuide playOn(View target) {
        layer = new Layer(activity, target);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return this;
    }

    /** Removes the layer. */
    public void cleanUp() {
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }

    private class Layer extends FrameLayout {
        private final View target;
        private final LinearLayout tip;
        private final Paint dim = new Paint();
        private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer(Context context, View target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            dim.setColor(0xB0000000);
            dot.setColor(0xCCFFFFFF);
            if (toolTip != null) {
                tip = new LinearLayout(context);
                tip.setOrientation(LinearLayout.VERTICAL);
                tip.setBackgroundColor(Color.WHITE);
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                tip.setPadding(padding, padding, padding, padding);
                TextView title = new TextView(context);
                title.setText(toolTip.title);
                title.setTextColor(Color.BLACK);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                TextView description = new TextView(context);
                description.setText(toolTip.description);
                description.setTextColor(Color.DKGRAY);
                tip.addView(title);
                tip.addView(description);
                addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            } else {
                tip = null;
            }
        }

        /** The target's bounds in this layer's coordinates. */
        private Rect hole() {
            int[] at = new int[2];
            int[] self = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(self);
            int left = at[0] - self[0];
            int top = at[1] - self[1];
            return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (tip != null) {
                Rect hole = hole();
                int w = tip.getMeasuredWidth();
                int h = tip.getMeasuredHeight();
                int x = Math.max(0, Math.min(hole.centerX() - w / 2, getWidth() - w));
                int y = toolTip.gravity == Gravity.TOP ? Math.max(0, hole.top - h) : hole.bottom;
                tip.layout(x, y, x + w, y + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Rect hole = hole();
            // The hole is cut as a rectangle matching the target's bounds, while TourGuide's
            // Overlay draws a round hole unless another style is chosen.
            canvas.drawRect(0, 0, getWidth(), hole.top, dim);
            canvas.drawRect(0, hole.bottom, getWidth(), getHeight(), dim);
            canvas.drawRect(0, hole.top, hole.left, hole.bottom, dim);
            canvas.drawRect(hole.right, hole.top, getWidth(), hole.bottom, dim);
            if (pointer != null) {
                // The pointer here is a still dot with no animation, unlike TourGuide's, which is
                // animated over the target.
                canvas.drawCircle(hole.centerX(), hole.centerY(), 12 * getResources().getDisplayMetrics().density, dot);
            }
        }

        /** A touch on the hole reaches the target unless blocked; elsewhere the overlay's listener or blocking applies. */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (hole().contains((int) event.getX(), (int) event.getY())) {
                return overlay.disableClickThroughHole;
            }
            if (overlay.onClickListener != null) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    overlay.onClickListener.onClick(this);
                }
                return true;
            }
            return overlay.disableClick;
        }
    }
}
