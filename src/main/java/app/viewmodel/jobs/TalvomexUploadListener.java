package app.viewmodel.jobs;

import android.net.Uri;

import androidx.lifecycle.ViewModelKt;

import io.mimera.fenlenix.repository.network.ApiResult;
import app.util.AppLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.mimera.fenlenix.viewmodels.TalvomexViewModel;

/**
 * Reacts to a finished talvomex upload. Success passes the id on for adding the talk; failure is
 * logged and reported.
 */
public final class TalvomexUploadListener implements OnCompleteListener {

    public final TalvomexViewModel viewModel;

    public final String talvomexId;

    public final Uri uri;

    public TalvomexUploadListener(TalvomexViewModel viewModel, String str, Uri uri) {
        this.viewModel = viewModel;
        this.talvomexId = str;
        this.uri = uri;
    }

    @Override
    public final void onComplete(Task task) {
        boolean isSuccessful = task.isSuccessful();
        TalvomexViewModel viewModel = this.viewModel;
        if (isSuccessful) {
            // On success, hands a TalkAdder for the same talvomex id to Kb.h_2.c, with the view
            // model's scope.
            Kb.h_2.c(ViewModelKt.getViewModelScope(viewModel), null, null, new TalkAdder(viewModel, talvomexId, null), 3);
        } else {
            // The uri is logged through String.valueOf, so a null uri logs as "null" instead of
            // throwing.
            AppLogger.log("Talvomex::Upload", String.valueOf(uri), task.getException());
            // Reports failure code 110022 through profileState.
            viewModel.profileState.j(new ApiResult.Failure<>(110022, null, 6));
        }
    }
}
