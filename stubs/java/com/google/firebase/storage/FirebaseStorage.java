package com.google.firebase.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served here). Files
 * come from and go to a folder on this machine: the system property {@code fenlenix.storage.dir},
 * default {@code stubs/storage} under the working directory. An object's path in its bucket is
 * its path in that folder; the buckets the app names are placeholders and share the folder.
 */
public class FirebaseStorage {
    private static final Map<String, FirebaseStorage> instances = new HashMap<>();
    static final Executor executor = Executors.newSingleThreadExecutor();

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** @param url a bucket address, e.g. {@code gs://media-assets.example} */
    public static synchronized FirebaseStorage getInstance(String url) {
        String bucket = url.startsWith("gs://") ? url.substring(5) : url;
        while (bucket.endsWith("/")) bucket = bucket.substring(0, bucket.length() - 1);
        FirebaseStorage storage = instances.get(bucket);
        if (storage == null) {
            storage = new FirebaseStorage(bucket);
            instances.put(bucket, storage);
        }
        return storage;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    String getBucket() {
        return bucket;
    }

    File getFolder() {
        return new File(System.getProperty("fenlenix.storage.dir", "stubs/storage")).getAbsoluteFile();
    }
}
