package core;

/**
 * Created eagerly. Every getInstance caller shares one scale, so a change applies to all later
 * renderImageAsBuffer calls.
 */
public class ZoomCore {

    /************************************************************************************
             Un sqlo objeto ZoomCore compartido por todas las vistas de la Aplicacion
     *************************************************************************************/

    private static ZoomCore miInstancia = new ZoomCore();

    public static ZoomCore getInstance() {
        return miInstancia;
    }

    /********************************************************
                 Escalaamiento imagen original->PageView
     *********************************************************/
    private float pageZoomScale = 1.0f;

    /******************************************************
         Modificar la escala de PageView={page_image,canvas}
     ******************************************************/
    public void setPageZoomScale(float pageZoomValue) {
        // There is no range check; zero or negative values reach PDFRenderer unchanged.
        this.pageZoomScale = pageZoomValue;
    }

    /************************************************************
    *    recuperar la escala PageView={page_image,canvas}
    *************************************************************/
    public float getPageZoomScale() {
        return this.pageZoomScale;
    }


}
