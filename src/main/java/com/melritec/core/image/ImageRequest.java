package com.melritec.core.image;

/** A picture to upload, by its local file path: ImageRequest.builder.fromPath(path).build(). */
public final class ImageRequest {
    public static final Builder builder = new Builder(null);

    private final String path;

    private ImageRequest(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static final class Builder {
        private final String path;

        private Builder(String path) {
            this.path = path;
        }

        public Builder fromPath(String path) {
            return new Builder(path);
        }

        public ImageRequest build() {
            return new ImageRequest(path);
        }
    }
}
