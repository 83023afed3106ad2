/*
 * Draws a ring-shaped seek bar and turns drags into progress values. onDraw strokes a grey full
 * circle and, over it, a blue arc that starts at the top and sweeps 360 * progress / max degrees.
 * onTouchEvent maps each move's angle around the view centre to a progress from 0 to max - 1 and
 * passes it through the same private setProgress the public setter uses, but with fromUser true.
 * Over one gesture the listener gets a start call, change calls and a stop call, in that order;
 * with no listener set, the view ignores touches.
 */
package com.cylalix.syahibasaufamp3.design;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Seek bar drawn as a ring: the track all round, and the progress clockwise from the top. Dragging
 * sets the progress from the angle of the touch around the centre.
 */
public class CircularSeekBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int max = 100;
    /**
     * Stored as given, with no clamping to 0..max; onDraw scales it by max.
     */
    private int progress;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        // Converts 8 dp to pixels, so at density 2 the stroke is 16 px wide.
        track.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        track.setColor(Color.LTGRAY);
        // Copies the track's style, width and anti-aliasing before the colour is changed, so the
        // progress arc lies exactly over the track.
        done.set(track);
        done.setColor(Color.rgb(33, 150, 243));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * The listener is called on every call, even when the value is unchanged; fromUser lets it
     * tell a drag from a programmatic set, which PlayerTest expects not to seek the player.
     */
    private void setProgress(int progress, boolean fromUser) {
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke width: a stroke is centred on the rectangle's edge, so a 16 px stroke
        // needs an 8 px inset to stay inside the view.
        float inset = track.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ring, 0, 360, false, track);
        // With max at 0 or below, only the track is drawn, which also avoids dividing by zero.
        if (max > 0) {
            // Canvas angles start at three o'clock and grow clockwise, so -90 starts at the top;
            // progress 25 of 100 sweeps 90 degrees, ending at the right-hand side.
            canvas.drawArc(ring, -90, 360f * progress / max, false, done);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            // Returning true here is what makes the view receive the later MOVE and UP events; a
            // tap without a move never changes progress.
            case MotionEvent.ACTION_DOWN:
                listener.onStartTrackingTouch(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                // 0 degrees at the top, growing clockwise.
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
                // Screen y grows downward, so the y difference is flipped. A touch at the
                // right-hand middle gives atan2(w/2, 0) = 90 degrees, so with max 240000 the
                // progress is 60000. A touch at the left-hand middle gives -90, which becomes 270,
                // or three quarters of max.
                setProgress((int) (max * ((angle + 360) % 360) / 360), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onStopTrackingTouch(this);
                return true;
        }
        return false;
    }

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }
}
