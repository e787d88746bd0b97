/*
 * Plain record that the Realtime Database maps to and from a like node through its no-argument
 * constructor and getters, with image and signature as the child keys.
 */
package best.dp.status.saver.model;

/**
 * One like under dp/likes/&lt;device id&gt;: the picture's url and the like's time in seconds,
 * negated, so ordering by signature puts the newest like first.
 */
public class LikesModel {

    private String image;
    /**
     * Seconds fit in an int, where milliseconds since the epoch would overflow it.
     */
    private int signature;

    /**
     * The database builds a record read back through this constructor.
     */
    public LikesModel() {
    }

    public LikesModel(String image, int signature) {
        this.image = image;
        this.signature = signature;
    }

    public String getImage() {
        return image;
    }

    public int getSignature() {
        return signature;
    }
}
