/*
 * Immutable menu entry made of two int ids and a MENU_TYPE, one of five fixed kinds. All three are
 * set in the constructor and there are no setters, so changing an entry means building a new one.
 */
package com.PelviBex.midaNo.data;

public class ItemMenu {

    private int idImage;
    private int idTitleString;
    private MENU_TYPE menuType;

    public ItemMenu(int idImage, int idTitleString, MENU_TYPE menuType) {
        this.idImage = idImage;
        this.idTitleString = idTitleString;
        this.menuType = menuType;
    }

    public int getIdImage() {
        return idImage;
    }

    public int getIdTitleString() {
        return idTitleString;
    }

    public MENU_TYPE getMenuType() {
        return menuType;
    }

    public enum MENU_TYPE {
        SUBSCRIPTION, FAVOURITES, SETTINGS, ABOUT, WEBSITE
    }
}
