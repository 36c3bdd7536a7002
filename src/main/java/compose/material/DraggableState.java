/*
 * Nested-scroll connection that lets a SheetController take scroll and fling input before or after
 * its child. Scroll deltas go to the controller's AnchoredState through dispatchDelta, and the
 * consumed part is reported back as a packed offset. Fling velocities go to the onDelta callback.
 * The constructor fixes orientation to Vertical, so each method reads the y component.
 */
package compose.material;

import androidx.compose.foundation.gestures.Orientation;

import anim.OffsetPacking;
import geometry.OffsetValue;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import scroll.ScrollConnection;
import unit.VelocityValue;

public final class DraggableState implements ScrollConnection {
    public final SheetController state;
    public final Function1<Float, Unit> onDelta;
    public final Orientation orientation;

    public DraggableState(SheetController state, Function1 onDelta) {
        Orientation orientation = Orientation.Vertical;
        this.state = state;
        this.onDelta = onDelta;
        this.orientation = orientation;
    }

    @Override
    public final Object onPostFling(long j, long j2, Continuation<? super VelocityValue> continuation) {
        float f;
        Orientation orientation = Orientation.Horizontal;
        if (this.orientation == orientation) {
            f = VelocityValue.xOf(j2);
        } else {
            f = VelocityValue.yOf(j2);
        }
        // Whatever velocity is left after the child is passed to onDelta on every call and
        // reported as fully consumed, whatever its sign.
        Float valueOf = new Float(f);
        this.onDelta.invoke(valueOf);
        return new VelocityValue(j2);
    }

    @Override
    public final long onPostScroll(int i, long j, long j2) {
        long j3 = 0;
        // Only source value 1 is forwarded. For any other source the leftover stays unconsumed and
        // 0 is returned.
        if (i == 1) {
            AnchoredState<SheetPosition> anchoredState = this.state.anchoredState;
            Orientation horizontal = Orientation.Horizontal;
            Orientation orientation = this.orientation;
            float consumed = anchoredState.dispatchDelta(orientation == horizontal ? OffsetValue.xOf(j2) : OffsetValue.yOf(j2));
            // Under Vertical orientation this packs (0, consumed), reporting only the amount the
            // anchored state actually took.
            j3 = OffsetPacking.pack(orientation == horizontal ? consumed : 0.0f, orientation != Orientation.Vertical ? 0.0f : consumed);
        }
        return j3;
    }

    // Hands an upward fling to the sheet while it is above its lowest anchor.
    @Override
    public final Object onPreFling(long j, Continuation<? super VelocityValue> continuation) {
        float f;
        Orientation orientation = Orientation.Horizontal;
        if (this.orientation == orientation) {
            f = VelocityValue.xOf(j);
        } else {
            f = VelocityValue.yOf(j);
        }
        float offset = this.state.anchoredState.currentOffset();
        float minOffset = this.state.anchoredState.anchors().minPosition();
        // When the fling is claimed, the whole velocity j is returned as consumed, so the child
        // gets none of it. For example, f = -800 with currentOffset 300 above a minPosition of 0
        // calls onDelta(-800). Any other case returns 0, and the child flings with the full
        // velocity.
        if (f < 0.0f && offset > minOffset) {
            Float valueOf = new Float(f);
            this.onDelta.invoke(valueOf);
        } else {
            j = 0L;
        }
        return new VelocityValue(j);
    }

    @Override
    public final long onPreScroll(int i, long j) {
        float delta;
        Orientation orientation = Orientation.Horizontal;
        Orientation orientation2 = this.orientation;
        if (orientation2 == orientation) {
            delta = OffsetValue.xOf(j);
        } else {
            delta = OffsetValue.yOf(j);
        }
        // Only negative deltas from source 1 are taken before the child: if dispatchDelta consumes
        // -12 of an available -30, (0, -12) is returned and -18 remains for the child. Positive
        // deltas return 0 here and reach the sheet only in onPostScroll.
        if (delta < 0.0f && i == 1) {
            float consumed = this.state.anchoredState.dispatchDelta(delta);
            return OffsetPacking.pack(orientation2 == orientation ? consumed : 0.0f, orientation2 == Orientation.Vertical ? consumed : 0.0f);
        }
        return 0;
    }
}
