// Stand-in for iText 7 (not served by any registry; AGPL): a table of paragraph cells with column widths in percent and header cells repeated on every page it reaches.
package com.itextpdf.layout.element;

import com.itextpdf.layout.ElementProps;
import com.itextpdf.layout.property.UnitValue;

import java.util.ArrayList;
import java.util.List;

public class Table extends ElementProps<Table> {
    private final float[] percents;
    private final List<Paragraph> headerCells = new ArrayList<>();
    private final List<Paragraph> cells = new ArrayList<>();
    private boolean keepTogether;

    public Table(UnitValue[] columnWidths) {
        percents = new float[columnWidths.length];
        for (int i = 0; i < percents.length; i++) percents[i] = columnWidths[i].getValue();
    }

    /** The table spans the whole content width (the only width this stand-in lays tables out in). */
    public Table useAllAvailableWidth() {
        return this;
    }

    /** Columns keep the given widths whatever their content (the only layout this stand-in has). */
    public Table setFixedLayout() {
        return this;
    }

    /** Start the table on a new page when it does not fit in the rest of the current one but fits on a page. */
    public Table setKeepTogether(boolean keepTogether) {
        this.keepTogether = keepTogether;
        return this;
    }

    /**
     * Header and body cells are Paragraphs here; iText's Table takes Cell objects, strings and
     * other block elements as cells.
     */
    public Table addHeaderCell(Paragraph content) {
        headerCells.add(content);
        return this;
    }

    public Table addCell(Paragraph content) {
        cells.add(content);
        return this;
    }

    public float[] getPercents() {
        return percents;
    }

    public List<Paragraph> getHeaderCells() {
        return headerCells;
    }

    public List<Paragraph> getCells() {
        return cells;
    }

    public boolean isKeepTogether() {
        return keepTogether;
    }
}
