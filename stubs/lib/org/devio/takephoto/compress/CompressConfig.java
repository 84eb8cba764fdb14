/* Stand-in for TakePhoto 4.1's CompressConfig (not served by the registry): how TakePhotoImpl compresses a taken picture. */
package org.devio.takephoto.compress;

public class CompressConfig {

    private int maxSize;
    private boolean enableQualityCompress = true;
    private boolean enableReserveRaw = true;

    private CompressConfig() {
    }

    /** Largest size of the compressed JPEG in bytes (0: no limit). */
    public int getMaxSize() {
        return maxSize;
    }

    /** Whether the JPEG quality is lowered until the file fits getMaxSize(). */
    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    /** Whether the uncompressed picture is kept next to the compressed one. */
    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder enableQualityCompress(boolean enable) {
            config.enableQualityCompress = enable;
            return this;
        }

        public Builder enableReserveRaw(boolean enable) {
            config.enableReserveRaw = enable;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
