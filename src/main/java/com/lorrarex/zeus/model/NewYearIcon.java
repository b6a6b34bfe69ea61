/*
 * Plain mutable holder for one festive icon: its kind from the nested enum, an index, an integer
 * position and size, and the ImageView that shows it. Every value is set and read through getters
 * and setters with no checks.
 */
package com.lorrarex.zeus.model;

import android.widget.ImageView;

/**
 * 新年中的图标，鞭炮，玫瑰。。。
 */
public class NewYearIcon {


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private NewYearIconType type;
    private int index;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    private int x;
    private int y;
    private int width;
    private int height;

    private ImageView imageView;

    public NewYearIconType getType() {
        return type;
    }

    public void setType(NewYearIconType type) {
        this.type = type;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    /**
     * Four icon kinds; the type field holds one of them and stays null until setType is called.
     */
    public enum NewYearIconType{
        BANGER, FLOWER,RING,LANTERN
    }
}
