/*
 * View.OnClickListener tied to ActionActivity; each click reads that class's static actionState
 * field.
 */
package app.midatia;

import android.view.View;

import io.mimera.fenlenix.ui.legacy.program.ActionActivity;

public final class ActionClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int actionState = ActionActivity.actionState;
    }
}
