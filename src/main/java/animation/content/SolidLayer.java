/*
 * Draws an animated solid-colour stroke. The base class receives cap, join, miter limit, opacity,
 * width, dash pattern and offset, while this subclass supplies the colour and an optional colour
 * filter. The colour animation is registered with the layer and listened to at construction. draw
 * copies the current colour and filter into the shared paint before delegating, and
 * addValueCallback lets callers override the colour or add or remove a filter at run time.
 */
package animation.content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import animation.keyframe.BaseKeyframeAnimation;
import animation.keyframe.IntegerKeyframeAnimation;
import animation.keyframe.ValueCallbackKeyframeAnimation;
import model.content.ShapeStroke;
import model.layer.BaseLayer;
import utils.PersistenceManager;
import value.ValueCallback;

public class SolidLayer extends BaseStrokeContent {

  public final boolean hidden;
  /**
   * Null until a filter callback is set; draw skips setting a filter while it is null.
   */
  public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;
  public final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
  public final BaseLayer animationsContainer;
  public final String name;


  public SolidLayer(LottieDrawable lottieDrawable, BaseLayer layer,  ShapeStroke strokeData) {
    super(lottieDrawable, layer, strokeData.getCapType().toPaintCap(),strokeData.getJoinType().toPaintJoin(),strokeData.getMiterLimit(), strokeData.getOpacity(),strokeData.getWidth(), strokeData.getLineDashPattern(),strokeData.getOffset());
    this.animationsContainer=layer;
    name = strokeData.getName();
    hidden = strokeData.isHidden();
    colorAnimation = strokeData.getColor().createAnimation();
    colorAnimation.addUpdateListener(this);
    animationsContainer.addAnimation(colorAnimation);
    }

  @Override
  public void draw(
      Canvas canvas, Matrix parentMatrix, int parentAlpha, PersistenceManager persistencemanager) {
    if (hidden) {
      return;
    }
    // The cast requires the colour animation built from the stroke data to be an
    // IntegerKeyframeAnimation.
    paint.setColor(((IntegerKeyframeAnimation) colorAnimation).getIntValue());
    if (colorFilterAnimation != null) {
      paint.setColorFilter(colorFilterAnimation.getValue());
    }
    super.draw(canvas, parentMatrix, parentAlpha, persistencemanager);

  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public <T> void addValueCallback(
      T property, ValueCallback<T> callback) {
    // The base class gets the first chance at every property; colour and filter are then handled
    // here.
    super.addValueCallback(property, callback);
    if (property == LottieProperty.b) {

      colorAnimation.setValueCallback((ValueCallback<Integer>) callback);
    } else if (property == LottieProperty.K) {
      // The previous filter animation is taken off the layer before replacement so the layer stops
      // updating the old one.
      if (colorFilterAnimation != null) {
        animationsContainer.removeAnimation(colorFilterAnimation);
      }

      // A null callback removes the filter animation; draw then skips setting a filter.
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new ValueCallbackKeyframeAnimation<>((ValueCallback<ColorFilter>) callback);
        colorFilterAnimation.addUpdateListener(this);
        animationsContainer.addAnimation(colorFilterAnimation);
      }
    }
  }
}
