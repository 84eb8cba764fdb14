/* Stand-in for TakePhoto 4.1's TResult (not served by the registry): what a take hands to TakeResultListener. */
package org.devio.takephoto.model;

public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    /** The taken picture; null when the take failed before a picture was saved. */
    public TImage getImage() {
        return image;
    }
}
