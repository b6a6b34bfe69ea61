/*
 * A plain model of a bless target for display, filled through setters rather than Gson;
 * getCurrentPlaceHolder picks one of its sample names at random.
 */
package com.lorrarex.zeus.api.model;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * One bless target as the selection grid shows it. A target built in the app carries string and
 * drawable resource ids (nameRes, iconRes); one built from the server's list carries a name and an
 * icon (a drawable name or an http address) and leaves both ids 0.
 */
public class NewYearObject implements Serializable {
    private static final long serialVersionUID = -2283447466310436329L;
    /**
     * One static Random is shared by all instances, so picking a hint never creates a new
     * generator.
     */
    private static final Random random = new Random();
    private String name;
    private int nameRes;
    private String icon;
    private int iconRes;
    /**
     * Spelled payName with a capital N, while BlessTargetPojo exposes getPayname, so the two must
     * be matched by hand.
     */
    private String payName;
    /**
     * 0 until setObjectId is called.
     */
    private int objectId;
    /** Sample names shown as the hint of the name input. */
    private List<String> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameRes() {
        return nameRes;
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        // Keeps the list that was passed in, not a copy, so later changes to it change the hints
        // that get picked.
        this.list = list;
    }

    /**
     * One of the sample names, picked at random each time; "" when the target has none.
     */
    public String getCurrentPlaceHolder() {
        // Guards against both null and empty, because nextInt(0) would throw
        // IllegalArgumentException.
        if (list == null || list.isEmpty()) {
            return "";
        }
        // nextInt(size) yields 0 to size-1; with three names it returns index 0, 1 or 2, so
        // repeated calls can give the same name or different ones.
        return list.get(random.nextInt(list.size()));
    }
}
