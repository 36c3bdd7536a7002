package app.viewmodel.jobs;

import android.net.Uri;

import io.mimera.fenlenix.repository.network.ApiResult;
import app.util.AppLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

import io.mimera.fenlenix.viewmodels.TalvomexViewModel;

/**
 * Reacts to a finished talvomex upload. Success passes the id on for adding the talk; failure is
 * logged and reported.
 */
public final class TalvomexUploadListener implements OnCompleteListener<UploadTask.TaskSnapshot> {

    public final TalvomexViewModel viewModel;

    public final String talvomexId;

    public final Uri uri;

    public TalvomexUploadListener(TalvomexViewModel viewModel, String str, Uri uri) {
        this.viewModel = viewModel;
        this.talvomexId = str;
        this.uri = uri;
    }

    @Override
    public final void onComplete(Task<UploadTask.TaskSnapshot> task) {
        boolean isSuccessful = task.isSuccessful();
        TalvomexViewModel viewModel = this.viewModel;
        if (isSuccessful) {
            // On success, adds the talk for the same talvomex id in the view model's scope.
            viewModel.addTalk(talvomexId);
        } else {
            // The uri is logged through String.valueOf, so a null uri logs as "null" instead of
            // throwing.
            AppLogger.INSTANCE.log("Talvomex::Upload", String.valueOf(uri), task.getException());
            // Reports failure code 110022 through profileState.
            viewModel.getProfileState().postValue(new ApiResult.Failure(110022, null));
        }
    }
}
