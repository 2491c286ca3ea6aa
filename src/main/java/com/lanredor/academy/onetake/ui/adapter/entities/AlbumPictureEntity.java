/*
 * Describes one picture in an album list. Path, name, time and size come from the constructor, and
 * selection, orientation and state flags change later. Two pictures are equal when their paths
 * match ignoring case.
 */
package com.lanredor.academy.onetake.ui.adapter.entities;

public class AlbumPictureEntity {

    private String path;

    public int width;

    public int height;
    private String name;
    private long time;
    public int selected;
    private boolean selectCountFrame;
    private boolean checked;
    public int orientation;
    public int state;

    /**
     * Checked is a boolean kept apart from the public int selected; setting one leaves the other
     * as it was.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setState(int state) {
        this.state = state;
    }

    public AlbumPictureEntity(String path, String name, long time, int width, int height) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    private int currentNumber;

    public int getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Compares paths with equalsIgnoreCase, so "/a/IMG.jpg" equals "/A/img.JPG". An object of
     * another type fails the cast, prints a stack trace and falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        try {
            AlbumPictureEntity other = (AlbumPictureEntity) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "AlbumPictureEntity{" +
                "path='" + path + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", selected=" + selected +
                ", selectCountFrame=" + selectCountFrame +
                ", currentNumber=" + currentNumber +
                ", oritation=" + orientation +
                ", state=" + state +
                '}';
    }
}
