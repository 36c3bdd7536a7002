/*
 * Unlike Firebase's snapshot, this one has no getBytesTransferred or getStorage.
 */
package com.google.firebase.storage;

import java.io.InputStream;

/** Stand-in for Firebase Storage's StreamDownloadTask (see FirebaseStorage). */
public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {
    StreamDownloadTask() {
    }

    public class TaskSnapshot {
        private final InputStream stream;
        private final long total;

        TaskSnapshot(InputStream stream, long total) {
            this.stream = stream;
            this.total = total;
        }

        public InputStream getStream() {
            return stream;
        }

        public long getTotalByteCount() {
            return total;
        }

        public StorageTask<TaskSnapshot> getTask() {
            return StreamDownloadTask.this;
        }
    }
}
