/*
 * Centers a constrained composable horizontally and vertically within its parent by linking
 * opposite edges with an even 0.5 bias.
 */
package zalmeno

import androidx.constraintlayout.compose.ConstrainScope

object CenterConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.linkTo(start = scope.parent.start, end = scope.parent.end, bias = 0.5f)
        scope.linkTo(top = scope.parent.top, bottom = scope.parent.bottom, bias = 0.5f)
    }
}
