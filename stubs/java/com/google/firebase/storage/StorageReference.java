package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Firebase Storage's StorageReference (see FirebaseStorage): a path in the local
 * storage folder; downloads and uploads copy files on a background thread.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /**
     * Only leading slashes are stripped and an empty name is accepted here; Firebase also
     * normalizes trailing and doubled slashes and throws IllegalArgumentException for an empty
     * name.
     */
    public StorageReference child(String pathString) {
        String child = pathString;
        while (child.startsWith("/")) child = child.substring(1);
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** The object's path from the bucket's root, starting with "/". */
    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getBucket() {
        return storage.getBucket();
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    /** Copies the object to the local file {@code destination} (a file: Uri). */
    public FileDownloadTask getFile(Uri destination) {
        FileDownloadTask task = new FileDownloadTask();
        FirebaseStorage.executor.execute(() -> {
            try {
                long bytes = copy(new FileInputStream(file()), new File(destination.getPath()));
                task.source.setResult(task.new TaskSnapshot(bytes));
            } catch (IOException e) {
                task.source.setException(e);
            }
        });
        return task;
    }

    /** The object's bytes as a stream (read by Glide through FirebaseImageLoader). */
    public StreamDownloadTask getStream() {
        StreamDownloadTask task = new StreamDownloadTask();
        FirebaseStorage.executor.execute(() -> {
            try {
                File file = file();
                task.source.setResult(task.new TaskSnapshot(new FileInputStream(file), file.length()));
            } catch (IOException e) {
                task.source.setException(e);
            }
        });
        return task;
    }

    public UploadTask putFile(Uri uri) {
        return putFile(uri, null);
    }

    /** Copies the local file {@code uri} (a file: Uri) to this object. */
    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        UploadTask task = new UploadTask();
        FirebaseStorage.executor.execute(() -> {
            try {
                long bytes = copy(new FileInputStream(uri.getPath()), local());
                task.source.setResult(task.new TaskSnapshot(bytes, metadata));
            } catch (IOException e) {
                task.source.setException(e);
            }
        });
        return task;
    }

    private File local() {
        return new File(storage.getFolder(), path);
    }

    private File file() throws FileNotFoundException {
        File file = local();
        // A missing object fails the download with FileNotFoundException here, where Firebase
        // fails it with a StorageException.
        if (!file.isFile()) throw new FileNotFoundException("Object does not exist at location: " + this);
        return file;
    }

    private static long copy(InputStream in, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) parent.mkdirs();
        long total = 0;
        try (InputStream input = in; OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; total += n) {
                out.write(buffer, 0, n);
            }
        }
        return total;
    }

    @Override
    public String toString() {
        return "gs://" + storage.getBucket() + "/" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
