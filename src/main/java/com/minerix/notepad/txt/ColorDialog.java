/*
 * Shows a hue, saturation and value color picker in a dialog. It has a square field with hue
 * running left to right and saturation top to bottom, a vertical value bar drawn for the current
 * hue and saturation, and an optional alpha seek bar. Touches write straight into the shared hsv
 * array and the alpha field, redraw the indicator overlays, and recolor a preview shown beside the
 * unchanged original color. The constructor sizes everything from the screen and onCreate builds
 * the bitmaps, so paintOriginalColor works only after that. Subclasses act on OK and reset through
 * the two empty hooks.
 */
package com.minerix.notepad.txt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

class ColorDialog extends Dialog {

    private final Context mContext;
    private TextView textView_hsv;
    private SeekBar seekBar_alpha;

    private final int originalColor;
    /**
     * Current hue (0 to 360), saturation and value (0 to 1), shared with subclasses, which read it
     * on OK. It starts at full saturation and value, so paintHS draws the field at full
     * brightness.
     */
    float[] hsv = new float[]{0, 1, 1};
    /**
     * Alpha from 0 to 255, used for the preview and the result. It is taken from the original
     * color and afterwards set only when the seek bar is released.
     */
    int alpha;
    private final boolean activeSeekBar;
    private final boolean resetButton;

    private ImageView imageView_v;
    private ImageView imageView_v_indicator;
    private ImageView imageView_hs_indicator;
    /**
     * cooDX is the pixel size of one saturation or value step, and dH is the number of pixels per
     * hue degree; for example, displaySize 240 gives cooDX 2 and dH about 0.667.
     */
    private float cooDX;
    private float dH;
    private Bitmap bitmap_v;
    private Bitmap bitmap_v_indicator;
    private Bitmap bitmap_hs_indicator;
    private Canvas canvas_v;
    private Canvas canvas_v_indicator;
    private Canvas canvas_hs_indicator;

    /**
     * Side of the square HS field and height of the value bar, in pixels; displayWidth is the
     * bar's width.
     */
    private int displaySize;
    private int displayWidth;
    private int strokeWidth;
    private int strokeSize;
    private int triangleSize;


    ColorDialog(
            Context context,
            int color,
            boolean activeSeekBar,
            boolean resetButton
    ) {
        super(context, R.style.AppThemeDialog);
        mContext = context;
        originalColor = color;
        alpha = Color.alpha(color);
        this.activeSeekBar = activeSeekBar;
        this.resetButton = resetButton;

        //디스플레이의 기기별 규격을 받아 표시할 이미지 크기 조정
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the sizes below are never set and stay at zero.
        if (wm == null) {
            Toast.makeText(context, R.string.error_18, Toast.LENGTH_LONG).show();
            return;
        }
        Display display = wm.getDefaultDisplay();
        Point display_size = new Point();
        display.getSize(display_size);
        // Sizes come from the shorter screen side in six bands; for example, a 400-pixel short
        // side falls in the third band and gets a 240-pixel field with a 20-pixel-wide bar.
        int smaller_one = Math.min(display_size.x, display_size.y);
        if (smaller_one < 250) {
            displaySize = 120;
            displayWidth = 10;
            strokeWidth = 2;
            strokeSize = 4;
            triangleSize = 8;
        } else if (smaller_one < 330) {
            displaySize = 120;
            displayWidth = 15;
            strokeWidth = 2;
            strokeSize = 5;
            triangleSize = 10;
        } else if (smaller_one < 490) {
            displaySize = 240;
            displayWidth = 20;
            strokeWidth = 3;
            strokeSize = 7;
            triangleSize = 12;
        } else if (smaller_one < 650) {
            displaySize = 240;
            displayWidth = 30;
            strokeWidth = 3;
            strokeSize = 9;
            triangleSize = 16;
        } else if (smaller_one < 810) {
            displaySize = 360;
            displayWidth = 30;
            strokeWidth = 5;
            strokeSize = 12;
            triangleSize = 20;
        } else {
            displaySize = 720;
            displayWidth = 80;
            strokeWidth = 8;
            strokeSize = 20;
            triangleSize = 40;
        }

        // Every displaySize here is a multiple of 120, so cooDX is a whole number (1, 2, 3 or 6)
        // and the int truncation in paintHS loses nothing.
        cooDX = displaySize / 120f;
        dH = (float) displaySize / 360;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts are read with the same findViewById calls below, so each must provide all
        // of those ids.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.layout_dialog_select_color_landscape);
        } else {
            setContentView(R.layout.layout_dialog_select_color);
        }

        final TextView textView_cancel;
        final TextView textView_ok;

        textView_ok = findViewById(R.id.textView_owner_account_sort_ok);
        textView_cancel = findViewById(R.id.textView_owner_account_sort_cancel);
        final TextView textView_original = findViewById(R.id.textView_canvas_original);
        textView_original.setBackgroundColor(originalColor);
        textView_original.setAlpha(alpha);
        textView_hsv = findViewById(R.id.textView_canvas_hsv);
        textView_hsv.setBackgroundColor(originalColor);
        textView_hsv.setAlpha(alpha);
        seekBar_alpha = findViewById(R.id.seekBar_select_color_alpha);
        // With the seek bar active, it is tinted and starts at the original alpha; otherwise the
        // bar and its label are hidden and alpha keeps the original color's value.
        if (activeSeekBar) {
            int accentColor = mContext.getResources().getColor(R.color.colorAccent);
            seekBar_alpha.getProgressDrawable().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
            seekBar_alpha.getThumb().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            seekBar_alpha.setProgress(alpha);
        } else {
            TextView textView_opacity = findViewById(R.id.textView_seek_bar_opacity);
            textView_opacity.setVisibility(View.GONE);
            seekBar_alpha.setVisibility(View.GONE);
        }
        imageView_v = findViewById(R.id.imageView_canvas_v);
        imageView_v_indicator = findViewById(R.id.imageView_canvas_v_indicator);
        ImageView imageView_hs = findViewById(R.id.imageView_canvas_hs);
        imageView_hs_indicator = findViewById(R.id.imageView_canvas_hs_indicator);

        // The field and the bar are opaque RGB_565, while the overlays are ARGB_8888 so the HS
        // indicator can stay transparent around its circle.
        bitmap_v = Bitmap.createBitmap(displayWidth, displaySize, Bitmap.Config.RGB_565);
        bitmap_v_indicator = Bitmap.createBitmap(displayWidth, displaySize, Bitmap.Config.ARGB_8888);


        Bitmap bitmap_hs = Bitmap.createBitmap(displaySize, displaySize, Bitmap.Config.RGB_565);
        bitmap_hs_indicator = Bitmap.createBitmap(displaySize, displaySize, Bitmap.Config.ARGB_8888);

        //hsv 그리기
        Canvas canvasHS = new Canvas(bitmap_hs);
        // paintHS overwrites hsv[0] and hsv[1] while drawing, so it must run before colorToHSV
        // loads the original color; in the other order the picker would start at the last hue
        // drawn.
        paintHS(canvasHS, hsv);
        imageView_hs.setImageBitmap(bitmap_hs);

        //v 막대 그리기
        Color.colorToHSV(originalColor, hsv);
        canvas_v = new Canvas(bitmap_v);
        paintV(canvas_v, hsv);
        imageView_v.setImageBitmap(bitmap_v);

        canvas_hs_indicator = new Canvas(bitmap_hs_indicator);
        canvas_v_indicator = new Canvas(bitmap_v_indicator);

        // Indicators map HSV to pixels as x = hue × dH and y = (1 − saturation) × displaySize; for
        // example, hue 180 and saturation 0.75 at size 240 land at (120, 60).
        paintHSIndicator(canvas_hs_indicator, hsv[0] * dH, (1 - hsv[1]) * displaySize);
        imageView_hs_indicator.setImageBitmap(bitmap_hs_indicator);

        paintVIndicator(canvas_v_indicator, (1 - hsv[2]) * displaySize);
        imageView_v_indicator.setImageBitmap(bitmap_v_indicator);

        textView_ok.setOnClickListener(view -> setOnOKClick());

        textView_cancel.setOnClickListener(view -> dismiss());


        TextView textView_reset = findViewById(R.id.textView_owner_account_sort_reset);
        // INVISIBLE rather than GONE, so the button still takes its layout space.
        if (!resetButton) {
            textView_reset.setVisibility(View.INVISIBLE);
        }
        textView_reset.setOnClickListener(view -> setOnResetClick());


        // Sets the value from the touch height as 1 − y/displaySize, so the top is 1 and the
        // bottom 0. Returning true keeps the gesture's later move events coming to this listener.
        imageView_v.setOnTouchListener((view, motionEvent) -> {
            hsv[2] = 1 - motionEvent.getY() / displaySize;
            paintVIndicator(canvas_v_indicator, motionEvent.getY());
            imageView_v_indicator.setImageBitmap(bitmap_v_indicator);
            textView_hsv.setBackgroundColor(Color.HSVToColor(alpha, hsv));
            return true;
        });

        // The overlay gets the same handler, so a touch on either view changes the value.
        imageView_v_indicator.setOnTouchListener((view, motionEvent) -> {
            hsv[2] = 1 - motionEvent.getY() / displaySize;
            paintVIndicator(canvas_v_indicator, motionEvent.getY());
            imageView_v_indicator.setImageBitmap(bitmap_v_indicator);
            textView_hsv.setBackgroundColor(Color.HSVToColor(alpha, hsv));
            return true;
        });


        // Inverse of the indicator mapping: x 120 and y 60 at size 240 give hue 180 and saturation
        // 0.75. Only the indicator position is clamped, not hsv. The value bar is redrawn because
        // its gradient depends on hue and saturation.
        imageView_hs.setOnTouchListener((view, motionEvent) -> {
            hsv[0] = motionEvent.getX() / dH;
            hsv[1] = 1 - (motionEvent.getY() / displaySize);
            paintHSIndicator(canvas_hs_indicator, motionEvent.getX(), motionEvent.getY());
            paintV(canvas_v, hsv);
            imageView_v.setImageBitmap(bitmap_v);

            imageView_hs_indicator.setImageBitmap(bitmap_hs_indicator);
            textView_hsv.setBackgroundColor(Color.HSVToColor(alpha, hsv));
            return true;
        });

        seekBar_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Previews the dragged alpha without storing it in the field.
                textView_hsv.setBackgroundColor(Color.HSVToColor(progress, hsv));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Alpha is committed only on release, and a progress of 0 is stored as 1.
                alpha = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
            }
        });
    }


    /**
     * Loads a color into the picker and redraws everything, using the canvases and views made in
     * onCreate. Alpha changes only when the seek bar is active.
     */
    void paintOriginalColor(int color) {
        Color.colorToHSV(color, hsv);
        if (activeSeekBar) {
            alpha = Color.alpha(color);
            // When the progress changes, this also fires onProgressChanged; the preview is
            // repainted at the end either way.
            this.seekBar_alpha.setProgress(alpha);
        }
        paintHSIndicator(canvas_hs_indicator, hsv[0] * dH, (1 - hsv[1]) * displaySize);
        imageView_hs_indicator.setImageBitmap(bitmap_hs_indicator);

        paintV(canvas_v, hsv);
        imageView_v.setImageBitmap(bitmap_v);

        paintVIndicator(canvas_v_indicator, (1 - hsv[2]) * displaySize);
        imageView_v_indicator.setImageBitmap(bitmap_v_indicator);
        this.textView_hsv.setBackgroundColor(Color.HSVToColor(alpha, this.hsv));
    }

    /**
     * Draws the bar from value 1 at the top down toward 0 in steps of 0.00833, one cooDX-tall band
     * per step, with the given hue and saturation. It works on a copy, so the caller's array is
     * untouched.
     */
    private void paintV(Canvas canvas, float[] hsv) {
        float[] _hsv = new float[]{hsv[0], hsv[1], 0};
        Paint paint = new Paint();
        int y_double = 0;
        for (float v = 1f; v > 0; v -= 0.00833f) {
            _hsv[2] = v;
            paint.setColor(Color.HSVToColor(_hsv));
            canvas.drawRect(
                    0,
                    y_double * cooDX,
                    displayWidth,
                    (y_double * cooDX) + cooDX,
                    paint
            );
            y_double++;
        }
    }

    /**
     * Fills the field column by column: hue runs from 0 to 357 in 3-degree steps, which makes 120
     * columns, and within each column saturation falls from 1, one cooDX square per step. It
     * writes into the passed array and keeps that array's value component.
     */
    private void paintHS(Canvas canvas, float[] hsv) {
        Paint paint = new Paint();
        int x_double = 0;
        int y_double;
        for (int h = 0; h < 360; h = h + 3) {
            hsv[0] = h;
            y_double = 0;
            for (float s = 1f; s > 0; s = s - 0.00833f) {
                hsv[1] = s;
                paint.setColor(Color.HSVToColor(hsv));
                canvas.drawRect(
                        x_double,
                        y_double,
                        x_double + cooDX,
                        y_double + cooDX,
                        paint
                );
                y_double = (int) (y_double + cooDX);
            }
            x_double = (int) (x_double + cooDX);
        }
    }

    /**
     * Fills the whole overlay white, which removes the old mark, then draws a filled triangle in
     * the default black with its tip at the left edge. For example, triangleSize 12 at y 100 gives
     * tip (0, 100) and a base from (12, 94) to (12, 106).
     */
    private void paintVIndicator(Canvas canvas, float y) {
        if (y < 0) y = 0;
        else if (y > displaySize) y = displaySize;
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        Path path = new Path();
        path.moveTo(0, y);
        path.lineTo(triangleSize, y + triangleSize / 2f);
        path.lineTo(triangleSize, y - triangleSize / 2f);
        path.lineTo(0, y);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Erases the overlay to fully transparent with CLEAR, then outlines a black circle of radius
     * strokeSize at the clamped point.
     */
    private void paintHSIndicator(Canvas canvas, float x, float y) {
        if (x < 0) x = 0;
        else if (x > displaySize) x = displaySize;
        if (y < 0) y = 0;
        else if (y > displaySize) y = displaySize;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, strokeSize, paint);
    }

    /**
     * Hooks for the OK and reset buttons, empty here so subclasses supply the behavior; cancel
     * just dismisses.
     */
    protected void setOnOKClick() {}

    protected void setOnResetClick() {}

}
