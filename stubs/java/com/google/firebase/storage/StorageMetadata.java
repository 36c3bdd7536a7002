package com.google.firebase.storage;

/** Stand-in for Firebase Storage's StorageMetadata (see FirebaseStorage): only the content type. */
public class StorageMetadata {
    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public String getContentType() {
            return metadata.contentType;
        }

        public Builder setContentType(String contentType) {
            metadata.contentType = contentType;
            return this;
        }

        public StorageMetadata build() {
            return metadata;
        }
    }
}
