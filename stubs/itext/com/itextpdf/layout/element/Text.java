// Stand-in for iText 7 (not served by any registry; AGPL): a run of text with its own properties.
package com.itextpdf.layout.element;

import com.itextpdf.layout.ElementProps;

public class Text extends ElementProps<Text> {
    private final String text;

    public Text(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
