package animation.content;

import animation.keyframe.BaseKeyframeAnimation;
import model.content.ShapeData;

/**
 * Content that modifies the shape data of a path.
 */
public interface PathModifier extends Content {
  void addListener(BaseKeyframeAnimation.AnimationListener animationListener);

  /**
   * Returns the shape data after this modifier, given the data before it.
   */
  ShapeData modify(ShapeData previousShapeData);
}
