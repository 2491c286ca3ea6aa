/*
 * Holds one album folder for a list adapter: its pictures, nested video albums, name, two cover
 * paths, count, description and sort order. It is plain state with public fields and accessors and
 * no logic, so callers read and write it directly.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

import java.util.List;

public class AlbumFolderEntity {

    /**
     * Public and also returned as is by getPictures, so a change made through either route is seen
     * through both.
     */
    public List<AlbumPictureEntity> pictures;

    private List<VideoAlbumEntity> albums;

    public List<VideoAlbumEntity> getAlbums() {
        return albums;
    }

    public void setAlbums(List<VideoAlbumEntity> albums) {
        this.albums = albums;
    }

    public String name;
    public String coverPath;
    /**
     * Set on its own and never derived from pictures, so callers must keep the two in step.
     */
    public int count;
    public String description;
    public int sortOrder;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * The picture shown for the folder (its newest), unlike coverPath, which holds the folder's
     * name.
     */
    private String coverImagePath;

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public List<AlbumPictureEntity> getPictures() {
        return pictures;
    }

    public void setPictures(List<AlbumPictureEntity> pictures) {
        this.pictures = pictures;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


}
