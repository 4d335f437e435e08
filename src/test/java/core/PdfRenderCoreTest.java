/*
 * Checks PdfRenderCore against blank PDFs with known page sizes. Opening sets the page count and
 * resets the current page, navigation wraps at both ends, and dimensions are reported per page in
 * points. Rendering multiplies points by the zoom held in the shared ZoomCore instance. Each test
 * opens its own core and closes it. makePdf is public so RenderBoxTest can build its inputs the
 * same way.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PdfRenderCore and ZoomCore as a caller uses them, on PDFs made here.
 */
public class PdfRenderCoreTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a PDF with one page per {width, height} pair, in points, and returns its path.
     */
    public static String makePdf(File dir, float[]... sizes) throws Exception {
        // A fresh temp name on each call lets several PDFs share the class folder, which JUnit
        // deletes after the class runs.
        File file = File.createTempFile("doc", ".pdf", dir);
        try (PDDocument doc = new PDDocument()) {
            for (float[] size : sizes) {
                doc.addPage(new PDPage(new PDRectangle(size[0], size[1])));
            }
            doc.save(file);
        }
        return file.getPath();
    }

    private PdfRenderCore open(float[]... sizes) throws Exception {
        PdfRenderCore core = new PdfRenderCore();
        core.abrirDocumento(makePdf(tmp.getRoot(), sizes));
        return core;
    }

    private PdfRenderCore openThreePages() throws Exception {
        // The three page sizes differ, so a result taken from the wrong page shows up.
        return open(new float[] {612, 792}, new float[] {400, 300}, new float[] {200, 500});
    }

    @Test
    public void openResetsPageAndCloseReportsResult() throws Exception {
        PdfRenderCore core = openThreePages();
        assertEquals(3, core.totalPages);
        assertEquals(1, core.currentPage);
        core.lastPage();
        // Reopening the same path after moving to page 3 must put the current page back to 1.
        core.abrirDocumento(core.pathDoc);
        assertEquals(1, core.currentPage);
        assertTrue(core.cerrarDocumento());
        // A core that never opened a document reports false on close.
        assertFalse(new PdfRenderCore().cerrarDocumento());
    }

    @Test
    public void renderImageAsBufferUsesSharedZoomAndSetsPageSize() throws Exception {
        PdfRenderCore core = openThreePages();
        // The zoom is set on the single ZoomCore instance, not on the core. It is reset to 1 in
        // finally so that later tests render unscaled.
        ZoomCore.getInstance().setPageZoomScale(2f);
        try {
            BufferedImage image = core.renderImageAsBuffer(2);
            // 400 by 300 points at zoom 2 gives 800 by 600 pixels, while currentPageWidth and
            // currentPageHeight keep the unscaled point size.
            assertEquals(800, image.getWidth());
            assertEquals(600, image.getHeight());
            assertEquals(400f, core.currentPageWidth, 0.01f);
            assertEquals(300f, core.currentPageHeight, 0.01f);
        } finally {
            ZoomCore.getInstance().setPageZoomScale(1f);
            core.cerrarDocumento();
        }
    }

    @Test
    public void navigationWrapsAround() throws Exception {
        PdfRenderCore core = openThreePages();
        assertEquals(2, core.nextPage());
        assertEquals(3, core.lastPage());
        // Next from the last page wraps to 1, and previous from page 1 wraps to the last page.
        assertEquals(1, core.nextPage());
        assertEquals(3, core.previusPage());
        assertEquals(2, core.previusPage());
        assertEquals(1, core.firstPage());
        core.cerrarDocumento();

        PdfRenderCore single = open(new float[] {612, 792});
        // With only one page, both directions stay on page 1.
        assertEquals(1, single.nextPage());
        assertEquals(1, single.previusPage());
        single.cerrarDocumento();
    }

    @Test
    public void pageDimentionsArePerPageInPoints() throws Exception {
        PdfRenderCore core = openThreePages();
        PdfRenderCore.PageDimentions first = core.getPageDimentions(1);
        assertEquals(612, first.getPageWidth(), 0.01);
        assertEquals(792, first.getPageHeight(), 0.01);
        PdfRenderCore.PageDimentions second = core.getPageDimentions(2);
        assertEquals(400, second.getPageWidth(), 0.01);
        assertEquals(300, second.getPageHeight(), 0.01);
        core.cerrarDocumento();
    }
}
