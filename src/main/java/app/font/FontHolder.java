package app.font;

/** Holds a font loader. */
public class FontHolder {
    public app.font.FontConfig loader;
}
