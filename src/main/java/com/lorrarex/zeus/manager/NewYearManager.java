/*
 * Holds the built-in list of New Year greeting targets as three parallel arrays and turns a server
 * JSON list into NewYearObject items. parseObjects returns the cached list when it holds anything.
 * Otherwise it parses the JSON with Gson and copies each item's fields across into a new list.
 */
package com.lorrarex.zeus.manager;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.api.model.BlessTargetPojo;
import com.lorrarex.zeus.api.model.NewYearObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 新年祝福
 */
public class NewYearManager {
    /**
     * Entry i here, in objectIconResIds and in objectTypes describes one target, so the three must
     * keep the same length and order; index 0 pairs the elder name, the elder icon and type 11.
     */
    public static final  int[] objectNameResIds = {
            R.string.new_year_object_elder,
            R.string.new_year_object_affectionate,
            R.string.new_year_object_Friend,
            R.string.new_year_object_Colleague,
            R.string.new_year_object_boy_friend,
            R.string.new_year_object_Girl_friend,
            R.string.new_year_object_Confidante,
            R.string.new_year_object_Classmate,
            R.string.new_year_object_enemy,
    };
    public static final  int[] objectIconResIds = {
            R.drawable.icon_new_year_elder,
            R.drawable.icon_new_year_relative,
            R.drawable.icon_new_year_friend,
            R.drawable.icon_new_year_boss,
            R.drawable.icon_new_year_bf,
            R.drawable.icon_new_year_gf,
            R.drawable.icon_new_year_bestie,
            R.drawable.icon_new_year_classmate,
            R.drawable.icon_new_year_enemy,
    };
    /**
     * Codes do not follow index order: index 0 is 11, index 8 is 10, and 1 and 9 are absent.
     */
    public static final  int[] objectTypes = {11, 2, 3, 4, 5, 6, 7, 8, 10};
    private static List<NewYearObject> cachedObjects = new ArrayList<>();

    /**
     * 解析json结果
     */
    public static List<NewYearObject> parseObjects(String json) {
        List<NewYearObject> targetList;

        // When the cache is not empty the json is never read, and the caller gets the cache list
        // itself rather than a copy.
        if (!cachedObjects.isEmpty()) {
            targetList = cachedObjects;
        } else {
            List<BlessTargetPojo> blessList = new Gson().fromJson(json, new TypeToken<List<BlessTargetPojo>>(){}.getType());
            targetList = new ArrayList<>();
            for (BlessTargetPojo blessItem : blessList) {
                NewYearObject item = new NewYearObject();
                item.setName(blessItem.getName());
                item.setPayName(blessItem.getPayname());
                item.setIcon((blessItem.getIcon()));
                // The pojo's type code becomes the object id.
                item.setObjectId(blessItem.getType());
                item.setList(blessItem.getPlaceHolderList());
                targetList.add(item);
            }
        }
        return targetList;
    }
}
