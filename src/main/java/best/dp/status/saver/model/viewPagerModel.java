/*
 * Wraps one LikesModel so the favourites adapter gets a list of pages built in the same order as
 * the database records.
 */
package best.dp.status.saver.model;

/**
 * One page of the My Favourites pager.
 */
public class viewPagerModel {

    private final LikesModel dpContentsModel;

    public viewPagerModel(LikesModel dpContentsModel) {
        this.dpContentsModel = dpContentsModel;
    }

    public LikesModel getDpContentsModel() {
        return dpContentsModel;
    }
}
