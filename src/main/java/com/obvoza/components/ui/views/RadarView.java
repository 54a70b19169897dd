/*
 * Draws an animated half-circle radar along the bottom edge: a tinted band between an inner and an
 * outer radius, grid arcs and spokes, a fading sweep line, and dots in three risk colours that
 * light up as the sweep passes them. start() posts a task that invalidates the view every 10 ms
 * and re-posts itself, and each onDraw advances the shared sweep angle by half a degree, wrapping
 * from 190 back to -10. setDots grows or shrinks each dot list to a requested count, placing new
 * dots at random within the current size, and onSizeChanged scatters them again. stop() removes
 * the pending task, which ends the loop.
 */
package com.obvoza.components.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvoza.security.fox.R;

import app.util3.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class RadarView extends View {

   /**
    * Trail paints for the sweep: index 0 is fully opaque and each later index is fainter, so
    * drawSweep uses them from the leading edge backwards.
    */
   private final Paint[] sweepPaints = new Paint[10];

   private Paint basePaint;
   private Paint thickPaint;

   private Paint backgroundGreenPaint;
   private Paint backgroundBlackPaint;

   private Paint lowRiskDotPaint;
   private Paint mediumRiskDotPaint;
   private Paint highRiskDotPaint;

   /**
    * Sweep angle in degrees, where 0 points along the baseline to the left and 180 to the right;
    * from -10 to 0 no sweep is drawn, which gives a short pause before each pass.
    */
   private float degrees = -10;

   private final List<Dot> lowRiskDots = new ArrayList<>();
   private final List<Dot> mediumRiskDots = new ArrayList<>();
   private final List<Dot> highRiskDots = new ArrayList<>();

   private final Handler handler = new Handler();
   private final SweepTask sweepTask = new SweepTask();
   /**
    * Stays true until the angle first wraps; until then drawDot skips dots the sweep has not yet
    * reached, so dots appear one by one on the first pass.
    */
   private boolean firstPass = true;

   public RadarView(Context context) {
      this(context, null);
      initPaints();
   }

   public RadarView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
      initPaints();
   }

   public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      initPaints();
   }

   /**
    * Every other paint is copied from basePaint, so basePaint must be fully configured first; the
    * three dot paints add a 4 dp shadow in their own colour to make the dots glow.
    */
   private void initPaints() {
      basePaint = new Paint();
      basePaint.setColor(ContextCompat.getColor(getContext(), R.color.check_point_pink));
      basePaint.setAntiAlias(true);
      basePaint.setStyle(Paint.Style.STROKE);
      basePaint.setStrokeWidth(3);

      thickPaint = new Paint(basePaint);
      thickPaint.setStrokeWidth(8);

      backgroundGreenPaint = new Paint(basePaint);
      backgroundGreenPaint.setStyle(Paint.Style.FILL);
      // An alpha of 51 out of 255 gives the band about 20% opacity.
      backgroundGreenPaint.setAlpha(51);

      backgroundBlackPaint = new Paint(basePaint);
      backgroundBlackPaint.setStyle(Paint.Style.FILL);
      backgroundBlackPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_background));
      backgroundBlackPaint.setAlpha(255);

      lowRiskDotPaint = new Paint(basePaint);
      lowRiskDotPaint.setStyle(Paint.Style.FILL);
      lowRiskDotPaint.setColor(ContextCompat.getColor(getContext(), R.color.info));
      lowRiskDotPaint.setShadowLayer(UiUtils.INSTANCE.dp(4), 0, 0, lowRiskDotPaint.getColor());

      mediumRiskDotPaint = new Paint(basePaint);
      mediumRiskDotPaint.setStyle(Paint.Style.FILL);
      mediumRiskDotPaint.setColor(ContextCompat.getColor(getContext(), R.color.risk));
      mediumRiskDotPaint.setShadowLayer(UiUtils.INSTANCE.dp(4), 0, 0, mediumRiskDotPaint.getColor());

      highRiskDotPaint = new Paint(basePaint);
      highRiskDotPaint.setStyle(Paint.Style.FILL);
      highRiskDotPaint.setColor(ContextCompat.getColor(getContext(), R.color.threat));
      highRiskDotPaint.setShadowLayer(UiUtils.INSTANCE.dp(4), 0, 0, highRiskDotPaint.getColor());

      // Trailing sweep lines, each one more transparent than the previous
      for (int i = 0, size = sweepPaints.length; i < size; i++) {
         Paint paint = sweepPaints[i] = new Paint(this.thickPaint);
         // Alpha runs 255, 230, 204 and so on down to 26 at i = 9, because integer division
         // truncates 2295 / 10 to 229.
         paint.setAlpha(255 - 255 * i / 10);
      }
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      int width = getWidth();
      // The baseline sits 4 px above the bottom edge, and both the arcs and the spokes are centred
      // on it.
      int height = getHeight() - 4;

      int maxRadius = computeMaxRadius();
      int recordRadius = computeInnerRadius(maxRadius);

      float y = getHeight() - 4;

      drawBackground(canvas, width, y, recordRadius, maxRadius);
      drawBaseline(canvas, width, y, recordRadius, maxRadius);
      drawGrid(canvas, width, height, recordRadius, maxRadius);

      // Half a degree per frame makes one cycle from -10 to 190 take 400 frames.
      degrees += 0.5f;
      if (degrees > 190) {
         degrees = -10;
         firstPass = false;
      }

      drawSweep(canvas, degrees, width / 2, height, recordRadius, maxRadius);
      drawDots(canvas, degrees, width / 2, height);
   }

   private void drawBackground(Canvas canvas, float width, float y, int recordRadius, int maxRadius) {
      drawHalfArc(canvas, backgroundGreenPaint, width, y, maxRadius);
      drawHalfArc(canvas, backgroundBlackPaint, width, y, recordRadius);
   }

   private int computeMaxRadius() {
      // The radar must fit both half the width and the full height, less 8 px; for example, a 600
      // by 200 view gives min(300, 200) - 8 = 192.
      return Math.min(getWidth() / 2, getHeight()) - 8;
   }

   private int computeInnerRadius(int maxRadius) {
      // The inner radius is 40% of the outer, so 192 gives 76.
      return maxRadius * 40 / 100;
   }

   private void drawDots(Canvas canvas, float degrees, int midX, int y) {
      for (Dot dot : lowRiskDots) {
         drawDot(canvas, lowRiskDotPaint, midX, y, dot, degrees);
      }
      for (Dot dot : mediumRiskDots) {
         drawDot(canvas, mediumRiskDotPaint, midX, y, dot, degrees);
      }
      for (Dot dot : highRiskDots) {
         drawDot(canvas, highRiskDotPaint, midX, y, dot, degrees);
      }
   }

   private void drawDot(Canvas canvas, Paint highRiskPaint, int midX, int y, Dot dot, float degrees) {
      float dotShining;
      // dotShining is how far the sweep has moved since it last crossed the dot, counting a
      // 200-degree cycle; for a dot at 50 and a sweep at 20 after a wrap, this is 20 + 200 - 50 =
      // 170.
      if (degrees > dot.getAngle()) {
         dotShining = degrees - dot.getAngle();
      } else {
         // Dots the sweep has not reached yet are hidden until the first full pass completes
         if (this.firstPass) {
            return;
         }
         dotShining = degrees + 200 - dot.getAngle();
      }

      highRiskPaint.setAlpha(computeAlpha(dotShining));
      float r = computeRadius(dotShining);

      // Adding 180 makes the dot angle use the same baseline-left origin as the spokes, so the
      // sweep crosses the dot exactly when degrees equals its angle.
      double angleRads = Math.toRadians(180.0 + dot.getAngle());

      float cx = (float) (midX + dot.getRadius() * Math.cos(angleRads));
      float cy = (float) (y + dot.getRadius() * Math.sin(angleRads));

      canvas.drawCircle(cx, cy, r, highRiskPaint);
   }

   private int computeAlpha(float degree) {
      return (int) fade(170, degree, 200, 10);
   }

   private float computeRadius(float degree) {
      return fade(UiUtils.INSTANCE.dp(4), degree, 200, 10);
   }

   // Scales v down linearly as degree moves away from minValue (towards 0 or towards maxValue)
   private float fade(float v, float degree, float maxValue, float minValue) {
      // The factor rises from 0 at degree 0 to 1 at minValue, then falls back to 0 at maxValue;
      // with 10 and 200, degree 105 gives 1 - 95 / 190 = 0.5, so computeAlpha returns 85.
      float alpha = 1.0f - (degree > minValue ? (degree - minValue) / (maxValue - minValue) : (minValue - degree) / minValue);

      return v * alpha;
   }

   private void drawGrid(Canvas canvas, int width, int height, int recordRadius, int maxRadius) {
      for (int i = 1; i <= 3; i++) {
         // Three arcs at one, two and three quarters of the band; with radii 76 and 192 they fall
         // at 105, 134 and 163.
         int r = recordRadius + (maxRadius - recordRadius) * i / 4;
         drawHalfArc(canvas, basePaint, width, height, r);
      }

      for (int degree = 1; degree <= 10; degree++) {
         // Ten spokes split the half circle into eleven sectors, with integer division truncating
         // the angles to 16, 32, 49 and so on.
         drawSpoke(canvas, basePaint, width / 2, height, recordRadius, maxRadius, degree * 180 / 11);
      }
   }

   private void drawBaseline(Canvas canvas, float width, float y, int recordRadius, int maxRadius) {

      float midX = width / 2;
      canvas.drawLine(midX - maxRadius, y, midX - recordRadius, y, basePaint);
      canvas.drawLine(midX + recordRadius, y, midX + maxRadius, y, basePaint);

      drawHalfArc(canvas, basePaint, width, y, recordRadius);
      drawHalfArc(canvas, thickPaint, width, y, maxRadius);
   }

   private void drawSpoke(Canvas canvas, Paint paint, int midX, int y, float radiusMin, float radiusMax, double degree) {
      double angleRads = Math.toRadians(180 + degree);

      float startX = (float) (midX + radiusMin * Math.cos(angleRads));
      float startY = (float) (y + radiusMin * Math.sin(angleRads));

      float endX = (float) (midX + radiusMax * Math.cos(angleRads));
      float endY = (float) (y + radiusMax * Math.sin(angleRads));

      canvas.drawLine(startX, startY, endX, endY, paint);
   }

   private void drawSweep(Canvas canvas, float degrees, int midX, int y, int recordRadius, int maxRadius) {
      // Each trail step goes back one degree with a fainter paint, and the loop stops before
      // negative angles, so the trail is shortened just after the sweep starts. Only the local
      // copy of degrees changes.
      for (int i = 0, n = sweepPaints.length; (i < n) && !(degrees < 0); i++, degrees -= 1) {
         drawSpoke(canvas, sweepPaints[i], midX, y, recordRadius, maxRadius, degrees);
      }
   }

   private void drawHalfArc(Canvas canvas, Paint paint, float width, float y, float radius) {
      RectF rect = new RectF(width / 2 - radius, y - radius, width / 2 + radius, y + radius);
      // Android measures angles clockwise from three o'clock with y pointing down, so starting at
      // 180 and sweeping 180 draws the upper half; false leaves out the lines to the centre.
      canvas.drawArc(rect, 180, 180, false, paint);
   }

   public void start() {
      // Removing first keeps repeated calls from starting a second chain of posts, which would
      // double the sweep speed.
      handler.removeCallbacks(sweepTask);
      handler.post(sweepTask);
   }

   public void stop() {
      handler.removeCallbacks(sweepTask);
   }

   public void setDegrees(float degrees) {
      // The next frame adds 0.5 to this value, and a value past 190 wraps at once and ends the
      // first pass.
      this.degrees = degrees;
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Dots placed at an earlier size are scattered again over the radius range of the new size.
      int low = lowRiskDots.size(), medium = mediumRiskDots.size(), high = highRiskDots.size();
      lowRiskDots.clear();
      mediumRiskDots.clear();
      highRiskDots.clear();
      setDots(low, medium, high);
   }

   public void setDots(int lowRisks, int mediumRisks, int highRisks) {

      adjustDots(lowRiskDots, lowRisks);
      adjustDots(mediumRiskDots, mediumRisks);
      adjustDots(highRiskDots, highRisks);
   }

   private void adjustDots(List<Dot> dots, int desiredSize) {

      // Shrinking drops the most recently added dots, while growing keeps the existing ones where
      // they are.
      int difference = desiredSize - dots.size();
      if (difference > 0) {

         // Depends on the current size. Unless the outer radius exceeds the inner by at least 20
         // px, the range is empty and dots sit at the inner bound until the size changes.
         int maxRadius = computeMaxRadius();
         int recordRadius = computeInnerRadius(maxRadius);

         Random random = new Random();
         for (int i = 0; i < difference; i++) {
            // The 10 px margins keep dots away from both the inner and the outer arcs.
            addRandomDot(dots, maxRadius - 10, recordRadius + 10, random);
         }
      } else if (difference < 0) {
         for (int i = 0, n = -difference; i < n; i++) {
            dots.remove(dots.size() - 1);
         }
      }
   }

   private void addRandomDot(List<Dot> dots, int maxRadius, int minRadius, Random random) {
      // The bound is kept at 1 or more, so nextInt returns 0 and the radius falls back to
      // minRadius when the range is empty or inverted.
      int radius = minRadius + random.nextInt(Math.max(maxRadius - minRadius + 1, 1));
      // Angles fall in [10, 180), so no dot lies in the first 10 degrees of the sweep.
      float angle = 10 + random.nextFloat() * 170;

      Dot dot = new Dot(radius, angle);
      dots.add(dot);
   }

   /**
    * An immutable polar position: the radius in pixels from the baseline centre and the angle in
    * the same degrees as the sweep.
    */
   public static final class Dot {

      private final int radius;
      private final float angle;

      public Dot(int radius, float angle) {
         this.radius = radius;
         this.angle = angle;
      }

      public final float getAngle() {
         return angle;
      }

      public final int getRadius() {
         return radius;
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) return true;
         // Equality compares the angle with Float.compare, and hashCode uses floatToIntBits, so
         // NaN and signed zeros are handled the same way in both methods.
         if (!(o instanceof Dot)) return false;
         Dot dot = (Dot) o;
         return radius == dot.radius &&
                 Float.compare(dot.angle, angle) == 0;
      }

      @Override
      public int hashCode() {
         return 31 * radius + Float.floatToIntBits(angle);
      }

      @Override
      public String toString() {
         return "Dot(radius=" + radius + ", angle=" + angle + ")";
      }
   }

   private final class SweepTask implements Runnable {

      @Override
      public void run() {
         // Each run asks for one redraw and schedules the next one 10 ms later, so the loop keeps
         // going until stop() removes it.
         RadarView.this.invalidate();
         handler.postDelayed(this, 10);
      }
   }
}
