package beans;

/**
 * Render request decoded from the command-line argument: which page of which PDF, at what scale.
 */
public class RenderRequest {

    // ruta del pdf
    private String pdfPath;
    // numero de pagina 1..n
    private int pageNumber;
    // escala, 1 = 72 DPI
    private float scale;

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
