// Stand-in for FTB Library: an icon named by its texture id (nothing is drawn).
package dev.ftb.mods.ftblibrary.icon;

public record Icon(String id) {
    public static Icon getIcon(String id) { return new Icon(id); }
}
