// Stand-in for iText 7 (not served by any registry; AGPL): the text properties an element may set; an unset one is taken from the enclosing element.
package com.itextpdf.layout;

import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.layout.property.TextAlignment;

public abstract class ElementProps<T extends ElementProps<T>> {
    private PdfFont font;
    private Float fontSize;
    private Boolean bold;
    private DeviceRgb fontColor;
    private TextAlignment textAlignment;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setFont(PdfFont font) {
        this.font = font;
        return self();
    }

    public T setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return self();
    }

    public T setBold() {
        this.bold = true;
        return self();
    }

    /**
     * Takes only DeviceRgb here, whereas iText's setFontColor takes any Color.
     */
    public T setFontColor(DeviceRgb fontColor) {
        this.fontColor = fontColor;
        return self();
    }

    public T setTextAlignment(TextAlignment textAlignment) {
        this.textAlignment = textAlignment;
        return self();
    }

    /** The properties in force: this element's own over those of the enclosing one. */
    public Resolved resolve(Resolved outer) {
        Resolved r = new Resolved();
        r.font = font != null ? font : outer.font;
        r.fontSize = fontSize != null ? fontSize : outer.fontSize;
        r.bold = bold != null ? bold : outer.bold;
        r.color = fontColor != null ? fontColor.getColorValue() : outer.color;
        r.alignment = textAlignment != null ? textAlignment : outer.alignment;
        return r;
    }

    public static class Resolved {
        public PdfFont font;
        public float fontSize = 12f;
        public boolean bold;
        public float[] color = {0f, 0f, 0f};
        public TextAlignment alignment = TextAlignment.LEFT;
    }
}
