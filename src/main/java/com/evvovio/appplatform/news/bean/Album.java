package com.evvovio.appplatform.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An album: its photos in order and the animation type its photo pages use.
 */
public class Album implements Serializable {

    /**
     * Fixed so a serialized album still reads after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private String animType;
    /**
     * Photos in display order; null until set.
     */
    private List<Photo> albumImgs;

    public String getAnimType() {
        return animType;
    }

    public void setAnimType(String animType) {
        this.animType = animType;
    }

    public List<Photo> getAlbumImgs() {
        return albumImgs;
    }

    public void setAlbumImgs(List<Photo> albumImgs) {
        this.albumImgs = albumImgs;
    }
}
