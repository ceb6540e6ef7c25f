/*
 * GridView that sorts touch movement into a rightward swipe or anything else and reports it to a
 * GestureDetectorthis callback. onTouchEvent records the ACTION_DOWN point and, on every
 * ACTION_MOVE, compares the current point with it, using the angle helper and a distance threshold
 * of one sixth of widthPixels. The fling listener applies the same test to a fling's start and end
 * events. setGestureDetectorthis must be called before any touch arrives, because the callback is
 * invoked without a null check.
 */
package com.zalrarex.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class ProdcutFragmentGridview extends GridView {

  private GestureDetectorthis mGestureDetectorthis;

  private Context context;

  private GestureDetector mGestureDetector;

  View.OnTouchListener mGestureListener;

  private int widthPixels;

  float downX ;
  float downY ;
  float actionX ;
  float actionY ;
  /**
   * Sets the width behind the swipe threshold; left at 0, any rightward move within the angle band
   * counts as Left.
   */
  public void setWidthPixels(int widthPixels) {
    this.widthPixels = widthPixels;
  }

  public ProdcutFragmentGridview(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    mGestureDetector = new GestureDetector(context, onGestureListener);
    setFadingEdgeLength(0);
  }

  // Angle in degrees of the vector from point (cX, cY) to point (pX, pY)
  private double calculateABangle(double cX, double cY, double pX, double pY) {
    double angle = 0;

    double ax = pX - cX;
    double ay = pY - cY;
    angle = Math.atan2(ay, ax);

    angle = (angle * 180 / Math.PI);
    return angle;
  }

  GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      if (e1 == null || e2 == null) {
        return false;
      }

      Double abAngle = calculateABangle(e1.getX(), e1.getY(), e2.getX(), e2.getY());

      // Left needs a horizontal gain of at least widthPixels / 6, using integer division, and a
      // direction within 30 degrees of straight right; any other fling reports Right.
      if (e2.getX() - e1.getX() >= widthPixels / 6 && -30 < abAngle && abAngle < 30) {

        mGestureDetectorthis.Left();
      } else {

        mGestureDetectorthis.Right();
      }
      return true;
    }
  };

  public interface GestureDetectorthis {
    void Left();

    void Right();

    void onScrollStateChanged(int scrollState);

    void Up();

    void Down();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Each ACTION_MOVE reports scroll state 1 and then Left or Right, so the callback fires
    // repeatedly during one drag, not once per gesture.
    switch (ev.getAction()) {
      case MotionEvent.ACTION_UP: {
        downX=0;
        downY=0;
        }
        break;
      case MotionEvent.ACTION_DOWN: {
        downX=ev.getX();
        downY=ev.getY();
        mGestureDetectorthis.Down();
        }
        break;
      case MotionEvent.ACTION_MOVE: {
        mGestureDetectorthis.onScrollStateChanged(1);
        actionX = ev.getX();
        actionY = ev.getY();
        Double abAngle = calculateABangle(downX , downY  ,actionX,actionY);
        // With widthPixels 1080 the threshold is 180; a move from (100,200) to (400,250) gives dx
        // 300 and an angle of about 9.5 degrees, so Left is called.
        if (actionX-downX> widthPixels / 6 && -30 < abAngle && abAngle <30) {
          mGestureDetectorthis.Left();
        } else {
          mGestureDetectorthis.Right();
        }}
        break;

      default:
        break;
    }
    // Passing the event on keeps the grid's own scrolling and item clicks working.
    return super.onTouchEvent(ev);
  }

  public void setGestureDetectorthis(GestureDetectorthis m) {
    this.mGestureDetectorthis = m;
  }

}
