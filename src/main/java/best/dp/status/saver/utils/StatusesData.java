/*
 * Maps a category index and a position to an image URL, using catList for the folder name and
 * catSizeList for that folder's image count. The two lists are matched by index.
 */
package best.dp.status.saver.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public class StatusesData {

    Context mContext;

    public static String BASE_URL = "http://statuses.example/dp_status/resources/";

    public static ArrayList<String> catList = new ArrayList<>(Arrays.asList(
            "Cute",
            "Festivals",
            "Ads",
            "Funny",
            "Girl's Dp",
            "Good Morning",
            "Good Night",
            "Happy Birthday",
            "Ads",
            "Islamic",
            "Love",
            "Qoutes",
            "Romantic"));

    public static ArrayList<Integer> catSizeList = new ArrayList<>(Arrays.asList(
            55,
            79,
            0,
            32,
            42,
            34,
            37,
            59,
            0,
            49,
            49,
            48,
            31
    ));

    /**
     * Counts down from the category's size: cat 0 (size 55) with pos 0 gives Cute/55.jpg, and pos
     * 54 gives Cute/1.jpg. Only the upper bound is checked, so a negative cat throws.
     */
    public static String getCatUrl(int cat, int pos){
        if(cat < catList.size()){
            return BASE_URL + catList.get(cat) + "/" + (catSizeList.get(cat) - pos) + ".jpg";
        }
        return null;
    }

}
