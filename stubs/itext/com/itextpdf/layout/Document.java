// Stand-in for iText 7 (not served by any registry; AGPL): lays paragraphs, tables and images out top to bottom in the page's margins, starting new pages when one is full, and draws them with Apache PDFBox.
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.layout.property.VerticalAlignment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.apache.pdfbox.util.Matrix;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Document extends ElementProps<Document> {
    private static final float MARGIN = 36f, BLOCK_SPACING = 4f, CELL_PADDING = 3f, LEADING = 1.25f, BORDER = 0.5f;
    private final PdfDocument pdf;
    private final PDDocument pd;
    private final PageSize pageSize;
    private float bottomMargin = MARGIN;
    private int pageIndex = -1;
    /** Top of the space left on the current page, in points from the page bottom. */
    private float cursorY;
    private PDPageContentStream stream;
    private int streamPage = -1;
    private final Map<PDFont, Map<Integer, Boolean>> encodable = new HashMap<>();
    private PDFont helvetica, helveticaBold;

    /** Elements are drawn as they are added, so immediateFlush changes nothing here. */
    public Document(PdfDocument pdf, PageSize pageSize, boolean immediateFlush) {
        this.pdf = pdf;
        this.pd = pdf.getPDDocument();
        this.pageSize = pageSize;
    }

    public float getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    private float contentWidth() {
        return pageSize.getWidth() - 2 * MARGIN;
    }

    private float pageTop() {
        return pageSize.getHeight() - MARGIN;
    }

    private void newPage() {
        pdf.addNewPage(pageSize.getWidth(), pageSize.getHeight());
        pageIndex = pd.getNumberOfPages() - 1;
        cursorY = pageTop();
    }

    private void ensurePage() {
        if (pageIndex < 0) newPage();
    }

    private PDPageContentStream stream(int page) throws IOException {
        if (streamPage != page) {
            closeStream();
            stream = new PDPageContentStream(pd, pd.getPage(page), PDPageContentStream.AppendMode.APPEND, true, true);
            streamPage = page;
        }
        return stream;
    }

    private void closeStream() throws IOException {
        if (stream != null) stream.close();
        stream = null;
        streamPage = -1;
    }

    // ---- text: lines of same-style segments ----

    private static final class Seg {
        final StringBuilder text = new StringBuilder();
        PDFont font;
        float size;
        boolean bold;
        float[] color;
    }

    private static final class Line {
        final List<Seg> segs = new ArrayList<>();
        float width;
        float size;

        boolean isEmpty() {
            return segs.isEmpty();
        }

        float height() {
            return size * LEADING;
        }

        void append(String s, PDFont font, Resolved r, float w) {
            Seg last = segs.isEmpty() ? null : segs.get(segs.size() - 1);
            if (last == null || last.font != font || last.size != r.fontSize || last.bold != r.bold || last.color != r.color) {
                last = new Seg();
                last.font = font;
                last.size = r.fontSize;
                last.bold = r.bold;
                last.color = r.color;
                segs.add(last);
            }
            last.text.append(s);
            width += w;
            size = Math.max(size, r.fontSize);
        }
    }

    private PDFont pdFont(Resolved r) throws IOException {
        if (r.font != null) return r.font.forDocument(pd);
        if (helvetica == null) {
            helvetica = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            helveticaBold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
        }
        return r.bold ? helveticaBold : helvetica;
    }

    /** Characters the font has no glyph for become '?'. */
    private String printable(String s, PDFont font) {
        Map<Integer, Boolean> known = encodable.computeIfAbsent(font, f -> new HashMap<>());
        StringBuilder sb = new StringBuilder();
        s.codePoints().forEach(cp -> {
            if (cp == '\n') {
                sb.append('\n');
                return;
            }
            boolean ok = known.computeIfAbsent(cp, c -> {
                try {
                    font.encode(new String(Character.toChars(c)));
                    return true;
                } catch (IOException | IllegalArgumentException e) {
                    return false;
                }
            });
            sb.appendCodePoint(ok ? cp : '?');
        });
        return sb.toString();
    }

    private static float width(PDFont font, String s, float size) throws IOException {
        return font.getStringWidth(s) / 1000f * size;
    }

    private static boolean isCjk(int cp) {
        Character.UnicodeScript sc = Character.UnicodeScript.of(cp);
        return sc == Character.UnicodeScript.HAN || sc == Character.UnicodeScript.HIRAGANA || sc == Character.UnicodeScript.KATAKANA
                || sc == Character.UnicodeScript.HANGUL || (cp >= 0x3000 && cp <= 0x303F) || (cp >= 0xFF00 && cp <= 0xFFEF);
    }

    /** Break points: around spaces and line ends, around each CJK character, after , ; - / */
    private static List<String> tokens(String s) {
        List<String> out = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            if (Character.isWhitespace(cp) || isCjk(cp)) {
                if (word.length() > 0) out.add(word.toString());
                word.setLength(0);
                out.add(new String(Character.toChars(cp)));
            } else {
                word.appendCodePoint(cp);
                if (cp == ',' || cp == ';' || cp == '-' || cp == '/') {
                    out.add(word.toString());
                    word.setLength(0);
                }
            }
        }
        if (word.length() > 0) out.add(word.toString());
        return out;
    }

    private List<Line> breakLines(Paragraph p, Resolved outer, float maxWidth) throws IOException {
        Resolved ps = p.resolve(outer);
        List<Line> lines = new ArrayList<>();
        Line cur = new Line();
        for (Text t : p.getRuns()) {
            Resolved rs = t.resolve(ps);
            PDFont font = pdFont(rs);
            for (String tok : tokens(printable(t.getText(), font))) {
                if (tok.equals("\n")) {
                    if (cur.isEmpty()) cur.size = rs.fontSize;
                    lines.add(cur);
                    cur = new Line();
                    continue;
                }
                boolean blank = tok.trim().isEmpty();
                if (blank && cur.isEmpty() && !lines.isEmpty()) continue;
                float w = width(font, tok, rs.fontSize);
                if (cur.width + w > maxWidth && !cur.isEmpty()) {
                    if (blank) continue;
                    lines.add(cur);
                    cur = new Line();
                }
                if (w <= maxWidth) {
                    cur.append(tok, font, rs, w);
                    continue;
                }
                // a word wider than the line is cut where the line is full
                for (int i = 0; i < tok.length(); ) {
                    String ch = new String(Character.toChars(tok.codePointAt(i)));
                    i += ch.length();
                    float cw = width(font, ch, rs.fontSize);
                    if (cur.width + cw > maxWidth && !cur.isEmpty()) {
                        lines.add(cur);
                        cur = new Line();
                    }
                    cur.append(ch, font, rs, cw);
                }
            }
        }
        if (!cur.isEmpty()) lines.add(cur);
        return lines;
    }

    private static float offset(TextAlignment a, float room, float used) {
        if (a == TextAlignment.CENTER) return (room - used) / 2;
        if (a == TextAlignment.RIGHT) return room - used;
        // Any alignment other than CENTER and RIGHT starts the line at the left edge; iText
        // stretches lines for its justified alignments, which this stub does not.
        return 0;
    }

    private static void drawLine(PDPageContentStream cs, Line line, float x, float baseline) throws IOException {
        cs.beginText();
        cs.newLineAtOffset(x, baseline);
        for (Seg s : line.segs) {
            cs.setFont(s.font, s.size);
            cs.setNonStrokingColor(s.color[0], s.color[1], s.color[2]);
            if (s.bold && !(s.font instanceof PDType1Font)) {
                // no bold face of this font: the glyphs are filled and outlined
                cs.setRenderingMode(RenderingMode.FILL_STROKE);
                cs.setStrokingColor(s.color[0], s.color[1], s.color[2]);
                cs.setLineWidth(s.size / 30f);
            } else {
                cs.setRenderingMode(RenderingMode.FILL);
            }
            cs.showText(s.text.toString());
        }
        cs.endText();
    }

    /** Draws lines top-down from top inside [x, x + room]; returns the height used. */
    private float drawLines(PDPageContentStream cs, List<Line> lines, TextAlignment a, float x, float room, float top) throws IOException {
        float y = top;
        for (Line l : lines) {
            drawLine(cs, l, x + offset(a, room, l.width), y - l.size);
            y -= l.height();
        }
        return top - y;
    }

    private Resolved docStyle() {
        return resolve(new Resolved());
    }

    // ---- elements ----

    public Document add(Paragraph p) {
        try {
            ensurePage();
            Resolved ds = docStyle();
            TextAlignment a = p.resolve(ds).alignment;
            cursorY -= BLOCK_SPACING;
            for (Line l : breakLines(p, ds, contentWidth())) {
                if (cursorY - l.height() < bottomMargin && cursorY < pageTop()) newPage();
                drawLine(stream(pageIndex), l, MARGIN + offset(a, contentWidth(), l.width), cursorY - l.size);
                cursorY -= l.height();
            }
            cursorY -= BLOCK_SPACING;
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A pinned image is drawn on the current page and takes no room; any other goes in the flow, scaled to fit the width. */
    public Document add(Image image) {
        try {
            ensurePage();
            PDImageXObject x = PDImageXObject.createFromByteArray(pd, image.getImageData().getData(), "image");
            float w = image.getWidth() != null ? image.getWidth() : x.getWidth();
            float h = image.getHeight() != null ? image.getHeight() : x.getHeight() * (w / x.getWidth());
            if (image.getFixedX() != null) {
                stream(pageIndex).drawImage(x, image.getFixedX(), image.getFixedY(), w, h);
                return this;
            }
            if (w > contentWidth()) {
                h *= contentWidth() / w;
                w = contentWidth();
            }
            if (cursorY - h < bottomMargin && cursorY < pageTop()) newPage();
            stream(pageIndex).drawImage(x, MARGIN, cursorY - h, w, h);
            cursorY -= h;
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final class Row {
        final List<List<Line>> cells = new ArrayList<>();
        final List<TextAlignment> aligns = new ArrayList<>();
        float height;
    }

    private List<Row> rows(List<Paragraph> cells, float[] widths, Resolved ts) throws IOException {
        List<Row> rows = new ArrayList<>();
        Row row = null;
        for (int i = 0; i < cells.size(); i++) {
            if (i % widths.length == 0) {
                row = new Row();
                row.height = ts.fontSize * LEADING + 2 * CELL_PADDING;
                rows.add(row);
            }
            Paragraph p = cells.get(i);
            List<Line> lines = breakLines(p, ts, widths[i % widths.length] - 2 * CELL_PADDING);
            float h = 2 * CELL_PADDING;
            for (Line l : lines) h += l.height();
            row.cells.add(lines);
            row.aligns.add(p.resolve(ts).alignment);
            row.height = Math.max(row.height, h);
        }
        return rows;
    }

    private void drawRow(Row row, float[] widths) throws IOException {
        PDPageContentStream cs = stream(pageIndex);
        float x = MARGIN;
        for (int c = 0; c < row.cells.size(); c++) {
            cs.setLineWidth(BORDER);
            cs.setStrokingColor(0f, 0f, 0f);
            cs.addRect(x, cursorY - row.height, widths[c], row.height);
            cs.stroke();
            drawLines(cs, row.cells.get(c), row.aligns.get(c), x + CELL_PADDING, widths[c] - 2 * CELL_PADDING, cursorY - CELL_PADDING);
            x += widths[c];
        }
        cursorY -= row.height;
    }

    /** Column widths are the given percentages of the content width (scaled down if they add up to more than 100). */
    public Document add(Table table) {
        try {
            ensurePage();
            Resolved ts = table.resolve(docStyle());
            float[] pct = table.getPercents();
            float sum = 0;
            for (float v : pct) sum += v;
            float scale = sum > 100f ? 100f / sum : 1f;
            float[] widths = new float[pct.length];
            for (int i = 0; i < pct.length; i++) widths[i] = contentWidth() * pct[i] / 100f * scale;
            List<Row> header = rows(table.getHeaderCells(), widths, ts);
            List<Row> body = rows(table.getCells(), widths, ts);
            float headerH = 0, total = 0;
            for (Row r : header) headerH += r.height;
            for (Row r : body) total += r.height;
            cursorY -= BLOCK_SPACING;
            float pageRoom = pageTop() - bottomMargin;
            if (table.isKeepTogether() && headerH + total > cursorY - bottomMargin && headerH + total <= pageRoom) newPage();
            boolean headerOnPage = false;
            for (Row r : body) {
                // A row is always drawn whole on one page, moving to a new page when it does not
                // fit, unlike iText, which can split a row's cells across pages.
                if (headerOnPage && cursorY - r.height < bottomMargin) {
                    newPage();
                    headerOnPage = false;
                }
                if (!headerOnPage) {
                    if (cursorY - headerH - r.height < bottomMargin && cursorY < pageTop()) newPage();
                    for (Row h : header) drawRow(h, widths);
                    headerOnPage = true;
                }
                drawRow(r, widths);
            }
            if (body.isEmpty()) for (Row h : header) drawRow(h, widths);
            cursorY -= BLOCK_SPACING;
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the paragraph on page pageNumber (from 1) at (x, y) from the page's lower-left
     * corner: x is the left end, middle or right end of each line as alignment says, y the top,
     * middle or bottom of the text; the text is turned by radAngle around that point.
     */
    public Document showTextAligned(Paragraph p, float x, float y, int pageNumber, TextAlignment alignment, VerticalAlignment vertical, float radAngle) {
        try {
            List<Line> lines = breakLines(p, docStyle(), Float.MAX_VALUE);
            float h = 0, w = 0;
            for (Line l : lines) {
                h += l.height();
                w = Math.max(w, l.width);
            }
            float top = vertical == VerticalAlignment.TOP ? 0 : vertical == VerticalAlignment.MIDDLE ? h / 2 : h;
            float left = alignment == TextAlignment.CENTER ? -w / 2 : alignment == TextAlignment.RIGHT ? -w : 0;
            PDPageContentStream cs = stream(pageNumber - 1);
            cs.saveGraphicsState();
            cs.transform(Matrix.getRotateInstance(radAngle, x, y));
            drawLines(cs, lines, alignment, left, w, top);
            cs.restoreGraphicsState();
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Finishes the pages and writes the file through the PdfWriter. */
    public void close() {
        try {
            closeStream();
            pdf.close(pageSize.getWidth(), pageSize.getHeight());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
