/*
 * Holds the start, end and offset animations of one merge-paths shape element and passes their
 * updates on to subscribers. The constructor registers all three animations with the layer and
 * listens to them itself. Any content that calls addListener, such as a fill that merges these
 * paths, is then notified whenever one of them changes.
 */
package animation.content;

import java.util.ArrayList;
import java.util.List;

import animation.keyframe.BaseKeyframeAnimation;
import model.content.ShapeMergePaths;
import model.layer.BaseLayer;

public class MergePathsContent implements Content, BaseKeyframeAnimation.AnimationListener {
  public final boolean hidden;
  public final ShapeMergePaths.Mode mergePathsMode;
  public final BaseKeyframeAnimation<?, Float> endAnimation;
  public final BaseKeyframeAnimation<?, Float> offsetAnimation;
  public final BaseKeyframeAnimation<?, Float> startAnimation;
  /**
   * Subscribers are kept in insertion order; a listener added twice is notified twice.
   */
  public final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
  public final String name;

  public MergePathsContent(BaseLayer layer, ShapeMergePaths mergePaths) {
    name = mergePaths.getName();
    hidden = mergePaths.isHidden();
    mergePathsMode = mergePaths.getMode();
    endAnimation = mergePaths.getEnd().createAnimation();
    offsetAnimation = mergePaths.getOffset().createAnimation();
    startAnimation = mergePaths.getStart().createAnimation();

    layer.addAnimation(endAnimation);
    layer.addAnimation(offsetAnimation);
    layer.addAnimation(startAnimation);

    endAnimation.addUpdateListener(this);
    offsetAnimation.addUpdateListener(this);
    startAnimation.addUpdateListener(this);
  }

  /**
   * Nothing is linked here; contents that need this one find it in their own setContents lists.
   */
  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {

  }

  @Override
  public void onValueChanged() {
    // The indexed loop reads the live list, so a listener added during notification is reached in
    // the same pass.
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
    listeners.add(listener);
  }

  public BaseKeyframeAnimation<?, Float> getOffset() {
    return offsetAnimation;
  }

  public BaseKeyframeAnimation<?, Float> getStart() {
    return startAnimation;
  }

  public BaseKeyframeAnimation<?, Float> getEnd() {
    return endAnimation;
  }

  public ShapeMergePaths.Mode getMergeMode() {
    return mergePathsMode;
  }

  public boolean isHidden() {
    return hidden;
  }
}
