package com.calvolio.andr.user.check;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Slider puzzle view: the picture with its hole, the loose piece over it, and a slider below that
 * moves the piece sideways. Letting go of the slider reports where the piece lies, in the picture's
 * own pixels (0 .. picture width - piece width), to the DragListener.
 */
public class DragImageView extends LinearLayout {
    private static final int MAX = 1000;

    private final FrameLayout imageFrame;
    private final ImageView pictureView;
    private final ImageView pieceView;
    private final SeekBar seekBar;

    private Bitmap picture;
    private Bitmap piece;
    private DragListener dragListener;

    public interface DragListener {
        void onDragFinished(double x);
    }

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        imageFrame = new FrameLayout(context);
        pictureView = new ImageView(context);
        pictureView.setAdjustViewBounds(true);
        pictureView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageFrame.addView(pictureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pieceView = new ImageView(context);
        pieceView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageFrame.addView(pieceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        addView(imageFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setMax(MAX);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                movePiece(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (dragListener != null) {
                    dragListener.onDragFinished(pieceX());
                }
            }
        });
    }

    /**
     * Shows a new puzzle and puts the piece back at the left edge.
     */
    public void setUp(Bitmap picture, Bitmap piece) {
        this.picture = picture;
        this.piece = piece;
        pictureView.setImageBitmap(picture);
        pieceView.setImageBitmap(piece);
        reset();
    }

    /**
     * true lets the slider move; false holds it (no puzzle loaded yet, or loading failed).
     */
    public void setSBUnMove(boolean movable) {
        seekBar.setEnabled(movable);
    }

    /**
     * The piece fitted: it stays where it was dropped and the slider is held.
     */
    public void showSuccess() {
        seekBar.setEnabled(false);
        pieceView.setColorFilter(Color.argb(60, 0, 200, 0));
    }

    /**
     * The piece did not fit: back to the left edge.
     */
    public void reset() {
        pieceView.clearColorFilter();
        seekBar.setProgress(0);
        movePiece(0);
    }

    public void setDragListenner(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The picture's shown width is known only now; place the piece for it.
        post(() -> movePiece(seekBar.getProgress()));
    }

    /**
     * The piece's left edge in the picture's pixels for the slider's position, e.g. a 310 wide
     * picture, a 44 wide piece and the slider at half give 133.
     */
    private double pieceX() {
        if (picture == null || piece == null) {
            return 0;
        }
        return (double) seekBar.getProgress() / MAX * (picture.getWidth() - piece.getWidth());
    }

    private void movePiece(int progress) {
        int shown = pictureView.getWidth();
        if (picture == null || piece == null || shown == 0 || picture.getWidth() == 0) {
            pieceView.setTranslationX(0);
            return;
        }
        // Picture pixels to view pixels, so the piece lines up with the hole at any view width.
        float scale = (float) shown / picture.getWidth();
        int pieceWidth = Math.round(piece.getWidth() * scale);
        if (pieceView.getLayoutParams().width != pieceWidth) {
            pieceView.getLayoutParams().width = pieceWidth;
            pieceView.requestLayout();
        }
        pieceView.setTranslationX((float) progress / MAX * (picture.getWidth() - piece.getWidth()) * scale);
    }
}
