// Stand-in for iText 7 (not served by any registry; AGPL): a block of text runs, wrapped to the width it is given.
package com.itextpdf.layout.element;

import com.itextpdf.layout.ElementProps;

import java.util.ArrayList;
import java.util.List;

public class Paragraph extends ElementProps<Paragraph> {
    private final List<Text> runs = new ArrayList<>();

    public Paragraph() {
    }

    public Paragraph(String text) {
        runs.add(new Text(text));
    }

    public Paragraph(Text text) {
        runs.add(text);
    }

    /**
     * Only Text runs here; iText's add also takes images.
     */
    public Paragraph add(Text text) {
        runs.add(text);
        return this;
    }

    public List<Text> getRuns() {
        return runs;
    }
}
