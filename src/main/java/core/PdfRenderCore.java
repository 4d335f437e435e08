/*
 * Wraps a PDFBox document for rendering and page navigation. abrirDocumento must run first: it
 * loads the file, records the page count and resets currentPage and the cache list. The render and
 * dimension methods read that document, and cerrarDocumento releases it. renderImage writes a PNG
 * to the temp directory at a given scale, while renderImageAsBuffer returns the image in memory at
 * the shared ZoomCore scale. The navigation methods only move currentPage within 1..totalPages,
 * wrapping at both ends.
 */
package core;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.debugger.ui.ImageUtil;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;

import utils.LogCore;

public class PdfRenderCore {

    private static final String TAG = "PdfRenderCore";

    /**
     * Stays null until abrirDocumento, so rendering or measuring before then throws
     * NullPointerException.
     */
    PDDocument document;
    // pdf total number of pages
    public int totalPages;
    // current open page
    public int currentPage = 1;
    // path name of the pdf to render
    public String pathDoc;
    // tamaño ancho pagina
    public float currentPageWidth = 0f;
    // tamaño alto pagina
    public float currentPageHeight = 0f;
    /**
     * Created in abrirDocumento and set to null by cerrarDocumento.
     */
    List<PageCache> listaPaginasCache;

    /**
     * One process-wide instance, so a scale set anywhere changes what renderImageAsBuffer
     * produces.
     */
    private ZoomCore zoomCore = ZoomCore.getInstance();

    /**
     * Abrir un documento.
     * @param pathDoc ruta del pdf
     **/
    public void abrirDocumento(String pathDoc) throws Exception {
        this.pathDoc = pathDoc;
        File file =new File(this.pathDoc);
        // A missing or invalid PDF throws here, leaving totalPages and the cache as they were.
        document = PDDocument.load(file);
        totalPages = document.getNumberOfPages();
        listaPaginasCache = new ArrayList<PageCache>();
        currentPage = 1;
    }

    /**
     * Renderizar una pagina
     * @param page numero de pagina 1..ex
     * @param scale escala
     */
    public String renderImage(int page, float scale) throws Exception {

        // PDFBox pages are zero-based while callers pass 1-based numbers: page 3 renders index 2.
        int indexPage = page - 1;
        PDFRenderer renderer = new PDFRenderer(document);
        // Lets PDFBox downsample large embedded images, trading some detail for less memory and
        // time.
        renderer.setSubsamplingAllowed(true);
        // Scale multiplies the 72 dpi page size: a 612x792 point page at scale 0.5 gives a 306x396
        // pixel image.
        BufferedImage buff = renderer.renderImage(indexPage, scale);
        BufferedImage image = ImageUtil.getRotatedImage(buff, 0); // 0 no rotar

        // guardar la imagen en archivo temporarl
        String tmpdir = System.getProperty("java.io.tmpdir");
        // The millisecond timestamp plus page number keeps file names distinct across calls in
        // different milliseconds.
        String estampa = String.valueOf((new Date()).getTime());
        String pathImagePage = new File(tmpdir, estampa + "_pdfpage_" + page + ".png").getPath();
        // The last argument is the DPI written into the PNG; the pixel size is already fixed by
        // the scale.
        ImageIOUtil.writeImage(buff, pathImagePage, 100);

        return pathImagePage;
    }

    /**
     * Renderizar una pagina con la escala del zoom actual
     * @param page numero de pagina 1..ex
     */
    public BufferedImage renderImageAsBuffer(int page) throws Exception {

        // Side effect: currentPageWidth and currentPageHeight then hold the unscaled size of the
        // page being drawn.
        loadPageDimensions(page);

        int indexPage = page - 1;

        // Defaults to 1.0, which renders at 72 dpi unless some caller has changed the shared zoom.
        float scale = zoomCore.getPageZoomScale();
        LogCore.d(TAG, "Renderiamos con escala->" + scale);

        PDFRenderer renderer = new PDFRenderer(document);
        renderer.setSubsamplingAllowed(true);
        BufferedImage buff = renderer.renderImage(indexPage, scale);
        buff = ImageUtil.getRotatedImage(buff, 0); // 0 no rotar

        return buff;
    }

    /**
     * recuperar del cache
     */
    private PageCache recuperarEnCache(int page) {
        // Linear scan that returns the first entry for the page, or null when none matches.
        for (int i=0; i<listaPaginasCache.size(); i++) {
            PageCache item = listaPaginasCache.get(i) ;
            if (page == item.getPage()) {
                return item ;
            }
        }
        return null ;
    }

    /**
     * grabar en cache
     */
    private void grabarEnCache(BufferedImage bufferedImage, int page) {
        PageCache pageCache = new PageCache() ;
        pageCache.setPage(page);
        pageCache.setBufferedImage(bufferedImage);
        // Appends without checking for an existing entry for the same page.
        listaPaginasCache.add(pageCache) ;
    }

    /**
     * siguiente pagina
     */
    public int nextPage() {
        // A one-page document always stays on page 1.
        if(totalPages==1) return 1 ;
        int aux = currentPage + 1 ;
        // With totalPages 5 and currentPage 5, aux is 6, so the page wraps to 1.
        if (aux<=totalPages) {
            currentPage = aux ;
            return currentPage ;
        } else {
            currentPage = 1 ;
            return currentPage ;
        }
    }

    /**
     * pagina anterior
     */
    public int previusPage() {
        if(totalPages==1) return 1 ;
        int aux = currentPage - 1 ;
        // From page 1, aux is 0, so the page wraps to totalPages.
        if (aux>=1) {
            currentPage = aux ;
            return currentPage ;
        } else {
            currentPage = totalPages ;
            return currentPage ;
        }
    }

    /**
     * primera pagina
     */
    public int firstPage() {
        currentPage = 1 ;
        return currentPage ;
    }

    /**
     * a la ultima pagina
     */
    public int lastPage() {
        currentPage = totalPages ;
        return currentPage ;
    }

    /**
     * cerrar el documento
     */
    public boolean cerrarDocumento() {
        try {
            // If close throws, or no document was opened, the cache is left untouched and false is
            // returned.
            document.close();
            listaPaginasCache.clear();
            listaPaginasCache = null;
            return true ;
        } catch (Exception e) {
            e.printStackTrace();
            return false ;
        }
    }

    /**
     * obtener tamaños pagina
     */
    public void loadPageDimensions(int page) {
        int indexPage = page - 1;
        PDPage pdpage = document.getPage(indexPage);
        // Sizes are in PDF points (1/72 inch) from the page bounding box, unaffected by zoom.
        PDRectangle bb = pdpage.getBBox();
        currentPageWidth = bb.getWidth() ;
        currentPageHeight = bb.getHeight() ;
    }

    /**
     * Obtener tamaño pagina
     */
    public PageDimentions getPageDimentions(int page) {

        int indexPage = page - 1;
        PDPage pdpage = document.getPage(indexPage);
        PDRectangle pdRectangle = pdpage.getBBox();

        // Unlike loadPageDimensions, this returns a new object and leaves the current-page fields
        // unchanged.
        PageDimentions pageDimentions = new PageDimentions();
        pageDimentions.setPageHeight(pdRectangle.getHeight());
        pageDimentions.setPageWidth(pdRectangle.getWidth());

        return pageDimentions;
    }


    /**
     * Manejo de pagina Cache
     */
    class PageCache {

        /**
         * Pairs a rendered image with the page number it was stored under.
         */
        BufferedImage bufferedImage ;
        int page ;

        public BufferedImage getBufferedImage() {
            return bufferedImage;
        }

        public void setBufferedImage(BufferedImage bufferedImage) {
            this.bufferedImage = bufferedImage;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * Holds page width and height in PDF points, widened from float to double.
     */
    public class PageDimentions {

        public double pageWidth ;
        public double pageHeight ;

        public double getPageWidth() {
            return pageWidth;
        }

        public void setPageWidth(double pageWidth) {
            this.pageWidth = pageWidth;
        }

        public double getPageHeight() {
            return pageHeight;
        }

        public void setPageHeight(double pageHeight) {
            this.pageHeight = pageHeight;
        }

        @Override
        public String toString() {
            return "PageDimentions{" +
                    "pageWidth=" + pageWidth +
                    ", pageHeight=" + pageHeight +
                    '}';
        }
    }


}
