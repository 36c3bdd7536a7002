/*
 * Unlike Firebase's snapshot, this one lacks getTotalByteCount and getUploadSessionUri.
 */
package com.google.firebase.storage;

/** Stand-in for Firebase Storage's UploadTask (see FirebaseStorage). */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask() {
    }

    public class TaskSnapshot {
        private final long bytes;
        private final StorageMetadata metadata;

        TaskSnapshot(long bytes, StorageMetadata metadata) {
            this.bytes = bytes;
            this.metadata = metadata;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }

        public StorageTask<TaskSnapshot> getTask() {
            return UploadTask.this;
        }
    }
}
