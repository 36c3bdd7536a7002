/*
 * Maps anchors of type T to float positions and back, within min and max position bounds.
 */
package compose.material;

public interface ValueAnchors<T> {

    float minPosition();

    T closestAnchor(float pos, boolean searchUpwards);

    T anchorAt(float v);

    float positionOf(T raw);

    boolean hasAnchor(T anchor);

    float maxPosition();
}
