package com.google.firebase.storage;

/** Stand-in for Firebase Storage's FileDownloadTask (see FirebaseStorage). */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask() {
    }

    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        /**
         * In this stub this returns the same count as getBytesTransferred, while Firebase gives
         * the file's full size.
         */
        public long getTotalByteCount() {
            return bytes;
        }

        public StorageTask<TaskSnapshot> getTask() {
            return FileDownloadTask.this;
        }
    }
}
