/*
 * One node of the mall's category tree: id, name and icon, plus child, a list of the same type, so
 * the tree nests to any depth.
 */
package com.evvovio.appplatform.sell.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category of the mall, with its icon and its sub-categories.
 */
public class ShopCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String icon;
    /**
     * For a leaf this may be null or empty.
     */
    private List<ShopCategory> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<ShopCategory> getChild() {
        return child;
    }
}
