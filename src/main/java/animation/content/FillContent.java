/*
 * Produces the fill outline for one shape by rebuilding an animated path into a single reused Path
 * only when needed. The constructor registers the path animation with the owning layer and listens
 * to it. setContents then wires in the merge-paths and modifier contents that come before this
 * one. Every change from those contents or from the animation reaches onValueChanged, which clears
 * the cache flag and asks the drawable to redraw. getPath returns the cached path while dirty is
 * true and the animation reports no updates.
 */
package animation.content;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;

import java.util.ArrayList;
import java.util.List;

import animation.keyframe.BaseKeyframeAnimation;
import animation.keyframe.ShapeKeyframeAnimation;
import animation.model.KeyPath;
import model.content.ShapeFill;
import model.content.ShapeMergePaths;
import model.layer.BaseLayer;
import utils.MiscUtils;
import value.ValueCallback;

public class FillContent implements DrawingContent, BaseKeyframeAnimation.AnimationListener, KeyPathElement {
  public final boolean hidden;
  public final String name;
  public final LottieDrawable lottieDrawable;
  public final ShapeKeyframeAnimation pathAnimation;
  public final MergePathsHelper mergePaths = new MergePathsHelper();

  public final Path path = new Path();
  /**
   * True means path holds a result that can be reused; invalidate sets it false so the next
   * getPath rebuilds.
   */
  public boolean dirty;

  public FillContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeFill fill) {
    name = fill.getName();
    hidden = fill.isHidden();
    this.lottieDrawable = lottieDrawable;
    pathAnimation = fill.getPath().createAnimation();

    layer.addAnimation(pathAnimation);
    pathAnimation.addUpdateListener(this);
  }

  private void invalidate() {
    dirty = false;
    lottieDrawable.invalidateSelf();
  }

  @Override
  public void onValueChanged() {
    invalidate();
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Stays null when no modifier comes before this fill, and the animation then receives that
    // null.
    List<PathModifier> pathModifiers = null;
    for (int i = 0; i < contentsBefore.size(); i++) {
      Content content = contentsBefore.get(i);
      // Only SIMULTANEOUSLY merges go to the helper, and this fill subscribes to them so their
      // changes invalidate it; merge contents in other modes fall through to the PathModifier
      // check.
      if (content instanceof MergePathsContent && ((MergePathsContent) content).getMergeMode()
                                                                               == ShapeMergePaths.Mode.SIMULTANEOUSLY) {
        MergePathsContent mergePathsContent = (MergePathsContent) content;
        mergePaths.add(mergePathsContent);
        mergePathsContent.addListener(this);
      } else if (content instanceof PathModifier) {
        if (pathModifiers == null) {
          pathModifiers = new ArrayList<>();
        }
        PathModifier pathModifier = (PathModifier) content;
        pathModifier.addListener(this);
        pathModifiers.add(pathModifier);
      }
    }
    pathAnimation.setPathModifiers(pathModifiers);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Path getPath() {
    if (dirty && !pathAnimation.hasUpdates()) {
      return path;
    }
    path.reset();

    // A hidden fill returns an empty path but still marks it cached, so later calls skip the
    // rebuild until a change arrives.
    if (hidden) {
      dirty = true;
      return path;
    }



    final Path pathValue = pathAnimation.getValue();
    // With no value, dirty stays false, so the empty path is built again on every call.
    if (pathValue == null) {
      return path;
    }

    path.set(pathValue);
    // The fill rule is forced to even-odd on every rebuild, whatever rule the animated value
    // carried.
    path.setFillType(Path.FillType.EVEN_ODD);
    mergePaths.apply(path);

    dirty = true;
    return path;
  }

  @Override
  public void resolveKeyPath(
      KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);

  }

  @Override
  public <T> void addValueCallback(
      T property, ValueCallback<T> callback) {
    // Only property P is routed, to the path animation; any other property is ignored.
    if (property == LottieProperty.P) {
      pathAnimation.setValueCallback((ValueCallback<Path>) callback);
    }
  }

}
