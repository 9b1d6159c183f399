/*
 * Carries the one album of a BaseResponse answer; getAlbum gives null until setAlbum has set one.
 */
package com.evvovio.appplatform.news.bean;

import com.evvovio.framework.vo.BaseResponse;

/**
 * The answer of getTheAlbumV2: one album.
 */
public class AlbumDetailResult extends BaseResponse {

    private Album album;

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }
}
