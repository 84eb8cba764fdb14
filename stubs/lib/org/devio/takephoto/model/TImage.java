/* Stand-in for TakePhoto 4.1's TImage (not served by the registry): the files of one taken picture. */
package org.devio.takephoto.model;

public class TImage {

    private final String originalPath;
    private String compressPath;
    private boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }


    /** The compressed picture, or null when it was not compressed. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
