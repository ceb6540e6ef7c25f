/*
 * ImageView that cycles through bitmaps decoded from resource ids, drawing one per frame stretched
 * to the view's size. Each onDraw draws the current bitmap, advances the index with wrap-around,
 * and schedules the next redraw sheep milliseconds later. Nothing is drawn or scheduled until
 * SetImages has supplied at least one id.
 */
package com.zalrarex.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalrarex.R;

public class TrendsImageView extends ImageView {

  private int position = 0;

  private Bitmap[] image;
  private int sheep;

  private Paint paint;

  private Rect src;

  private Rect dst;

  public TrendsImageView(Context context) {
    super(context);
    init();
  }

  public TrendsImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
    // A missing or zero sheep attribute becomes 3000 ms; the one-argument constructor leaves sheep
    // at 0, so redraws there are requested with no delay.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TrensImageView);
    sheep = a.getInt(R.styleable.TrensImageView_sheep, 0);
    if (sheep == 0)
      sheep = 3000;
    a.recycle();
  }

  private void init() {
    paint = new Paint();
    paint.setColor(Color.BLACK);
    paint.setAntiAlias(true);
    src = new Rect();
    dst = new Rect();
  }

  /**
   * Replacing the images restarts the cycle at the first bitmap.
   */
  public void SetImages(int[] R) {
    image = new Bitmap[R.length];
    position = 0;
    for (int i = 0; i < R.length; i++) {
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R[i]);
      image[i] = bitmap;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Returning here also skips the delayed invalidate, so the cycle only starts on the next draw
    // after images are set.
    if (image == null || image.length == 0) {
      return;
    }

    drawB(canvas);

    // With three images the index goes 0, 1, 2, 0.
    if (position < image.length - 1)
      position++;
    else
      position = 0;

    super.onDraw(canvas);
    // Requests the next frame sheep ms later, so the bitmaps turn while the view is shown.
    postInvalidateDelayed(sheep);
  }

  /**
   * Both rects equal the view size and the bitmap is already scaled to that size, so it maps onto
   * the view one to one.
   */
  private void drawB(Canvas canvas) {
    src.left = 0;
    src.top = 0;
    src.right = this.getWidth();
    src.bottom = this.getHeight();
    dst.left = 0;
    dst.top = 0;
    dst.right = this.getWidth();
    dst.bottom = this.getHeight();
    canvas.drawBitmap(small(image[position],this.getWidth(),this.getHeight()), src, dst, null);
  }

  /**
   * A 200x100 bitmap for a 400x300 view gets scale factors 2.0 and 3.0 and becomes 400x300; a new
   * bitmap is created on every frame.
   */
  private Bitmap small(Bitmap bitmap,int w ,int h) {
    Matrix matrix = new Matrix();
    int bw=bitmap.getWidth();
    int bh=bitmap.getHeight();
    float blw=(float)w/bw;
    float blh=(float)h/bh;
    matrix.postScale(blw, blh);

    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
        matrix, true);
    return resizeBmp;
  }

}
